/*
 * Plays a frame animation by replacing the inherited glyph with the next entry of a glyph array
 * once more than frameDuration time has built up, wrapping to the first frame after the last.
 * setEnabled(false) stops drawing, but updates keep advancing frames.
 */
package game.sprite;

import font.Glyph;
import font.GlyphRenderer;

public class AnimatedSprite extends GlyphRenderer {
    private float frameDuration = 0;
    private float elapsed = 0;
    private int frameIndex = 0;
    private Glyph[] frames;
    private boolean enabled = true;

    public AnimatedSprite(Glyph[] frames) {
        // The first frame shows before any update, and an empty array throws here.
        super(frames[0]);
        this.frames = frames;
    }

    @Override
    public void update(float deltaTime) {
        if (frames == null)
            return;
        elapsed += deltaTime;
        if (elapsed > frameDuration) {
            elapsed = 0;
            frameIndex++;
            if (frameIndex >= frames.length)
                frameIndex = 0;
            glyph = frames[frameIndex];
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void draw(float[] viewProjectionMatrix, int x, int y) {
        if (!enabled)
            return;
        super.draw(viewProjectionMatrix, x, y);
    }

    public void setFrameDuration(float frameDuration) {
        this.frameDuration = frameDuration;
    }
}
