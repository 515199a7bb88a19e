/*
 * Converts one free section of a résumé between its resume_others row (toValues, fromCursor) and
 * the server's JSON (fromJson), using the same snake_case names for columns and keys. Only
 * imageUrl is kept, under img_url. ReportPart's serialization carries the object through a Parcel,
 * and CREATOR reads it back.
 */
package com.ixlalin.data.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Parcelable;

import org.json.JSONObject;

/** One free section of a résumé (table resume_others); imageUrl is a stored file or a server address, image the picture as loaded for a report. */
public class OtherItem extends ReportPart {

    public static final Parcelable.Creator<OtherItem> CREATOR = creator(OtherItem.class);

    public int id = 0, resumeId = 0, isActive = 1;
    public String title = "", details = "", imageUrl = "";
    /**
     * Being transient, Java serialization skips it, so it is null after the Parcel round trip, and
     * none of the three conversions sets it.
     */
    public transient Bitmap image;

    public ContentValues toValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("resume_id", resumeId);
        values.put("is_active", isActive);
        values.put("title", title);
        values.put("details", details);
        values.put("img_url", imageUrl);
        return values;
    }

    public static OtherItem fromCursor(Cursor cursor) {
        OtherItem otherItem = new OtherItem();
        otherItem.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        otherItem.resumeId = cursor.getInt(cursor.getColumnIndexOrThrow("resume_id"));
        otherItem.isActive = cursor.getInt(cursor.getColumnIndexOrThrow("is_active"));
        otherItem.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        otherItem.details = cursor.getString(cursor.getColumnIndexOrThrow("details"));
        otherItem.imageUrl = cursor.getString(cursor.getColumnIndexOrThrow("img_url"));
        return otherItem;
    }

    /**
     * is_active falls back to 1 when the key is missing, matching the field's default, so a
     * section without the flag stays active; missing ids come out 0.
     */
    public static OtherItem fromJson(JSONObject json) {
        OtherItem otherItem = new OtherItem();
        otherItem.id = json.optInt("id");
        otherItem.resumeId = json.optInt("resume_id");
        otherItem.isActive = json.optInt("is_active", 1);
        otherItem.title = json.optString("title");
        otherItem.details = json.optString("details");
        otherItem.imageUrl = json.optString("img_url");
        return otherItem;
    }
}
