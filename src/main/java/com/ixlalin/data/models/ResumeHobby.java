/*
 * Converts one hobby of a résumé between its resume_hobbies row and the server's JSON, each of
 * which holds only id, resume_id, is_active and name under the same names. ReportPart carries the
 * hobby whole through a Parcel, and CREATOR reads it back.
 */
package com.ixlalin.data.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcelable;

import org.json.JSONObject;

/** One hobby of a résumé (table resume_hobbies). */
public class ResumeHobby extends ReportPart {

    public static final Parcelable.Creator<ResumeHobby> CREATOR = creator(ResumeHobby.class);

    public int id = 0, resumeId = 0, isActive = 1;
    public String name = "";

    public ContentValues toValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("resume_id", resumeId);
        values.put("is_active", isActive);
        values.put("name", name);
        return values;
    }

    /**
     * Throws when the query lacks a column, and a NULL name leaves the field null.
     */
    public static ResumeHobby fromCursor(Cursor cursor) {
        ResumeHobby resumeHobby = new ResumeHobby();
        resumeHobby.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        resumeHobby.resumeId = cursor.getInt(cursor.getColumnIndexOrThrow("resume_id"));
        resumeHobby.isActive = cursor.getInt(cursor.getColumnIndexOrThrow("is_active"));
        resumeHobby.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        return resumeHobby;
    }

    public static ResumeHobby fromJson(JSONObject json) {
        ResumeHobby resumeHobby = new ResumeHobby();
        resumeHobby.id = json.optInt("id");
        resumeHobby.resumeId = json.optInt("resume_id");
        // A missing is_active gives 1, the field's default, while a missing name gives an empty
        // string.
        resumeHobby.isActive = json.optInt("is_active", 1);
        resumeHobby.name = json.optString("name");
        return resumeHobby;
    }
}
