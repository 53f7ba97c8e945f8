/*
 * Serializable holder of the user's id, nickname, token, openid and avatar url, all strings with
 * getters only.
 */
package com.renriren.king.bean;

import java.io.Serializable;

/** The logged-in user as the server returns it. */
public class UserInfoBean implements Serializable {
    private String id;
    private String nickname;
    /**
     * The token is a plain field, so serializing this bean writes it out with the rest.
     */
    private String token;
    private String openid;
    private String headimgurl;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getToken() {
        return token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
