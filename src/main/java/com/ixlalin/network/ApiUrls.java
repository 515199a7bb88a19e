package com.ixlalin.network;

import settings.SettingsStore;

/** Addresses on the app's server, under the api_url setting. */
public class ApiUrls {

    private final SettingsStore prefs;

    public ApiUrls(SettingsStore prefs) {
        this.prefs = prefs;
    }

    /** The config of one project (this app is project 8); it also holds the update details. */
    public String project(int id) {
        return prefs.getApiUrl() + "projects/" + id;
    }

    /** The other apps of the maker, a page at a time (the caller adds &search= and &page=). */
    public String applications(int projectId) {
        return prefs.getApiUrl() + "applications?project_id=" + projectId;
    }

    /** The feedback messages (POST message). */
    public String support() {
        return prefs.getApiUrl() + "support";
    }
}
