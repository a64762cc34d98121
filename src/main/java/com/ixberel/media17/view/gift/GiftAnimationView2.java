package com.ixberel.media17.view.gift;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixberel.media17.Singleton;
import com.ixberel.media17.view.animation.AnimationView;

/**
 * Full-size gift animation: frames 1..imageCount of the unpacked gift folder under the gifts
 * directory, played by an AnimationView, with overlay views (poke name, slot counter) stacked on
 * top. When the frames have played, the view takes itself out of its parent and tells giftListener,
 * or else activity when that is a GiftListener.
 */
public class GiftAnimationView2 extends FrameLayout {

    private static final int DEFAULT_FPS = 12;

    public interface GiftListener {
        void onAnimationEnd();
    }

    public Activity activity;
    public GiftListener giftListener;

    private final AnimationView frames;
    private final int frameCount;

    public GiftAnimationView2(Context context, int width, int height, int imageCount, String folderName) {
        this(context, DEFAULT_FPS, width, height, imageCount, folderName);
    }

    public GiftAnimationView2(Context context, int fps, int width, int height, int imageCount, String folderName) {
        super(context);
        frameCount = imageCount;
        frames = new AnimationView(context, fps, width, height,
                Singleton.getInstance().getGiftsDir() + folderName + "/", 1, imageCount);
        frames.setAnimationListener(new AnimationView.AnimationEndListener() {
            @Override
            public void onAnimationEnd(boolean playAll) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        finishAnimation();
                    }
                });
            }
        });
        addView(frames, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public int getFrameCount() {
        return frameCount;
    }

    public void setReplayTimes(int times) {
        frames.setReplayTimes(times);
    }

    public void addAnimation(View overlay) {
        addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAnimationView(View overlay) {
        addAnimation(overlay);
    }

    private void finishAnimation() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (giftListener != null) {
            giftListener.onAnimationEnd();
        } else if (activity instanceof GiftListener) {
            ((GiftListener) activity).onAnimationEnd();
        }
    }
}
