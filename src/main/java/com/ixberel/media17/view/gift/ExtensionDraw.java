/*
 * Draws extra content onto a frame's canvas, given its index; destroy releases resources.
 */
package com.ixberel.media17.view.gift;

import android.graphics.Canvas;

public interface ExtensionDraw {
    void drawExtension(int frameIndex, Canvas canvas);
    void destroy();
}
