/*
 * A width and height pair set once by the constructor and read through its two getters.
 */
package com.garvaren.libstreaming.model;

public class Size {
    private int width;
    private int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
