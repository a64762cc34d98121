package com.garvaren.libstreaming.core;

/**
 * Pixel format conversions into ARGB ints as Bitmap.createBitmap takes them.
 */
public class ColorHelper {
    /**
     * RGBA bytes read with glReadPixels (bottom row first) into top-down ARGB.
     */
    public static void FIXGLPIXEL(byte[] rgba, int[] argb, int width, int height) {
        for (int y = 0; y < height; y++) {
            int src = (height - 1 - y) * width * 4;
            int dst = y * width;
            for (int x = 0; x < width; x++, src += 4) {
                argb[dst + x] = (rgba[src + 3] & 0xFF) << 24
                        | (rgba[src] & 0xFF) << 16
                        | (rgba[src + 1] & 0xFF) << 8
                        | (rgba[src + 2] & 0xFF);
            }
        }
    }

    /**
     * The same for pixels glReadPixels wrote into an int buffer: one RGBA pixel an int, in the
     * device's little-endian order (A, B, G, R from the top byte); rows flipped, red and blue swapped.
     */
    public static void FIXGLPIXEL(int[] rgba, int[] argb, int width, int height) {
        for (int y = 0; y < height; y++) {
            int src = (height - 1 - y) * width;
            int dst = y * width;
            for (int x = 0; x < width; x++) {
                int pixel = rgba[src + x];
                argb[dst + x] = (pixel & 0xFF00FF00) | ((pixel & 0xFF) << 16) | ((pixel >> 16) & 0xFF);
            }
        }
    }

    /**
     * An NV21 frame (Y plane, then interleaved V/U at half resolution) into opaque ARGB.
     */
    public static void NV21TOARGB(byte[] nv21, int[] argb, int width, int height) {
        int frameSize = width * height;
        for (int y = 0; y < height; y++) {
            int uvRow = frameSize + (y >> 1) * width;
            for (int x = 0; x < width; x++) {
                int luma = Math.max((nv21[y * width + x] & 0xFF) - 16, 0);
                int uvIndex = uvRow + (x & ~1);
                int v = (nv21[uvIndex] & 0xFF) - 128;
                int u = (nv21[uvIndex + 1] & 0xFF) - 128;
                int y1192 = 1192 * luma;
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                argb[y * width + x] = 0xFF000000 | (r << 6) & 0xFF0000 | (g >> 2) & 0xFF00 | (b >> 10) & 0xFF;
            }
        }
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(value, 262143);
    }
}
