/*
 * Draws snow over each frame after the base filter has drawn the frame itself. A fixed set of
 * flakes is kept in parallel per-flake arrays that the constructor seeds and resetFlake refills.
 * On each frame, onAfterDraw advances every flake by the real time since the last frame, refills
 * the two direct buffers and draws all flakes as GL points with a separate program. onInit builds
 * that program and starts the clock, so it must run before any frame is drawn.
 */
package com.garvaren.libstreaming.filter.magicfilter.advanced;

import android.content.Context;
import android.opengl.GLES20;
import android.os.SystemClock;

import com.garvaren.libstreaming.filter.hardvideofilter.OriginalHardVideoFilter;
import com.garvaren.libstreaming.tools.GLESTools;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Random;

/**
 * Draws the frame, then white flakes falling over it: round points of random size and speed that
 * drift sideways and start again at the top once they leave the bottom.
 */
public class SnowFilter extends OriginalHardVideoFilter {
    /**
     * Sizes every per-flake array and both buffers, and is the vertex count passed to
     * glDrawArrays.
     */
    private static final int FLAKE_COUNT = 120;
    /**
     * Positions are already in clip space, so no matrix is applied, and each point gets its own
     * pixel size from aSize.
     */
    private static final String SNOW_VERTEX_SHADER = "" +
            "attribute vec2 aPosition;\n" +
            "attribute float aSize;\n" +
            "void main(){\n" +
            "    gl_Position = vec4(aPosition, 0.0, 1.0);\n" +
            "    gl_PointSize = aSize;\n" +
            "}";
    /**
     * Alpha is 1 out to a quarter of the point's width from its centre and falls to 0 at the edge,
     * giving a soft disc; for example, d = 0.375 gives a = 0.5 and a colour of 0.45. The colour is
     * premultiplied by a, which matches the GL_ONE source factor used in the blend.
     */
    private static final String SNOW_FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "void main(){\n" +
            "    float d = distance(gl_PointCoord, vec2(0.5));\n" +
            "    float a = 1.0 - smoothstep(0.25, 0.5, d);\n" +
            "    gl_FragColor = vec4(a * 0.9);\n" +
            "}";

    private final Random random = new Random();
    /**
     * Per flake: x, y in clip space (-1..1), fall speed and drift in clip units a second, size in
     * pixels.
     */
    private final float[] x = new float[FLAKE_COUNT];
    private final float[] y = new float[FLAKE_COUNT];
    private final float[] speed = new float[FLAKE_COUNT];
    private final float[] drift = new float[FLAKE_COUNT];
    private final float[] size = new float[FLAKE_COUNT];
    /**
     * Two floats per flake at four bytes each; native byte order is needed for GL to read the
     * floats correctly.
     */
    private final FloatBuffer positions = ByteBuffer.allocateDirect(FLAKE_COUNT * 2 * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer();
    private final FloatBuffer sizes = ByteBuffer.allocateDirect(FLAKE_COUNT * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer();
    private long lastTime;
    private int snowProgram;
    private int positionLoc;
    private int sizeLoc;

    public SnowFilter(Context context) {
        super(null, null);
        for (int i = 0; i < FLAKE_COUNT; i++) {
            resetFlake(i);
            // resetFlake places a flake just above the top edge, so this overwrite spreads the
            // first flakes over the whole height instead of having them all enter together.
            y[i] = random.nextFloat() * 2f - 1f;
        }
    }

    /**
     * Gives the flake new random values: x from -1 to 1, speed from 0.15 to 0.5 (crossing the full
     * height of 2 takes about 4 to 13 seconds), drift from -0.05 to 0.05, and size from 4 to 14
     * pixels.
     */
    private void resetFlake(int i) {
        x[i] = random.nextFloat() * 2f - 1f;
        y[i] = 1.05f;
        speed[i] = 0.15f + random.nextFloat() * 0.35f;
        drift[i] = (random.nextFloat() - 0.5f) * 0.1f;
        size[i] = 4f + random.nextFloat() * 10f;
    }

    @Override
    public void onInit(int VWidth, int VHeight) {
        super.onInit(VWidth, VHeight);
        snowProgram = GLESTools.createProgram(SNOW_VERTEX_SHADER, SNOW_FRAGMENT_SHADER);
        positionLoc = GLES20.glGetAttribLocation(snowProgram, "aPosition");
        sizeLoc = GLES20.glGetAttribLocation(snowProgram, "aSize");
        // Starts the clock here so that the first frame's step counts from init.
        lastTime = SystemClock.uptimeMillis();
    }

    /**
     * Moves the flakes by the time since the last frame, then draws them into the target, which is
     * still bound.
     */
    @Override
    protected void onAfterDraw() {
        long now = SystemClock.uptimeMillis();
        // For example, a 33 ms gap gives 0.033 s, and a flake with speed 0.3 drops 0.0099.
        float seconds = (now - lastTime) / 1000f;
        lastTime = now;
        // clear only resets the buffer positions so they can be refilled from index 0; the float
        // contents are overwritten below.
        positions.clear();
        sizes.clear();
        for (int i = 0; i < FLAKE_COUNT; i++) {
            y[i] -= speed[i] * seconds;
            x[i] += drift[i] * seconds;
            // A flake is recycled only once it is fully below the bottom edge; it then gets new
            // random values and starts again above the top.
            if (y[i] < -1.05f) {
                resetFlake(i);
            }
            positions.put(x[i]).put(y[i]);
            sizes.put(size[i]);
        }
        // Rewinds both buffers, because glVertexAttribPointer reads from a buffer's current
        // position.
        positions.position(0);
        sizes.position(0);
        GLES20.glUseProgram(snowProgram);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glEnableVertexAttribArray(positionLoc);
        // The stride of 8 bytes is two floats per vertex.
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 8, positions);
        GLES20.glEnableVertexAttribArray(sizeLoc);
        GLES20.glVertexAttribPointer(sizeLoc, 1, GLES20.GL_FLOAT, false, 4, sizes);
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, FLAKE_COUNT);
        // Disables the attributes and blending so that later draws do not inherit this state.
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(sizeLoc);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes the program that onInit created.
        GLES20.glDeleteProgram(snowProgram);
    }
}
