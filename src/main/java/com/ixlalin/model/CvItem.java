package com.ixlalin.model;

/**
 * One row of a CV section list (CvListFragment): the CV and record ids, up to five texts, and the
 * row's view type (1 a record, 2 "no data", 3 loading).
 */
public class CvItem {
    public int cvId;
    /**
     * Integer rather than int, so it can be null, unlike cvId.
     */
    public Integer recordId;
    public String primary, secondary, third, fourth, fifth;
    public int viewType;

    public CvItem(int cvId, Integer recordId, String primary, String secondary, String third, String fourth, String fifth, int viewType) {
        this.cvId = cvId;
        this.recordId = recordId;
        this.primary = primary;
        this.secondary = secondary;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.viewType = viewType;
    }
}
