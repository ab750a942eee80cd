/*
 * Parameter object describing one file operation: a file name, a parent directory, text content
 * and an optional object to serialise. The nested Builder collects the values through chained
 * setters, and build() copies them into a new driver. FileIOUtils reads these values to choose the
 * directory and to decide whether to write the object or the text. The Builder defaults every
 * string to empty, and its Context constructor presets the parent path to a package-named folder
 * under the external storage root.
 */
package org.renreria.crash.util;

import android.content.Context;
import android.os.Environment;

/**
 * 文件驱动类
 */
public class FileIODriver {
    private String fileName; //文件名
    private String fileParentPath; //文件父路径
    private String content; //文件内容

    /**
     * When non-null, FileIOUtils.write serialises this object instead of writing the text content.
     */
    private Object object;

    /**
     * Copies the builder's values at call time, so later setter calls on the builder do not change
     * this driver.
     */
    public FileIODriver(Builder params) {
        this.fileName = params.fileName;
        this.content = params.content;
        this.fileParentPath = params.fileParentPath;
        this.object = params.object;
    }


    /**
     * 文件内容
     */
    public String getContent() {
        return content;
    }

    /**
     * 文件名称
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * 父级文件夹路径 ex:mnt/press/xxx3
     *
     * @return "String"
     */
    public String getFileParentPath() {
        return fileParentPath;
    }

    public Object getObject() {
        return object;
    }

    public static class Builder {
        Object object;
        private String fileName = "";
        private String fileParentPath = ""; //文件父路径
        private String content = "";

        public Builder() {

        }

        public Builder(Context context) {
            // A non-empty parent path here makes FileIOUtils use it directly and skip its own
            // storage checks.
            fileParentPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName() + "/";
        }

        /**
         * Each call makes a new driver from the builder's current state, so one builder can
         * produce several drivers.
         */
        public FileIODriver build() {
            FileIODriver mParams = new FileIODriver(this);
            return mParams;
        }


        /**
         * 设置文件内容
         */
        public Builder setFileContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * 设置文件名称
         * ex:log.txt
         */
        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        /**
         * 父级文件夹路径(可选) ex:mnt/press/xxx3
         */
        public Builder setFileParentPath(String path) {
            // A null or empty path lets FileIOUtils pick a storage directory itself.
            this.fileParentPath = path;
            return this;
        }

        public Builder setObject(Object object) {
            this.object = object;
            return this;
        }
    }


}
