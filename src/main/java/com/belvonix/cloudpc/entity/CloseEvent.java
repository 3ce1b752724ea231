package com.belvonix.cloudpc.entity;

/**
 * EventBus event posted when a connect attempt closes with a result code.
 */
public class CloseEvent {
    private int resultCode;

    public CloseEvent(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
