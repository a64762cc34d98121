// Stand-in for the Live2D Cubism SDK for Java (com.live2d.sdk.cubism.framework, not served): no
// Cubism Core, nothing is rendered. Shortened member names are those the callers use.
// The base of the app's model: it holds the model, motion manager, effects, matrix and renderer.
// Loading makes empty stand-in parts (there is no Core to read the moc, physics or pose data).
package com.live2d.sdk.cubism.framework.model;

import com.live2d.sdk.cubism.framework.effect.CubismBreath;
import com.live2d.sdk.cubism.framework.effect.CubismEyeBlink;
import com.live2d.sdk.cubism.framework.effect.CubismPose;
import com.live2d.sdk.cubism.framework.math.CubismModelMatrix;
import com.live2d.sdk.cubism.framework.motion.ACubismMotion;
import com.live2d.sdk.cubism.framework.motion.CubismMotion;
import com.live2d.sdk.cubism.framework.motion.CubismMotionManager;
import com.live2d.sdk.cubism.framework.physics.CubismPhysics;
import com.live2d.sdk.cubism.framework.rendering.CubismRenderer;

public abstract class CubismUserModel {
    /** model */
    protected CubismModel b;
    /** motionManager */
    protected CubismMotionManager c = new CubismMotionManager();
    /** eyeBlink */
    protected CubismEyeBlink e;
    /** breath */
    protected CubismBreath f;
    /** modelMatrix */
    protected CubismModelMatrix g;
    /** pose */
    protected CubismPose h;
    /** physics */
    protected CubismPhysics j;
    /** initialized */
    protected boolean l;
    /** updating */
    protected boolean m;

    private CubismRenderer renderer;
    private boolean flag;

    public CubismModel getCubismModel() {
        return b;
    }

    public CubismModelMatrix getModelMatrix() {
        return g;
    }

    /** loadModel(mocBuffer) */
    protected void g(byte[] buffer) {
        b = new CubismModel();
        g = new CubismModelMatrix(b.e(), b.getCanvasHeight());
    }

    /** loadPhysics(buffer) */
    protected void i(byte[] buffer) {
        j = new CubismPhysics();
    }

    /** loadPose(buffer, fadeInSeconds) */
    protected void j(byte[] buffer, float fadeInSeconds) {
        h = new CubismPose();
    }

    /** loadUserData(buffer) */
    protected void k(byte[] buffer) {
    }

    /** loadMotion(buffer) */
    protected ACubismMotion h(byte[] buffer) {
        return new CubismMotion();
    }

    /** loadExpression(buffer) */
    protected ACubismMotion f(byte[] buffer) {
        return new CubismMotion();
    }

    /** setupRenderer(renderer) */
    protected void m(CubismRenderer renderer) {
        this.renderer = renderer;
    }

    /** getRenderer */
    protected CubismRenderer d() {
        return renderer;
    }

    /** A flag the callers set false before and true after each update (real name not known). */
    protected void e(boolean value) {
        flag = value;
    }

    /** delete: drops the renderer and the model. */
    protected void a() {
        renderer = null;
        b = null;
    }
}
