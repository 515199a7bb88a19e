/*
 * Stand-in for Google Play services tasks, which come with Firebase (not rebuilt here): only the
 * members that the app calls. The listeners run on the main thread once the work succeeds or fails.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<? super T>> listeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private boolean succeeded;
    private Exception failure;
    private T result;

    public synchronized Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        if (succeeded) main.post(() -> listener.onSuccess(result));
        else listeners.add(listener);
        return this;
    }

    /** Called by the stand-ins when their work is done. */
    public synchronized void succeed(T value) {
        succeeded = true;
        result = value;
        for (OnSuccessListener<? super T> listener : listeners) main.post(() -> listener.onSuccess(value));
        listeners.clear();
    }

    public synchronized Task<T> addOnFailureListener(OnFailureListener listener) {
        if (failure != null) main.post(() -> listener.onFailure(failure));
        else failureListeners.add(listener);
        return this;
    }

    /** Called by the stand-ins when their work has failed. */
    public synchronized void fail(Exception e) {
        failure = e;
        for (OnFailureListener listener : failureListeners) main.post(() -> listener.onFailure(e));
        failureListeners.clear();
    }
}
