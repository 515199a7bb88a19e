/*
 * Converts one skill between a ContentValues row for resume_skills, the current row of a Cursor
 * and a server JSON object, using the same five column and key names in all three so that a skill
 * round-trips between them.
 */
package com.ixlalin.data.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcelable;

import org.json.JSONObject;

/** One skill of a résumé (table resume_skills). */
public class Skill extends ReportPart {

    public static final Parcelable.Creator<Skill> CREATOR = creator(Skill.class);

    /**
     * isActive starts at 1, matching fromJson's fallback, so a skill built without that flag is
     * active.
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
     * Uses the cursor's current row only; any of the five columns missing from the query makes
     * getColumnIndexOrThrow throw.
     */
    public static Skill fromCursor(Cursor cursor) {
        Skill skill = new Skill();
        skill.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        skill.resumeId = cursor.getInt(cursor.getColumnIndexOrThrow("resume_id"));
        skill.isActive = cursor.getInt(cursor.getColumnIndexOrThrow("is_active"));
        skill.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        skill.level = cursor.getString(cursor.getColumnIndexOrThrow("level"));
        return skill;
    }

    /**
     * Absent keys fall back to 0 for the ids, 1 for is_active and an empty string for name and
     * level, so a partial object still yields a skill.
     */
    public static Skill fromJson(JSONObject json) {
        Skill skill = new Skill();
        skill.id = json.optInt("id");
        skill.resumeId = json.optInt("resume_id");
        skill.isActive = json.optInt("is_active", 1);
        skill.name = json.optString("name");
        skill.level = json.optString("level");
        return skill;
    }
}
