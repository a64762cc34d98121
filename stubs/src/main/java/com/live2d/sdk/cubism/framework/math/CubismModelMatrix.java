// Stand-in for the Live2D Cubism SDK for Java (com.live2d.sdk.cubism.framework, not served): no
// Cubism Core, nothing is rendered. Shortened member names are those the callers use.
// The model's placement: sizes are given in the view's units for the model's canvas.
package com.live2d.sdk.cubism.framework.math;

import java.util.Map;

public class CubismModelMatrix extends CubismMatrix44 {
    private final float width;
    private final float height;

    public CubismModelMatrix(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /** setWidth(w): scales the canvas to w wide, keeping its aspect. */
    public void w(float w) {
        float scale = w / width;
        j(scale, scale);
    }

    /** setHeight(h): scales the canvas to h high, keeping its aspect. */
    public void x(float h) {
        float scale = h / height;
        j(scale, scale);
    }

    /** setupFromLayout(layout): sizes the canvas by its "width" or "height" entry, then moves it by its "x" and "y" entries. */
    public void A(Map<String, Float> layout) {
        Float w = layout.get("width");
        if (w != null) {
            w(w);
        }
        Float h = layout.get("height");
        if (h != null) {
            x(h);
        }
        Float dx = layout.get("x");
        Float dy = layout.get("y");
        if (dx != null || dy != null) {
            n(dx != null ? dx : 0f, dy != null ? dy : 0f);
        }
    }
}
