package com.garvaren.libstreaming.model;

import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/**
 * EGL handles, program locations, the game framebuffer and the camera matrices of one game
 * renderer. Like the other GL wrappers it creates and releases nothing itself.
 */
public class GameGLWrapper {
    public EGLDisplay eglDisplay;
    public EGLConfig eglConfig;
    public EGLSurface eglSurface;
    public EGLContext eglContext;
    public int program;
    public int textureLoc;
    public int positionLoc;
    public int textureCoordLoc;
    public int frameBuffer;
    public int frameBufferTexture;
    public final float[] projectionMatrix = new float[16];
    public final float[] viewMatrix = new float[16];
    public final float[] mvpMatrix = new float[16];
}
