package com.garvaren.libstreaming.client;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.os.HandlerThread;

import com.garvaren.libstreaming.core.listener.PreviewListener;
import com.garvaren.libstreaming.core.listener.VideoCaptureListener;
import com.garvaren.libstreaming.filter.hardvideofilter.BaseHardVideoFilter;
import com.garvaren.libstreaming.game.core.interfaces.GameConfig;
import com.garvaren.libstreaming.game.core.interfaces.GameListener;
import com.garvaren.libstreaming.model.MediaConfig;
import com.garvaren.libstreaming.model.Size;

import app.stream.GameRenderHandler;

/**
 * The client of the live broadcast screen: a RESClient prepared from a MediaConfig on the app's
 * shared EGL context, with camera and microphone switches, video capture output and the
 * mini-games, which run on their own render thread.
 */
public class MediaClient extends RESClient {
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    private boolean cameraEnabled = true;
    private boolean audioRecording;
    private BaseHardVideoFilter encoderVideoFilter;
    private VideoCaptureListener videoCaptureListener;

    private final Object gameLock = new Object();
    private HandlerThread gameThread;
    private GameRenderHandler gameHandler;

    /**
     * A client for running a game only, without a stream.
     */
    public MediaClient() {
        super(null);
    }

    public MediaClient(Context context) {
        super(context);
    }

    public boolean prepare(MediaConfig config, EGLContext sharedContext) {
        synchronized (syncOp) {
            // Opening the camera and the encoders needs a device; only the parameters are kept.
            setParameters(config.getTargetVideoSize(), config.getEncodeVideoSize(), config.getVideoFPS(),
                    config.getBitRate(), config.getDefaultCamera(), config.getFrontCameraRemoteMirror(),
                    config.getBackCameraRemoteMirror());
            encodeMode = config.getEncodeMode();
            rtmpAddr = config.getRtmpAddr();
            cameraEnabled = config.isEnableCamera();
            eglContext = sharedContext;
            prepared = true;
            return true;
        }
    }

    /**
     * True when the client is prepared, so the camera can be opened again.
     */
    public boolean restartCamera() {
        // Reopening the camera needs a device; the client only reports whether it is prepared.
        return prepared;
    }

    /**
     * Turns the camera source on or off; true when the client is prepared and took the switch.
     */
    public boolean setEnableCamera(boolean enable) {
        synchronized (syncOp) {
            if (!prepared) {
                return false;
            }
            // Opening or closing the camera needs a device; the switch is kept.
            cameraEnabled = enable;
            return true;
        }
    }

    /**
     * The index of the current camera, a Camera.CameraInfo facing value.
     */
    public int getCameraDataIndex() {
        return getCameraIndex();
    }

    /**
     * The camera id for the Camera1 API; with the usual ids (0 back, 1 front) the same as
     * getCameraDataIndex.
     */
    public int getCamera1Index() {
        return getCameraIndex();
    }

    public void startAudioRecord() {
        // Recording needs a microphone; only the state is kept.
        audioRecording = true;
    }

    public void stopAudioRecord() {
        audioRecording = false;
    }

    public void restartAudioClient() {
        // Restarting the microphone needs a device; recording stays as it was.
    }

    /**
     * Packets waiting to be sent; there is no sender, so none.
     */
    public int getUnsentCount() {
        return 0;
    }

    /**
     * Video bytes sent a second; there is no sender, so 0.
     */
    public int getVideoSpeed() {
        return 0;
    }

    /**
     * Audio bytes sent a second; there is no sender, so 0.
     */
    public int getAudioSpeed() {
        return 0;
    }

    public void updatePreview(SurfaceTexture surfaceTexture, int width, int height) {
        synchronized (syncOp) {
            previewSurface = surfaceTexture;
            updatePreview(width, height);
        }
    }

    /**
     * Stops the preview; releaseTexture releases the given surface.
     */
    public void stopPreview(SurfaceTexture surfaceTexture, boolean releaseTexture) {
        synchronized (syncOp) {
            stopPreview(false);
            if (releaseTexture && surfaceTexture != null) {
                surfaceTexture.release();
            }
        }
    }

    public void setPreviewListener(PreviewListener listener) {
        setPreviewCallback(listener);
    }

    public void setVideoCaptureListener(VideoCaptureListener listener) {
        // Frames come from the camera, so none is captured here.
        videoCaptureListener = listener;
    }

    /**
     * The filter drawn on the encoder's frames only; null removes it.
     */
    public void setEncoderVideoFilter(BaseHardVideoFilter filter) {
        encoderVideoFilter = filter;
    }

    /**
     * Sets the output size and the encode size, and tells the video change listener the output
     * size.
     */
    public void reSetVideoSize(Size targetSize, Size encodeSize) {
        synchronized (syncOp) {
            // No encoder runs here; the sizes are kept for the next one.
            coreParameters.videoWidth = targetSize.getWidth();
            coreParameters.videoHeight = targetSize.getHeight();
            coreParameters.encodeWidth = encodeSize.getWidth();
            coreParameters.encodeHeight = encodeSize.getHeight();
        }
        final int width = targetSize.getWidth();
        final int height = targetSize.getHeight();
        CallbackDelivery.i().post(new Runnable() {
            @Override
            public void run() {
                if (videoChangeListener != null) {
                    videoChangeListener.onVideoSizeChanged(width, height);
                }
            }
        });
    }

    /**
     * Starts a game of gameType on the surface, sharing the client's EGL context; a running game
     * is stopped first.
     */
    public void startGame(Context context, int gameType, SurfaceTexture surfaceTexture, int width, int height,
                          GameListener listener, GameConfig config) {
        runGame(context, eglContext, gameType, surfaceTexture, width, height, listener, config);
    }

    /**
     * Starts a game without a stream: its GL context shares with nothing.
     */
    public void onlyStartGame(Context context, int gameType, SurfaceTexture surfaceTexture, int width, int height,
                              GameListener listener, GameConfig config) {
        runGame(context, EGL14.EGL_NO_CONTEXT, gameType, surfaceTexture, width, height, listener, config);
    }

    private void runGame(Context context, EGLContext sharedContext, int gameType, SurfaceTexture surfaceTexture,
                         int width, int height, GameListener listener, GameConfig config) {
        synchronized (gameLock) {
            stopGame();
            gameThread = new HandlerThread("GameRenderThread");
            gameThread.start();
            // The game frame is the size of the game view.
            gameHandler = new GameRenderHandler(gameThread.getLooper(), context, sharedContext, width, height,
                    width, height, surfaceTexture, gameType, listener, gameLock, config);
            gameHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Stops the game, tears down its GL and ends its render thread.
     */
    public void stopGame() {
        synchronized (gameLock) {
            if (gameHandler != null) {
                gameHandler.sendEmptyMessage(2);
                gameThread.quitSafely();
                gameHandler = null;
                gameThread = null;
            }
        }
    }

    @Override
    public void destroy() {
        stopGame();
        stopAudioRecord();
        super.destroy();
        encoderVideoFilter = null;
        videoCaptureListener = null;
    }
}
