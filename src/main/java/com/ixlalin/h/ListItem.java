package com.ixlalin.h;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.json.JSONObject;

/**
 * One row of a list: an app from the server, or a row of another type (311987 native ad, 511987
 * offline, 711987 loading, 811987 empty).
 */
public class ListItem {

    /**
     * Only TYPE_ITEM rows fill the names, details, image and link; other types are built from a
     * viewType alone or with a native ad.
     */
    public static final int TYPE_ITEM = 0;

    public int viewType = TYPE_ITEM;
    public String arName, enName, arDetails, enDetails, imgUrl, link;
    public UnifiedNativeAd nativeAd;

    public ListItem() {
    }

    public ListItem(int viewType) {
        this.viewType = viewType;
    }

    public ListItem(UnifiedNativeAd nativeAd, int viewType) {
        this.nativeAd = nativeAd;
        this.viewType = viewType;
    }

    /**
     * Absent keys give empty strings; viewType stays TYPE_ITEM.
     */
    public static ListItem fromJson(JSONObject json) {
        ListItem item = new ListItem();
        item.arName = json.optString("ar_name");
        item.enName = json.optString("en_name");
        item.arDetails = json.optString("ar_details");
        item.enDetails = json.optString("en_details");
        item.imgUrl = json.optString("img_url");
        item.link = json.optString("link");
        return item;
    }
}
