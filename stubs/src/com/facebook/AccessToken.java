// Plain stand-in for the Facebook SDK (which can't be had on this host), not the library.
package com.facebook;

public class AccessToken {

    private String token;

    /**
     * Token only, unlike the library's multi-argument constructor.
     */
    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
