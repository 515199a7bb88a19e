/*
 * Stand-in for Google Play services tasks, which come with Firebase (not rebuilt here): only the
 * members that the app calls.
 */
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
