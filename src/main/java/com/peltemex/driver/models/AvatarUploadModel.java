/*
 * Reply bean for an avatar upload. Its data carries the avatar as a String and an int
 * avatar_status. The field and its getters keep the snake-case name.
 */
package com.peltemex.driver.models;

/**
 * Reply of CarAPI.DriverAvatarUpload. Also sent on EventBus.
 */
public class AvatarUploadModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String avatar;
        /**
         * An int, so it stays 0 whenever it is never set. A reply with no status can't be told
         * apart from a status of 0.
         */
        private int avatar_status;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getAvatar_status() {
            return avatar_status;
        }

        public void setAvatar_status(int avatar_status) {
            this.avatar_status = avatar_status;
        }
    }
}
