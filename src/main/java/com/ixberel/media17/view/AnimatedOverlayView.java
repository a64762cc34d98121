package com.ixberel.media17.view;

import android.content.Context;

import com.ixberel.media17.Singleton;
import com.ixberel.media17.view.animation.AnimationView;

/**
 * An overlay animation of the stream: frames 1..frameCount of the downloaded animation with
 * the given id, played at the frame player's default rate.
 */
public class AnimatedOverlayView extends AnimationView {

    public AnimatedOverlayView(Context context, int width, int height, int frameCount, String animationId) {
        super(context, 22, width, height, Singleton.getInstance().getAnimationsDir() + animationId + "/", 1, frameCount);
    }
}
