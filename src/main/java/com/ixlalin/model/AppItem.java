package com.ixlalin.model;

import android.graphics.Bitmap;

/**
 * One row of the older other-apps list: an app from the server (type 1) with its icon once loaded,
 * or the "no data" (2) or loading (3) row.
 */
public class AppItem {

    public int id;
    public String arName, enName, arDetails, enDetails, imgUrl;
    public Bitmap icon;
    public String link, videoLink;
    public boolean iconLoaded;
    public int type;

    /**
     * Fields are passed in their declared order, with type last: 1 an app, 2 the "no data" row, 3
     * the loading row.
     */
    public AppItem(int id, String arName, String enName, String arDetails, String enDetails, String imgUrl,
                   Bitmap icon, String link, String videoLink, boolean iconLoaded, int type) {
        this.id = id;
        this.arName = arName;
        this.enName = enName;
        this.arDetails = arDetails;
        this.enDetails = enDetails;
        this.imgUrl = imgUrl;
        this.icon = icon;
        this.link = link;
        this.videoLink = videoLink;
        this.iconLoaded = iconLoaded;
        this.type = type;
    }
}
