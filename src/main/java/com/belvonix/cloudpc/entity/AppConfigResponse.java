/*
 * Carries one nested AppConfig object under data, in addition to what BaseResponse supplies.
 * AppConfig holds plain strings plus one list of strings. Each field stays null until its setter
 * runs, and no accessor validates or converts values. Two accessor groups do not match their field
 * names: getQaUrl and setQaUrl use fAQUrl, and both getHideAboutUsUrl and isHideAboutUsUrl read
 * hideAboutUsUrl.
 */
package com.belvonix.cloudpc.entity;

import java.util.List;

public class AppConfigResponse extends BaseResponse {
    /**
     * Starts null, and getData returns null until setData has stored a value.
     */
    private AppConfig data;

    public AppConfig getData() {
        return data;
    }

    public void setData(AppConfig data) {
        this.data = data;
    }

    /**
     * Static nested class, so an AppConfig can be created on its own without an enclosing
     * AppConfigResponse.
     */
    public static class AppConfig {
        private String aboutUsUrl;
        /**
         * The only field that is not a String; it can be null as well as empty, and the two cases
         * differ.
         */
        private List<String> apiUrls;
        private String bannerUrl;
        private String borrowAgreementUrl;
        /**
         * Stored as text, so leading zeros or a plus sign are kept exactly as given.
         */
        private String customerPhone;
        private String deductAgreementUrl;
        private String launchPageUrl;
        private String linkUrl;
        private String loanHelpInfo;
        private String ocrAndroidLic;
        private String raUrl;
        private String rechargeBannerUrl;
        private String safeInfo;
        private String shareUrl;
        private String supportBankUrl;
        private String uaUrl;
        private String userAgreementUrl;
        private String vaUrl;
        /**
         * Kept as a String, so any comparison of versions has to parse it first.
         */
        private String version;
        /**
         * Read by two getters, getHideAboutUsUrl and isHideAboutUsUrl; despite the is prefix,
         * neither returns a boolean.
         */
        private String hideAboutUsUrl;
        /**
         * Exposed through getQaUrl and setQaUrl, so bean-style tools see a qaUrl property while
         * field-based tools see fAQUrl.
         */
        private String fAQUrl;
        private String paUrl;
        private String qqSupportURL;
        /**
         * Here and in qqSupportURL the suffix is upper case, unlike the other Url fields, and the
         * accessor names follow that spelling.
         */
        private String wxSupportURL;

        public String getAboutUsUrl() {
            return aboutUsUrl;
        }

        /**
         * Returns the stored list itself, so any change made through it also changes this config.
         */
        public List<String> getApiUrls() {
            return apiUrls;
        }

        public String getBannerUrl() {
            return bannerUrl;
        }

        public String getBorrowAgreementUrl() {
            return borrowAgreementUrl;
        }

        public String getCustomerPhone() {
            return customerPhone;
        }

        public String getDeductAgreementUrl() {
            return deductAgreementUrl;
        }

        public String getHideAboutUsUrl() {
            return hideAboutUsUrl;
        }

        public String getLaunchPageUrl() {
            return launchPageUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getLoanHelpInfo() {
            return loanHelpInfo;
        }

        public String getOcrAndroidLic() {
            return ocrAndroidLic;
        }

        public String getPaUrl() {
            return paUrl;
        }

        public String getQaUrl() {
            return fAQUrl;
        }

        public String getQqSupportURL() {
            return qqSupportURL;
        }

        public String getRaUrl() {
            return raUrl;
        }

        public String getRechargeBannerUrl() {
            return rechargeBannerUrl;
        }

        public String getSafeInfo() {
            return safeInfo;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getSupportBankUrl() {
            return supportBankUrl;
        }

        public String getUaUrl() {
            return uaUrl;
        }

        public String getUserAgreementUrl() {
            return userAgreementUrl;
        }

        public String getVaUrl() {
            return vaUrl;
        }

        public String getVersion() {
            return version;
        }

        public String getWxSupportURL() {
            return wxSupportURL;
        }
        /**
         * Returns the same String as getHideAboutUsUrl; a caller that wants a flag must interpret
         * the text itself.
         */
        public String isHideAboutUsUrl() {
            return hideAboutUsUrl;
        }
        public void setAboutUsUrl(String aboutUsUrl) {
            this.aboutUsUrl = aboutUsUrl;
        }

        /**
         * Stores the given reference without copying it, so the caller and this object share one
         * list.
         */
        public void setApiUrls(List<String> apiUrls) {
            this.apiUrls = apiUrls;
        }

        public void setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
        }

        public void setBorrowAgreementUrl(String borrowAgreementUrl) {
            this.borrowAgreementUrl = borrowAgreementUrl;
        }

        public void setCustomerPhone(String customerPhone) {
            this.customerPhone = customerPhone;
        }

        public void setDeductAgreementUrl(String deductAgreementUrl) {
            this.deductAgreementUrl = deductAgreementUrl;
        }

        /**
         * Sets the value that both getHideAboutUsUrl and isHideAboutUsUrl return.
         */
        public void setHideAboutUsUrl(String hideAboutUsUrl) {
            this.hideAboutUsUrl = hideAboutUsUrl;
        }

        public void setLaunchPageUrl(String launchPageUrl) {
            this.launchPageUrl = launchPageUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public void setLoanHelpInfo(String loanHelpInfo) {
            this.loanHelpInfo = loanHelpInfo;
        }

        public void setOcrAndroidLic(String ocrAndroidLic) {
            this.ocrAndroidLic = ocrAndroidLic;
        }

        public void setPaUrl(String paUrl) {
            this.paUrl = paUrl;
        }

        /**
         * Writes fAQUrl, the same field that getQaUrl reads.
         */
        public void setQaUrl(String fAQUrl) {
            this.fAQUrl = fAQUrl;
        }

        public void setQqSupportURL(String qqSupportURL) {
            this.qqSupportURL = qqSupportURL;
        }

        public void setRaUrl(String raUrl) {
            this.raUrl = raUrl;
        }

        public void setRechargeBannerUrl(String rechargeBannerUrl) {
            this.rechargeBannerUrl = rechargeBannerUrl;
        }

        public void setSafeInfo(String safeInfo) {
            this.safeInfo = safeInfo;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public void setSupportBankUrl(String supportBankUrl) {
            this.supportBankUrl = supportBankUrl;
        }

        public void setUaUrl(String uaUrl) {
            this.uaUrl = uaUrl;
        }

        public void setUserAgreementUrl(String userAgreementUrl) {
            this.userAgreementUrl = userAgreementUrl;
        }

        public void setVaUrl(String vaUrl) {
            this.vaUrl = vaUrl;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setWxSupportURL(String wxSupportURL) {
            this.wxSupportURL = wxSupportURL;
        }
    }
}
