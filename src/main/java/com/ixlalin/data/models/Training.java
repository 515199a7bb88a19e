/*
 * Converts one training course between a ContentValues row for resume_trainings, the current row
 * of a Cursor and a server JSON object, with the same nine column and key names in each. Only
 * imageUrl is persisted; the image bitmap is set by none of the three methods, so it stays null
 * after any of them until something else fills it.
 */
package com.ixlalin.data.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Parcelable;

import org.json.JSONObject;

/** One training course of a résumé (table resume_trainings); imageUrl is a stored file or a server address, image the picture as loaded for a report. */
public class Training extends ReportPart {

    public static final Parcelable.Creator<Training> CREATOR = creator(Training.class);

    /**
     * isActive defaults to 1, the same fallback fromJson uses, so a new course counts as active.
     */
    public int id = 0, resumeId = 0, isActive = 1;
    /**
     * Dates and average are kept as text, exactly as entered or received; no method here parses or
     * checks them.
     */
    public String name = "", placeOfStudy = "", startAt = "", endAt = "", average = "", imageUrl = "";
    /**
     * transient keeps the bitmap out of Java serialization, and toValues leaves it out too, so it
     * is never stored.
     */
    public transient Bitmap image;

    /**
     * id is put like any other column, but LocalDatabase.save puts its own id argument over it, so
     * that argument decides the row that is written.
     */
    public ContentValues toValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("resume_id", resumeId);
        values.put("is_active", isActive);
        values.put("name", name);
        values.put("place_of_study", placeOfStudy);
        values.put("start_at", startAt);
        values.put("end_at", endAt);
        values.put("average", average);
        values.put("img_url", imageUrl);
        return values;
    }

    /**
     * Reads the current row only; each of the nine columns must be in the query or
     * getColumnIndexOrThrow throws.
     */
    public static Training fromCursor(Cursor cursor) {
        Training training = new Training();
        training.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        training.resumeId = cursor.getInt(cursor.getColumnIndexOrThrow("resume_id"));
        training.isActive = cursor.getInt(cursor.getColumnIndexOrThrow("is_active"));
        training.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        training.placeOfStudy = cursor.getString(cursor.getColumnIndexOrThrow("place_of_study"));
        training.startAt = cursor.getString(cursor.getColumnIndexOrThrow("start_at"));
        training.endAt = cursor.getString(cursor.getColumnIndexOrThrow("end_at"));
        training.average = cursor.getString(cursor.getColumnIndexOrThrow("average"));
        training.imageUrl = cursor.getString(cursor.getColumnIndexOrThrow("img_url"));
        return training;
    }

    /**
     * Missing keys give 0 for the ids, 1 for is_active and empty strings for the text fields,
     * img_url included.
     */
    public static Training fromJson(JSONObject json) {
        Training training = new Training();
        training.id = json.optInt("id");
        training.resumeId = json.optInt("resume_id");
        training.isActive = json.optInt("is_active", 1);
        training.name = json.optString("name");
        training.placeOfStudy = json.optString("place_of_study");
        training.startAt = json.optString("start_at");
        training.endAt = json.optString("end_at");
        training.average = json.optString("average");
        training.imageUrl = json.optString("img_url");
        return training;
    }
}
