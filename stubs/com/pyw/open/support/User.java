/*
 * Stand-in for the PYW SDK's signed-in user (the sign-in service is not rebuilt here).
 */
package com.pyw.open.support;

import java.io.Serializable;

public class User implements Serializable {
    private final String userId;
    private final String token;

    User(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
