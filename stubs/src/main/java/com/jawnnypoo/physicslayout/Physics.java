// Stand-in for jawnnypoo PhysicsLayout (not served): gives a view its physics config. The config
// is kept as the view's tag under the id named "config", where the app's physics code reads it.
package com.jawnnypoo.physicslayout;

import android.view.View;

public final class Physics {
    private Physics() {
    }

    /** v(view, config): setPhysicsConfig. */
    public static void v(View view, PhysicsConfig config) {
        int key = view.getResources().getIdentifier("config", "id", view.getContext().getPackageName());
        if (key != 0) {
            view.setTag(key, config);
        }
    }
}
