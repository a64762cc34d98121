// Stand-in for the media engine's shader loader (not served, no source in the tree): a pass-through
// shader pair.
package com.ixberel.media;

/**
 * Holds the GLSL sources MyFilter compiles: a vertex shader that passes "position" through
 * "rotationMatrix" and hands "inputTextureCoordinate" on, and a fragment shader that draws
 * "inputImageTexture" as it is.
 */
public class ShaderLoader {
    private static ShaderLoader instance;

    public static ShaderLoader a() {
        if (ShaderLoader.instance == null) {
            ShaderLoader.instance = new ShaderLoader();
        }
        return ShaderLoader.instance;
    }

    public String getVertexShader() {
        return "attribute vec4 position;\n"
                + "attribute vec4 inputTextureCoordinate;\n"
                + "uniform mat4 rotationMatrix;\n"
                + "varying vec2 textureCoordinate;\n"
                + "void main() {\n"
                + "    gl_Position = rotationMatrix * position;\n"
                + "    textureCoordinate = inputTextureCoordinate.xy;\n"
                + "}\n";
    }

    public String getFragmentShader() {
        return "precision mediump float;\n"
                + "varying vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "void main() {\n"
                + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
                + "}\n";
    }
}
