/*
 * Holds the reply of ApiServices.selectVipList, the GET of Api.SELECT_VIP_LIST, as a BaseResponse
 * whose data is a list of VipOption entries. Each VipOption carries prices, tag texts, an optional
 * list of VipActivity entries and a boolean select flag. All three classes are plain holders
 * without checks, so unset lists stay null and unset numbers stay 0.
 */
package com.belvonix.cloudpc.entity;

import java.util.List;

/**
 * 充值会员列表
 */
public class VipListResponse extends BaseResponse {

    /**
     * Null when never set, which callers must tell apart from an empty list.
     */
    private List<VipOption> data;

    public List<VipOption> getData() {
        return data;
    }

    public void setData(List<VipOption> data) {
        this.data = data;
    }

    public static class VipOption {
        /**
         * Amounts here are whole ints, unlike the float amounts in
         * OrderListResponse.RechargeOrder.
         */
        private int amount;
        private int discountAmount;
        private int id;
        private String selectDesc;
        private String upTag;
        private String downTag;
        private String vipOpenType;
        /**
         * May be null when no activities were set; getActiveList returns this same list reference,
         * so changes made through it show here.
         */
        private List<VipActivity> activeList;
        /**
         * Defaults to false and only setSelect changes it; nothing here keeps just one option
         * selected across the list.
         */
        private boolean select;

        public List<VipActivity> getActiveList() {
            return activeList;
        }

        public int getAmount() {
            return amount;
        }

        public int getDiscountAmount() {
            return discountAmount;
        }

        public String getDownTag() {
            return downTag;
        }

        public int getId() {
            return id;
        }

        public String getSelectDesc() {
            return selectDesc;
        }

        public String getUpTag() {
            return upTag;
        }

        public String getVipOpenType() {
            return vipOpenType;
        }

        public boolean isSelect() {
            return select;
        }

        public void setActiveList(List<VipActivity> activeList) {
            this.activeList = activeList;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setDiscountAmount(int discountAmount) {
            this.discountAmount = discountAmount;
        }

        public void setDownTag(String downTag) {
            this.downTag = downTag;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setSelectDesc(String selectDesc) {
            this.selectDesc = selectDesc;
        }

        public void setUpTag(String upTag) {
            this.upTag = upTag;
        }

        public void setVipOpenType(String vipOpenType) {
            this.vipOpenType = vipOpenType;
        }

        /**
         * One activity attached to an option, with its own id separate from the option's id.
         */
        public static class VipActivity {
            private String activeDesc;
            private int activeAmount;
            private int id;

            public int getActiveAmount() {
                return activeAmount;
            }

            public String getActiveDesc() {
                return activeDesc;
            }

            public int getId() {
                return id;
            }

            public void setActiveAmount(int activeAmount) {
                this.activeAmount = activeAmount;
            }

            public void setActiveDesc(String activeDesc) {
                this.activeDesc = activeDesc;
            }

            public void setId(int id) {
                this.id = id;
            }
        }
    }
}
