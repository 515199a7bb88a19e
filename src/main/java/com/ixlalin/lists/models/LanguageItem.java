package com.ixlalin.lists.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixlalin.core.models.ReportStrings;

import org.json.JSONObject;

/**
 * A report language: a row of resume_report_languages (id, user_id, icon: the code, name,
 * direction "LTR" or "RTL", fields: the labels as JSON, status), or the server's copy of one.
 * viewType tells a language from the list's offline (511987), loading (711987) and empty (811987)
 * rows.
 */
public class LanguageItem {

    public int viewType, id, userId, status;
    /**
     * Defaults for rows built from a viewType alone; fromCursor and fromJson overwrite them.
     */
    public String code = "", name = "", direction = "LTR";
    public ReportStrings strings = new ReportStrings();

    public LanguageItem(int viewType) {
        this.viewType = viewType;
    }

    /**
     * fields must hold the text of a JSON object, or this throws.
     */
    public static LanguageItem fromCursor(Cursor cursor) throws Exception {
        LanguageItem item = new LanguageItem(0);
        item.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        item.userId = cursor.getInt(cursor.getColumnIndexOrThrow("user_id"));
        item.code = cursor.getString(cursor.getColumnIndexOrThrow("icon"));
        item.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        item.direction = cursor.getString(cursor.getColumnIndexOrThrow("direction"));
        item.strings = ReportStrings.fromJson(new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow("fields"))));
        item.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
        return item;
    }

    /** The server sends fields as an object (or as its JSON text). */
    public static LanguageItem fromJson(JSONObject json) throws Exception {
        LanguageItem item = new LanguageItem(0);
        // id is required: getInt throws if it is absent or not a number. The rest fall back:
        // user_id and status to 0, icon and name to empty, direction to LTR.
        item.id = json.getInt("id");
        item.userId = json.optInt("user_id");
        item.code = json.optString("icon");
        item.name = json.optString("name");
        item.direction = json.optString("direction", "LTR");
        JSONObject fields = json.optJSONObject("fields");
        // An object is used directly; text is parsed; an absent fields gives an empty object.
        item.strings = ReportStrings.fromJson(fields != null ? fields : new JSONObject(json.optString("fields", "{}")));
        item.status = json.optInt("status");
        return item;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("user_id", userId);
        values.put("icon", code);
        values.put("name", name);
        values.put("direction", direction);
        // Stored as JSON text, the form fromCursor parses back.
        values.put("fields", strings.toJson().toString());
        values.put("status", status);
        return values;
    }
}
