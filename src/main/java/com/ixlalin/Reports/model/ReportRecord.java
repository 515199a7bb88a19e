/*
 * Plain record of a report entry: id, title, subtitle, category, description, date, image bytes
 * and level, all public and mutable.
 */
package com.ixlalin.Reports.model;

public class ReportRecord {
    public int id;
    public String title;
    public String description;
    public byte[] imageData;
    public String category;
    public String date;
    public int level;
    public String subtitle;

    /**
     * The argument order differs from the field order: category comes third and imageData seventh.
     */
    public ReportRecord(int id, String title, String category, String description, String subtitle, String date, byte[] imageData, int level) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.imageData = imageData;
        this.category = category;
        this.date = date;
        this.level = level;
    }
}
