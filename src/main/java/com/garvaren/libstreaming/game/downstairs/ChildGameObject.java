/*
 * Owns a single Child component, builds its four body animation sets from one sprite sheet at
 * scale 0.35, and forwards listener, stair, spike, landing and death calls to it. setStage swaps
 * the overlay frames drawn over the body, and setMoving turns direction input into horizontal
 * steps. The constructor builds the child at once, so every forwarding method can assume it
 * exists.
 */
package com.garvaren.libstreaming.game.downstairs;

import com.garvaren.libstreaming.game.core.GameContext;
import com.garvaren.libstreaming.game.core.GameObject;
import com.garvaren.libstreaming.game.downstairs.renderer.SpikeSpriteRenderer;

import font.Glyph;

public class ChildGameObject extends GameObject {

    /**
     * Callbacks fired from Child.update: leaving the vertical bounds or getting a NaN position,
     * landing with the stair's type, and touching a spike or the ceiling.
     */
    interface ChildListener {
        public void onFallingOut();

        public void onStair(int stairType);

        public void onTouchSpike();
    }

    private GameContext gameContext;
    private Child child;

    private int stage;
    /**
     * Applied to every glyph cut for this child, body and overlays alike.
     */
    private final float scale = 0.35F;
    private boolean moving;
    /**
     * System.nanoTime of the last accepted setMoving call; it starts at 0, so the first call
     * passes the time test.
     */
    private long lastToggleTime;

    ChildGameObject(GameContext context) {
        gameContext = context;
        init();
    }

    private void init() {
        createChild();
    }

    private void createChild() {
//        站立
        Glyph[] standFrames = new Glyph[] {
            new Glyph(gameContext, scale, 1378, 336, 1504, 462),
            new Glyph(gameContext, scale, 1378, 462, 1504, 588),
        };
        //行走
        Glyph[] walkFrames = new Glyph[] {
                new Glyph(gameContext, scale, 1504, 336, 1630, 462),
                new Glyph(gameContext, scale, 1504, 462, 1630, 588),
                new Glyph(gameContext, scale, 1504, 588, 1630, 714),
        };
        //受伤
        Glyph[] hitStandFrames = new Glyph[] {
                new Glyph(gameContext, scale, 1378, 588, 1504, 714),
                new Glyph(gameContext, scale, 1378, 714, 1504, 840),
        };
        //屁股着火
        Glyph[] hitWalkFrames = new Glyph[] {
                new Glyph(gameContext, scale, 1504, 714, 1630, 840),
                new Glyph(gameContext, scale, 1504, 840, 1630, 966),
                new Glyph(gameContext, scale, 1504, 966, 1630, 1092),
        };
        // setFrames runs before the component is added, so currentFrame is set before any update
        // or draw.
        child = new Child();
        child.setFrames(standFrames, walkFrames, hitStandFrames, hitWalkFrames);
        addComponent(child);
    }

    void startLanding() {
        child.startLanding();
    }

    void setStage(int stage) {
        this.stage = stage;
        // Both arrays are built on every call; stage 0 drops them, and values outside 0 to 3 leave
        // the current overlay untouched.
        Glyph[] stillFrames = new Glyph[2];
        Glyph[] movingFrames = new Glyph[3];
        switch (this.stage) {
            case 0: {
                // Clears both overlay sets and turns overlay drawing off.
                child.setOverlayFrames(null, null);
                child.setOverlayEnabled(false);
            } break;

            // Stages 1 to 3 each cut two still and three moving overlay frames from one sheet
            // column, the same counts as the body's stand and walk sets.
            case 1: {
                stillFrames[0] = new Glyph(gameContext, scale, 1630, 336, 1756, 462);
                stillFrames[1] = new Glyph(gameContext, scale, 1630, 462, 1756, 588);
                movingFrames[0] = new Glyph(gameContext, scale, 1630, 588, 1756, 714);
                movingFrames[1] = new Glyph(gameContext, scale, 1630, 714, 1756, 840);
                movingFrames[2] = new Glyph(gameContext, scale, 1630, 840, 1756, 966);
                child.setOverlayFrames(stillFrames, movingFrames);
                child.setOverlayEnabled(true);
            } break;

            case 2: {
                stillFrames[0] = new Glyph(gameContext, scale, 1756, 336, 1882, 462);
                stillFrames[1] = new Glyph(gameContext, scale, 1756, 462, 1882, 588);
                movingFrames[0] = new Glyph(gameContext, scale, 1756, 588, 1882, 714);
                movingFrames[1] = new Glyph(gameContext, scale, 1756, 714, 1882, 840);
                movingFrames[2] = new Glyph(gameContext, scale, 1756, 840, 1882, 966);
                child.setOverlayFrames(stillFrames, movingFrames);
                child.setOverlayEnabled(true);
            } break;

            case 3: {
                stillFrames[0] = new Glyph(gameContext, scale, 1882, 336, 2008, 462);
                stillFrames[1] = new Glyph(gameContext, scale, 1882, 462, 2008, 588);
                movingFrames[0] = new Glyph(gameContext, scale, 1882, 588, 2008, 714);
                movingFrames[1] = new Glyph(gameContext, scale, 1882, 714, 2008, 840);
                movingFrames[2] = new Glyph(gameContext, scale, 1882, 840, 2008, 966);
                child.setOverlayFrames(stillFrames, movingFrames);
                child.setOverlayEnabled(true);
            } break;
        }
    }

    void setListener(ChildListener listener) {
        child.setListener(listener);
    }

    void addStair(Stair stair) {
        child.addStair(stair);
    }

    void addSpike(SpikeSpriteRenderer spike) {
        child.addSpike(spike);
    }

    void setMoving(boolean moving) {
        // A call passes when the direction changes or when at least 0.02 s have passed since the
        // last accepted call; calls every 0.01 s to the right therefore take effect every other
        // time.
        if (this.moving != moving || (System.nanoTime() - lastToggleTime) / 1E9F >= 0.02F) { // Debounce repeated input
            this.moving = moving;
            // true means facing and stepping right, false means left.
            child.setFacing(this.moving);
            lastToggleTime = System.nanoTime();
        }
    }

    void die() {
        child.die();
    }

}
