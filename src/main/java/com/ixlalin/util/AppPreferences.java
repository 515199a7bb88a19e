package com.ixlalin.util;

import android.content.Context;
import android.content.SharedPreferences;

import settings.SettingsStore;

/**
 * The preferences of the older screens: the app record that the start screen fetches (its server
 * link, key, ads and state), the data link, the language and the PDF view type. They live in the
 * same "settings" store as settings.SettingsStore, and the language and ad units are read and
 * written there, so both generations of screens use one value for each.
 */
public class AppPreferences {

    /** The default of the data link setting; runs here point it at the stub server. */
    public static final String DEFAULT_DATA_LINK = "https://www.apps.example/Apps/V3/AppData/getAppData?";

    private final SettingsStore settings;
    private final SharedPreferences store;

    public AppPreferences(Context context) {
        settings = SettingsStore.getInstance(context);
        // This is the same "settings" file as SettingsStore. The application context keeps no
        // screen alive through this object.
        store = context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /** "en" or "ar"; "" until a language is chosen. */
    public String getLang() {
        return settings.getLanguage();
    }

    public void setLang(String lang) {
        settings.setLanguage(lang);
    }

    /** The address that the app record is asked from at the start. */
    public String getDefaultDataLink() {
        // Falls back to DEFAULT_DATA_LINK until another link is stored under default_data_link.
        return store.getString("default_data_link", DEFAULT_DATA_LINK);
    }

    /** The address that the app record was last asked from (the update screen asks it again). */
    public String getDataLink() {
        // Empty until setDataLink has been called once.
        return store.getString("data_link", "");
    }

    public void setDataLink(String link) {
        store.edit().putString("data_link", link).apply();
    }

    public void saveAppData(int id, String apiLink, String imgLink, String apiKey, String bannerAds,
                            String interstitialAds, String nativeAds, String state, int updateId) {
        // One editor and one apply, so the nine values land together. apply writes to disk later,
        // but reads in this process see the values at once.
        store.edit()
                .putInt("app_id", id)
                .putString("api_link", apiLink)
                .putString("img_link", imgLink)
                .putString("api_key", apiKey)
                .putString("ad_banner_key", bannerAds)
                .putString("ad_interstitial_key", interstitialAds)
                .putString("ad_native_key", nativeAds)
                .putString("state", state)
                .putInt("update_id", updateId)
                .apply();
    }

    public int getApiID() {
        // 0 until saveAppData has run.
        return store.getInt("app_id", 0);
    }

    /** The base of the older server's paths; "" until the app record is saved. */
    public String getApiLink() {
        return store.getString("api_link", "");
    }

    public String getImgLink() {
        return store.getString("img_link", "");
    }

    public String getApiKey() {
        return store.getString("api_key", "");
    }

    /** "new" lets the app open; any other state shows the update screen. */
    public String getState() {
        return store.getString("state", "");
    }

    public int getApiUpdateId() {
        return store.getInt("update_id", 0);
    }

    public void setUpdateState(String state) {
        // Kept under update_state, a key separate from the state that getState reads.
        store.edit().putString("update_state", state).apply();
    }

    public void setAdsType(int type) {
        store.edit().putInt("ads_type", type).apply();
    }

    public boolean isViewPDFHorizontal() {
        // Stored in SettingsStore, so the newer screens read the same PDF view choice.
        return settings.isViewType();
    }

    public void setViewPDFHorizontal(boolean horizontal) {
        settings.setViewType(horizontal);
    }
}
