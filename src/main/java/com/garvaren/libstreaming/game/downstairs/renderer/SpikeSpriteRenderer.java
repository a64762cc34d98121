/*
 * Animates a spike glyph as a state machine stepped by update. It stays RIGID until startShake,
 * which captures the current offset as the origin. SHAKE jitters the offset around that origin
 * until setListener switches it to ATTACK. ATTACK drops the offset at 800 per second until it
 * passes -265, then REVOKE raises it at 400 per second. Once it is back at the origin, REVOKE
 * returns to RIGID, clears attacking and calls onAttackingFinished. startShake must come before
 * setListener, because setListener only starts an attack from SHAKE.
 */
package com.garvaren.libstreaming.game.downstairs.renderer;

import com.garvaren.libstreaming.game.downstairs.Constants;

import font.Glyph;
import font.GlyphRenderer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Random;

public class SpikeSpriteRenderer extends GlyphRenderer {

    public interface SpikeListener{
        void onAttackingFinished();
    }

    /**
     * SOURCE retention makes the annotation a compile-time marker only, so status stays a plain
     * int at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SpikeStatus{
        int ATTACK = 2;
        int REVOKE = 3;
        int RIGID = 0;
        int SHAKE = 1;
    }

    private @SpikeStatus
    int status = SpikeStatus.RIGID;
    private float originX, originY; // 原始位置
    private float shakeTime; //抖动标记
    private boolean attacking;
    private SpikeListener listener;

    public SpikeSpriteRenderer(Glyph g) {
        super(g);
    }

    /**
     * Acts only from RIGID, so a repeated call during a shake or attack neither restarts it nor
     * moves the captured origin.
     */
    public void startShake(){
        if(status == SpikeStatus.RIGID){
            status = SpikeStatus.SHAKE;
            originX = offsetX;
            originY = offsetY;
        }
    }

    private int randomOffset() {
        // nextInt(6) - 3 yields -3 to 2 inclusive. It is added to the origin, not to the current
        // offset, so the jitter never drifts.
        int result = new Random().nextInt(6) - 3;
        return result;
    }

    @Override
    public void update(float deltaTime) {
        if(status == SpikeStatus.SHAKE){
            shakeTime += deltaTime;
            if(shakeTime > Constants.shakeInterval){
                shakeTime = 0f;
                offsetX = originX + randomOffset();
                offsetY = originY + randomOffset();
            }
        }

        if(status == SpikeStatus.ATTACK){
            offsetY -= 800f * deltaTime;
            if(offsetY < -265f){
                status = SpikeStatus.REVOKE;
            }

        }

        if(status == SpikeStatus.REVOKE){
            offsetY += 400f * deltaTime;
            if(offsetY > originY){
                offsetY = originY;
                status = SpikeStatus.RIGID;
                setAttacking(false);
                if(listener != null){
                    listener.onAttackingFinished();
                }
            }
        }
    }

    public void setListener(SpikeListener listener) {
        this.listener = listener;
        // Putting the offset back at the origin removes the last jitter, so the drop and the
        // REVOKE clamp both work from the captured position.
        if(status == SpikeStatus.SHAKE){
            // 位置刷新
            status = SpikeStatus.ATTACK;
            offsetX = originX;
            offsetY = originY;
        }
    }

    public void setAttacking(boolean attacking) {
        this.attacking = attacking;
    }

    public @SpikeStatus int getStatus(){
        return status;
    }

    public boolean isAttacking() {
        return attacking;
    }
}
