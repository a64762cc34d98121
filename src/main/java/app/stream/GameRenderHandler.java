/*
 * A Handler that runs a GL game on its looper in response to three messages. Message 1 builds the
 * draw buffers, the EGL and GL state and the frame buffer, creates the game and starts the draw
 * loop. Message 3 draws one frame and reposts itself at a fixed pace. Message 2 stops the loop,
 * draws a final frame after stopping the game and tears down EGL. Each of these runs under a lock
 * supplied by the caller, and getFrameBufferTexture exposes the frame buffer's texture to other
 * code.
 */
package app.stream;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.garvaren.libstreaming.core.GLHelper;
import com.garvaren.libstreaming.game.core.Game;
import com.garvaren.libstreaming.game.core.interfaces.GameConfig;
import com.garvaren.libstreaming.game.core.interfaces.GameListener;
import com.garvaren.libstreaming.game.downstairs.DownstairsGame;
import com.garvaren.libstreaming.game.flappy.FlappyGame;
import com.garvaren.libstreaming.model.GameGLWrapper;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class GameRenderHandler extends Handler {
    private Game game;

    /**
     * Set to (long)(1f / 60 * 1000), which truncates to 16 ms.
     */
    private long frameIntervalMillis;

    private Context context;

    /**
     * The frame size is used both for the game and for the frame buffer.
     */
    private int frameWidth;

    private int frameHeight;

    /**
     * The viewport size is used only when drawing the frame buffer texture to the output surface.
     */
    private int viewportWidth;

    private int viewportHeight;

    private GameGLWrapper glWrapper;

    private EGLContext eglContext;

    private int gameType;

    private GameListener gameListener;

    private GameConfig gameConfig;

    private SurfaceTexture surfaceTexture;

    /**
     * Supplied by the caller; init, release and each draw hold it for their GL work.
     */
    private Object lock;

    private boolean initialized;

    private FloatBuffer shapeVertices;
    private FloatBuffer textureVertices;
    private ShortBuffer drawIndices;

    public GameRenderHandler(Looper looper, @NonNull Context context, @NonNull EGLContext eglContext,
                             int camFrameWidth, int camFrameHeight, int width, int height,
                             SurfaceTexture surfaceTexture, int gameType, GameListener listener,
                             Object lock, GameConfig gameConfig) {
        super(looper);

        this.context = context;
        this.eglContext = eglContext;
        frameWidth = camFrameWidth;
        frameHeight = camFrameHeight;
        viewportWidth = width;
        viewportHeight = height;
        this.gameType = gameType;
        this.gameListener = listener;
        this.gameConfig = gameConfig;
        this.surfaceTexture = surfaceTexture;
        this.lock = lock;
        // default fps is 60
        frameIntervalMillis = (long) (1f / 60 * 1000);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // init game GL
                synchronized (lock) {
                    initialized = true;
                    // Order matters: createGame hands glWrapper to the game, so GL must exist
                    // first, and scheduleDraw comes last so the first draw finds a game.
                    initDrawBuffers();
                    initGameGL(surfaceTexture);
                    createGame(frameWidth, frameHeight);
                    scheduleDraw();
                }
                break;
            case 2: // release game GL
                synchronized (lock) {
                    initialized = false;
                    // Pending draws are dropped before teardown so none runs after glWrapper is
                    // released.
                    removeMessages(3);
                    stopGame();
                    unInitGameGL();
                }
                break;
            case 3: // draw next frame
                // msg.obj is this frame's target uptime; the wait is target + interval - now. For
                // example, target 1000, interval 16 and now 1005 give a wait of 11 ms, so the next
                // target is 1016. If the handler is late (wait of 0 or less), the next frame is
                // posted at once with target now + 16. The repost comes before drawing, so draw
                // time does not shift the schedule.
                long uptimeMillis = (long) msg.obj + frameIntervalMillis - SystemClock.uptimeMillis();
                if (uptimeMillis > 0) {
                    sendMessageDelayed(obtainMessage(3,
                            SystemClock.uptimeMillis() + uptimeMillis), uptimeMillis);
                } else {
                    sendMessage(obtainMessage(3,
                            SystemClock.uptimeMillis() + frameIntervalMillis));
                }
                synchronized (lock) {
                    drawFrame();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only stores the values; initGameGL and createGame read them on the next message 1.
     */
    public void setGameParams(int gameType, SurfaceTexture surfaceTexture, GameListener listener,
                  GameConfig gameConfig) {
        this.gameType = gameType;
        this.gameListener = listener;
        this.surfaceTexture = surfaceTexture;
        this.gameConfig = gameConfig;
    }

    /**
     * Throws if called again before unInitGameGL has cleared glWrapper. GLHelper.initGameGL
     * receives the shared eglContext and the surface texture; the uniform and attribute locations
     * are cached here for drawFrame and stopGame.
     */
    private void initGameGL(SurfaceTexture surfaceTexture) {
        if (null != glWrapper) {
            throw new IllegalStateException("initGameGL without unInitGameGL");
        }
        this.surfaceTexture = surfaceTexture;
        glWrapper = new GameGLWrapper();
        GLHelper.initGameGL(glWrapper, eglContext, surfaceTexture);
        GLHelper.makeCurrent(glWrapper);
        // create program
        glWrapper.program = GLHelper.createGameProgram();
        GLES20.glUseProgram(glWrapper.program);
        glWrapper.textureLoc = GLES20.glGetUniformLocation(glWrapper.program, "uTexture");
        glWrapper.positionLoc = GLES20.glGetAttribLocation(glWrapper.program, "aPosition");
        glWrapper.textureCoordLoc = GLES20.glGetAttribLocation(glWrapper.program, "aTextureCoord");
        // create fbo
        int[] frameBuffer = new int[1];
        int[] frameBufferTexture = new int[1];
        // The frame buffer and its texture are sized to the frame, not the viewport, and their ids
        // come back through one-element arrays.
        GLHelper.createCamFrameBuffWithDepth(frameBuffer, frameBufferTexture, frameWidth, frameHeight);
        glWrapper.frameBuffer = frameBuffer[0];
        glWrapper.frameBufferTexture = frameBufferTexture[0];
    }

    /**
     * Removing queued draws first keeps a single chain of message 3; the first message carries its
     * target uptime in obj, as case 3 expects.
     */
    private void scheduleDraw() {
        removeMessages(3);
        sendMessageDelayed(obtainMessage(3,
                SystemClock.uptimeMillis() + frameIntervalMillis), frameIntervalMillis);
    }

    public boolean isInitialized() {
        return initialized;
    }

    private void initDrawBuffers() {
        drawIndices = GLHelper.getDrawIndecesBuffer();
        shapeVertices = GLHelper.getShapeVerticesBuffer();
        textureVertices = GLHelper.getScreenTextureVerticesBuffer();
    }

    /**
     * Builds a game only when none exists. Type 1 is FlappyGame, 2 is DownstairsGame, and any
     * other value falls back to FlappyGame; the game gets the frame size.
     */
    private void createGame(int width, int height) {
        if (null == game) {
            switch (gameType) {
                case 1:
                    game = new FlappyGame();
                    break;
                case 2:
                    game = new DownstairsGame();
                    break;
                default:
                    game = new FlappyGame();
                    break;
            }
            game.initGame(context, width, height, glWrapper, gameListener, gameConfig);
        }
    }

    /**
     * Lets the game draw, then binds the frame buffer texture to unit 0 and draws it as indexed
     * triangles over the whole viewport. It then waits with glFinish, unbinds and swaps buffers. A
     * failed swap throws RuntimeException out of handleMessage.
     */
    private void drawFrame() {
        if (null != game) {
            GLHelper.makeCurrent(glWrapper);
            game.drawGame();
            GLES20.glUseProgram(glWrapper.program);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, glWrapper.frameBufferTexture);
            GLES20.glUniform1i(glWrapper.textureLoc, 0);
            GLHelper.enableVertex(glWrapper.positionLoc, glWrapper.textureCoordLoc, shapeVertices, textureVertices);
            GLES20.glViewport(0, 0, viewportWidth, viewportHeight);
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawIndices.limit(), GLES20.GL_UNSIGNED_SHORT, drawIndices);
            GLES20.glFinish();
            GLHelper.disableVertex(glWrapper.positionLoc, glWrapper.textureCoordLoc);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glUseProgram(0);
            if (!EGL14.eglSwapBuffers(glWrapper.eglDisplay, glWrapper.eglSurface)) {
                throw new RuntimeException("eglSwapBuffers,failed!");
            }
        }
    }

    /**
     * Same sequence as drawFrame, but game.stopGame runs first, so the last frame shown is the
     * stopped game's. Clearing game lets a later createGame build a fresh one.
     */
    private void stopGame() {
        if (null != game) {
            GLHelper.makeCurrent(glWrapper);
            game.stopGame();
            game.drawGame();
            GLES20.glUseProgram(glWrapper.program);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, glWrapper.frameBufferTexture);
            GLES20.glUniform1i(glWrapper.textureLoc, 0);
            GLHelper.enableVertex(glWrapper.positionLoc, glWrapper.textureCoordLoc, shapeVertices, textureVertices);
            GLES20.glViewport(0, 0, viewportWidth, viewportHeight);
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawIndices.limit(), GLES20.GL_UNSIGNED_SHORT, drawIndices);
            GLES20.glFinish();
            GLHelper.disableVertex(glWrapper.positionLoc, glWrapper.textureCoordLoc);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glUseProgram(0);
            if (!EGL14.eglSwapBuffers(glWrapper.eglDisplay, glWrapper.eglSurface)) {
                throw new RuntimeException("eglSwapBuffers,failed!");
            }
            game = null;
        }
    }

    /**
     * The context is made current before deleting the program; the surface, context and display
     * are then destroyed and the thread unbound.
     */
    private void unInitGameGL() {
        if (null != glWrapper) {
            GLHelper.makeCurrent(glWrapper);
            GLES20.glDeleteProgram(glWrapper.program);
            EGL14.eglDestroySurface(glWrapper.eglDisplay, glWrapper.eglSurface);
            EGL14.eglDestroyContext(glWrapper.eglDisplay, glWrapper.eglContext);
            EGL14.eglTerminate(glWrapper.eglDisplay);
            EGL14.eglMakeCurrent(glWrapper.eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            glWrapper = null;
        }
    }

    /**
     * Returns 0 when no GL state exists; GL never uses 0 as a texture name.
     */
    public int getFrameBufferTexture() {
        if (null != glWrapper) {
            return glWrapper.frameBufferTexture;
        }
        return 0;
    }
}
