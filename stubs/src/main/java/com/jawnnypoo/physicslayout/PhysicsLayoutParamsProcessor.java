// Stand-in for jawnnypoo PhysicsLayout (not served): makes the physics config of a child from
// its layout attributes. No layout of the app sets physics attributes, so this gives the default
// config.
package com.jawnnypoo.physicslayout;

import android.content.Context;
import android.util.AttributeSet;

public final class PhysicsLayoutParamsProcessor {
    private PhysicsLayoutParamsProcessor() {
    }

    /** a(context, attrs): process. */
    public static PhysicsConfig a(Context context, AttributeSet attrs) {
        return PhysicsConfig.a();
    }
}
