/*
 * Stand-in for the Firebase Realtime Database, which is not rebuilt here: a node is read from the
 * stub server (stubs/server), at the app's server setting (the "api_url" key of its "settings"
 * preferences). Only the members that the app calls.
 */
package com.google.firebase.database;

/** Told the value of a node, or why it could not be read. */
public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
