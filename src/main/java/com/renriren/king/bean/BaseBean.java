package com.renriren.king.bean;

/** The fields every server reply carries. */
public class BaseBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
