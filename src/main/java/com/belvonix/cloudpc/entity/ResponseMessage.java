package com.belvonix.cloudpc.entity;

/**
 * A reply on the cloud PC's control socket: the action it answers and a code.
 */
public class ResponseMessage extends BaseResponse {
    private String action;

    public String getAction() {
        return action;
    }
}
