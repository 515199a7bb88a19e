package com.ixlalin.model;

/** One row of a job feed: an item (type 1) with its HTML description, or the empty (2) or loading (3) row. */
public class FeedItem {

    /**
     * Public and mutable: fields are set straight, with no checks or copies.
     */
    public String title, link, description, date;
    public int type;

    public FeedItem(String title, String link, String description, String date, int type) {
        this.title = title;
        this.link = link;
        this.description = description;
        this.date = date;
        this.type = type;
    }
}
