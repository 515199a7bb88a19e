/*
 * Converts one work experience of a résumé between its resume_experiences row and the server's
 * JSON. toValues and fromCursor share column names, and fromJson reads them as keys; imageUrl
 * travels as img_url. ReportPart serializes the object whole into a Parcel and CREATOR reads it
 * back, which drops the transient image.
 */
package com.ixlalin.data.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Parcelable;

import org.json.JSONObject;

/** One work experience of a résumé (table resume_experiences); imageUrl is a stored file or a server address, image the picture as loaded for a report. */
public class ResumeExperience extends ReportPart {

    public static final Parcelable.Creator<ResumeExperience> CREATOR = creator(ResumeExperience.class);

    public int id = 0, resumeId = 0, isActive = 1;
    /**
     * startAt and endAt are free text, so nothing here checks that either is a date or that the
     * end follows the start.
     */
    public String name = "", placeOfWork = "", startAt = "", endAt = "", details = "", imageUrl = "";
    public transient Bitmap image;

    /**
     * isActive goes into is_active as it stands, so an inactive entry keeps its 0 in the row.
     */
    public ContentValues toValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("resume_id", resumeId);
        values.put("is_active", isActive);
        values.put("name", name);
        values.put("place_of_work", placeOfWork);
        values.put("start_at", startAt);
        values.put("end_at", endAt);
        values.put("details", details);
        values.put("img_url", imageUrl);
        return values;
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when the query did not select one of
     * these columns, so the query needs all nine.
     */
    public static ResumeExperience fromCursor(Cursor cursor) {
        ResumeExperience resumeExperience = new ResumeExperience();
        resumeExperience.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        resumeExperience.resumeId = cursor.getInt(cursor.getColumnIndexOrThrow("resume_id"));
        resumeExperience.isActive = cursor.getInt(cursor.getColumnIndexOrThrow("is_active"));
        resumeExperience.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        resumeExperience.placeOfWork = cursor.getString(cursor.getColumnIndexOrThrow("place_of_work"));
        resumeExperience.startAt = cursor.getString(cursor.getColumnIndexOrThrow("start_at"));
        resumeExperience.endAt = cursor.getString(cursor.getColumnIndexOrThrow("end_at"));
        resumeExperience.details = cursor.getString(cursor.getColumnIndexOrThrow("details"));
        resumeExperience.imageUrl = cursor.getString(cursor.getColumnIndexOrThrow("img_url"));
        return resumeExperience;
    }

    public static ResumeExperience fromJson(JSONObject json) {
        ResumeExperience resumeExperience = new ResumeExperience();
        resumeExperience.id = json.optInt("id");
        resumeExperience.resumeId = json.optInt("resume_id");
        // Defaults to 1 when the key is absent, so a server entry without the flag is active, as a
        // new object is.
        resumeExperience.isActive = json.optInt("is_active", 1);
        resumeExperience.name = json.optString("name");
        resumeExperience.placeOfWork = json.optString("place_of_work");
        resumeExperience.startAt = json.optString("start_at");
        resumeExperience.endAt = json.optString("end_at");
        resumeExperience.details = json.optString("details");
        resumeExperience.imageUrl = json.optString("img_url");
        return resumeExperience;
    }
}
