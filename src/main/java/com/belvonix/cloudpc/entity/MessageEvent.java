package com.belvonix.cloudpc.entity;

/**
 * EventBus event: a message (a WeChat auth code, or a socket state) and an optional payload.
 */
public class MessageEvent {
    private String message;
    private String data;

    public MessageEvent(String message) {
        this.message = message;
    }

    public MessageEvent(String message, String data) {
        this.message = message;
        this.data = data;
    }

    public String getMessage() {
        return message;
    }
}
