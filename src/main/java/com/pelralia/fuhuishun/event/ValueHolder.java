/*
 * Immutable wrapper around one String, which is fixed when the object is constructed.
 */
package com.pelralia.fuhuishun.event;

public class ValueHolder {
    private String value;

    public ValueHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
