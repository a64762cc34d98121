/*
 * Scrolls its owner left at 65 units per second and reports one score each time the owner passes x
 * -80. Past -420 it moves the owner 850 to the right at a new random height, clears scored and
 * reports the recycle with its current gap index. destroy stops all movement.
 */
package com.garvaren.libstreaming.game.flappy;

import com.garvaren.libstreaming.game.core.GameComponent;

public class Pipe extends GameComponent {

    public interface UpdateListener{
        void onResetGap(int count);
        void onScore();
    }
    private int gapIndex = 0;
    private UpdateListener listener;
    private boolean moving = true;
    private boolean scored = false;

    public static float randomGapY(){
        // Math.random is in [0, 1), so heights range from -64 up to just under 150.
        return (float) (Math.random() * 214d - 64d);
    }

    @Override
    public void update(float deltaTime) {
        if(!moving) return;
        if(owner.positionX < -80f && !scored) {
            scored = true;
            if(listener != null){
                listener.onScore();
            }
        }

        if(owner.positionX > -420f) {
            owner.positionX -= deltaTime * 65f;
        }else{
            scored = false;
            this.owner.positionX += 850f;
            this.owner.positionY = randomGapY();
            if(listener != null){
                listener.onResetGap(gapIndex);
            }
        }
    }

    public void setGapIndex(int gapIndex) {
        this.gapIndex = gapIndex;
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroy() {
        moving = false;
    }
}
