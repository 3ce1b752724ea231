package com.belvonix.cloudpc.entity;

/**
 * The {code, message} envelope every response carries; code 0 is success. Open with a no-arg
 * constructor, so Gson and the Kotlin entities can subclass it.
 */
public class BaseResponse {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
