/*
 * Holds a leg's duration as the service's display text and integer value.
 */
package com.up.digitalservices.projectone.Modules;

public class Duration {
    public String text;
    public int value;

    public Duration(String text, int value) {
        this.text = text;
        this.value = value;
    }
}
