/*
 * Draws a source texture as a full-viewport quad into whatever framebuffer is bound, with optional
 * horizontal and vertical flips and a rotation in quarter turns. The flips change the texture
 * coordinates, which are recomputed whenever a flip setter runs. The rotation picks one of four
 * static vertex orderings at draw time. init builds the shader program and looks up uniform
 * locations, render draws with them, and release deletes the program, all with a GL context
 * current.
 */
package com.google.mediapipe.library;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;
import android.view.Surface;

import com.google.mediapipe.glutil.ShaderUtil;

import java.nio.FloatBuffer;
import java.util.HashMap;

public class MediaPipeRenderer {
    /**
     * The corners are in normalized device coordinates, so the quad covers the whole viewport.
     */
    private static final Vertex bottomLeft = new Vertex(-1f, -1f);
    private static final Vertex bottomRight = new Vertex(1f, -1f);
    private static final Vertex topLeft = new Vertex(-1f, 1f);
    private static final Vertex topRight = new Vertex(1f, 1f);
    private static final Vertex[] vertices = {bottomLeft, bottomRight, topLeft, topRight};
    /**
     * Each buffer orders the corners so they pair with texture coordinates given as bottom-left,
     * bottom-right, top-left, top-right. For 90, indices 2,0,3,1 start at topLeft, so texture
     * coordinate (0,0) lands on the top-left corner. The strip TL, BL, TR, BR still covers the
     * quad.
     */
    private static final FloatBuffer regularVertexBuffer =
            buildVertexBuffer(vertices, 0, 1, 2, 3);
    private static final FloatBuffer rotated90VertexBuffer =
            buildVertexBuffer(vertices, 2, 0, 3, 1);
    private static final FloatBuffer rotated180VertexBuffer =
            buildVertexBuffer(vertices, 3, 2, 1, 0);
    private static final FloatBuffer rotated270VertexBuffer =
            buildVertexBuffer(vertices, 1, 3, 0, 2);
    /**
     * Set to identity by init and sent as texture_transform on every render.
     */
    private final float[] textureTransform;
    private boolean flipX;
    private boolean flipY;
    private int videoFrameLocation = 0;
    private int textureTransformLocation = 0;
    private int program = 0;
    private FloatBuffer textureCoords;
    /**
     * Expected to be one of the Surface.ROTATION_* constants; selectRotatedCoords falls back to
     * the unrotated buffer for any other value.
     */
    private int rotation = Surface.ROTATION_0;

    public MediaPipeRenderer() {
        textureTransform = new float[16];
        updateTextureCoords();
    }

    private void checkGlError(String step) {
        try {
            ShaderUtil.a(step);
        } catch (RuntimeException e) {
            Log.e("MediaPipeRenderer", "checkGlError", e);
        }
    }

    @SuppressWarnings("SuspiciousNameCombination")
    private FloatBuffer computeTextureCoords() {
        float left, right, bottom, top;
        // Flipping X swaps left and right, and flipping Y swaps bottom and top. For example, flipY
        // alone gives (0,1), (1,1), (0,0), (1,0) for the four strip corners.
        if (flipX && flipY) {
            left = 1f;
            right = 0f;
            bottom = 1f;
            top = 0f;
        } else if (flipY) {
            left = 0f;
            right = 1f;
            bottom = 1f;
            top = 0f;
        } else if (flipX) {
            left = 1f;
            right = 0f;
            bottom = 0f;
            top = 1f;
        } else {
            left = 0f;
            right = 1f;
            bottom = 0f;
            top = 1f;
        }
        // The order matches the vertex buffers' texture pairing: bottom-left, bottom-right,
        // top-left, top-right.
        return ShaderUtil.d(
                left, bottom,
                right, bottom,
                left, top,
                right, top
        );
    }

    private FloatBuffer selectRotatedCoords() {
        switch (rotation) {
            case Surface.ROTATION_270:
                return rotated270VertexBuffer;
            case Surface.ROTATION_180:
                return rotated180VertexBuffer;
            case Surface.ROTATION_90:
                return rotated90VertexBuffer;
        }
        return regularVertexBuffer;
    }

    private static FloatBuffer buildVertexBuffer(
            Vertex[] vertices, int first, int second, int third, int fourth
    ) {
        // Packs the four chosen corners as x,y pairs into eight floats; the indices refer to
        // positions in the vertices array.
        float[] result = new float[8];
        result[0] = vertices[first].x;
        result[1] = vertices[first].y;

        result[2] = vertices[second].x;
        result[3] = vertices[second].y;

        result[4] = vertices[third].x;
        result[5] = vertices[third].y;

        result[6] = vertices[fourth].x;
        result[7] = vertices[fourth].y;
        return ShaderUtil.d(result);
    }

    private void updateTextureCoords() {
        textureCoords = computeTextureCoords();
    }

    /**
     * Returns a boxed value; MediaPipeConverter's boolean getters unbox it.
     */
    public Boolean getFlipX() {
        return flipX;
    }

    public Boolean getFlipY() {
        return flipY;
    }

    public int getRotation() {
        return rotation;
    }

    /**
     * Call this to setup the shader.
     */
    public void init() {
        HashMap<String, Integer> attributeMap = new HashMap<>();
        // Attribute indices 1 and 2 are fixed here so render can enable and point them without
        // querying the program.
        attributeMap.put("position", 1);
        attributeMap.put("texture_coordinate", 2);

        String vertexShader = "uniform mat4 texture_transform;\n"
                + "attribute vec4 position;\n"
                + "attribute mediump vec4 texture_coordinate;\n"
                + "varying mediump vec2 sample_coordinate;\n"
                + "\n"
                + "void main() {\n"
                + "  gl_Position = position;\n"
                + "  sample_coordinate = (texture_transform * texture_coordinate).xy;\n"
                + "}";
        String fragmentShader = "varying mediump vec2 sample_coordinate;\n"
                + "uniform sampler2D video_frame;\n"
                + "\n"
                + "void main() {\n"
                + "  gl_FragColor = texture2D(video_frame, sample_coordinate);\n"
                + "}";
        // The returned program and the uniform locations below are used by every render until
        // release.
        program = ShaderUtil.b(vertexShader, fragmentShader, attributeMap);

        // Retrieve uniform variable locations in the shader.
        videoFrameLocation = GLES20.glGetUniformLocation(program, "video_frame");
        textureTransformLocation = GLES20.glGetUniformLocation(program, "texture_transform");
        checkGlError("glGetUniformLocation");

        Matrix.setIdentityM(textureTransform, 0);
    }

    /**
     * Call this to delete the shader.
     */
    public void release() {
        // After this, init must run again before render, since the program and locations are reset
        // to zero.
        GLES20.glDeleteProgram(program);
        program = 0;
        videoFrameLocation = 0;
        textureTransformLocation = 0;
    }

    /**
     * Call this to have the GL thread render the texture.
     */
    public void render(int textureId) {
        // Copy the input texture id to the output.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        ShaderUtil.a("glActiveTexture");

        GLES20.glUseProgram(program);
        ShaderUtil.a("glUseProgram");
        // The video_frame sampler reads texture unit 0, the unit activated and bound above.
        GLES20.glUniform1i(videoFrameLocation, 0);
        ShaderUtil.a("glUniform1i");

        GLES20.glUniformMatrix4fv(textureTransformLocation, 1, false, textureTransform, 0);
        ShaderUtil.a("glUniformMatrix4fv");

        GLES20.glEnableVertexAttribArray(1);
        // Position comes from the rotation-specific buffer and texture coordinates from the
        // flip-dependent buffer. Both hold two floats for each of the four strip vertices.
        GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, selectRotatedCoords());

        GLES20.glEnableVertexAttribArray(2);
        GLES20.glVertexAttribPointer(2, 2, GLES20.GL_FLOAT, false, 0, textureCoords);

        checkGlError("program setup");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        checkGlError("glDrawArrays");
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        checkGlError("glBindTexture");
        // glFinish blocks until drawing completes, so the target texture holds the full image
        // before the converter timestamps it and hands it out.
        GLES20.glFinish();
    }

    public void setFlipX(boolean flipX) {
        this.flipX = flipX;
        updateTextureCoords();
    }

    public void setFlipY(boolean flipY) {
        this.flipY = flipY;
        updateTextureCoords();
    }

    /**
     * Set the rotation of the output image as one of the Surface.ROTATION_* values.
     */
    public void setRotation(int rotation) {
        // Takes effect on the next render; unlike the flip setters, nothing is precomputed.
        this.rotation = rotation;
    }

    private static class Vertex {
        float x;
        float y;

        Vertex(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }
}
