/*
 * Holds the result of ApiServices.checkUpdate, the GET of Api.CHECK_UPDATE for a platform, as a
 * BaseResponse whose data is one UpdateInfo. Several accessors use names that differ from their
 * fields: getAppVersion reads versionNum, getDownloadUrl reads url and getIsFource reads isForce.
 */
package com.belvonix.cloudpc.entity;

public class UpdateResponse extends BaseResponse {
    private UpdateInfo data;

    public UpdateInfo getData() {
        return data;
    }

    public void setData(UpdateInfo data) {
        this.data = data;
    }

    public static class UpdateInfo {
        private String appDesc;
        private int id;
        private String isForce;
        private String platform;
        private String status;
        private String url;
        private String versionNum;

        /**
         * Static, so it takes the flag text, such as the value of getIsFource(); only the exact,
         * case-sensitive "Y" returns true, while "y", "N" or null return false.
         */
        public static boolean isFourceUpdate(String type) {
            return "Y".equals(type);
        }

        public String getAppDesc() {
            return appDesc;
        }

        public String getAppVersion() {
            return versionNum;
        }

        public String getDownloadUrl() {
            return url;
        }

        public int getId() {
            return id;
        }

        public String getIsFource() {
            return isForce;
        }

        public void setAppDesc(String appDesc) {
            this.appDesc = appDesc;
        }

        public void setAppVersion(String versionNum) {
            this.versionNum = versionNum;
        }

        public void setDownloadUrl(String url) {
            this.url = url;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsFource(String isForce) {
            this.isForce = isForce;
        }
    }
}
