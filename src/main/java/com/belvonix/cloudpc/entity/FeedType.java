package com.belvonix.cloudpc.entity;

/**
 * One feedback type: key is sent with the feedback, desc is shown, select marks the chosen ones.
 */
public class FeedType {
    private String key;
    private String desc;
    private boolean select;

    public String getKey() {
        return key;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
