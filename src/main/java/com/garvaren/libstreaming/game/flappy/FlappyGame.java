/*
 * Builds and runs a flappy round on the Game base. initGameComponent picks a sprite sheet and bird
 * variant at random, creates the sky, pipe, floor, score and bird objects, and wires the bird's
 * collision to gameOver. It then calls createPipes, which gives each pipe object two renderers
 * plus a Pipe mover. Touches flap the bird until the game is over. Each Pipe listener plays a
 * sound and bumps the score when its pipe passes. When a pipe recycles, the listener advances
 * pipeIndex and resets that pipe's gap from Level.gapOffset for the level updateLevel reaches.
 * levelIndex and pipeIndex are shared counters that only grow.
 */
package com.garvaren.libstreaming.game.flappy;

import android.view.MotionEvent;

import com.ixberel.media17.R;
import com.garvaren.libstreaming.game.core.Game;
import com.garvaren.libstreaming.game.core.GameObject;
import com.garvaren.libstreaming.game.core.SoundManager;
import com.garvaren.libstreaming.game.core.SpriteSheet;

import font.Glyph;
import font.GlyphRenderer;

import level.Level;

import text.DigitRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlappyGame extends Game {

    private SpriteSheet sheet;
    private Bird bird;
    private DigitRenderer scoreRenderer;
    private int score = 0;
    private int variant = 0;
    private int levelIndex = 0;
    private int pipeIndex = 0;


    public FlappyGame() {
        // The array length follows Level.pipeCount, and initGameComponent fills every slot before
        // createPipes reads them.
        this.pipes = new GameObject[Level.pipeCount];
    }

    private GameObject[] pipes;

    /**
     * Advances levelIndex past each threshold that i exceeds and stops at the first one it does
     * not exceed. With thresholds {3, 7}, i = 4 gives 1 and i = 8 gives 2. Without a
     * FlappyGameConfig, levelIndex stays 0.
     */
    private void updateLevel(int i){
        if(config != null && config instanceof FlappyGameConfig){
            int[] m = ((FlappyGameConfig)config).getLevelPipeIndexes();
            while (levelIndex < m.length && i > m[levelIndex]){
                levelIndex ++;
            }
        }
    }

    @Override
    public void onGameControlTouch(MotionEvent event) {
        // Only ACTION_DOWN counts, so holding or dragging a finger yields a single flap.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if(!over) {
                SoundManager.playSound(context, "sfx_wing.mp3");
                flap();
            }
        }
    }

    private void flap(){
        if(bird != null){
            // Replaces rather than adds to the velocity; 250 is where Bird's drag factor is 0.7.
            bird.velocity = 50 * 5f;
            bird.angle = 30f;
        }
    }

    private void chooseSheet(){
        SpriteSheet sh;
        // One draw in ten picks the alternate atlas with variant 4. Otherwise the regular atlas is
        // used with a variant from 0 to 3.
        if((int)(Math.random() * 10) == 0) {
            variant = 4;
            sh = new SpriteSheet(context, R.drawable.atlas_pink);
        }else{
            variant = 0;
            variant = (int)(Math.random() * 4);
            sh = new SpriteSheet(context, R.drawable.atlas);
        }
        this.sheet = sh;
    }

    private void createPipes() {
        // Holds two renderers per pipe at 2i and 2i+1, so ten slots cover at most five pipes.
        bird.pipes = new GlyphRenderer[10];
        List<Glyph> upGlyphs = new ArrayList<>();
        upGlyphs.add(new Glyph(sheet, 111, 362, 214, 1002));
        upGlyphs.add(new Glyph(sheet, 323, 362, 426, 1002));
        upGlyphs.add(new Glyph(sheet, 535, 362, 638, 1002));
        upGlyphs.add(new Glyph(sheet, 747, 362, 850, 1002));
        upGlyphs.add(new Glyph(sheet, 959, 362, 1062, 1002));
        upGlyphs.add(new Glyph(sheet, 1171, 362, 1274, 1002));
        List<Glyph> dwGlyphs = new ArrayList<>();
        dwGlyphs.add(new Glyph(sheet, 5, 362, 108, 1002));
        dwGlyphs.add(new Glyph(sheet, 217, 362, 321, 1002));
        dwGlyphs.add(new Glyph(sheet, 429, 362, 532, 1002));
        dwGlyphs.add(new Glyph(sheet, 641, 362, 745, 1002));
        dwGlyphs.add(new Glyph(sheet, 853, 362, 957, 1002));
        dwGlyphs.add(new Glyph(sheet, 1065, 362, 1169, 1002));
        for (int i = 0; i < Level.pipeCount; i++) {
            // After the loop pipeIndex equals pipeCount, so the first recycle continues the
            // numbering from pipeCount + 1.
            pipeIndex = i + 1;
            // Pipes start 170 apart at x 170, 340 and so on; Pipe wraps a pipe forward by 850,
            // which is five such spacings.
            pipes[i].positionX = (i + 1) * 17 * 10;
            pipes[i].positionY = Pipe.randomGapY();
            int ui = (int) Math.floor(Math.random() * upGlyphs.size());
            int di = (int) Math.floor(Math.random() * dwGlyphs.size());
            GlyphRenderer u = new GlyphRenderer(upGlyphs.get(ui));
            GlyphRenderer d = new GlyphRenderer(dwGlyphs.get(di));

            Pipe p = new Pipe();

            p.setGapIndex(i + 1);
            updateLevel(i+1);

            // The two renderers sit 160 plus the level's gap offset on either side of the owner's
            // y, which Pipe randomises. Level.gapOffset receives the level counted from 1.
            u.offsetY = -16f*10f - Level.gapOffset(levelIndex + 1);
            d.offsetY = 16f*10f + Level.gapOffset(levelIndex + 1);

            pipes[i].addComponent(u);
            pipes[i].addComponent(d);
            pipes[i].addComponent(p);

            p.setListener(new Pipe.UpdateListener() {
                @Override
                public void onResetGap(int count) {
                    // count is the recycled pipe's old gap index. With five pipes, count 7 gives
                    // slot 1, that is, renderers 2 and 3, and the pipe then takes the next
                    // pipeIndex.
                    int pi = (count - 1) % Level.pipeCount;
                    updateLevel(++pipeIndex);
                    p.setGapIndex(pipeIndex);
                    bird.pipes[2*pi].offsetY = -16f*10f - Level.gapOffset(levelIndex + 1);
                    bird.pipes[2*pi+1].offsetY = 16f*10f + Level.gapOffset(levelIndex+1);
                }

                @Override
                public void onScore() {
                    SoundManager.playSound(context, "sfx_point.mp3");
                    // The pre-increment shows the new score and passes it to onGameProcess.
                    scoreRenderer.setValue(++score);
                    if(listener != null){
                        listener.onGameProcess(score, bird != null ? bird.owner.positionX : 0, bird != null ? bird.owner.positionY : 0f);
                    }
                }
            });

            bird.pipes[2*i] = u;
            bird.pipes[2*i+1] = d;
        }
    }

    @Override
    public void initGameComponent() {

        chooseSheet();

        Glyph green = new Glyph(sheet, 10, 16, 682, 240);

        Glyph[] birdFrames = new Glyph[4];
        // Frame 1 repeats as frame 3, so the four-frame loop plays 0, 1, 2, 1.
        if(variant == 0){
            birdFrames[0] = new Glyph(sheet, 740, 198, 876, 294);
            birdFrames[1] = new Glyph(sheet, 880, 198, 1016, 294);
            birdFrames[2] = new Glyph(sheet, 1020, 198, 1156, 294);
            birdFrames[3] = new Glyph(sheet, 880, 198, 1016, 294);
        }else if(variant == 1){
            birdFrames[0] = new Glyph(sheet, 430, 1041, 566, 1137);
            birdFrames[1] = new Glyph(sheet, 572, 1041, 708, 1137);
            birdFrames[2] = new Glyph(sheet, 714, 1041, 850, 1137);
            birdFrames[3] = new Glyph(sheet, 572, 1041, 708, 1137);
        }else if(variant == 2){
            birdFrames[0] = new Glyph(sheet, 856, 1041, 992, 1137);
            birdFrames[1] = new Glyph(sheet, 997, 1041, 1133, 1137);
            birdFrames[2] = new Glyph(sheet, 1139, 1041, 1275, 1137);
            birdFrames[3] = new Glyph(sheet, 997, 1041, 1133, 1137);
        }else if(variant == 3){
            birdFrames[0] = new Glyph(sheet, 5, 1161, 141, 1257);
            birdFrames[1] = new Glyph(sheet, 147, 1161, 283, 1257);
            birdFrames[2] = new Glyph(sheet, 289, 1161, 425, 1257);
            birdFrames[3] = new Glyph(sheet, 147, 1161, 283, 1257);
        }else{
            birdFrames[0] = new Glyph(sheet, 5, 1041, 141, 1137);
            birdFrames[1] = new Glyph(sheet, 147, 1041, 283, 1137);
            birdFrames[2] = new Glyph(sheet, 289, 1041, 425, 1137);
            birdFrames[3] = new Glyph(sheet, 147, 1041, 283, 1137);
        }

        Map<Character, int[]> map = new HashMap<>();
        map.put('0', new int[]{1201, 86, 1225, 121});
        map.put('1', new int[]{699,  86,  723, 121});
        map.put('2', new int[]{742,  86,  766, 121});
        map.put('3', new int[]{790,  86,  814, 121});
        map.put('4', new int[]{841,  86,  865, 121});
        map.put('5', new int[]{897,  86,  921, 121});
        map.put('6', new int[]{955,  86,  978, 121});
        map.put('7', new int[]{1018, 86, 1041, 121});
        map.put('8', new int[]{1078, 86, 1101, 121});
        map.put('9', new int[]{1140, 86, 1164, 121});

        scoreRenderer = new DigitRenderer(sheet, map, .8f);

        GameObject skyObj = addGameObject();
        for (int i = 0; i < Level.pipeCount; i++) {
            pipes[i] = addGameObject();
        }
        GameObject floorObj = addGameObject();
        GameObject scoreObj = addGameObject();
        GameObject birdObj = addGameObject();

        skyObj.positionZ = -1f;
        floorObj.positionZ = 1f;
        // Bird computes the ground top from this floor renderer's position and scaled height.
        floorObj.positionY = -200f;
        scoreObj.positionX = 0f;
        scoreObj.positionY = 18f*10f;
        scoreObj.positionZ = 5f;

        GlyphRenderer grass = new GlyphRenderer(green);
        floorObj.addComponent(grass);

        bird = new Bird();

        birdObj.addComponent(bird);

        // bird.ground must be set before the first update, which reads it unconditionally.
        bird.ground = grass;

        // x -80 is also where Pipe scores, so a point counts as a pipe passes the bird.
        bird.setPosition(-80f, 15f * 10f);
        bird.currentFrame = birdFrames[0];
        bird.frames = birdFrames;

        bird.setCollisionListener(new Bird.CollisionListener() {
            @Override
            public void onCollision() {
                SoundManager.playSound(context, "sfx_hit.mp3");
                gameOver();
            }
        });

        scoreObj.addComponent(scoreRenderer);
        scoreRenderer.setValue(score);

        // Runs last because it needs the sheet, the bird and the filled pipes array.
        createPipes();
    }
}
