/*
 * Carries a list of DeviceItem records under data, in addition to what BaseResponse supplies. Each
 * DeviceItem holds counters and identifiers as int, descriptive and time values as String, and two
 * booleans, isCheck and isQueue. All of them go through plain getters and setters with no
 * validation. Ints start at 0 and Strings at null until set, so a 0 cannot be told apart from a
 * missing value.
 */
package com.belvonix.cloudpc.entity;

import java.util.List;

public class DeviceListResponse extends BaseResponse {

    /**
     * Null until set; an empty list and a null list are different cases.
     */
    private List<DeviceItem> data;

    public List<DeviceItem> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference, so both sides see any later change to it.
     */
    public void setData(List<DeviceItem> data) {
        this.data = data;
    }

    public static class DeviceItem {
        /**
         * Its accessors are isCheck and setCheck, so bean-style tools see a property named check
         * rather than isCheck.
         */
        private boolean isCheck;

        private int costMinute;
        private String cpu;
        /**
         * createTime and updateTime are kept as raw strings; nothing here parses or orders them.
         */
        private String createTime;
        private String creator;
        private int diamondDot;
        private int freeDot;
        private int gameSelectId;
        private String gpu;
        private int id;
        /**
         * Like isCheck, it is exposed through isQueue and setQueue, which gives a bean property
         * named queue.
         */
        private boolean isQueue;
        private int merchantId;
        private int netDot;
        private String pcNetDesc;
        private String ram;
        /**
         * status and type are free strings; no set of allowed values is enforced here.
         */
        private String status;
        private String type;
        private String updateTime;
        private String updater;
        /**
         * An int here, unlike the String version field in AppConfigResponse.
         */
        private int version;

        public boolean isCheck() {
            return isCheck;
        }

        /**
         * Assigns the field without this because the parameter is named check, not isCheck.
         */
        public void setCheck(boolean check) {
            isCheck = check;
        }

        public int getCostMinute() {
            return costMinute;
        }

        public void setCostMinute(int costMinute) {
            this.costMinute = costMinute;
        }

        public String getCpu() {
            return cpu;
        }

        public void setCpu(String cpu) {
            this.cpu = cpu;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public int getDiamondDot() {
            return diamondDot;
        }

        public void setDiamondDot(int diamondDot) {
            this.diamondDot = diamondDot;
        }

        public int getFreeDot() {
            return freeDot;
        }

        public void setFreeDot(int freeDot) {
            this.freeDot = freeDot;
        }

        public int getGameSelectId() {
            return gameSelectId;
        }

        public void setGameSelectId(int gameSelectId) {
            this.gameSelectId = gameSelectId;
        }

        public String getGpu() {
            return gpu;
        }

        public void setGpu(String gpu) {
            this.gpu = gpu;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public boolean isQueue() {
            return isQueue;
        }

        /**
         * Follows the same pattern as setCheck: the parameter name differs from the field, so this
         * is not needed.
         */
        public void setQueue(boolean queue) {
            isQueue = queue;
        }

        public int getMerchantId() {
            return merchantId;
        }

        public void setMerchantId(int merchantId) {
            this.merchantId = merchantId;
        }

        public int getNetDot() {
            return netDot;
        }

        public void setNetDot(int netDot) {
            this.netDot = netDot;
        }

        public String getPcNetDesc() {
            return pcNetDesc;
        }

        public void setPcNetDesc(String pcNetDesc) {
            this.pcNetDesc = pcNetDesc;
        }

        public String getRam() {
            return ram;
        }

        public void setRam(String ram) {
            this.ram = ram;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getUpdater() {
            return updater;
        }

        public void setUpdater(String updater) {
            this.updater = updater;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

}
