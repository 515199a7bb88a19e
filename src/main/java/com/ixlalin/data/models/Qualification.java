/*
 * Converts one qualification of a résumé between its resume_qualifications row and the server's
 * JSON. toValues and fromCursor share column names, and fromJson reads the same names as keys, so
 * a field added to one of them must go into all three. The field imageUrl maps to img_url. A
 * qualification crosses a Parcel as a serialized whole through ReportPart and CREATOR.
 */
package com.ixlalin.data.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Parcelable;

import org.json.JSONObject;

/** One qualification of a résumé (table resume_qualifications); imageUrl is a stored file or a server address, image the picture as loaded for a report. */
public class Qualification extends ReportPart {

    public static final Parcelable.Creator<Qualification> CREATOR = creator(Qualification.class);

    public int id = 0, resumeId = 0, isActive = 1;
    /**
     * All of these are kept as text, average and graduateAt included, so no number or date format
     * is checked here.
     */
    public String name = "", placeOfStudy = "", graduateAt = "", average = "", imageUrl = "";
    /**
     * Transient, so the Parcel's serialized copy leaves it null, and no conversion below reads or
     * writes it.
     */
    public transient Bitmap image;

    public ContentValues toValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("resume_id", resumeId);
        values.put("is_active", isActive);
        values.put("name", name);
        values.put("place_of_study", placeOfStudy);
        values.put("graduate_at", graduateAt);
        values.put("average", average);
        values.put("img_url", imageUrl);
        return values;
    }

    /**
     * A NULL column gives a null string here, replacing the empty default, while
     * getColumnIndexOrThrow throws when the query lacks a column.
     */
    public static Qualification fromCursor(Cursor cursor) {
        Qualification qualification = new Qualification();
        qualification.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        qualification.resumeId = cursor.getInt(cursor.getColumnIndexOrThrow("resume_id"));
        qualification.isActive = cursor.getInt(cursor.getColumnIndexOrThrow("is_active"));
        qualification.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        qualification.placeOfStudy = cursor.getString(cursor.getColumnIndexOrThrow("place_of_study"));
        qualification.graduateAt = cursor.getString(cursor.getColumnIndexOrThrow("graduate_at"));
        qualification.average = cursor.getString(cursor.getColumnIndexOrThrow("average"));
        qualification.imageUrl = cursor.getString(cursor.getColumnIndexOrThrow("img_url"));
        return qualification;
    }

    public static Qualification fromJson(JSONObject json) {
        Qualification qualification = new Qualification();
        qualification.id = json.optInt("id");
        qualification.resumeId = json.optInt("resume_id");
        qualification.isActive = json.optInt("is_active", 1);
        qualification.name = json.optString("name");
        qualification.placeOfStudy = json.optString("place_of_study");
        qualification.graduateAt = json.optString("graduate_at");
        qualification.average = json.optString("average");
        qualification.imageUrl = json.optString("img_url");
        return qualification;
    }
}
