// Plain stand-in for the Facebook SDK (which can't be had on this host), not the library.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
