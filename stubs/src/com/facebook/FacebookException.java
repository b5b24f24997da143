// Plain stand-in for the Facebook SDK (which can't be had on this host), not the library.
package com.facebook;

public class FacebookException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Only the message constructor exists here.
     */
    public FacebookException(String message) {
        super(message);
    }
}
