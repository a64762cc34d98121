// Stand-in for the SenseTime STMobile SDK (com.sensetime.stmobile, not served): no native engine,
// no detection, no rendering, no licence activation.
package com.sensetime.stmobile.model;

public class STEffectRenderInParam {
    private STHumanAction humanAction;

    /** animalFaces and image: passed as null by the callers, kept as untyped slots. */
    public STEffectRenderInParam(long humanActionPtr, Object animalFaces, int rotate, int frontRotate,
            boolean needMirror, STEffectCustomParam customParam, STEffectTexture texture, Object image) {
    }

    public STHumanAction getHumanAction() {
        return humanAction;
    }

    public void setHumanAction(STHumanAction humanAction) {
        this.humanAction = humanAction;
    }
}
