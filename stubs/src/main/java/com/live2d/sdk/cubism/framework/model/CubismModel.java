// Stand-in for the Live2D Cubism SDK for Java (com.live2d.sdk.cubism.framework, not served): no
// Cubism Core, nothing is rendered. Shortened member names are those the callers use.
// With no Core there is no moc: the model holds the parameters that are set on it, each starting
// at 0, and a 1x1 canvas.
package com.live2d.sdk.cubism.framework.model;

import com.live2d.sdk.cubism.framework.id.CubismId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CubismModel {
    private final List<CubismId> ids = new ArrayList<>();
    private final List<Float> values = new ArrayList<>();
    private final List<Float> defaults = new ArrayList<>();
    private final List<Float> saved = new ArrayList<>();

    /** getCanvasWidth */
    public float e() {
        return 1f;
    }

    /** getCanvasHeight */
    public float getCanvasHeight() {
        return 1f;
    }

    /** getParameterIds */
    public List<CubismId> I() {
        return Collections.unmodifiableList(new ArrayList<>(ids));
    }

    /** getParameterIndex(id): adds the parameter when the model has none of that id. */
    public int J(CubismId id) {
        int index = ids.indexOf(id);
        if (index < 0) {
            ids.add(id);
            values.add(0f);
            defaults.add(0f);
            index = ids.size() - 1;
        }
        return index;
    }

    /** getParameterDefaultValue(index) */
    public float H(int index) {
        return defaults.get(index);
    }

    /** setParameterValue(index, value) */
    public void X(int index, float value) {
        values.set(index, value);
    }

    /** getParameterValue(id) */
    public float L(CubismId id) {
        return values.get(J(id));
    }

    /** setParameterValue(id, value) */
    public void Z(CubismId id, float value) {
        values.set(J(id), value);
    }

    /** loadParameters: back to the values last saved. */
    public void T() {
        for (int i = 0; i < saved.size() && i < values.size(); i++) {
            values.set(i, saved.get(i));
        }
    }

    /** saveParameters */
    public void W() {
        saved.clear();
        saved.addAll(values);
    }

    /** update: the Core would recompute the drawables here; there are none. */
    public void c0() {
    }
}
