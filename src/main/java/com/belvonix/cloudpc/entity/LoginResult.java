/*
 * Holds a login reply. data is a LoginData carrying the member id, the phone number, a token and a
 * noPassword value kept as a String. The class only stores these: it neither keeps the token
 * anywhere nor interprets noPassword.
 */
package com.belvonix.cloudpc.entity;

public class LoginResult extends BaseResponse{
    private LoginData data;

    public LoginData getData() {
        return data;
    }

    public void setData(LoginData data) {
        this.data = data;
    }

    public static class LoginData{
        /**
         * An int, so an absent member id reads as 0.
         */
        private int memberId;
        private String noPassword;
        private String phone;
        private String token;

        public int getMemberId() {
            return memberId;
        }

        public String getNoPassword() {
            return noPassword;
        }

        public String getPhone() {
            return phone;
        }

        public String getToken() {
            return token;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        public void setNoPassword(String noPassword) {
            this.noPassword = noPassword;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

}
