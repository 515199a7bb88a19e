/*
 * Pairs a key with a text in two public, mutable fields.
 */
package com.ixlalin.Reports.model;

public class ValuePair {
    public String key, text;

    public ValuePair(String key, String text) {
        this.key = key;
        this.text = text;
    }
}
