/*
 * Serializable key/value record with a type and a count; it has only getters, and no constructor
 * or setter here assigns the fields.
 */
package com.e.a.c.model;

import java.io.Serializable;

public class AdItem implements Serializable {
    private String key;
    private String value;
    private String type;
    private int count;

    public String getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public int getCount() {
        return count;
    }
}
