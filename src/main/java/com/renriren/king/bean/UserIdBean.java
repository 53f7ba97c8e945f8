package com.renriren.king.bean;

import java.io.Serializable;

/** The user's id and the id shown on screen. */
public class UserIdBean implements Serializable {
    private long userId;
    private long displayUserId;

    public long getUserId() {
        return userId;
    }

    public long getDisplayUserId() {
        return displayUserId;
    }
}
