/*
 * Builds a shader program in onInit, then on each onDraw renders the input texture into the target
 * framebuffer over the size given to onInit, clearing to transparent black and drawing the shared
 * index buffer. Subclass hooks run in a fixed order: onPreDrawInit before any binding, onPreDraw
 * once the program and texture unit 0 are set, and onAfterDraw after drawing has finished. onDraw
 * ends by unbinding texture, program and framebuffer for the next stage.
 */
package com.garvaren.libstreaming.filter.hardvideofilter;

import android.opengl.GLES20;

import com.garvaren.libstreaming.core.GLHelper;
import com.garvaren.libstreaming.tools.GLESTools;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Draws the input texture through a vertex and fragment shader; a null shader means the plain
 * pass-through one. Subclasses hook in before and after the draw.
 */
public class OriginalHardVideoFilter extends BaseHardVideoFilter {
    public interface IGetFrameListener {
        void onSuccess(byte[] data, int width, int height);
    }

    /**
     * Where the software encoders take RGBA frames from; set by the encoder that started last.
     */
    public static IGetFrameListener getFrameListener;

    /**
     * The attribute and uniform names here must match the ones looked up in onInit.
     */
    private static final String DEFAULT_VERTEX_SHADER = "" +
            "attribute vec4 aCamPosition;\n" +
            "attribute vec2 aCamTextureCoord;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main(){\n" +
            "    gl_Position = aCamPosition;\n" +
            "    textureCoordinate = aCamTextureCoord;\n" +
            "}";
    private static final String DEFAULT_FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main(){\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    protected String vertexShaderCode;
    protected String fragmentShaderCode;
    protected int glProgram;
    protected int glTextureLoc;
    protected int glCamPostionLoc;
    protected int glCamTextureCoordLoc;
    protected int mCameraTexture;
    /**
     * Comes from GLHelper; its limit is the index count passed to glDrawElements.
     */
    protected ShortBuffer drawIndecesBuffer;

    public OriginalHardVideoFilter(String vertexShaderCode, String fragmentShaderCode) {
        this.vertexShaderCode = vertexShaderCode != null ? vertexShaderCode : DEFAULT_VERTEX_SHADER;
        this.fragmentShaderCode = fragmentShaderCode != null ? fragmentShaderCode : DEFAULT_FRAGMENT_SHADER;
    }

    @Override
    public void onInit(int VWidth, int VHeight) {
        super.onInit(VWidth, VHeight);
        glProgram = GLESTools.createProgram(vertexShaderCode, fragmentShaderCode);
        GLES20.glUseProgram(glProgram);
        glTextureLoc = GLES20.glGetUniformLocation(glProgram, "inputImageTexture");
        glCamPostionLoc = GLES20.glGetAttribLocation(glProgram, "aCamPosition");
        glCamTextureCoordLoc = GLES20.glGetAttribLocation(glProgram, "aCamTextureCoord");
        drawIndecesBuffer = GLHelper.getDrawIndecesBuffer();
    }

    /**
     * Sets a float uniform of this program, which must be in use.
     */
    protected void setFloat(int location, float value) {
        GLES20.glUniform1f(location, value);
    }

    /**
     * Runs first in every onDraw, before anything is bound; it may replace mCameraTexture.
     */
    protected void onPreDrawInit(int currentIndex) {
    }

    /**
     * Runs with the program in use and the input bound to unit 0.
     */
    protected void onPreDraw() {
    }

    protected void onAfterDraw() {
    }

    @Override
    public void onDraw(int cameraTexture, int targetFrameBuffer, FloatBuffer shapeBuffer,
                       FloatBuffer textureBuffer, boolean isMirror) {
        // Set before the hook, so onPreDrawInit can read or replace it; whatever it holds
        // afterwards is what gets bound.
        mCameraTexture = cameraTexture;
        onPreDrawInit(cameraTexture);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, targetFrameBuffer);
        GLES20.glUseProgram(glProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mCameraTexture);
        GLES20.glUniform1i(glTextureLoc, 0);
        onPreDraw();
        GLHelper.enableVertex(glCamPostionLoc, glCamTextureCoordLoc, shapeBuffer, textureBuffer);
        // The viewport is the onInit size rather than the target's, so the target framebuffer is
        // expected to match it.
        GLES20.glViewport(0, 0, SIZE_WIDTH, SIZE_HEIGHT);
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawIndecesBuffer.limit(), GLES20.GL_UNSIGNED_SHORT, drawIndecesBuffer);
        // glFinish blocks until drawing completes, so onAfterDraw sees a finished target.
        GLES20.glFinish();
        GLHelper.disableVertex(glCamPostionLoc, glCamTextureCoordLoc);
        onAfterDraw();
        // Unbinding restores default bindings for the next filter in the chain.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the program is deleted; the index buffer from GLHelper is not freed here.
        GLES20.glDeleteProgram(glProgram);
    }
}
