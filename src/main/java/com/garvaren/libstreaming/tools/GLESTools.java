/*
 * Reads shader text from raw resources, compiles and links it into GL ES 2 programs, and creates
 * or refills 2D textures from assets, bitmaps or as empty RGBA storage. createProgram builds on
 * loadShader and deletes every shader object it made, whether linking succeeds or not, so the
 * caller owns only the returned program. Newly created textures all get setTextureParameters
 * (linear filtering, clamped edges), and each texture method unbinds its target before returning.
 * Every GL call here needs a current EGL context on the calling thread.
 */
package com.garvaren.libstreaming.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * GL ES 2 helpers of the hard filters: shader sources, programs and textures.
 */
public class GLESTools {
    private static final String TAG = "GLESTools";

    /**
     * Returns the raw resource as text, or null when it cannot be read.
     */
    public static String readShaderFromRawResource(Context context, int resId) {
        // try-with-resources closes the stream on both paths; an IOException from opening, reading
        // or closing is logged and turns into a null result.
        try (InputStream in = context.getResources().openRawResource(resId)) {
            return readText(in);
        } catch (IOException e) {
            Log.e(TAG, "readShaderFromRawResource failed", e);
            return null;
        }
    }

    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        // Copies in 4096-byte chunks until read returns -1, then decodes all bytes at once, so a
        // UTF-8 character split across two chunks is still decoded whole.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toString("UTF-8");
    }

    /**
     * Compiles and links the two shaders. Returns 0 when either fails; the shaders are deleted
     * once linked.
     */
    public static int createProgram(String vertexShaderCode, String fragmentShaderCode) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
        // A failed vertex shader returns 0 before any other GL object has been created.
        if (vertexShader == 0) {
            return 0;
        }
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);
        if (fragmentShader == 0) {
            // The compiled vertex shader is deleted here because no program exists yet to hold it.
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        // Deleting right after linking only flags the attached shaders, and they are freed with
        // the program; doing it before the link check means neither leaks when linking fails.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        if (linked[0] == 0) {
            Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    /**
     * Returns 0 on a failed compile, after logging the info log and deleting the shader, which is
     * the signal createProgram checks.
     */
    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * Loads a bitmap from the assets into a new texture; returns -1 when the asset cannot be
     * read.
     */
    public static int loadTexture(Context context, String assetPath) {
        Bitmap bitmap;
        // decodeStream returns null instead of throwing for data it cannot decode, which the check
        // below turns into -1.
        try (InputStream in = context.getAssets().open(assetPath)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e(TAG, "loadTexture failed: " + assetPath, e);
            return -1;
        }
        if (bitmap == null) {
            return -1;
        }
        // -1 asks for a new texture; the bitmap is recycled right after because this method
        // decoded it and the upload has already copied its pixels.
        int texture = loadTexture(bitmap, -1);
        bitmap.recycle();
        return texture;
    }

    /**
     * Uploads the bitmap into usedTexId, or into a new texture when usedTexId is -1, and returns
     * the texture name. The bitmap is not recycled.
     */
    public static int loadTexture(Bitmap bitmap, int usedTexId) {
        // -1 marks a new texture: a name is generated, the parameters are set, and texImage2D
        // allocates storage sized to the bitmap.
        if (usedTexId == -1) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            setTextureParameters(GLES20.GL_TEXTURE_2D);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            usedTexId = textures[0];
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, usedTexId);
            // texSubImage2D writes at offset 0,0 into the existing storage, so the bitmap must fit
            // inside the texture's size; the texture's parameters are left unchanged.
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return usedTexId;
    }

    /**
     * Creates textureIds.length empty RGBA textures of width x height on the given target.
     */
    public static void initEffectTexture(int width, int height, int[] textureIds, int target) {
        // Fills the caller's array in place with as many new names as it has slots, so the array
        // itself is the output.
        GLES20.glGenTextures(textureIds.length, textureIds, 0);
        for (int textureId : textureIds) {
            GLES20.glBindTexture(target, textureId);
            setTextureParameters(target);
            // Null data allocates storage without uploading pixels, so the contents start
            // undefined; for example, 720 x 1280 costs 720 * 1280 * 4 = 3,686,400 bytes per
            // texture.
            GLES20.glTexImage2D(target, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE, null);
        }
        GLES20.glBindTexture(target, 0);
    }

    /**
     * Linear filtering without mipmaps and clamp-to-edge wrapping are what GL ES 2 requires for
     * textures whose sides are not powers of two.
     */
    private static void setTextureParameters(int target) {
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }
}
