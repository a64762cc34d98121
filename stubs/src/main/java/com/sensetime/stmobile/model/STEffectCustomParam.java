// Stand-in for the SenseTime STMobile SDK (com.sensetime.stmobile, not served): no native engine,
// no detection, no rendering, no licence activation.
package com.sensetime.stmobile.model;

public class STEffectCustomParam {
    public final STQuaternion cameraQuaternion;
    public final boolean frontCamera;
    public final int event;

    public STEffectCustomParam(STQuaternion cameraQuaternion, boolean frontCamera, int event) {
        this.cameraQuaternion = cameraQuaternion;
        this.frontCamera = frontCamera;
        this.event = event;
    }
}
