package com.ixlalin.i.e;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The résumés kept on the device (the androidx screens' SQLite store): a résumé in resumes, its
 * sections in the resume_* tables tied to it by resume_id, and the report languages of the PDF.
 * Cursors come back on their first row.
 */
public class LocalDatabase extends SQLiteOpenHelper {

    /**
     * Each entry is the text after CREATE TABLE: a name and its columns. onCreate runs only for a
     * new database file, so changing an entry does not alter an existing file.
     */
    private static final String[] TABLES = {
            "resumes (id INTEGER PRIMARY KEY, user_id INTEGER, is_uploaded INTEGER, type INTEGER, is_active INTEGER, name TEXT, email TEXT, phone TEXT, phone2 TEXT, major_name TEXT, img_url TEXT)",
            "resume_details (id INTEGER PRIMARY KEY, resume_id INTEGER, experience_year INTEGER, gender TEXT, birth_date TEXT, place_of_birth TEXT, marital_status TEXT, nationality TEXT, current_country TEXT, current_city TEXT, address TEXT, lat TEXT, lng TEXT, about TEXT)",
            "resume_networks (id INTEGER PRIMARY KEY, resume_id INTEGER, facebook TEXT, twitter TEXT, instagram TEXT, linkedin TEXT, snapchat TEXT, youtube TEXT, whatsapp TEXT, telegram TEXT)",
            "resume_qualifications (id INTEGER PRIMARY KEY, resume_id INTEGER, is_active INTEGER, name TEXT, place_of_study TEXT, graduate_at TEXT, average TEXT, img_url TEXT)",
            "resume_trainings (id INTEGER PRIMARY KEY, resume_id INTEGER, is_active INTEGER, name TEXT, place_of_study TEXT, start_at TEXT, end_at TEXT, average TEXT, img_url TEXT)",
            "resume_experiences (id INTEGER PRIMARY KEY, resume_id INTEGER, is_active INTEGER, name TEXT, place_of_work TEXT, start_at TEXT, end_at TEXT, details TEXT, img_url TEXT)",
            "resume_languages (id INTEGER PRIMARY KEY, resume_id INTEGER, is_active INTEGER, name TEXT, level TEXT)",
            "resume_skills (id INTEGER PRIMARY KEY, resume_id INTEGER, is_active INTEGER, name TEXT, level TEXT)",
            "resume_hobbies (id INTEGER PRIMARY KEY, resume_id INTEGER, is_active INTEGER, name TEXT)",
            "resume_others (id INTEGER PRIMARY KEY, resume_id INTEGER, is_active INTEGER, title TEXT, details TEXT, img_url TEXT)",
            "resume_signatures (id INTEGER PRIMARY KEY, resume_id INTEGER, img_url TEXT)",
            "resume_report_languages (id INTEGER PRIMARY KEY, user_id INTEGER, icon TEXT, name TEXT, direction TEXT, fields TEXT, status INTEGER)"};

    public LocalDatabase(Context context) {
        // Version 1; raising it calls onUpgrade, which leaves the tables as they are.
        super(context, "resumes_local.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES)
            db.execSQL("CREATE TABLE " + table);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The id that a new row of the table takes: one past the highest. */
    public int newRowId(String table) {
        // IFNULL makes an empty table give 1; ids 1, 2 and 5 give 6. table goes into the SQL as it
        // stands, so it must be one of the names in TABLES.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT IFNULL(MAX(id), 0) + 1 FROM " + table, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    /** Writes the row with this id, adding it or replacing the stored one; false on failure. */
    public boolean save(int id, String table, ContentValues values) {
        // Sets id on the caller's values, overriding any id they held. CONFLICT_REPLACE deletes
        // the row with that id and inserts the new one, so columns absent from values become null.
        values.put("id", id);
        return getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    public Cursor findById(int id, String table) {
        // A cursor on the row, or an empty one when no row has this id; the caller closes it.
        return first(getReadableDatabase().query(table, null, "id = ?", new String[]{String.valueOf(id)}, null, null, null));
    }

    /** The rows of one résumé's section, in the order they were added. */
    public Cursor findByResumeId(int resumeId, String table) {
        return first(getReadableDatabase().query(table, null, "resume_id = ?", new String[]{String.valueOf(resumeId)}, null, null, "id"));
    }

    /** The rows of one résumé's section whose is_active is the given one, in the order they were added. */
    public Cursor getListByResume(int resumeId, String table, int isActive) {
        return first(getReadableDatabase().query(table, null, "resume_id = ? AND is_active = ?", new String[]{String.valueOf(resumeId), String.valueOf(isActive)}, null, null, "id"));
    }

    public Cursor getAll(String table) {
        return first(getReadableDatabase().query(table, null, null, null, null, null, "id"));
    }

    /** The cursor's row count; the cursor is closed. */
    public static int rowCount(Cursor cursor) {
        // The cursor cannot be used after this call.
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private static Cursor first(Cursor cursor) {
        // On an empty cursor moveToFirst leaves it after the last row, so isAfterLast is true at
        // once.
        cursor.moveToFirst();
        return cursor;
    }
}
