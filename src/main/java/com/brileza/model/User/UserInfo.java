/*
 * Serializable signed-in user. mobile, nickname and headUrl start as "", so their getters return
 * "" when never assigned, while id and token start as null.
 */
package com.brileza.model.User;

import java.io.Serializable;

/**
 * The signed-in user; an empty mobile means an anonymous (uuid) user.
 */
public class UserInfo implements Serializable {
    private String id;
    private String token;
    /**
     * The empty default makes an unset mobile read the same as an anonymous user's.
     */
    private String mobile = "";
    private String nickname = "";
    private String headUrl = "";

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadUrl() {
        return headUrl;
    }
}
