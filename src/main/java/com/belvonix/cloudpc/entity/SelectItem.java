/*
 * Holds one selectable entry: a name, a level string and a mutable selected flag that setSelect
 * toggles.
 */
package com.belvonix.cloudpc.entity;

/**
 * 功能描述: 挑选item
 */

public class SelectItem {
    private String name;
    private boolean isSelect;
    private String level;

    /**
     * The parameters run name, level, isSelect, not in field order, so new SelectItem("A", "1",
     * true) stores level "1".
     */
    public SelectItem(String name, String level,boolean isSelect) {
        this.name = name;
        this.isSelect = isSelect;
        this.level = level;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
