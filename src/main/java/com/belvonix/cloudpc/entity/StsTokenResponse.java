/*
 * Wraps one StsCredentials object under data. It carries four strings: an access key id, a key
 * secret, an expiration and a security token.
 */
package com.belvonix.cloudpc.entity;

// STS 临时凭证响应模型
public class StsTokenResponse extends BaseResponse {


    private StsCredentials data;

    public StsCredentials getData() {
        return data;
    }

    public void setData(StsCredentials data) {
        this.data = data;
    }

    /**
     * All four fields start null and are not validated, so a response missing any of them yields
     * null from that getter.
     */
    public static class StsCredentials {
        private String accessKeyId;
        private String accessKeySecret;
        /**
         * Kept as text, so code that decides whether the credentials are still valid must parse
         * it.
         */
        private String expiration;
        private String securityToken;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public void setAccessKeyId(String accessKeyId) {
            this.accessKeyId = accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public void setAccessKeySecret(String accessKeySecret) {
            this.accessKeySecret = accessKeySecret;
        }

        public String getExpiration() {
            return expiration;
        }

        public void setExpiration(String expiration) {
            this.expiration = expiration;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public void setSecurityToken(String securityToken) {
            this.securityToken = securityToken;
        }
    }
}
