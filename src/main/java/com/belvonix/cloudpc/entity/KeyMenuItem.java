package com.belvonix.cloudpc.entity;

/**
 * One entry of the key menu, shown by its name.
 */
public class KeyMenuItem {
    private String name;

    public String getName() {
        return name;
    }
}
