/*
 * Each update first cycles the frames while animating or idle, and otherwise shows frame 0. Then,
 * while active, it raises a Stair owner by 65 units per second and, in mode 2, sweeps it sideways
 * between the screen edges. Once the owner's y reaches 400 it shows frame 0 and calls onDisappear
 * instead of moving, on each update while the owner stays there, until destroy clears active. An
 * animating run ends when the index wraps and fires onAnimationEnd, while idle keeps looping.
 */
package com.garvaren.libstreaming.game.downstairs.renderer;

import com.garvaren.libstreaming.game.downstairs.Constants;
import com.garvaren.libstreaming.game.downstairs.Stair;

import font.Glyph;
import font.GlyphRenderer;

public class StairSpriteRenderer extends GlyphRenderer{

    public interface StairListener{
        void onAnimationEnd();
        void onDisappear();
    }

    private boolean animating;
    private boolean idle;
    private Glyph[] frames;
    private boolean active = true;
    private boolean visible = true;

    private float frameDuration = 0f;
    private float frameTime = 0f;
    private int frameIndex = 0;
    private int mode = -1;
    private StairListener listener;
    private boolean movingRight = true;

    public StairSpriteRenderer(Glyph[] frames, StairListener listener) {
        // frames[0] is read first, so an empty array fails here rather than in update.
        super(frames[0]);
        this.frames = frames;
        this.listener = listener;
    }

    private float getLeftEdge(){
        return owner.positionX - glyph.scaledWidth / 2;
    }

    private float getRightEdge(){
        return owner.positionX + glyph.scaledWidth / 2;
    }

    @Override
    public void update(float deltaTime) {
        if((animating || idle)){
            if(frames != null){
                frameTime += deltaTime;
                // frameDuration starts at 0, so without setFrameDuration the frame advances on
                // every update that has a positive deltaTime.
                if(frameTime > frameDuration){
                    frameTime = 0f;
                    // With three frames the index runs 0, 1, 2 and then wraps to 0. The glyph is
                    // set after the wrap, so frame 0 shows on that update.
                    if(++frameIndex >= frames.length) {
                        frameIndex = 0;
                        if(animating){
                            animating = false;
                            if(listener != null){
                                listener.onAnimationEnd();
                            }
                        }

                    }
                    this.glyph = frames[frameIndex];
                }
            }
        }else{
            this.glyph = frames[0];
        }

        if(!active) return;

        if(owner.positionY >= 400f){
            frameIndex = 0;
            this.glyph = frames[0];
            if(this.listener != null){
                listener.onDisappear();
            }
        }else {
            // Only Stair owners move; any other owner still animates and can still trigger
            // onDisappear.
            if(owner instanceof Stair){
                owner.positionY += getStepDistance(deltaTime);
                if(mode == 2){
                    // Edges are checked before the step, so the step that crosses an edge is still
                    // taken and the next one heads back.
                    if(getRightEdge() >= Constants.screenHalfWidth){
                        movingRight = false;
                    }else if(getLeftEdge() <= -1f * Constants.screenHalfWidth){
                        movingRight = true;
                    }
                    owner.positionX += getScrollDelta(deltaTime);
                }


            }
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setIdle(boolean idle) {
        this.idle = idle;
    }

    @Override
    public void draw(float[] viewProjectionMatrix, int fbId, int fbWidth) {
        if(visible)
            super.draw(viewProjectionMatrix, fbId, fbWidth);
    }

    public void setFrames(Glyph[] frames) {
        this.frames = frames;
        this.glyph = frames[0];
    }

    public float getScrollDelta(float deltaTime){
        return mode == 2 ? (movingRight ? 1 : -1) * deltaTime * 65 : 0;
    }

    @Override
    public void destroy() {
        active = false;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public float getStepDistance(float deltaTime){
        return deltaTime * 65f;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setFrameDuration(float frameUpTime) {
        frameDuration = frameUpTime;
    }
}
