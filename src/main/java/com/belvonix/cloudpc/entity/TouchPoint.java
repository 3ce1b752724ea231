/*
 * Holds a touch pointer's view, event index, pointer id and down position; index and id start at
 * -1.
 */
package com.belvonix.cloudpc.entity;

import android.view.View;

public class TouchPoint {
    /** 控件 */
    public View view;
    /** 在event中的index */
    public int pointIndex = -1;
    /** 真实id */
    public int pointId = -1;
    /** 触点按下时坐标 用于计算触点移动的距离 */
    public float downX;
    public float downY;
}
