/*
 * Stand-in for the Firebase Realtime Database, which is not rebuilt here: a node is read from the
 * stub server (stubs/server), at the app's server setting (the "api_url" key of its "settings"
 * preferences). Only the members that the app calls.
 */
package com.google.firebase.database;

/** A read of a node that failed. */
public class DatabaseError {

    DatabaseError() {
    }
}
