/*
 * Holds one push message. Top-level fields give a config id, a member id, a creation time, a push
 * token and a title, and msg holds a PushMsg body. PushMsg adds a connect type, cover and link
 * URLs, a pass-through value, a queue position and remaining minutes, and may carry a PcInfo
 * describing one machine's addresses and ports. The object fields carry the JetBrains @Nullable
 * annotation, which informs tools but performs no runtime check. Primitive fields default to 0,
 * and nothing here parses, validates or derives a value.
 */
package com.belvonix.cloudpc.entity;

import org.jetbrains.annotations.Nullable;

/**
 * 功能描述: 推送消息实体类
 */
public final class PushMessage {

    /**
     * configId and memberId are ints, so a missing value reads as 0 rather than null, and callers
     * cannot tell an absent value from zero.
     */
    private int configId;
    /**
     * A long, unlike the String timestamps in ConnectStatusResult.PcDetail; no unit conversion
     * happens here.
     */
    private long createTime;
    private int memberId;
    /**
     * May be null. Callers reaching getMsg().getPc() must check both levels before reading a port.
     */
    @Nullable
    private PushMsg msg;
    /**
     * Returned exactly as set. It is a separate field from PcInfo's token, and nothing here links
     * the two.
     */
    @Nullable
    private String pushToken;
    @Nullable
    private String title;

    public final int getConfigId() {
        return configId;
    }

    public final long getCreateTime() {
        return createTime;
    }

    public final int getMemberId() {
        return memberId;
    }

    @Nullable
    public final PushMsg getMsg() {
        return msg;
    }

    @Nullable
    public final String getPushToken() {
        return pushToken;
    }

    @Nullable
    public final String getTitle() {
        return title;
    }

    public final void setConfigId(int configId) {
        this.configId = configId;
    }

    public final void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public final void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public final void setMsg(@Nullable PushMsg msg) {
        this.msg = msg;
    }

    public final void setPushToken(@Nullable String pushToken) {
        this.pushToken = pushToken;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }

    /**
     * The message body. Its fields are independent, so nothing updates remainMinutes from queueNum
     * or the reverse.
     */
    public static final class PushMsg {
        @Nullable
        private String connectType;
        @Nullable
        private String coverUrl;
        /**
         * Kept as a String despite the is prefix. It is read through isPassThrough(), which
         * returns that String, and written through setPassThrough().
         */
        @Nullable
        private String isPassThrough;
        @Nullable
        private String linkUrl;
        @Nullable
        private PcInfo pc;
        /**
         * queueNum and remainMinutes default to 0, which reads the same as a real zero position or
         * zero minutes left.
         */
        private int queueNum;
        private int remainMinutes;

        /**
         * PC信息对象
         */
        public static final class PcInfo {
            /**
             * Ports come in unprefixed and outer-prefixed sets beside ip and outerIp. The class
             * never pairs a port with an address, so the caller chooses the set.
             */
            private int audioPort;
            private int id;
            @Nullable
            private String ip;
            @Nullable
            private String name;
            private int outerAudioPort;
            @Nullable
            private String outerIp;
            private int outerPort;
            private int outerStreamPort;
            private int outerUsbKeyboardPort;
            private int outerUsbMousePort;
            private int port;
            /**
             * Unlike ConnectStatusResult.PcDetail, PcInfo has its own streamPort as a field
             * separate from outerStreamPort, so setStreamPort(7000) leaves getOuterStreamPort
             * unchanged.
             */
            private int streamPort;
            /**
             * getToken returns the token exactly as set; the class does not mask or check it.
             */
            @Nullable
            private String token;
            @Nullable
            private String type;
            private int usbKeyboardPort;
            private int usbMousePort;

            public final int getAudioPort() {
                return this.audioPort;
            }

            public final int getId() {
                return this.id;
            }

            @Nullable
            public final String getIp() {
                return this.ip;
            }

            @Nullable
            public final String getName() {
                return this.name;
            }

            public final int getOuterAudioPort() {
                return this.outerAudioPort;
            }

            @Nullable
            public final String getOuterIp() {
                return this.outerIp;
            }

            public final int getOuterPort() {
                return this.outerPort;
            }

            public final int getOuterStreamPort() {
                return this.outerStreamPort;
            }

            public final int getOuterUsbKeyboardPort() {
                return this.outerUsbKeyboardPort;
            }

            public final int getOuterUsbMousePort() {
                return this.outerUsbMousePort;
            }

            public final int getPort() {
                return this.port;
            }

            public final int getStreamPort() {
                return this.streamPort;
            }

            @Nullable
            public final String getToken() {
                return this.token;
            }

            @Nullable
            public final String getType() {
                return this.type;
            }

            public final int getUsbKeyboardPort() {
                return this.usbKeyboardPort;
            }

            public final int getUsbMousePort() {
                return this.usbMousePort;
            }

            public final void setAudioPort(int audioPort) {
                this.audioPort = audioPort;
            }

            public final void setId(int id) {
                this.id = id;
            }

            public final void setIp(@Nullable String ip) {
                this.ip = ip;
            }

            public final void setName(@Nullable String name) {
                this.name = name;
            }

            public final void setOuterAudioPort(int outerAudioPort) {
                this.outerAudioPort = outerAudioPort;
            }

            public final void setOuterIp(@Nullable String outerIp) {
                this.outerIp = outerIp;
            }

            public final void setOuterPort(int outerPort) {
                this.outerPort = outerPort;
            }

            public final void setOuterStreamPort(int outerStreamPort) {
                this.outerStreamPort = outerStreamPort;
            }

            public final void setOuterUsbKeyboardPort(int outerUsbKeyboardPort) {
                this.outerUsbKeyboardPort = outerUsbKeyboardPort;
            }

            public final void setOuterUsbMousePort(int outerUsbMousePort) {
                this.outerUsbMousePort = outerUsbMousePort;
            }

            public final void setPort(int port) {
                this.port = port;
            }

            public final void setStreamPort(int streamPort) {
                this.streamPort = streamPort;
            }

            public final void setToken(@Nullable String token) {
                this.token = token;
            }

            public final void setType(@Nullable String type) {
                this.type = type;
            }

            public final void setUsbKeyboardPort(int usbKeyboardPort) {
                this.usbKeyboardPort = usbKeyboardPort;
            }

            public final void setUsbMousePort(int usbMousePort) {
                this.usbMousePort = usbMousePort;
            }
        }

        @Nullable
        public final String getConnectType() {
            return this.connectType;
        }

        @Nullable
        public final String getCoverUrl() {
            return this.coverUrl;
        }

        @Nullable
        public final String getLinkUrl() {
            return this.linkUrl;
        }

        @Nullable
        public final PcInfo getPc() {
            return this.pc;
        }

        public final int getQueueNum() {
            return this.queueNum;
        }

        public final int getRemainMinutes() {
            return this.remainMinutes;
        }

        /**
         * Returns the String field, possibly null, rather than a boolean, so callers compare its
         * text themselves.
         */
        @Nullable
        public final String isPassThrough() {
            return this.isPassThrough;
        }

        public final void setConnectType(@Nullable String connectType) {
            this.connectType = connectType;
        }

        public final void setCoverUrl(@Nullable String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public final void setLinkUrl(@Nullable String linkUrl) {
            this.linkUrl = linkUrl;
        }

        /**
         * Writes the isPassThrough field; the setter drops the is prefix that the getter keeps.
         */
        public final void setPassThrough(@Nullable String isPassThrough) {
            this.isPassThrough = isPassThrough;
        }

        public final void setPc(@Nullable PcInfo pc) {
            this.pc = pc;
        }

        public final void setQueueNum(int queueNum) {
            this.queueNum = queueNum;
        }

        public final void setRemainMinutes(int remainMinutes) {
            this.remainMinutes = remainMinutes;
        }
    }
}
