/*
 * Holds one page of a post list reply. data is a list of PostItem, and pagination gives pageNum,
 * pageSize, pages and total. Each PostItem carries ids for the post, its category and its member,
 * plus a title, a status, a like count, a mapJson string and several flags. The flags mix types:
 * isCheck, iscollect and islike are booleans, while isUpload is a String. Values are stored as
 * given, so changing islike does not adjust likeNum.
 */
package com.belvonix.cloudpc.entity;

import java.util.List;

/**
 * 功能描述: 发布列表页
 */

public class PostListResult extends BaseResponse {

    private List<PostItem> data;
    private PostPagination pagination;

    public List<PostItem> getData() {
        return data;
    }

    public PostPagination getPagination() {
        return pagination;
    }

    public void setData(List<PostItem> data) {
        this.data = data;
    }

    public void setPagination(PostPagination pagination) {
        this.pagination = pagination;
    }


    public static class PostItem{
        private int categoryId;
        private int id;
        private boolean isCheck;
        private String isUpload;
        /**
         * The getters isIscollect and isIslike keep the field's own is prefix, which gives the
         * bean property names iscollect and islike.
         */
        private boolean iscollect;
        private boolean islike;
        /**
         * Independent of islike. After setIslike(true) on an item with likeNum 3, getLikeNum still
         * returns 3 until setLikeNum is called.
         */
        private int likeNum;
        /**
         * Held as raw text that nothing here parses. Callers must decode it themselves and handle
         * null.
         */
        private String  mapJson;
        private int memberId;
        private String status;
        private String title;

        public int getCategoryId() {
            return categoryId;
        }

        public int getId() {
            return id;
        }

        public String getIsUpload() {
            return isUpload;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public String getMapJson() {
            return mapJson;
        }

        public int getMemberId() {
            return memberId;
        }

        public String getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public boolean isIscollect() {
            return iscollect;
        }

        public boolean isIslike() {
            return islike;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsUpload(String isUpload) {
            this.isUpload = isUpload;
        }

        public void setIscollect(boolean iscollect) {
            this.iscollect = iscollect;
        }

        public void setIslike(boolean islike) {
            this.islike = islike;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public void setMapJson(String mapJson) {
            this.mapJson = mapJson;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Has the same four fields as GameListResult.GamePagination but is a separate type, so the two
     * are not interchangeable.
     */
    public static class PostPagination {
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
