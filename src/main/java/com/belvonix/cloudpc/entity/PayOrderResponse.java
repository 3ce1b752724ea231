/*
 * Holds an order-creation reply. data is a PayOrderResponseData with an order number and two
 * String fields, alipayRequest and wechatRequest. Its fields match those of
 * PayOrderResult.PayOrderData, but the two types are unrelated, so an instance of one cannot be
 * assigned to the other.
 */
package com.belvonix.cloudpc.entity;

/**
 * 功能描述: 生成订单表实体类
 */

public class PayOrderResponse extends BaseResponse{
    private PayOrderResponseData data;

    public PayOrderResponseData getData() {
        return data;
    }

    public void setData(PayOrderResponseData data) {
        this.data = data;
    }

    public static class PayOrderResponseData{
        private String alipayRequest;
        private String orderNo;
        private String wechatRequest;

        public String getAlipayRequest() {
            return alipayRequest;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getWechatRequest() {
            return wechatRequest;
        }

        public void setAlipayRequest(String alipayRequest) {
            this.alipayRequest = alipayRequest;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setWechatRequest(String wechatRequest) {
            this.wechatRequest = wechatRequest;
        }
    }

}
