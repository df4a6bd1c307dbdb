/* Stand-in for the microblog SDK (not served by any registry): only what this app calls. */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

/** A sign-in token: valid while it has a token and has not expired. */
public class Oauth2AccessToken {

    private String token = "";
    private String uid = "";
    private long expiresTime;

    /** From a sign-in's result: access_token, uid and expires_in (seconds). */
    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        if (values == null) {
            return null;
        }
        Oauth2AccessToken t = new Oauth2AccessToken();
        t.token = values.getString("access_token", "");
        t.uid = values.getString("uid", "");
        String expiresIn = values.getString("expires_in", "0");
        t.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        return t;
    }

    public boolean isSessionValid() {
        return token.length() > 0 && System.currentTimeMillis() < expiresTime;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
