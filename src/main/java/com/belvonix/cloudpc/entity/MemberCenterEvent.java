package com.belvonix.cloudpc.entity;

/**
 * EventBus event with the outcome of a WeChat payment.
 */
public class MemberCenterEvent {
    private boolean success;

    public MemberCenterEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
