package com.ixlalin.Reports.model;

/**
 * One training course of a CV report: the course name and where it was held.
 */
public class CourseEntry {
    /**
     * Public fields that the PDF renderers read directly.
     */
    public String name, place;

    public CourseEntry(String name, String place) {
        this.name = name;
        this.place = place;
    }
}
