package com.belvonix.cloudpc.entity;

/**
 * 功能描述: 连接状态响应
 */

public class ConnectStatusResult extends BaseResponse{
    /**
     * Null until set. getData() does no check, so test it before calling getPc() or other members.
     */
    private ConnectStatusData data;

    public ConnectStatusData getData() {
        return data;
    }

    public void setData(ConnectStatusData data) {
        this.data = data;
    }


    public static class ConnectStatusData{
        private String isConnect; // 是否有连接
        private PcDetail pc;
        /**
         * startTime is a long, while PcDetail keeps createTime and updateTime as Strings.
         * Comparing the two kinds of time needs a conversion that this class does not provide.
         */
        private long startTime;

        /**
         * Returns the raw String, so deciding "connected" is a text comparison left to the caller.
         * A null value must also be handled.
         */
        public String getIsConnect() {
            return isConnect;
        }

        public PcDetail getPc() {
            return pc;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setIsConnect(String isConnect) {
            this.isConnect = isConnect;
        }

        public void setPc(PcDetail pc) {
            this.pc = pc;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }


        /**
         * Carries the same inner and outer address and port fields as PushMessage.PushMsg.PcInfo,
         * plus hardware, status and audit fields. It is a separate type, so a change to one class
         * is not reflected in the other.
         */
        public static class PcDetail{
            private int audioPort;
            private String cpu;
            /**
             * Both time fields are stored as text. No parsing or format check happens here.
             */
            private String createTime;
            private String creator;
            private String gpu;
            private int id;
            private String ip;
            private int merchantId;
            private String name;
            /**
             * onlineStatus and status are independent Strings. Neither is derived from or checked
             * against the other.
             */
            private String onlineStatus;
            private int outerAudioPort;
            private String outerIp;
            private int outerPort;
            private int outerStreamPort;
            private int outerUsbKeyboardPort;
            private int outerUsbMousePort;
            private String pcDesc;
            private int port;
            private String ram;
            private String status;
            private int streamPort;
            private String token;
            private String type;
            private String updateTime;
            private String updater;
            private int usbKeyboardPort;
            private int usbMousePort;
            private int version;

            public int getAudioPort() {
                return audioPort;
            }

            public String getCpu() {
                return cpu;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getCreator() {
                return creator;
            }

            public String getGpu() {
                return gpu;
            }

            public int getId() {
                return id;
            }

            public String getIp() {
                return ip;
            }

            public int getMerchantId() {
                return merchantId;
            }

            public String getName() {
                return name;
            }

            public String getOnlineStatus() {
                return onlineStatus;
            }

            public int getOuterAudioPort() {
                return outerAudioPort;
            }

            public String getOuterIp() {
                return outerIp;
            }

            public int getOuterPort() {
                return outerPort;
            }

            public int getOuterStreamPort() {
                return outerStreamPort;
            }

            public int getOuterUsbKeyboardPort() {
                return outerUsbKeyboardPort;
            }

            public int getOuterUsbMousePort() {
                return outerUsbMousePort;
            }

            public String getPcDesc() {
                return pcDesc;
            }

            public int getPort() {
                return port;
            }

            public String getRam() {
                return ram;
            }

            public String getStatus() {
                return status;
            }

            public String getToken() {
                return token;
            }

            public String getType() {
                return type;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getUpdater() {
                return updater;
            }

            public int getUsbKeyboardPort() {
                return usbKeyboardPort;
            }

            public int getUsbMousePort() {
                return usbMousePort;
            }

            public int getVersion() {
                return version;
            }

            /**
             * The inner stream port, the partner of getOuterStreamPort() as port is of outerPort.
             * Under bean naming this also exposes a property called "sPort".
             */
            public int getsPort() {
                return streamPort;
            }

            public void setAudioPort(int audioPort) {
                this.audioPort = audioPort;
            }

            public void setCpu(String cpu) {
                this.cpu = cpu;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setCreator(String creator) {
                this.creator = creator;
            }

            public void setGpu(String gpu) {
                this.gpu = gpu;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIp(String ip) {
                this.ip = ip;
            }

            public void setMerchantId(int merchantId) {
                this.merchantId = merchantId;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOnlineStatus(String onlineStatus) {
                this.onlineStatus = onlineStatus;
            }

            public void setOuterAudioPort(int outerAudioPort) {
                this.outerAudioPort = outerAudioPort;
            }

            public void setOuterIp(String outerIp) {
                this.outerIp = outerIp;
            }

            public void setOuterPort(int outerPort) {
                this.outerPort = outerPort;
            }

            public void setOuterStreamPort(int outerStreamPort) {
                this.outerStreamPort = outerStreamPort;
            }

            public void setOuterUsbKeyboardPort(int outerUsbKeyboardPort) {
                this.outerUsbKeyboardPort = outerUsbKeyboardPort;
            }

            public void setOuterUsbMousePort(int outerUsbMousePort) {
                this.outerUsbMousePort = outerUsbMousePort;
            }

            public void setPcDesc(String pcDesc) {
                this.pcDesc = pcDesc;
            }

            public void setPort(int port) {
                this.port = port;
            }

            public void setRam(String ram) {
                this.ram = ram;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setToken(String token) {
                this.token = token;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public void setUpdater(String updater) {
                this.updater = updater;
            }

            public void setUsbKeyboardPort(int usbKeyboardPort) {
                this.usbKeyboardPort = usbKeyboardPort;
            }

            public void setUsbMousePort(int usbMousePort) {
                this.usbMousePort = usbMousePort;
            }

            public void setVersion(int version) {
                this.version = version;
            }

            // Writes the inner stream port
            public void setsPort(int streamPort) {
                this.streamPort = streamPort;
            }
        }
    }
}
