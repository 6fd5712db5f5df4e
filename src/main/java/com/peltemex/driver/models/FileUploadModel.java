/*
 * Extends BaseModel with a DataBean that carries one String, fileUrl, so the value is reached as
 * getData().getFileUrl().
 */
package com.peltemex.driver.models;

/**
 * Reply of CarAPI.FILE_UPLOAD.
 */
public class FileUploadModel extends BaseModel {
    private FileUploadModel.DataBean data;

    public FileUploadModel.DataBean getData() {
        return data;
    }

    public void setData(FileUploadModel.DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null until set, and nothing here checks that it is a well-formed URL.
         */
        private String fileUrl;

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }
    }
}
