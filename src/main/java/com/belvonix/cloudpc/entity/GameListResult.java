/*
 * Holds one page of a game list reply. data is the list of GameItem entries, and pagination
 * describes where that page sits. GameItem carries an icon and title, config and selection ids,
 * the int counts costMinute, freeDot, netAmount and netDot, a queue flag and a pcType string. Both
 * nested classes only store what they are given.
 */
package com.belvonix.cloudpc.entity;

import java.util.List;

public class GameListResult extends BaseResponse{

    /**
     * Null until set. A missing list and an empty page stay distinct, since nothing replaces null
     * with an empty list.
     */
    private List<GameItem> data;
    private GamePagination pagination;

    public List<GameItem> getData() {
        return data;
    }

    public GamePagination getPagination() {
        return pagination;
    }

    public void setData(List<GameItem> data) {
        this.data = data;
    }

    public void setPagination(GamePagination pagination) {
        this.pagination = pagination;
    }

    /**
     * Every numeric field is an int that defaults to 0, so through these getters a zero cost
     * cannot be told apart from an unset one.
     */
    public static class GameItem{
        private int configId;
        private int costMinute;
        private int freeDot;
        private String gameIcon;
        private int gameSelectId;
        private String gameTitle;
        /**
         * Read via isQueue() and written via setQueue(), so its bean property name is queue.
         */
        private boolean isQueue;
        private int netAmount;
        private int netDot;
        private String pcType;

        public int getConfigId() {
            return configId;
        }

        public int getCostMinute() {
            return costMinute;
        }

        public int getFreeDot() {
            return freeDot;
        }

        public String getGameIcon() {
            return gameIcon;
        }

        public int getGameSelectId() {
            return gameSelectId;
        }

        public String getGameTitle() {
            return gameTitle;
        }

        public int getNetAmount() {
            return netAmount;
        }

        public int getNetDot() {
            return netDot;
        }

        public String getPcType() {
            return pcType;
        }

        public boolean isQueue() {
            return isQueue;
        }

        public void setConfigId(int configId) {
            this.configId = configId;
        }

        public void setCostMinute(int costMinute) {
            this.costMinute = costMinute;
        }

        public void setFreeDot(int freeDot) {
            this.freeDot = freeDot;
        }

        public void setGameIcon(String gameIcon) {
            this.gameIcon = gameIcon;
        }

        public void setGameSelectId(int gameSelectId) {
            this.gameSelectId = gameSelectId;
        }

        public void setGameTitle(String gameTitle) {
            this.gameTitle = gameTitle;
        }

        public void setNetAmount(int netAmount) {
            this.netAmount = netAmount;
        }

        public void setNetDot(int netDot) {
            this.netDot = netDot;
        }

        public void setPcType(String pcType) {
            this.pcType = pcType;
        }

        public void setQueue(boolean queue) {
            isQueue = queue;
        }
    }

    /**
     * pages is stored, not derived. With total 45 and pageSize 10 a caller might expect 5, but
     * getPages returns whatever setPages stored.
     */
    public static class GamePagination {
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
}
