package com.ixberel.media17.view;

import android.content.Context;

import com.ixberel.media17.Singleton;
import com.ixberel.media17.view.animation.AnimationView;

/**
 * Frame animation of a VIP frame or entrance effect: frames 1..frameCount of the folder frameId
 * under the VIP frame directory. listener hears when a play ends.
 */
public class VipFrameAnimationView extends AnimationView {

    public interface AnimationEndListener {
        void onFinish();
    }

    public AnimationEndListener listener;

    public VipFrameAnimationView(Context context, int fps, int width, int height, int frameCount, String frameId) {
        super(context, fps, width, height, Singleton.getInstance().getVipFrameDirectory() + frameId + "/", 1, frameCount);
        setAnimationListener(new AnimationView.AnimationEndListener() {
            @Override
            public void onAnimationEnd(boolean playAll) {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
    }
}
