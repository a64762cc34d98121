// Stand-in for the SenseTime STMobile SDK (com.sensetime.stmobile, not served): no native engine,
// no detection, no rendering, no licence activation.
package com.sensetime.stmobile.model;

public class STQuaternion {
    public final float x;
    public final float y;
    public final float z;
    public final float w;

    public STQuaternion(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }
}
