/*
 * Converts a résumé's personal details between its resume_details row and the server's JSON.
 * toValues and fromCursor use the same column names, and fromJson reads them as keys. It holds no
 * image, so a Parcel round trip through ReportPart's serialization and CREATOR restores every
 * field. Unlike the list parts, it has no is_active flag.
 */
package com.ixlalin.data.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcelable;

import org.json.JSONObject;

/** The personal details of a résumé, its one row of the table resume_details. */
public class ResumeDetails extends ReportPart {

    public static final Parcelable.Creator<ResumeDetails> CREATOR = creator(ResumeDetails.class);

    /**
     * experienceYear is an int, so 0 stands both for none given and for a missing JSON key.
     */
    public int id = 0, resumeId = 0, experienceYear = 0;
    /**
     * The coordinates lat and lng are strings, as are the dates and the free text in about, so all
     * of them are stored and sent unparsed.
     */
    public String gender = "", birthDate = "", placeOfBirth = "", maritalStatus = "", nationality = "", currentCountry = "", currentCity = "", address = "", lat = "", lng = "", about = "";

    /**
     * Gives fourteen entries, one per field including id and resume_id, and the keys must match
     * those that fromCursor looks up.
     */
    public ContentValues toValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("resume_id", resumeId);
        values.put("experience_year", experienceYear);
        values.put("gender", gender);
        values.put("birth_date", birthDate);
        values.put("place_of_birth", placeOfBirth);
        values.put("marital_status", maritalStatus);
        values.put("nationality", nationality);
        values.put("current_country", currentCountry);
        values.put("current_city", currentCity);
        values.put("address", address);
        values.put("lat", lat);
        values.put("lng", lng);
        values.put("about", about);
        return values;
    }

    /**
     * Reads the cursor's current row and never moves the cursor, so the caller must position it
     * first. A missing column throws, and a NULL one leaves that field null.
     */
    public static ResumeDetails fromCursor(Cursor cursor) {
        ResumeDetails resumeDetails = new ResumeDetails();
        resumeDetails.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        resumeDetails.resumeId = cursor.getInt(cursor.getColumnIndexOrThrow("resume_id"));
        resumeDetails.experienceYear = cursor.getInt(cursor.getColumnIndexOrThrow("experience_year"));
        resumeDetails.gender = cursor.getString(cursor.getColumnIndexOrThrow("gender"));
        resumeDetails.birthDate = cursor.getString(cursor.getColumnIndexOrThrow("birth_date"));
        resumeDetails.placeOfBirth = cursor.getString(cursor.getColumnIndexOrThrow("place_of_birth"));
        resumeDetails.maritalStatus = cursor.getString(cursor.getColumnIndexOrThrow("marital_status"));
        resumeDetails.nationality = cursor.getString(cursor.getColumnIndexOrThrow("nationality"));
        resumeDetails.currentCountry = cursor.getString(cursor.getColumnIndexOrThrow("current_country"));
        resumeDetails.currentCity = cursor.getString(cursor.getColumnIndexOrThrow("current_city"));
        resumeDetails.address = cursor.getString(cursor.getColumnIndexOrThrow("address"));
        resumeDetails.lat = cursor.getString(cursor.getColumnIndexOrThrow("lat"));
        resumeDetails.lng = cursor.getString(cursor.getColumnIndexOrThrow("lng"));
        resumeDetails.about = cursor.getString(cursor.getColumnIndexOrThrow("about"));
        return resumeDetails;
    }

    /**
     * A missing key gives 0 for the ints, experience_year included, and an empty string for the
     * texts, so a partial server object still builds a full set of details.
     */
    public static ResumeDetails fromJson(JSONObject json) {
        ResumeDetails resumeDetails = new ResumeDetails();
        resumeDetails.id = json.optInt("id");
        resumeDetails.resumeId = json.optInt("resume_id");
        resumeDetails.experienceYear = json.optInt("experience_year");
        resumeDetails.gender = json.optString("gender");
        resumeDetails.birthDate = json.optString("birth_date");
        resumeDetails.placeOfBirth = json.optString("place_of_birth");
        resumeDetails.maritalStatus = json.optString("marital_status");
        resumeDetails.nationality = json.optString("nationality");
        resumeDetails.currentCountry = json.optString("current_country");
        resumeDetails.currentCity = json.optString("current_city");
        resumeDetails.address = json.optString("address");
        resumeDetails.lat = json.optString("lat");
        resumeDetails.lng = json.optString("lng");
        resumeDetails.about = json.optString("about");
        return resumeDetails;
    }
}
