/*
 * Wraps one OrderInfo under data. Its only field is a String, so although the name reads like a
 * yes/no flag, the caller must interpret the text.
 */
package com.belvonix.cloudpc.entity;

// 服务器响应模型
public class CreateOrderResponse extends BaseResponse {

    private OrderInfo data;

    public OrderInfo getData() {
        return data;
    }

    public void setData(OrderInfo data) {
        this.data = data;
    }

    public static class OrderInfo {
        private String isNeedCreateOrderInfo;

        public String getIsNeedCreateOrderInfo() {
            return isNeedCreateOrderInfo;
        }

        public void setIsNeedCreateOrderInfo(String isNeedCreateOrderInfo) {
            this.isNeedCreateOrderInfo = isNeedCreateOrderInfo;
        }
    }
}
