// Stand-in for the Live2D Cubism SDK for Java (com.live2d.sdk.cubism.framework, not served): no
// Cubism Core, nothing is rendered. Shortened member names are those the callers use.
package com.live2d.sdk.cubism.framework;

import com.live2d.sdk.cubism.framework.id.CubismId;

import java.util.Map;

/** What a model3.json says. */
public interface ICubismModelSetting {
    /** getModelFileName */
    String A();

    /** getPhysicsFileName */
    String E();

    /** getPoseFileName */
    String F();

    /** getUserDataFile */
    String G();

    /** getTextureCount */
    int f();

    /** getTextureFileName(index) */
    String c(int index);

    /** getEyeBlinkParameterCount */
    int d();

    /** getEyeBlinkParameterId(index) */
    CubismId b(int index);

    /** getLipSyncParameterCount */
    int y();

    /** getLipSyncParameterId(index) */
    CubismId z(int index);

    /** getMotionGroupCount */
    int C();

    /** getMotionGroupName(index) */
    String D(int index);

    /** getMotionCount(group) */
    int B(String group);

    /** getMotionFileName(group, index) */
    String e(String group, int index);

    /** getMotionFadeInTimeValue(group, index): -1 when not set. */
    float a(String group, int index);

    /** getMotionFadeOutTimeValue(group, index): -1 when not set. */
    float g(String group, int index);

    /** getExpressionCount */
    int t();

    /** getExpressionName(index) */
    String v(int index);

    /** getExpressionFileName(index) */
    String u(int index);

    /** getLayoutMap(out): fills the map, true when the model has a layout. */
    boolean x(Map<String, Float> layout);
}
