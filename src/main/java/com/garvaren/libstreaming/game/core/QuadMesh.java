/*
 * Builds one shared unit quad, centred on the origin, in buffers that GL can read directly.
 * createDefault replaces the static instance each time it runs.
 */
package com.garvaren.libstreaming.game.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class QuadMesh {
    public static QuadMesh instance;
    public FloatBuffer vertexBuffer;
    public ShortBuffer indexBuffer;
    public int indexCount;

    public static void createDefault() {
        instance = new QuadMesh();
        instance.setVertices(new float[]{
                -0.5f, 0.5f, 0.0f,    // Top Left
                -0.5f, -0.5f, 0.0f,   // Bottom Left
                0.5f, -0.5f, 0.0f,    // Bottom Right
                0.5f, 0.5f, 0.0f,     // Top Right
        });
        // Indices 0,1,2 and 0,2,3 form two counter-clockwise triangles that cover the square.
        instance.setIndices(new short[]{0, 1, 2, 0, 2, 3});
    }

    public void setVertices(float[] vertices) {
        // At 4 bytes per float, the 12 floats need 48 bytes; direct native-order memory lets GL
        // read the buffer.
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        vertexBuffer = vbb.asFloatBuffer();
        vertexBuffer.put(vertices);
        // Rewinding makes readers start at the first vertex.
        vertexBuffer.position(0);
    }

    public void setIndices(short[] indices) {
        // At 2 bytes per short, the 6 indices need 12 bytes.
        ByteBuffer ibb = ByteBuffer.allocateDirect(indices.length * 2);
        ibb.order(ByteOrder.nativeOrder());
        indexBuffer = ibb.asShortBuffer();
        indexBuffer.put(indices);
        indexBuffer.position(0);
        indexCount = indices.length;
    }
}
