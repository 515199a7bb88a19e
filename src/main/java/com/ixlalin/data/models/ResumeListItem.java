package com.ixlalin.data.models;

/**
 * One row of a section list (SectionAdapter): a résumé's section with its title and table, and
 * what it holds (the résumé, its details or networks, or the list of its entries).
 * viewType 4 is a résumé, 5 one row of details, 911987 a list of entries.
 */
public class ResumeListItem {

    public int type, count, viewType;
    public Resume resume;
    public String title, table;
    public Object data;

    /**
     * Arguments follow the field order, with viewType last; ResumesFragment passes type 1, no
     * data, count 0 and viewType 4 for a résumé.
     */
    public ResumeListItem(int type, Resume resume, String title, String table, Object data, int count, int viewType) {
        this.type = type;
        this.resume = resume;
        this.title = title;
        this.table = table;
        this.data = data;
        this.count = count;
        this.viewType = viewType;
    }
}
