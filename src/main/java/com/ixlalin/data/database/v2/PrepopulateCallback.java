/*
 * Room open callback that runs DatabaseSeeder against the opened connection, using the context it
 * was given at construction.
 */
package com.ixlalin.data.database.v2;

import android.content.Context;

import le.DatabaseSeeder;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Objects;

public final class PrepopulateCallback extends RoomDatabase.Callback {
    final Context context;


    // Seeds the tables each time the database is opened
    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        Objects.requireNonNull(db, "db");
        super.onOpen(db);
        final DatabaseSeeder seeder = new DatabaseSeeder(context);
        seeder.seed(db);
    }

    /**
     * Package-private; AppDatabaseV2's provider creates it with the context passed to getDatabase.
     */
    PrepopulateCallback(Context context) {
        super();
        this.context = context;
    }
}
