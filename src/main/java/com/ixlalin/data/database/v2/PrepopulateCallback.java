package com.ixlalin.data.database.v2;

import android.content.Context;

import le.DatabaseSeeder;

import mj.t_2;

import t3.r_2;

import x3.g_2;

/**
 * Runs the seeder from the database open callback, passing it the context it was given.
 */
public final class PrepopulateCallback extends r_2.b_2 {
    final Context context;


    // Seeds the tables each time the database is opened
    @Override
    public void c(g_2 db) {
        t_2.h(db, "db");
        super.c(db);
        final DatabaseSeeder seeder = new DatabaseSeeder(context);
        seeder.seed(db);
    }

    PrepopulateCallback(Context context) {
        super();
        this.context = context;
    }
}
