// Plain stand-in for Google Play services Tasks (which can't be had on this host), not the library.
package com.google.android.gms.tasks;

/**
 * An already completed task: made with either a result or an exception. Listeners added to it
 * are called at once (success listeners only if it succeeded, failure listeners only if not).
 */
public class Task<T> {

    private T result;
    private Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        if (exception == null) {
            // Runs before this call returns; Play services instead posts listeners to the main
            // thread.
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }
}
