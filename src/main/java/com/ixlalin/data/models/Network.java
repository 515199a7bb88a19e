/*
 * Converts a résumé's social accounts between three forms. toValues gives the column values for
 * its resume_networks row, fromCursor rebuilds it from a query row, and fromJson rebuilds it from
 * the server's JSON. The same snake_case names serve as column names and JSON keys, so a new
 * account has to be added to all three methods. Through ReportPart the object also crosses a
 * Parcel whole by Java serialization, and CREATOR reads it back.
 */
package com.ixlalin.data.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcelable;

import org.json.JSONObject;

/** The social accounts of a résumé, its one row of the table resume_networks. */
public class Network extends ReportPart {

    /**
     * The Parcelable machinery uses this to rebuild a Network that ReportPart.writeToParcel wrote
     * as a Serializable.
     */
    public static final Parcelable.Creator<Network> CREATOR = creator(Network.class);

    public int id = 0, resumeId = 0;
    public String facebook = "", twitter = "", instagram = "", linkedin = "", snapchat = "", youtube = "", whatsapp = "", telegram = "";

    /**
     * Every field goes in, id included, and the keys must match the columns that fromCursor looks
     * up.
     */
    public ContentValues toValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("resume_id", resumeId);
        values.put("facebook", facebook);
        values.put("twitter", twitter);
        values.put("instagram", instagram);
        values.put("linkedin", linkedin);
        values.put("snapchat", snapchat);
        values.put("youtube", youtube);
        values.put("whatsapp", whatsapp);
        values.put("telegram", telegram);
        return values;
    }

    /**
     * Reads the cursor's current row: getColumnIndexOrThrow throws IllegalArgumentException when
     * the query lacks a column, and a NULL text column leaves that field null instead of its empty
     * default.
     */
    public static Network fromCursor(Cursor cursor) {
        Network network = new Network();
        network.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        network.resumeId = cursor.getInt(cursor.getColumnIndexOrThrow("resume_id"));
        network.facebook = cursor.getString(cursor.getColumnIndexOrThrow("facebook"));
        network.twitter = cursor.getString(cursor.getColumnIndexOrThrow("twitter"));
        network.instagram = cursor.getString(cursor.getColumnIndexOrThrow("instagram"));
        network.linkedin = cursor.getString(cursor.getColumnIndexOrThrow("linkedin"));
        network.snapchat = cursor.getString(cursor.getColumnIndexOrThrow("snapchat"));
        network.youtube = cursor.getString(cursor.getColumnIndexOrThrow("youtube"));
        network.whatsapp = cursor.getString(cursor.getColumnIndexOrThrow("whatsapp"));
        network.telegram = cursor.getString(cursor.getColumnIndexOrThrow("telegram"));
        return network;
    }

    /**
     * A missing key gives 0 for the ids and an empty string for an account, as optInt and
     * optString do.
     */
    public static Network fromJson(JSONObject json) {
        Network network = new Network();
        network.id = json.optInt("id");
        network.resumeId = json.optInt("resume_id");
        network.facebook = json.optString("facebook");
        network.twitter = json.optString("twitter");
        network.instagram = json.optString("instagram");
        network.linkedin = json.optString("linkedin");
        network.snapchat = json.optString("snapchat");
        network.youtube = json.optString("youtube");
        network.whatsapp = json.optString("whatsapp");
        network.telegram = json.optString("telegram");
        return network;
    }
}
