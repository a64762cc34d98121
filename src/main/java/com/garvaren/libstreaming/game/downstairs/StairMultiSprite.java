/*
 * Draws one glyph several times side by side, centred on x zero, by rewriting the owner's
 * positionX before each draw.
 */
package com.garvaren.libstreaming.game.downstairs;

import com.garvaren.libstreaming.game.core.GameObject;
import font.Glyph;
import font.GlyphRenderer;

public class StairMultiSprite extends GlyphRenderer {

    private int copies = 1;

    StairMultiSprite(Glyph glyph) {
        super(glyph);
    }

    public void setCopies(int copies) {
        this.copies = copies;
    }

    @Override
    public void setOwner(GameObject deque) {
        super.setOwner(deque);
    }

    @Override
    public void draw(float[] texModelView, int textureHandle, int start) {
        // With 3 copies the offset is -1, giving x positions of -1, 0 and 1 glyph widths.
        float offset = (-1 * copies / 2f) + 0.5f;
        for (int i = 0; i < copies; i++) {
            owner.positionX = (i + offset) * glyph.scaledWidth;
            super.draw(texModelView, textureHandle, start);
        }
    }
}
