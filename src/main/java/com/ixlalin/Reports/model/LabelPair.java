/*
 * Pairs a key with a text; both fields stay public and mutable.
 */
package com.ixlalin.Reports.model;

public class LabelPair {
    public String key, text;

    public LabelPair(String key, String text) {
        this.key = key;
        this.text = text;
    }
}
