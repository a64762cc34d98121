package com.garvaren.libstreaming.game.downstairs;

import android.view.MotionEvent;

import com.garvaren.libstreaming.game.core.Game;
import com.garvaren.libstreaming.game.core.GameContext;
import com.garvaren.libstreaming.game.core.GameObject;
import com.garvaren.libstreaming.game.core.TextureAtlas;
import com.garvaren.libstreaming.game.downstairs.config.DownStairsGameConfig;
import com.garvaren.libstreaming.game.downstairs.renderer.SpikeSpriteRenderer;
import com.ixberel.media17.R;

import font.Glyph;

/**
 * Down-stairs game: the child falls onto rising stairs, is steered left or right by touches on
 * either half of the screen, and loses blood on thorn stairs, the ceiling and falling spikes. The
 * round itself (blood, score, levels, spike schedule) runs in DownStairsGameLogic.
 */
public class DownstairsGame extends Game implements DownStairsGameLogic.GameLogicListener,
        ChildGameObject.ChildListener {

    /**
     * The stair the child first lands on.
     */
    private static final int START_STAIR = 4;
    private static final float TOP_STAIR_Y = 325f;
    private static final float SPIKE_Y = 200f;

    private DownStairsGameLogic logic;
    private ChildGameObject child;
    private SpikeSpriteRenderer[] spikes;

    @Override
    public void initGameComponent() {
        TextureAtlas atlas = new TextureAtlas(context, R.drawable.downstairs_atlas);
        GameContext gameContext = new GameContext(context, R.drawable.downstairs_atlas);

        // The child exists before the logic, which sets its stage while it is being built.
        child = new ChildGameObject(gameContext);
        child.positionZ = 2f;
        child.setListener(this);
        logic = new DownStairsGameLogic(context, (DownStairsGameConfig) config, this);

        // maxStairCount stairs stairSpacing apart, from the top down; each one that rises out
        // of view comes back a full stack lower.
        for (int i = 0; i < Constants.maxStairCount; i++) {
            Stair stair = i == START_STAIR
                    ? new Stair(atlas, logic.getStairPicker(), Constants.StairType.NORMAL)
                    : new Stair(atlas, logic.getStairPicker());
            stair.positionX = i == START_STAIR ? 0f : Stair.randomOffset();
            stair.positionY = TOP_STAIR_Y - i * Constants.stairSpacing;
            stair.positionZ = 1f;
            gameObjects.add(stair);
            child.addStair(stair);
        }

        // One ceiling spike per column, drawn with the thorn-stair picture.
        spikes = new SpikeSpriteRenderer[Constants.stairColumns];
        float columnWidth = 2 * Constants.screenHalfWidth / Constants.stairColumns;
        for (int column = 0; column < Constants.stairColumns; column++) {
            GameObject spikeObject = addGameObject();
            spikeObject.positionX = -Constants.screenHalfWidth + (column + 0.5f) * columnWidth;
            spikeObject.positionY = SPIKE_Y;
            spikeObject.positionZ = 3f;
            spikes[column] = new SpikeSpriteRenderer(new Glyph(atlas, 0.2f, 0, 228, 212, 304));
            spikeObject.addComponent(spikes[column]);
            child.addSpike(spikes[column]);
        }

        gameObjects.add(child);
    }

    @Override
    public void onGameControlTouch(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (!over && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)) {
            // Touches on the right half move right, on the left half left.
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            child.setMoving(motionEvent.getX() >= screenWidth / 2f);
        }
    }

    @Override
    public void stopGame() {
        if (logic != null) {
            logic.release();
            logic = null;
        }
        super.stopGame();
    }

    // ChildListener

    @Override
    public void onFallingOut() {
        if (!over && logic != null) {
            child.die();
            logic.die();
        }
    }

    @Override
    public void onStair(int stairType) {
        if (!over && logic != null) {
            logic.playStairSound(stairType);
        }
    }

    @Override
    public void onTouchSpike() {
        if (!over && logic != null) {
            logic.loseBlood();
        }
    }

    // GameLogicListener

    @Override
    public void onGameOver() {
        child.die();
        gameOver();
    }

    @Override
    public void onBloodUpdate(int blood) {
    }

    @Override
    public void onHurt() {
        child.startLanding();
    }

    @Override
    public void onScoreUpdate(int score) {
        if (listener != null) {
            listener.onGameProcess(score, child.positionX, child.positionY);
        }
    }

    @Override
    public void onLevelUp() {
    }

    @Override
    public void onChildTypeChanged(int childType) {
        child.setStage(childType);
    }

    @Override
    public void onSpikeAttack(final int column) {
        spikes[column].setListener(new SpikeSpriteRenderer.SpikeListener() {
            @Override
            public void onAttackingFinished() {
                if (logic != null) {
                    logic.releaseSlot(column);
                }
            }
        });
    }

    @Override
    public void onSpikeShake(int column) {
        spikes[column].startShake();
    }
}
