/*
 * Declares the Room database with four DAOs and hands out one shared instance through a provider
 * that builds it on first use, opening "Resumes.db" from a bundled asset and adding the seeding
 * callback.
 */
package com.ixlalin.data.database.v2;

import android.content.Context;

import me.FileManagerDao;
import me.TemplateDao;
import me.TemplateQuestionDao;
import me.UserResumeDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.util.Objects;

public abstract class AppDatabaseV2 extends RoomDatabase {
    public abstract TemplateDao templateDao();
    public abstract TemplateQuestionDao templateQuestionDao();
    public abstract UserResumeDao userResumeDao();
    public abstract FileManagerDao fileManagerDao();

    private static volatile AppDatabaseV2 instance;

    public static final Provider provider = new Provider();

    public final static class Provider {

        private Provider() {}

        /**
         * Double-checked locking on the provider object: the volatile field is read without the
         * lock, then read again under it, so two threads racing on the first call build only one
         * database.
         */
        public final AppDatabaseV2 getDatabase(Context context) {
            Objects.requireNonNull(context, "context");
            AppDatabaseV2 db = getInstance();
            if (db == null) {
                synchronized (this) {
                    db = getInstance();
                    if (db == null) {
                        // When the version changes and no matching migration exists, Room drops
                        // and recreates the tables instead of failing to open.
                        db = Room.databaseBuilder(context, AppDatabaseV2.class, "Resumes.db")
                            .fallbackToDestructiveMigration()
                            .createFromAsset("database/ResumesInit.db")
                            .addCallback(new PrepopulateCallback(context))
                            .build();
                        setInstance(db);
                    }
                }
            }
            return db;
        }

    }

    public static final AppDatabaseV2 getInstance() {
        return instance;
    }

    /**
     * Replaces the shared instance; storing null makes the next getDatabase call build a new one.
     */
    public static final void setInstance(AppDatabaseV2 instance) {
        AppDatabaseV2.instance = instance;
    }

}
