package com.ixlalin.core.models;

/**
 * One choice of the export screen's pickers: a template (type 1, its number as id) or a background
 * (type 2), with its picture (an asset) and its price in credits.
 */
public class PdfTemplate {

    /**
     * With type 1, id becomes the template number. With any other type, imagePath becomes the
     * background.
     */
    public int id, type, viewType;
    /**
     * An empty priceLabel hides the price.
     */
    public String imagePath, priceLabel;
    public boolean selected;

    public PdfTemplate(int id, int type, String imagePath, String priceLabel, boolean selected, int viewType) {
        this.id = id;
        this.type = type;
        this.imagePath = imagePath;
        this.priceLabel = priceLabel;
        this.selected = selected;
        this.viewType = viewType;
    }
}
