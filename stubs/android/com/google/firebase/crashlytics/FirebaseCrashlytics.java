/*
 * Stand-in for Firebase Crashlytics, Google's hosted crash reporting, which is not rebuilt here:
 * it records nothing. Only the members that the app calls.
 */
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    /** The user that later reports would be tied to. */
    public void setUserId(String identifier) {
    }

    /** A key that later reports would carry. */
    public void setCustomKey(String key, String value) {
    }
}
