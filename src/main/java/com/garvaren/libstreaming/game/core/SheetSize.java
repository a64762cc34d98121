package com.garvaren.libstreaming.game.core;

/**
 * A texture that glyphs are cut from: its GL name and its size in pixels.
 */
public class SheetSize {
    public int textureId;
    public int width;
    public int height;
}
