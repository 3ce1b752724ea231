/*
 * Holds the settings of one key entry: integer codes and types, a size, four float dimensions and
 * three boolean flags, all through plain getters and setters. It implements Serializable, so a
 * whole entry can be passed wherever Java serialization is used.
 */
package com.belvonix.cloudpc.entity;

import java.io.Serializable;

public class GamekeyBean implements Serializable {

    private int scanCode;
    private int keyType;
    private int rockType;
    /**
     * The only field with a non-default starting value: a new bean has size 5, while every other
     * field starts at 0 or false.
     */
    private int size = 5;
    private boolean isRound;
    /**
     * Four floats declared together; no unit or range is enforced, so negative values are
     * accepted.
     */
    private float width, height, leftMargin, topMargin;
    /**
     * isLongPress, isFling and isRound use isX and setX accessors, which give bean properties
     * named longPress, fling and round.
     */
    private boolean isLongPress;
    private boolean isFling;

    public float getHeight() {
        return height;
    }

    public int getKeyType() {
        return keyType;
    }

    public float getLeftMargin() {
        return leftMargin;
    }

    public int getRockType() {
        return rockType;
    }

    public int getScanCode() {
        return scanCode;
    }

    public int getSize() {
        return size;
    }

    public float getTopMargin() {
        return topMargin;
    }

    public float getWidth() {
        return width;
    }

    public boolean isFling() {
        return isFling;
    }

    public boolean isLongPress() {
        return isLongPress;
    }

    public boolean isRound() {
        return isRound;
    }

    public void setFling(boolean fling) {
        isFling = fling;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public void setLeftMargin(float leftMargin) {
        this.leftMargin = leftMargin;
    }

    public void setLongPress(boolean longPress) {
        isLongPress = longPress;
    }

    public void setRockType(int rockType) {
        this.rockType = rockType;
    }

    public void setRound(boolean round) {
        isRound = round;
    }

    public void setScanCode(int scanCode) {
        this.scanCode = scanCode;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTopMargin(float topMargin) {
        this.topMargin = topMargin;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
