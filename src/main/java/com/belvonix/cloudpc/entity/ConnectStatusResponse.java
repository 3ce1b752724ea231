/*
 * Wraps one ConnectStatus under data, holding a connection type string, an untyped pc value and a
 * queue number.
 */
package com.belvonix.cloudpc.entity;

public class ConnectStatusResponse extends BaseResponse {

    private ConnectStatus data;

    public ConnectStatus getData() {
        return data;
    }

    public void setData(ConnectStatus data) {
        this.data = data;
    }

    public static class ConnectStatus {
        private String connectType;
        /**
         * Declared as Object, so callers must check its runtime type before casting it.
         */
        private Object pc;
        /**
         * A primitive, so an absent value reads as 0 rather than null.
         */
        private int queueNum;

        public String getConnectType() {
            return connectType;
        }

        public void setConnectType(String connectType) {
            this.connectType = connectType;
        }

        public Object getPc() {
            return pc;
        }

        public void setPc(Object pc) {
            this.pc = pc;
        }

        public int getQueueNum() {
            return queueNum;
        }

        public void setQueueNum(int queueNum) {
            this.queueNum = queueNum;
        }
    }
}
