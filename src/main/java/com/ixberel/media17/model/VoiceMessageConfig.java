/*
 * Read-only pair of an int duration and an int price; no setters are declared.
 */
package com.ixberel.media17.model;

public class VoiceMessageConfig {

    private int duration;
    private int price;

    public int getDuration() { return duration; }
    public int getPrice() {
        return price;
    }
}
