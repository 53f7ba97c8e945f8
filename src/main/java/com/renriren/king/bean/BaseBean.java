package com.renriren.king.bean;

import java.io.Serializable;

/** The fields every server reply carries. */
public class BaseBean implements Serializable {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
