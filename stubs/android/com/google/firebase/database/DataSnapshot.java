/*
 * Stand-in for the Firebase Realtime Database, which is not rebuilt here: a node is read from the
 * stub server (stubs/server), at the app's server setting (the "api_url" key of its "settings"
 * preferences). Only the members that the app calls.
 */
package com.google.firebase.database;

/** The value of a node when it was read; null where the node does not exist. */
public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> type) {
        return value == null ? null : type.cast(value);
    }
}
