package com.renriren.king.bean;

/** The login reply's payload: the user, and until when a flagged account stays cut off (ms). */
public class LoginBean {
    private UserInfoBean userInfoVo;
    private long cutOffTime;

    public UserInfoBean getUserInfoVo() {
        return userInfoVo;
    }

    public long getCutOffTime() {
        return cutOffTime;
    }
}
