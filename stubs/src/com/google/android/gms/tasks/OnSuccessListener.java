// Plain stand-in for Google Play services Tasks (which can't be had on this host), not the library.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {

    void onSuccess(T result);
}
