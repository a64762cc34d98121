/*
 * A stair object built from a StairSpriteRenderer for the stair and a second AnimatedSprite that
 * is enabled only on type 3. configure picks the type, either forced or drawn from the shared
 * StairTypePicker, and sets frames, frame duration, animation mode and visibility. It runs at
 * construction and again whenever the renderer reports onDisappear, which recycles the stair with
 * a fresh random type and moves it by the height of the whole stack. State 0 is a fresh stair;
 * state 2 marks a disappear stair whose animation has ended and which is now hidden.
 */
package com.garvaren.libstreaming.game.downstairs;

import com.garvaren.libstreaming.game.core.GameObject;
import com.garvaren.libstreaming.game.core.TextureAtlas;
import font.Glyph;
import font.GlyphRenderer;
import game.sprite.AnimatedSprite;
import com.garvaren.libstreaming.game.downstairs.renderer.StairSpriteRenderer;

import java.util.Random;

public class Stair extends GameObject {

    private TextureAtlas atlas;
    private StairSpriteRenderer renderer;
    private AnimatedSprite sprite;
    private int stairType;
    private int animationMode;
    private StairTypePicker picker;
    private int state = 0;

    Stair(TextureAtlas atlas, StairTypePicker picker) {
        // A type of -1 means the type is drawn from the picker.
        this(atlas, picker, -1);
    }

    Stair(TextureAtlas atlas, StairTypePicker picker, int forcedType) {
        this.atlas = atlas;
        this.picker = picker;
        configure(forcedType);
        addComponent(renderer);
        addComponent(sprite);
    }

    // random horizontal offset in [-100, 100)
    static float randomOffset() {
        return new Random().nextInt(200) - 100;
    }

    private void configure(int forcedType) {
        this.state = 0;
        if (forcedType == -1) {
            forcedType = picker.nextStairType();
        }
        this.stairType = forcedType;

        // Type 4 (moving, in the picker's numbering) animates in mode 2; every other type uses
        // mode 0.
        this.animationMode = this.stairType == 4 ? 2 : 0;

        // The renderer and sprite are built only on the first configure; later calls from
        // onDisappear reuse them and just swap frames and flags. The listener reads the stairType
        // field, so it always sees the type of the current recycle.
        if (renderer == null) {
            renderer = new StairSpriteRenderer(getFramesForType(forcedType), new StairSpriteRenderer.StairListener() {
                @Override
                public void onAnimationEnd() {
                    if (stairType == 1) {
                        // when the disappear animation has ended
                        Stair.this.setState(2);
                        renderer.setVisible(false);
                    }
                }

                @Override
                public void onDisappear() {
                    reset();
                    // Moves the stair by maxStairCount spacings, the full stack height, and gives
                    // it a new x offset.
                    positionY -= Constants.maxStairCount * Constants.stairSpacing;
                    positionX = randomOffset();
                }
            });
        }
        renderer.setFrames(getFramesForType(stairType));
        renderer.setFrameDuration(offsetForType(stairType));
        renderer.setMode(animationMode);
        renderer.setVisible(true);
        // Animation waits for startAnimation, and each recycle turns it off again.
        renderer.setAnimating(false);
        renderer.setIdle(stairType == 3);

        if (sprite == null) {
            sprite = new AnimatedSprite(getDefaultFrames());
            sprite.setFrameDuration(Constants.spikeWidth);
            sprite.offsetY = 30f;
            sprite.offsetZ = 5f;
        }
        // Recycling to any type other than 3 disables the extra sprite.
        sprite.setEnabled(stairType == 3);
    }

    /**
     * Returns the frame duration passed to the renderer; types 0 and 4 get 0.
     */
    private float offsetForType(int forcedType) {
        switch (forcedType) {
            case 3:
                return Constants.spikeHeight;
            case 2:
                return Constants.spikeOffset;
            case 1:
                return Constants.inputThreshold;
            default:
                return 0;
        }
    }

    private void reset() {
        configure(-1);
    }

    /**
     * Seven atlas regions stepping by 212 along the first and third coordinates, all at scale
     * 0.35.
     */
    private Glyph[] getDefaultFrames() {
        return new Glyph[]{
                new Glyph(atlas, 0.35f, 0, 976, 212, 1140),
                new Glyph(atlas, 0.35f, 212, 976, 424, 1140),
                new Glyph(atlas, 0.35f, 424, 976, 636, 1140),
                new Glyph(atlas, 0.35f, 636, 976, 848, 1140),
                new Glyph(atlas, 0.35f, 848, 976, 1060, 1140),
                new Glyph(atlas, 0.35f, 1060, 976, 1272, 1140),
                new Glyph(atlas, 0.35f, 1272, 976, 1484, 1140),
        };
    }

    /**
     * Types 3, 2 and 1 get fixed animations of seven, six and five frames. Every other type gets a
     * single frame picked at random from three variants, so plain stairs vary in look and are
     * rerolled on each recycle.
     */
    private Glyph[] getFramesForType(int forcedType) {
        Glyph[] frames;
        int index;
        switch (forcedType) {
            case 3:
                frames = new Glyph[]{
                        new Glyph(atlas, 0.35f, 0, 228, 0 + 212, 228 + 76),
                        new Glyph(atlas, 0.35f, 0, 304, 0 + 212, 304 + 76),
                        new Glyph(atlas, 0.35f, 0, 380, 0 + 212, 380 + 76),
                        new Glyph(atlas, 0.35f, 0, 456, 0 + 212, 456 + 76),
                        new Glyph(atlas, 0.35f, 0, 532, 0 + 212, 532 + 76),
                        new Glyph(atlas, 0.35f, 0, 608, 0 + 212, 608 + 76),
                        new Glyph(atlas, 0.35f, 0, 684, 0 + 212, 684 + 76),
                };
                break;
            case 2:
                frames = new Glyph[]{
                        new Glyph(atlas, 0.35f, 212, 0, 424, 0 + 76),
                        new Glyph(atlas, 0.35f, 212, 76, 400, 76 + 68),
                        new Glyph(atlas, 0.35f, 212, 144, 364, 144 + 55),
                        new Glyph(atlas, 0.35f, 212, 199, 403, 199 + 68),
                        new Glyph(atlas, 0.35f, 212, 267, 466, 267 + 91),
                        new Glyph(atlas, 0.35f, 212, 358, 424, 358 + 76),
                };
                break;
            case 1:
                frames = new Glyph[]{
                        new Glyph(atlas, 0.35f, 212, 434, 424, 434 + 76),
                        new Glyph(atlas, 0.35f, 212, 510, 424, 510 + 76),
                        new Glyph(atlas, 0.35f, 212, 586, 424, 586 + 76),
                        new Glyph(atlas, 0.35f, 212, 662, 424, 662 + 76),
                        new Glyph(atlas, 0.35f, 212, 738, 424, 738 + 76)
                };
                break;
            default:
                frames = new Glyph[1];
                index = new Random().nextInt(3);
                if (index == 0) {
                    frames[0] = new Glyph(atlas, 0.35f, 0, 0, 0 + 212, 0 + 76);
                } else if (index == 1) {
                    frames[0] = new Glyph(atlas, 0.35f, 0, 76, 0 + 212, 76 + 76);
                } else {
                    frames[0] = new Glyph(atlas, 0.35f, 0, 152, 0 + 212, 152 + 76);
                }
                break;
        }
        return frames;
    }

    float getScaled(float value) {
        return renderer.getScrollDelta(value);
    }

    /**
     * Multiplies by a fixed 65, so 2.0 becomes 130.0.
     */
    float toPixels(float screenHeight) {
        return screenHeight * 65.0f;
    }

    GlyphRenderer getRenderer() {
        return renderer;
    }

    public void setState(int state) {
        this.state = state;
        // Reaching state 2 drops the sprite's z offset from 5 to 0.
        if (state == 2) {
            this.sprite.offsetZ = 0;
        }
    }

    int getStairType() {
        return this.stairType;
    }

    public int getState() {
        return state;
    }

    void startAnimation() {
        renderer.setAnimating(true);
    }
}
