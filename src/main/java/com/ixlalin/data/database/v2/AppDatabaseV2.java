package com.ixlalin.data.database.v2;

import android.content.Context;

import me.FileManagerDao;
import me.TemplateDao;
import me.TemplateQuestionDao;
import me.UserResumeDao;

import mj.k_2;
import mj.t_2;

import t3.q_2;
import t3.r_2;

/**
 * Database holding four tables: templates, template questions, user resumes and file managers; one
 * shared instance is kept in a volatile static.
 */
public abstract class AppDatabaseV2 extends r_2 {
    public abstract TemplateDao templateDao();
    public abstract TemplateQuestionDao templateQuestionDao();
    public abstract UserResumeDao userResumeDao();
    public abstract FileManagerDao fileManagerDao();

    private static volatile AppDatabaseV2 instance;

    public static final Provider provider = new Provider(null);

    public final static class Provider {

        public Provider(k_2 marker) {
            this();
        }

        private Provider() {}

        /**
         * Double-checked locking: the volatile field lets the unlocked read see a fully built
         * instance, and the second check under the lock stops two threads from each building one.
         */
        public final AppDatabaseV2 getDatabase(Context context) {
            t_2.h(context, "context");
            AppDatabaseV2 i = getInstance();
            if (i == null) {
                synchronized (this) {
                    i = getInstance();
                    if (i == null) {
                        // Builds "Resumes.db", seeding the first creation from the asset
                        // "database/ResumesInit.db" and attaching PrepopulateCallback.
                        i = q_2.a(context, AppDatabaseV2.class, "Resumes.db")
                            .f()
                            .e("database/ResumesInit.db")
                            .a(new PrepopulateCallback(context))
                            .d();
                        setInstance(i);
                    }
                }
            }
            return i;
        }

    }

    public static final AppDatabaseV2 getInstance() {
        return instance;
    }

    public static final void setInstance(AppDatabaseV2 instance) {
        AppDatabaseV2.instance = instance;
    }

}
