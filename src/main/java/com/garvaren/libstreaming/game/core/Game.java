/*
 * Runs an OpenGL ES 2 game built from objects and their components. initGame must come first,
 * because drawGame reads glWrapper. It stores the callbacks, creates the static quad and shader,
 * and lets the subclass add objects through initGameComponent. It then sets up the camera. Each
 * drawGame updates every component with the elapsed seconds and draws them into glWrapper's
 * offscreen framebuffer. gameOver destroys the components only once and notifies the listener;
 * stopGame drops the references and objects.
 */
package com.garvaren.libstreaming.game.core;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.garvaren.libstreaming.game.core.interfaces.GameConfig;
import com.garvaren.libstreaming.game.core.interfaces.GameController;
import com.garvaren.libstreaming.game.core.interfaces.GameInterface;
import com.garvaren.libstreaming.game.core.interfaces.GameListener;
import com.garvaren.libstreaming.model.GameGLWrapper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.CopyOnWriteArrayList;

public class Game implements GameInterface {
    /**
     * Half the visible world height. At 1280x720 the x range is about ±426.7 and the y range is
     * ±240.
     */
    public static float viewSize = 240.0f;
    /**
     * A copy-on-write list, so each loop in drawGame iterates a snapshot even if objects are added
     * meanwhile.
     */
    public CopyOnWriteArrayList<GameObject> gameObjects = new CopyOnWriteArrayList<>();
    /**
     * Set in initGame, so the first frame's delta counts from initialisation.
     */
    public long lastTime;
    public GameConfig config;
    public GameController controller;
    public GameListener listener;
    public GameGLWrapper glWrapper;
    public Context context;
    /**
     * Stops gameOver from repeating its work; initGame clears it.
     */
    public boolean over;
    public int width, height;

    public Game() {

    }

    private void initController() {
        // The listener receives this controller, and it sends touches to the subclass's
        // onGameControlTouch.
        controller = new GameController() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                onGameControlTouch(motionEvent);
            }
        };
    }

    protected GameObject addGameObject() {
        if (gameObjects.add(new GameObject())) {
            return gameObjects.get(gameObjects.size() - 1);
        }
        return null;
    }

    @Override
    public void beforeUpdate() {
    }

    @Override
    public void beforeRender() {
        // Clears the offscreen framebuffer's colour and depth before drawing, then restores the
        // default framebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, glWrapper.frameBuffer);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public void stopGame() {
        context = null;
        controller = null;
        config = null;
        listener = null;
        gameObjects.clear();
    }

    @Override
    public void drawGame() {
        // Clears whatever framebuffer is bound; each frame ends by binding the default one, 0.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        final long now = System.nanoTime();
        // A 16,666,667 ns gap gives about 0.0167 seconds.
        final float elapsedSecond = (now - lastTime) / 1_000_000_000.0f;
        // firstDraw runs on every frame here, before lastTime advances.
        firstDraw();
        lastTime = now;
        beforeUpdate();
        for (GameObject gameObject : gameObjects) {
            for (GameComponent component : gameObject.components) {
                component.update(elapsedSecond);
            }
        }
        beforeRender();
        // Components draw into the offscreen framebuffer and also receive its buffer and texture
        // ids.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, glWrapper.frameBuffer);
        for (GameObject gameObject : gameObjects) {
            for (GameComponent component : gameObject.components) {
                component.draw(glWrapper.mvpMatrix, glWrapper.frameBuffer, glWrapper.frameBufferTexture);
            }
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public void firstDraw() {
    }

    @Override
    public void gameOver() {
        if (!over) {
            over = true;
            for (GameObject gameObject : gameObjects) {
                for (GameComponent component : gameObject.components) {
                    component.destroy();
                }
            }
            if (listener != null) {
                listener.onGameOver();
            }
        }
    }

    @Override
    public void initGame(Context context, int width, int height, @NonNull GameGLWrapper glWrapper, @NonNull GameListener listener, GameConfig config) {
        this.context = context;
        this.over = false;
        this.width = width;
        this.height = height;
        this.listener = listener;
        this.config = config;
        this.glWrapper = glWrapper;
        //1.Controller init
        initController();
        if (this.listener != null) {
            this.listener.onGamePrepare(controller);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.glWrapper.frameBuffer);
        //2.Game env init
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        // A fragment is kept only if it is nearer than the stored depth.
        GLES20.glDepthFunc(GLES20.GL_LESS);
        GLES20.glDepthMask(true);
        //3.Object init
        QuadMesh.createDefault();
        ShaderProgram.initProgram();
        initGameComponent();
        for (GameObject gameObject : gameObjects) {
            for (GameComponent component : gameObject.components) {
                component.init();
            }
        }
        // Reset here so the first frame's elapsed time does not include earlier time.
        lastTime = System.nanoTime();
        GLES20.glViewport(0, 0, width, height);
        float aspectRatio = (float) width / (float) height;
        // The near and far planes of 1 and 20, with the camera at z=10, keep world z from 9 down
        // to -10 visible.
        Matrix.orthoM(this.glWrapper.projectionMatrix, 0, -viewSize * aspectRatio, viewSize * aspectRatio,
                -viewSize, viewSize, 1.0f, 20.0f);
        Matrix.setLookAtM(this.glWrapper.viewMatrix, 0, 0.0f, 0.0f, 10.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
        // The matrix holds projection times view only, with no model transform.
        Matrix.multiplyMM(this.glWrapper.mvpMatrix, 0, this.glWrapper.projectionMatrix, 0, this.glWrapper.viewMatrix, 0);
        if (this.listener != null) {
            this.listener.onGameStart();
        }
    }

    @Override
    public void onGameControlTouch(MotionEvent motionEvent) {
        // The base version throws, so every subclass must override it.
        throw new NullPointerException();
    }

    @Override
    public void initGameComponent() {
        // Subclasses add their objects here with addGameObject; the base version throws.
        throw new NullPointerException();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface GameType {
        int FLAPPY = 1;
        int DOWN_STAIRS = 2;
    }
}
