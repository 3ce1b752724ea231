/*
 * Holds one cursor update: an action, a result code and message, the cursor image as a String, its
 * width and height, a String hide value and an x/y position. Each coordinate has two getter/setter
 * pairs, getXLocation/getxLocation and setXLocation/setxLocation, and likewise for y. Both pairs
 * read and write the same xLocation and yLocation fields.
 */
package com.belvonix.cloudpc.entity;

public class CursorInfo {
    private String action;
    private int code;
    private String cursorImg;
    private int height;
    private String hide;
    private String msg;
    private int width;
    private int xLocation;
    private int yLocation;

    public String getAction() {
        return action;
    }

    public int getCode() {
        return code;
    }

    public String getCursorImg() {
        return cursorImg;
    }

    public int getHeight() {
        return height;
    }

    public String getHide() {
        return hide;
    }

    public String getMsg() {
        return msg;
    }

    public int getWidth() {
        return width;
    }

    public int getXLocation() {
        return xLocation;
    }

    public int getYLocation() {
        return yLocation;
    }
    /**
     * Reads the same field as getXLocation, so both names always return the same value.
     */
    public int getxLocation() {
        return xLocation;
    }

    public int getyLocation() {
        return yLocation;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCursorImg(String cursorImg) {
        this.cursorImg = cursorImg;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHide(String hide) {
        this.hide = hide;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setXLocation(int XLocation) {
        this.xLocation = XLocation;
    }

    public void setYLocation(int YLocation) {
        this.yLocation = YLocation;
    }
    /**
     * Writes the same field as setXLocation: setXLocation(10) followed by setxLocation(20) leaves
     * both x getters at 20.
     */
    public void setxLocation(int xLocation) {
        this.xLocation = xLocation;
    }

    public void setyLocation(int yLocation) {
        this.yLocation = yLocation;
    }
}
