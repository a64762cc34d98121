/*
 * Slides a glyph into place by starting offsetY at minus its scaled height and raising it each
 * update until the visible fraction reaches the threshold.
 */
package game.sprite;

import font.Glyph;
import font.GlyphRenderer;

public class ScrollingSprite extends GlyphRenderer {
    private float threshold;
    private float acceleration;

    public ScrollingSprite(Glyph glyph) {
        super(glyph);
        offsetY = -glyph.scaledHeight;
    }

    @Override
    public void update(float deltaTime) {
        if (offsetY < 0) {
            float visibleHeight = glyph.scaledHeight - Math.abs(offsetY);
            float scrollRate = visibleHeight / glyph.scaledHeight;
            // With height 100 and offsetY -40 the fraction is 0.6, so under a threshold of 0.8
            // offsetY grows by deltaTime divided by acceleration.
            if (scrollRate < threshold)
                offsetY += (deltaTime * (glyph.scaledHeight * 0.01)) / acceleration;
        }
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public void setAcceleration(float acceleration) {
        this.acceleration = acceleration;
    }
}
