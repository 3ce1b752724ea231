package com.belvonix.cloudpc.entity;

/**
 * One stored key layout: its name and the JSON array of its keys.
 */
public class CloudPcItem {
    private String name;
    private String json;

    public CloudPcItem(String name, String json) {
        this.name = name;
        this.json = json;
    }
}
