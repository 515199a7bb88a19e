package com.ixlalin.data.models;

import android.database.Cursor;

import java.io.Serializable;

/** The signature of a résumé, its one row of the table resume_signatures; imageUrl is a stored file. */
public class Signature implements Serializable {

    public int id = 0, resumeId = 0;
    public String imageUrl = "";

    /**
     * The column is img_url while the field is imageUrl; the cursor must already be on a row.
     */
    public static Signature fromCursor(Cursor cursor) {
        Signature signature = new Signature();
        signature.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        signature.resumeId = cursor.getInt(cursor.getColumnIndexOrThrow("resume_id"));
        signature.imageUrl = cursor.getString(cursor.getColumnIndexOrThrow("img_url"));
        return signature;
    }
}
