package com.ixlalin.activities.jobs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The country whose jobs the jobs tab shows (id 0 is none), and the messaging topics of the
 * countries whose new jobs are notified.
 */
public class CountryPreferences {

    private final SharedPreferences store;

    public CountryPreferences(Context context) {
        // A file of its own, apart from the app's other settings.
        store = context.getSharedPreferences("country", Context.MODE_PRIVATE);
    }

    public void setCountry(int id, String arabicName, String englishName) {
        // All three values are written in one apply, so the id and its names change together.
        store.edit().putInt("id", id).putString("ar", arabicName).putString("en", englishName).apply();
    }

    public int getCountryId() {
        // 0 means no country has been chosen.
        return store.getInt("id", 0);
    }

    public String getArabicName() {
        return store.getString("ar", "");
    }

    public String getEnglishName() {
        return store.getString("en", "");
    }

    /** The subscribed topics; null before the first subscription. */
    public Set<String> getTopics() {
        // The returned set belongs to SharedPreferences and must not be changed; to store new
        // topics, pass them to setTopics.
        return store.getStringSet("topics", null);
    }

    public void setTopics(Set<String> topics) {
        // A copy is stored, so later changes to the caller's set don't touch the saved one.
        store.edit().putStringSet("topics", new HashSet<>(topics)).apply();
    }
}
