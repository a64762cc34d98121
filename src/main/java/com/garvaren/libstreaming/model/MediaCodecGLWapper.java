/*
 * Holds an EGL display, config, surface and context with a texture id, framebuffer id, width and
 * height, all as public fields that other code fills in and reads.
 */
package com.garvaren.libstreaming.model;

import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

public class MediaCodecGLWapper {
    public EGLDisplay display;        //显示
    public EGLConfig config;          //配置
    public EGLSurface surface;        //用于显示的图面
    public EGLContext context;        //上下文渲染信息
    public int textureId;             //用于显示的纹理id
    public int framebufferId;         //用于显示的帧缓存id
    public int width;
    public int height;
}
