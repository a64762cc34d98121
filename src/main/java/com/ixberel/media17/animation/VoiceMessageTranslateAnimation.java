/*
 * Changes a view's width from its width at construction time to targetWidth. Past the halfway
 * point it shows or hides a second view, depending on showTarget. willChangeBounds returns true,
 * telling the framework that the animation alters layout bounds.
 */
package com.ixberel.media17.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class VoiceMessageTranslateAnimation extends Animation {
    private boolean showTarget;
    private int startWidth;
    private int targetWidth;
    private View targetView;
    private View view;

    public VoiceMessageTranslateAnimation(View v, View targetView, boolean collapsing, int targetWidth) {
        this.view = v;
        this.targetView = targetView;
        this.showTarget = collapsing;
        this.targetWidth = targetWidth;
        // Read once here, so the view must already be laid out; before layout getWidth returns 0,
        // and the animation then starts from 0.
        this.startWidth = v.getWidth();
    }

    @Override // android.view.animation.Animation
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Going from 100 to 300, time 0.5 gives a width of 200.
        int width = this.startWidth + ((int) ((this.targetWidth - this.startWidth) * interpolatedTime));
        this.view.getLayoutParams().width = width;
        this.view.requestLayout();
        // The visibility is set again on every frame after halfway, not just once.
        if (interpolatedTime > 0.5f) {
            if (this.showTarget) {
                this.targetView.setVisibility(0);
            } else {
                this.targetView.setVisibility(8);
            }
        }
    }

    @Override // android.view.animation.Animation
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override // android.view.animation.Animation
    public boolean willChangeBounds() {
        return true;
    }
}
