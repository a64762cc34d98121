/*
 * Grows a view's height from 0 to targetHeight, or shrinks it from targetHeight to 0 when
 * collapsing is set, by rewriting its layout height on each frame. Visibility is switched so the
 * view is shown during an expand and set GONE at the end of a collapse; cancel jumps straight to
 * that end state.
 */
package com.ixberel.media17.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class TitleTranslateAnimation extends Animation {
    private boolean collapsing;
    private View view;
    private int targetHeight;

    public TitleTranslateAnimation(View v, int TargetHeight, boolean expandAndCollapse) {
        this.view = v;
        this.targetHeight = TargetHeight;
        this.collapsing = expandAndCollapse;
    }

    @Override // android.view.animation.Animation
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime >= 1.0f) {
            if (this.collapsing && this.view.isShown()) {
                this.view.setVisibility(8);
            }
        } else if (!this.collapsing && !this.view.isShown()) {
            this.view.setVisibility(0);
        }
        // For a 200 px target collapsing at time 0.25, pos is 0.75 and the height is 150.
        float pos = this.collapsing ? 1.0f - interpolatedTime : interpolatedTime;
        this.view.getLayoutParams().height = (int) (this.targetHeight * pos);
        this.view.requestLayout();
    }

    @Override // android.view.animation.Animation
    public void cancel() {
        super.cancel();
        if (this.collapsing) {
            this.view.setVisibility(8);
        } else {
            this.view.setVisibility(0);
        }
        float pos = this.collapsing ? 0.0f : 1.0f;
        this.view.getLayoutParams().height = (int) (this.targetHeight * pos);
        this.view.requestLayout();
    }
}
