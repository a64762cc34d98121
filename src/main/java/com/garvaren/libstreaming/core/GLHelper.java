/*
 * Static GLES 2 helpers for a game render thread. initGameGL fills a GameGLWrapper with a display,
 * a config, a context that can share another context, and a window surface, and makeCurrent binds
 * them to the calling thread. GLES20 calls act on the current context, so they work only after
 * both steps; that includes creating programs and framebuffers. The quad constants describe one
 * full-screen rectangle drawn as two indexed triangles. Each buffer getter returns a new direct
 * buffer in native byte order, positioned at its start.
 */
package com.garvaren.libstreaming.core;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.GLES20;

import com.garvaren.libstreaming.model.GameGLWrapper;
import com.garvaren.libstreaming.tools.GLESTools;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * EGL set-up, framebuffers and the full-screen quad shared by the renderers.
 */
public class GLHelper {
    /**
     * EGL14 declares no constant for this attribute, so it is named here and set to 1 in the
     * config list to ask for a recordable config.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    /**
     * Quad corners in the order top left, bottom left, bottom right, top right, two floats each.
     */
    private static final float[] SHAPE_VERTICES = {
            -1f, 1f,
            -1f, -1f,
            1f, -1f,
            1f, 1f,
    };
    /**
     * Texture corners matching SHAPE_VERTICES for drawing a framebuffer texture to the screen.
     */
    private static final float[] SCREEN_TEXTURE_VERTICES = {
            0f, 1f,
            0f, 0f,
            1f, 0f,
            1f, 1f,
    };
    /**
     * Two triangles, 0-1-2 (top left, bottom left, bottom right) and 0-2-3 (top left, bottom
     * right, top right), together cover the whole quad.
     */
    private static final short[] DRAW_INDICES = {0, 1, 2, 0, 2, 3};

    /**
     * Positions pass through unchanged, so corners at plus and minus 1 fill the viewport.
     */
    private static final String GAME_VERTEX_SHADER = "" +
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main(){\n" +
            "    gl_Position = aPosition;\n" +
            "    vTextureCoord = aTextureCoord;\n" +
            "}";
    private static final String GAME_FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform sampler2D uTexture;\n" +
            "void main(){\n" +
            "    gl_FragColor = texture2D(uTexture, vTextureCoord);\n" +
            "}";

    /**
     * Creates a GLES 2 context sharing sharedContext and a window surface on surfaceTexture, and
     * stores them in glWrapper. Throws when EGL refuses a step.
     */
    public static void initGameGL(GameGLWrapper glWrapper, EGLContext sharedContext, SurfaceTexture surfaceTexture) {
        glWrapper.eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (glWrapper.eglDisplay == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("eglGetDisplay,failed:" + EGL14.eglGetError());
        }
        int[] versions = new int[2];
        // The major version is written to index 0 and the minor version to index 1.
        if (!EGL14.eglInitialize(glWrapper.eglDisplay, versions, 0, versions, 1)) {
            throw new RuntimeException("eglInitialize,failed:" + EGL14.eglGetError());
        }
        // Asks for 8 bits for each RGBA channel, a 16-bit depth buffer, ES 2 rendering and
        // recordable surfaces; the list must end with EGL_NONE.
        int[] configAttributes = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_DEPTH_SIZE, 16,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] configCount = new int[1];
        // At most one config is requested. A call that succeeds but matches nothing still throws,
        // through the count check.
        if (!EGL14.eglChooseConfig(glWrapper.eglDisplay, configAttributes, 0, configs, 0, 1, configCount, 0)
                || configCount[0] <= 0) {
            throw new RuntimeException("eglChooseConfig,failed:" + EGL14.eglGetError());
        }
        glWrapper.eglConfig = configs[0];
        int[] contextAttributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        // The client version 2 matches the ES 2 bit in the config. Passing EGL_NO_CONTEXT as
        // sharedContext gives a context that shares nothing.
        glWrapper.eglContext = EGL14.eglCreateContext(glWrapper.eglDisplay, glWrapper.eglConfig,
                sharedContext, contextAttributes, 0);
        if (glWrapper.eglContext == EGL14.EGL_NO_CONTEXT) {
            throw new RuntimeException("eglCreateContext,failed:" + EGL14.eglGetError());
        }
        int[] surfaceAttributes = {EGL14.EGL_NONE};
        glWrapper.eglSurface = EGL14.eglCreateWindowSurface(glWrapper.eglDisplay, glWrapper.eglConfig,
                surfaceTexture, surfaceAttributes, 0);
        // A null result and EGL_NO_SURFACE are both treated as failure.
        if (glWrapper.eglSurface == null || glWrapper.eglSurface == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("eglCreateWindowSurface,failed:" + EGL14.eglGetError());
        }
    }

    public static void makeCurrent(GameGLWrapper glWrapper) {
        // The same surface is used for both drawing and reading.
        if (!EGL14.eglMakeCurrent(glWrapper.eglDisplay, glWrapper.eglSurface, glWrapper.eglSurface,
                glWrapper.eglContext)) {
            throw new RuntimeException("eglMakeCurrent,failed:" + EGL14.eglGetError());
        }
    }

    /**
     * The program that draws a 2D texture (uTexture) on aPosition with aTextureCoord.
     */
    public static int createGameProgram() {
        return GLESTools.createProgram(GAME_VERTEX_SHADER, GAME_FRAGMENT_SHADER);
    }

    /**
     * A framebuffer with an RGBA colour texture of width x height.
     */
    public static void createCamFrameBuff(int[] frameBuffer, int[] frameBufferTexture, int width, int height) {
        GLES20.glGenFramebuffers(1, frameBuffer, 0);
        // GLESTools creates the colour texture at the given size, and it then becomes colour
        // attachment 0.
        GLESTools.initEffectTexture(width, height, frameBufferTexture, GLES20.GL_TEXTURE_2D);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, frameBufferTexture[0], 0);
        // Unbinding sends later drawing to the default surface until a caller binds this
        // framebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Like createCamFrameBuff, plus a 16-bit depth renderbuffer for depth-tested drawing.
     */
    public static void createCamFrameBuffWithDepth(int[] frameBuffer, int[] frameBufferTexture, int width, int height) {
        createCamFrameBuff(frameBuffer, frameBufferTexture, width, height);
        int[] depthBuffer = new int[1];
        GLES20.glGenRenderbuffers(1, depthBuffer, 0);
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, depthBuffer[0]);
        // The depth storage has the colour texture's size; in GLES 2 attachments of different
        // sizes leave the framebuffer incomplete.
        GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, width, height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT,
                GLES20.GL_RENDERBUFFER, depthBuffer[0]);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);
        // The storage stays attached to the framebuffer and is freed along with it.
        GLES20.glDeleteRenderbuffers(1, depthBuffer, 0);
    }

    public static ShortBuffer getDrawIndecesBuffer() {
        // Two bytes per short, so the six indices take 12 bytes; the position is reset so GL reads
        // from the first index.
        ShortBuffer buffer = ByteBuffer.allocateDirect(DRAW_INDICES.length * 2)
                .order(ByteOrder.nativeOrder()).asShortBuffer();
        buffer.put(DRAW_INDICES);
        buffer.position(0);
        return buffer;
    }

    public static FloatBuffer getShapeVerticesBuffer() {
        return toFloatBuffer(SHAPE_VERTICES);
    }

    public static FloatBuffer getScreenTextureVerticesBuffer() {
        return toFloatBuffer(SCREEN_TEXTURE_VERTICES);
    }

    private static FloatBuffer toFloatBuffer(float[] values) {
        // Four bytes per float, so an eight-float quad takes 32 bytes. Native order is needed
        // because GL reads the raw bytes.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }

    /**
     * Points the two attributes at two-float vertices of shapeBuffer and textureBuffer.
     */
    public static void enableVertex(int positionLoc, int textureCoordLoc, FloatBuffer shapeBuffer, FloatBuffer textureBuffer) {
        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glEnableVertexAttribArray(textureCoordLoc);
        shapeBuffer.position(0);
        // A stride of 8 bytes is two packed floats. Positions are reset first because
        // glVertexAttribPointer reads from a buffer's current position.
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 8, shapeBuffer);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(textureCoordLoc, 2, GLES20.GL_FLOAT, false, 8, textureBuffer);
    }

    /**
     * Call this after drawing to undo enableVertex for the same two locations.
     */
    public static void disableVertex(int positionLoc, int textureCoordLoc) {
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(textureCoordLoc);
    }
}
