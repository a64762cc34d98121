// Stand-in for the Live2D Cubism SDK for Java (com.live2d.sdk.cubism.framework, not served): no
// Cubism Core, nothing is rendered. Shortened member names are those the callers use.
// A 4x4 matrix, column-major as OpenGL takes it.
package com.live2d.sdk.cubism.framework.math;

public class CubismMatrix44 {
    protected final float[] tr = new float[16];

    protected CubismMatrix44() {
        f();
    }

    /** create: an identity matrix. */
    public static CubismMatrix44 a() {
        return new CubismMatrix44();
    }

    public float[] getArray() {
        return tr;
    }

    /** loadIdentity */
    public void f() {
        for (int i = 0; i < 16; i++) {
            tr[i] = (i % 5 == 0) ? 1f : 0f;
        }
    }

    /** scale(x, y): sets the scale. */
    public void j(float x, float y) {
        tr[0] = x;
        tr[5] = y;
    }

    /** getScaleX */
    public float d() {
        return tr[0];
    }

    /** getScaleY */
    public float c() {
        return tr[5];
    }

    /** translateRelative(x, y): this = translation x this. */
    public void n(float x, float y) {
        float[] t = identity();
        t[12] = x;
        t[13] = y;
        multiply(t, tr.clone(), tr);
    }

    /** scaleRelative(x, y): this = scaling x this. */
    public void k(float x, float y) {
        float[] s = identity();
        s[0] = x;
        s[5] = y;
        multiply(s, tr.clone(), tr);
    }

    /** multiplyByMatrix(m): this = this x m. */
    public void h(CubismMatrix44 m) {
        multiply(tr.clone(), m.tr, tr);
    }

    private static float[] identity() {
        float[] m = new float[16];
        m[0] = m[5] = m[10] = m[15] = 1f;
        return m;
    }

    /** dst = a x b, all column-major. */
    private static void multiply(float[] a, float[] b, float[] dst) {
        float[] r = new float[16];
        for (int col = 0; col < 4; col++) {
            for (int row = 0; row < 4; row++) {
                float sum = 0f;
                for (int i = 0; i < 4; i++) {
                    sum += a[i * 4 + row] * b[col * 4 + i];
                }
                r[col * 4 + row] = sum;
            }
        }
        System.arraycopy(r, 0, dst, 0, 16);
    }
}
