package com.ixlalin.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * The labels of a résumé's PDF in one report language (the fields of resume_report_languages), each
 * under its key ("full_name", "qualifications", ...: DefaultLanguages holds the whole set). A key
 * that a language leaves out keeps the renderer's own label. The Compose screens' report languages
 * hold them too (as their fields), parcelled as their JSON.
 */
public class ReportStrings implements Parcelable {

    /**
     * A ReportStrings travels as a single JSON string. A string that is not valid JSON throws
     * IllegalStateException on unparcelling, rather than giving an empty set.
     */
    public static final Creator<ReportStrings> CREATOR = new Creator<ReportStrings>() {
        @Override
        public ReportStrings createFromParcel(Parcel in) {
            try {
                return fromJson(new JSONObject(in.readString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public ReportStrings[] newArray(int size) {
            return new ReportStrings[size];
        }
    };

    /**
     * Insertion order is kept. Putting a key again replaces its label but keeps its first
     * position.
     */
    public final LinkedHashMap<String, String> labels = new LinkedHashMap<>();

    public ReportStrings put(String key, String label) {
        labels.put(key, label);
        return this;
    }

    /**
     * This returns null for a key that is absent. PdfBuilder treats null and "" the same way: the
     * renderer keeps its own label.
     */
    public String get(String key) {
        return labels.get(key);
    }

    /**
     * Every value is read as text, so a number becomes its digits.
     */
    public static ReportStrings fromJson(JSONObject json) {
        ReportStrings strings = new ReportStrings();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            strings.put(key, json.optString(key));
        }
        return strings;
    }

    public JSONObject toJson() {
        return new JSONObject(labels);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(toJson().toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
