/*
 * Holds one crash record as a flat set of text values, each read and written through a plain
 * getter and setter with no validation, conversion or defaults. Every field is a String, so
 * quantities such as free memory, storage sizes, times or the root flag must already be formatted
 * as text by whoever fills the bean. Fields that were never set are null.
 */
package org.renreria.crash.model;

public class CrashMsgBean {
    /**
     * Fields have package-private access, so other classes in org.renreria.crash.model can read
     * and write them directly without going through the accessors.
     */
    String api;
    String backStack;
    String cpu;
    String device;
    String ecptionName;
    String exceptioNname;
    String exceptionType;
    String explain;
    String frontback;
    String isRoot;
    String memoryAvailable;
    String netWorkState;
    String occurTime;
    String onlineTime;
    String rom;
    String sdAvailable;
    String stack;
    String storageAvailable;
    String systemVirson;
    String threadName;

    /**
     * Getters hand back the stored reference as is, so they return null for any field that was
     * never set.
     */
    public String getApi() {
        return api;
    }

    public String getBackStack() {
        return backStack;
    }

    public String getCpu() {
        return cpu;
    }

    public String getDevice() {
        return device;
    }

    /**
     * This accessor pair works on exceptioNname, the field spelled with a capital N.
     */
    public String getExceptioNname() {
        return exceptioNname;
    }

    public String getExceptionType() {
        return exceptionType;
    }

    public String getExplain() {
        return explain;
    }

    public String getFrontback() {
        return frontback;
    }

    public String getIsRoot() {
        return isRoot;
    }

    public String getMemoryAvailable() {
        return memoryAvailable;
    }

    public String getNetWorkState() {
        return netWorkState;
    }

    public String getOccurTime() {
        return occurTime;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public String getRom() {
        return rom;
    }

    public String getSdAvailable() {
        return sdAvailable;
    }

    public String getStack() {
        return stack;
    }

    public String getStorageAvailable() {
        return storageAvailable;
    }

    /**
     * The property name keeps the field's spelling, systemVirson, and callers must use that
     * spelling.
     */
    public String getSystemVirson() {
        return systemVirson;
    }

    public String getThreadName() {
        return threadName;
    }

    /**
     * Setters store the argument unchanged, null included, and overwrite any earlier value;
     * nothing checks one field against another.
     */
    public void setApi(String api) {
        this.api = api;
    }

    public void setBackStack(String backStack) {
        this.backStack = backStack;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setExceptioNname(String exceptioNname) {
        this.exceptioNname = exceptioNname;
    }

    public void setExceptionType(String exceptionType) {
        this.exceptionType = exceptionType;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setFrontback(String frontback) {
        this.frontback = frontback;
    }

    public void setIsRoot(String isRoot) {
        this.isRoot = isRoot;
    }

    public void setMemoryAvailable(String memoryAvailable) {
        this.memoryAvailable = memoryAvailable;
    }

    public void setNetWorkState(String netWorkState) {
        this.netWorkState = netWorkState;
    }

    public void setOccurTime(String occurTime) {
        this.occurTime = occurTime;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setRom(String rom) {
        this.rom = rom;
    }

    public void setSdAvailable(String sdAvailable) {
        this.sdAvailable = sdAvailable;
    }

    public void setStack(String stack) {
        this.stack = stack;
    }

    public void setStorageAvailable(String storageAvailable) {
        this.storageAvailable = storageAvailable;
    }

    public void setSystemVirson(String systemVirson) {
        this.systemVirson = systemVirson;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }
}
