// Stand-in for the SenseTime STMobile SDK (com.sensetime.stmobile, not served): no native engine,
// no detection, no rendering, no licence activation.
package com.sensetime.stmobile.model;

public class STEffectRenderOutParam {
    /** image and humanActionOut: passed as null by the callers, kept as untyped slots. */
    public STEffectRenderOutParam(STEffectTexture texture, Object image, Object humanActionOut) {
    }

    /** The detection result render hands back; render writes none. */
    public STHumanAction getHumanAction() {
        return null;
    }
}
