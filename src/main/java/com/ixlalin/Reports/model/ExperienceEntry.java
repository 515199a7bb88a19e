package com.ixlalin.Reports.model;

/**
 * One experience of a CV report: the job, the place of work, the period and the details.
 */
public class ExperienceEntry {
    /**
     * Public fields that the PDF renderers read directly; period is free text.
     */
    public String name, place, period, details;

    public ExperienceEntry(String name, String place, String period, String details) {
        this.name = name;
        this.place = place;
        this.period = period;
        this.details = details;
    }
}
