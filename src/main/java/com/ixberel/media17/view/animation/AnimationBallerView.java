/*
 * Declares a subclass that passes all five arguments to the file-directory AnimationView
 * constructor unchanged and adds no behavior.
 */
package com.ixberel.media17.view.animation;

import android.content.Context;

public class AnimationBallerView extends AnimationView {
    public AnimationBallerView(Context context, int fps, int width, int height, String path) {
        super(context, fps, width, height, path);
    }
}
