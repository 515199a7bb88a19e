package com.ixlalin.network;

import settings.SettingsStore;

/** Addresses on the app's server, under the api_url setting. */
public class ApiUrls {

    /**
     * api_url is read on every call, so a changed setting applies to the next address. Paths are
     * joined straight onto it, so it must end with '/'.
     */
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
        // The query string is already opened here, so any further parameter must start with '&'.
        return prefs.getApiUrl() + "applications?project_id=" + projectId;
    }

    /** A résumé, or with id 0 the address that creates one; its sections likewise below. */
    public String resumeUrl(int id) {
        return record("resumes", id);
    }

    public String detailsUrl(int id) {
        return record("resume_details", id);
    }

    public String networksUrl(int id) {
        return record("resume_networks", id);
    }

    public String qualificationsUrl(int id) {
        return record("resume_qualifications", id);
    }

    public String trainingsUrl(int id) {
        return record("resume_trainings", id);
    }

    public String experiencesUrl(int id) {
        return record("resume_experiences", id);
    }

    public String languagesUrl(int id) {
        return record("resume_languages", id);
    }

    public String skillsUrl(int id) {
        return record("resume_skills", id);
    }

    public String hobbiesUrl(int id) {
        return record("resume_hobbies", id);
    }

    public String othersUrl(int id) {
        return record("resume_others", id);
    }

    private String record(String table, int id) {
        // Id 0 gives the collection, as in resumes. Any other id gives the record: 7 gives
        // resumes/7.
        return prefs.getApiUrl() + table + (id == 0 ? "" : "/" + id);
    }

    /** The feedback messages (POST message). */
    public String support() {
        return prefs.getApiUrl() + "support";
    }

    /**
     * The report languages, a page at a time (the caller adds &search= and &page=): every user's,
     * or with a user's id only theirs.
     */
    public String getLanguagesUrl(int userId) {
        return prefs.getApiUrl() + "report_languages?user_id=" + userId;
    }
}
