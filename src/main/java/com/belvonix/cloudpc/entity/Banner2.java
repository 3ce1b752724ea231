package com.belvonix.cloudpc.entity;

import java.util.List;

/**
 * Banners of app/v1/banner. isLogin "Y" means the banner needs a login; linkUrl holds a link code
 * (Q, V, R) or a URL.
 */
public class Banner2 extends BaseResponse {
    private List<BannerBean> data;

    public List<BannerBean> getData() {
        return data;
    }

    public static class BannerBean {
        private String picUrl;
        private String isLogin;
        private String linkUrl;

        public String getPicUrl() {
            return picUrl;
        }

        public String getIsLogin() {
            return isLogin;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
