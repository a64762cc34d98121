// Stand-in for the leonids particle library (not served): the shortened name some callers give
// ScaleModifier (same constructor: initial and final scale, start and end time in ms).
package com.plattysoft.leonids.b;

import com.plattysoft.leonids.modifiers.ScaleModifier;

public class c_2 extends ScaleModifier {
    public c_2(float initialValue, float finalValue, long startMillis, long endMillis) {
        super(initialValue, finalValue, startMillis, endMillis);
    }
}
