/*
 * Holds a single mutable boolean, isMouse, fixed at construction until setMouse changes it.
 */
package com.belvonix.cloudpc.entity;

public class MouseMode {
    private boolean isMouse;

    public MouseMode(boolean isMouse) {
        this.isMouse = isMouse;
    }

    public boolean isMouse() {
        return isMouse;
    }

    public void setMouse(boolean mouse) {
        isMouse = mouse;
    }
}
