/*
 * Holds a leg's distance as the service's display text and integer value.
 */
package com.up.digitalservices.projectone.Modules;

public class Distance {
    public String text;
    public int value;

    public Distance(String text, int value) {
        this.text = text;
        this.value = value;
    }
}
