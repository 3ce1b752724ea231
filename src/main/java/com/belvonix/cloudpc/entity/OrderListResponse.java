/*
 * Carries one page of recharge orders as returned by ApiServices.getOrderList, the GET of
 * Api.RECHARGE_LIST with pageNum and pageSize query values. It extends BaseResponse and adds two
 * things: the data list of RechargeOrder rows, and a Pagination block that places that page within
 * the full result. Both nested classes are plain holders with getters and setters and no checks,
 * so each value is exactly what was set. A field never set stays at the Java default: null for
 * strings and the list, 0 for numbers.
 */
package com.belvonix.cloudpc.entity;

import java.util.List;

public class OrderListResponse extends BaseResponse {

    /**
     * Null until set, so a caller should check it before iterating; an unset list is not replaced
     * by an empty one.
     */
    private List<com.belvonix.cloudpc.entity.OrderListResponse.RechargeOrder> data;
    /**
     * Null until set, in which case there is no page information to read.
     */
    private com.belvonix.cloudpc.entity.OrderListResponse.Pagination pagination;

    public List<com.belvonix.cloudpc.entity.OrderListResponse.RechargeOrder> getData() {
        return data;
    }

    public com.belvonix.cloudpc.entity.OrderListResponse.Pagination getPagination() {
        return pagination;
    }

    public void setData(List<com.belvonix.cloudpc.entity.OrderListResponse.RechargeOrder> data) {
        this.data = data;
    }

    public void setPagination(com.belvonix.cloudpc.entity.OrderListResponse.Pagination pagination) {
        this.pagination = pagination;
    }

    /**
     * Every field is an int with no bounds check, and nothing here ties pages to total and
     * pageSize, so each reads 0 if never set and may disagree with the others.
     */
    public static class Pagination {
        /**
         * Named like the pageNum query that getOrderList sends, but this class does not compare
         * the two.
         */
        private int pageNum;
        private int pageSize;
        private int pages;
        private int total;

        public int getPageNum() {
            return pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getPages() {
            return pages;
        }

        public int getTotal() {
            return total;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    /**
     * One recharge order row whose fields are independent and unvalidated; its timestamps stay raw
     * strings, so any parsing or formatting is left to whoever reads the object.
     */
    public static class RechargeOrder {
        /**
         * amount and discountAmount are floats, while the other numeric fields of this row are
         * ints.
         */
        private float amount;

        /**
         * Kept as the text received; no date parsing happens in this class.
         */
        private String createTime;

        private String creator;

        private float discountAmount;

        private int dot;

        private int giveNetDot;

        private int id;

        private int memberId;

        private int merchantId;

        /**
         * Text order number, separate from the int id field.
         */
        private String orderNo;

        private String rechargeChannel;

        private int rechargeSelectId;

        private String rechargeType;

        private String referenceId;

        /**
         * Free text; no set of allowed values is enforced here.
         */
        private String status;

        private String updateTime;

        private String updater;

        /**
         * Plain int with no increment logic in this class; it changes only through setVersion.
         */
        private int version;

        public float getAmount() {
            return amount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCreator() {
            return creator;
        }

        public float getDiscountAmount() {
            return discountAmount;
        }

        public int getDot() {
            return dot;
        }

        public int getGiveNetDot() {
            return giveNetDot;
        }

        public int getId() {
            return id;
        }

        public int getMemberId() {
            return memberId;
        }

        public int getMerchantId() {
            return merchantId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getRechargeChannel() {
            return rechargeChannel;
        }

        public int getRechargeSelectId() {
            return rechargeSelectId;
        }

        public String getRechargeType() {
            return rechargeType;
        }

        public String getReferenceId() {
            return referenceId;
        }

        public String getStatus() {
            return status;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getUpdater() {
            return updater;
        }

        public int getVersion() {
            return version;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public void setDiscountAmount(float discountAmount) {
            this.discountAmount = discountAmount;
        }

        public void setDot(int dot) {
            this.dot = dot;
        }

        public void setGiveNetDot(int giveNetDot) {
            this.giveNetDot = giveNetDot;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        public void setMerchantId(int merchantId) {
            this.merchantId = merchantId;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setRechargeChannel(String rechargeChannel) {
            this.rechargeChannel = rechargeChannel;
        }

        public void setRechargeSelectId(int rechargeSelectId) {
            this.rechargeSelectId = rechargeSelectId;
        }

        public void setRechargeType(String rechargeType) {
            this.rechargeType = rechargeType;
        }

        public void setReferenceId(String referenceId) {
            this.referenceId = referenceId;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUpdater(String updater) {
            this.updater = updater;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }
}
