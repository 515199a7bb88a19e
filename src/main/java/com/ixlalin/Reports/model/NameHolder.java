/*
 * Wraps a single name string, public and mutable, set at construction.
 */
package com.ixlalin.Reports.model;

public class NameHolder {
    public String name;

    public NameHolder(String name) {
        this.name = name;
    }
}
