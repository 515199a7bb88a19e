package com.ixlalin.data.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A résumé: its contact section, one row of the table resumes. isUploaded 1 means that its
 * sections are sent to the server before they are kept on the device. imageUrl is its photo (a
 * stored file or a server address), image the photo as loaded for a report.
 */
public class Resume extends ReportPart {

    public static final Parcelable.Creator<Resume> CREATOR = creator(Resume.class);

    public int id = 0, userId = 0, isUploaded = 0, type = 0, isActive = 1, completionPercent = 0;
    public String name = "", email = "", phone = "", phone2 = "", majorName = "", imageUrl = "";
    /**
     * transient: dropped when the résumé is parceled, so a copy read back has image null and keeps
     * only imageUrl.
     */
    public transient Bitmap image;

    public ContentValues toValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("user_id", userId);
        // Stored so that a row read back through fromCursor keeps whether the résumé is an
        // uploaded one.
        values.put("is_uploaded", isUploaded);
        values.put("type", type);
        values.put("is_active", isActive);
        values.put("name", name);
        values.put("email", email);
        values.put("phone", phone);
        values.put("phone2", phone2);
        values.put("major_name", majorName);
        values.put("img_url", imageUrl);
        return values;
    }

    /**
     * A missing column throws IllegalArgumentException; a NULL text column gives null instead of
     * the "" default.
     */
    public static Resume fromCursor(Cursor cursor) {
        Resume resume = new Resume();
        resume.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        resume.userId = cursor.getInt(cursor.getColumnIndexOrThrow("user_id"));
        resume.isUploaded = cursor.getInt(cursor.getColumnIndexOrThrow("is_uploaded"));
        resume.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
        resume.isActive = cursor.getInt(cursor.getColumnIndexOrThrow("is_active"));
        resume.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        resume.email = cursor.getString(cursor.getColumnIndexOrThrow("email"));
        resume.phone = cursor.getString(cursor.getColumnIndexOrThrow("phone"));
        resume.phone2 = cursor.getString(cursor.getColumnIndexOrThrow("phone2"));
        resume.majorName = cursor.getString(cursor.getColumnIndexOrThrow("major_name"));
        resume.imageUrl = cursor.getString(cursor.getColumnIndexOrThrow("img_url"));
        return resume;
    }

    /** The server's copy of a résumé, which is by that an uploaded one. */
    public static Resume fromJson(JSONObject json) {
        Resume resume = new Resume();
        resume.id = json.optInt("id");
        resume.userId = json.optInt("user_id");
        // Set to 1 whatever the JSON holds: is_uploaded is never read from it.
        resume.isUploaded = 1;
        resume.type = json.optInt("type");
        // An absent is_active counts as active; other absent keys give 0 or "", and a JSON null
        // gives the text "null".
        resume.isActive = json.optInt("is_active", 1);
        resume.name = json.optString("name");
        resume.email = json.optString("email");
        resume.phone = json.optString("phone");
        resume.phone2 = json.optString("phone2");
        resume.majorName = json.optString("major_name");
        resume.imageUrl = json.optString("img_url");
        return resume;
    }
}
