/*
 * Compiles a fixed pair of textured-quad shaders and links them into programId, which is shared
 * statically. initGame calls initProgram, so the id is replaced on every game start. The vertex
 * stage multiplies a_Position by u_Matrix and passes the texture coordinates on. The fragment
 * stage samples u_TextureUnit.
 */
package com.garvaren.libstreaming.game.core;

import android.opengl.GLES20;

public final class ShaderProgram {
    public static int programId;

    /**
     * Returns the new program's id after attaching both shaders and linking.
     */
    public static int linkProgram(int vertexShaderId, int fragmentShaderId) {
        int id = GLES20.glCreateProgram();
        GLES20.glAttachShader(id, vertexShaderId);
        GLES20.glAttachShader(id, fragmentShaderId);
        GLES20.glLinkProgram(id);
        return id;
    }

    /**
     * type is GL_VERTEX_SHADER or GL_FRAGMENT_SHADER; the new shader's id is returned.
     */
    public static int compileShader(int type, String source) {
        int id = GLES20.glCreateShader(type);
        GLES20.glShaderSource(id, source);
        GLES20.glCompileShader(id);
        return id;
    }

    public static void initProgram() {
        String VERTEX_SHADER_CODE = "uniform mat4 u_Matrix;" +
                "attribute vec4 a_Position;" +
                "attribute vec2 a_TextureCoordinates;" +
                "varying vec2 v_TextureCoordinates;" +
                "void main(){" +
                "v_TextureCoordinates = a_TextureCoordinates;" +
                "gl_Position = u_Matrix * a_Position;" +
                "}";

        // Fragments with alpha below 0.1 are discarded, so they write neither colour nor depth.
        // Objects behind transparent sprite areas stay visible under the depth test.
        String FRAGMENT_SHADER_CODE = "precision mediump float;uniform sampler2D u_TextureUnit;" +
                "varying vec2 v_TextureCoordinates;" +
                "void main(){" +
                "vec4 val = texture2D(u_TextureUnit, v_TextureCoordinates);" +
                "if(val.a >= 0.1){" +
                "gl_FragColor=val;" +
                "}else{" +
                "discard;" +
                "}" +
                "}";

        int vertexShaderId = compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_CODE);
        int fragmentShaderId = compileShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_CODE);
        programId = linkProgram(vertexShaderId, fragmentShaderId);
    }
}
