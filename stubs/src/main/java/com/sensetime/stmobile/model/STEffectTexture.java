// Stand-in for the SenseTime STMobile SDK (com.sensetime.stmobile, not served): no native engine,
// no detection, no rendering, no licence activation.
package com.sensetime.stmobile.model;

public class STEffectTexture {
    public final int id;
    public final int width;
    public final int height;
    public final int format;

    public STEffectTexture(int id, int width, int height, int format) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.format = format;
    }
}
