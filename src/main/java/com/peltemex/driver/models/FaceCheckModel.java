/*
 * Extends BaseModel with a data field holding a DataBean whose only value is the int necessary,
 * read as getData().getNecessary().
 */
package com.peltemex.driver.models;

/**
 * Reply of CarAPI.FACE_DETECT_CHECK_PHONE_VALID_URL, CarAPI.FACE_DETECT_CHECK_URL.
 */
public class FaceCheckModel extends BaseModel {
    /**
     * Null until setData runs, so callers must check getData() before reading necessary, which is
     * itself 0 when never set.
     */
    private FaceCheckModel.DataBean data;

    public FaceCheckModel.DataBean getData() {
        return data;
    }

    public void setData(FaceCheckModel.DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int necessary;

        public int getNecessary() {
            return necessary;
        }

        public void setNecessary(int necessary) {
            this.necessary = necessary;
        }
    }
}
