/*
 * Converts one résumé language between three forms: a ContentValues row for the local store
 * (toValues), the current row of a Cursor (fromCursor) and a server JSON object (fromJson). All
 * three use the same five names (id, resume_id, is_active, name, level), so a language read from
 * either source can be written back unchanged.
 */
package com.ixlalin.data.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcelable;

import org.json.JSONObject;

/** One language of a résumé (table resume_languages). */
public class ResumeLanguage extends ReportPart {

    /**
     * Android finds a Parcelable's creator through a public static field named CREATOR, so this
     * field must keep that name for unparceling to work.
     */
    public static final Parcelable.Creator<ResumeLanguage> CREATOR = creator(ResumeLanguage.class);

    /**
     * isActive starts at 1, the same fallback fromJson uses, so a language built without that flag
     * counts as active; LocalDatabase.getListByResume filters rows on this value.
     */
    public int id = 0, resumeId = 0, isActive = 1;
    public String name = "", level = "";

    public ContentValues toValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("resume_id", resumeId);
        values.put("is_active", isActive);
        values.put("name", name);
        values.put("level", level);
        return values;
    }

    /**
     * Reads the cursor's current row without moving it; getColumnIndexOrThrow throws
     * IllegalArgumentException if the query left out any of the five columns.
     */
    public static ResumeLanguage fromCursor(Cursor cursor) {
        ResumeLanguage resumeLanguage = new ResumeLanguage();
        resumeLanguage.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        resumeLanguage.resumeId = cursor.getInt(cursor.getColumnIndexOrThrow("resume_id"));
        resumeLanguage.isActive = cursor.getInt(cursor.getColumnIndexOrThrow("is_active"));
        resumeLanguage.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        resumeLanguage.level = cursor.getString(cursor.getColumnIndexOrThrow("level"));
        return resumeLanguage;
    }

    /**
     * optInt and optString do not throw on a missing key: id and resume_id fall back to 0, name
     * and level to an empty string, and is_active to 1.
     */
    public static ResumeLanguage fromJson(JSONObject json) {
        ResumeLanguage resumeLanguage = new ResumeLanguage();
        resumeLanguage.id = json.optInt("id");
        resumeLanguage.resumeId = json.optInt("resume_id");
        resumeLanguage.isActive = json.optInt("is_active", 1);
        resumeLanguage.name = json.optString("name");
        resumeLanguage.level = json.optString("level");
        return resumeLanguage;
    }
}
