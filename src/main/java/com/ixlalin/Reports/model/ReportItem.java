package com.ixlalin.Reports.model;

/**
 * Plain holder of four strings; every field is public and set only by the constructor.
 */
public class ReportItem {
    public String name;
    public String type;
    public String value;
    public String path;


    public ReportItem(String name, String type, String value, String path) {
        this.name = name;
        this.type = type;
        this.value = value;
        this.path = path;
    }
}
