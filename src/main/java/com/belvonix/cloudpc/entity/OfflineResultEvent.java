package com.belvonix.cloudpc.entity;

/**
 * EventBus event carrying the result code of going offline.
 */
public class OfflineResultEvent {
    private int resultCode;

    public OfflineResultEvent(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
