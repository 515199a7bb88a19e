package com.ixlalin.Reports.model;

/**
 * One qualification of a CV report: the certificate name, the place of study, the graduation date
 * and the average.
 */
public class ReportItem {
    public String name;
    public String place;
    public String date;
    public String average;


    public ReportItem(String name, String place, String date, String average) {
        this.name = name;
        this.place = place;
        this.date = date;
        this.average = average;
    }
}
