/*
 * Holds a category list reply. It adds to BaseResponse a list of CategoryItem entries, each with a
 * name, a numeric id, a sort value and a check flag. The class only stores these values: nothing
 * orders the list by sort or keeps the check flags consistent.
 */
package com.belvonix.cloudpc.entity;

import java.util.List;

public class CategoryListResult extends BaseResponse{
    private List<CategoryItem> data;

    public List<CategoryItem> getData() {
        return data;
    }

    public void setData(List<CategoryItem> data) {
        this.data = data;
    }

    /**
     * The flag is read through isCheck() and written through setCheck(), so its bean property name
     * is check.
     */
    public static class CategoryItem{
        private String categoryName;
        private int id;
        private boolean isCheck;
        private int sort;

        public String getCategoryName() {
            return categoryName;
        }

        public int getId() {
            return id;
        }

        public int getSort() {
            return sort;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }
}
