/*
 * Wraps a Data object on top of BaseDataV2. Data holds a download path and type, version and
 * SDK-version codes and names, an integer update flag, tip and type strings, and a nested Config
 * with one integer. The wrapper, Data and Config all implement Serializable, so their own fields
 * can be written with Java serialization. No key is remapped by annotation.
 */
package com.eltator.gamesdk.net.model;

import java.io.Serializable;

public class VersionUpdateBean extends BaseDataV2 implements Serializable {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Nested Data must be Serializable too; a non-serializable nested type would make Java
     * serialization of the wrapper fail with NotSerializableException.
     */
    public static class Data implements Serializable {

        private Config config;
        private String downloadPath;
        private String downloadType;
        /**
         * Kept as an int rather than a boolean, and it defaults to 0 when the key is absent.
         */
        private int isUpdate;
        /**
         * Version codes are kept as strings here, so ordering them needs parsing: compared as
         * text, "10" sorts before "9".
         */
        private String sdkVersionCode;
        private String sdkVersionName;
        private String updateTip;
        private String updateType;
        private String versionCode;
        private String versionName;

        public Config getConfig() {
            return config;
        }

        public String getDownloadPath() {
            return downloadPath;
        }

        public String getDownloadType() {
            return downloadType;
        }

        public int getIsUpdate() {
            return isUpdate;
        }

        public String getSdkVersionCode() {
            return sdkVersionCode;
        }

        public String getSdkVersionName() {
            return sdkVersionName;
        }

        public String getUpdateTip() {
            return updateTip;
        }

        public String getUpdateType() {
            return updateType;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setConfig(Config config) {
            this.config = config;
        }

        public void setDownloadPath(String downloadPath) {
            this.downloadPath = downloadPath;
        }

        public void setDownloadType(String downloadType) {
            this.downloadType = downloadType;
        }

        public void setIsUpdate(int isUpdate) {
            this.isUpdate = isUpdate;
        }

        public void setSdkVersionCode(String sdkVersionCode) {
            this.sdkVersionCode = sdkVersionCode;
        }

        public void setSdkVersionName(String sdkVersionName) {
            this.sdkVersionName = sdkVersionName;
        }

        public void setUpdateTip(String updateTip) {
            this.updateTip = updateTip;
        }

        public void setUpdateType(String updateType) {
            this.updateType = updateType;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public static class Config implements Serializable {

            /**
             * Primitive int that defaults to 0; the lower-case g in getgSec and setgSec follows
             * the field name exactly.
             */
            private int gSec;

            public int getgSec() {
                return gSec;
            }

            public void setgSec(int gSec) {
                this.gSec = gSec;
            }
        }
    }
}
