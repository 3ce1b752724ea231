/*
 * Holds an order reply whose data, a PayOrderData, stores an order number plus the alipayRequest
 * and wechatRequest strings exactly as set. The strings are opaque here: nothing parses or checks
 * them, and any of the three may be null.
 */
package com.belvonix.cloudpc.entity;

public class PayOrderResult extends BaseResponse{
    private PayOrderData data;

    public PayOrderData getData() {
        return data;
    }

    public void setData(PayOrderData data) {
        this.data = data;
    }

    public static class PayOrderData{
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
