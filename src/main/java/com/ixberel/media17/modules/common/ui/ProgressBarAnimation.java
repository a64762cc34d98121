/*
 * An Animation that moves a ProgressBar's progress linearly from fromProgress to toProgress as
 * interpolatedTime goes from 0 to 1.
 */
package com.ixberel.media17.modules.common.ui;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

public class ProgressBarAnimation extends Animation {

    private ProgressBar progressBar;
    private float fromProgress;
    private float toProgress;

    public ProgressBarAnimation() {

    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // For example, from 20 to 80 at time 0.5 gives 50. The int cast truncates, so 49.9 becomes
        // 49.
        float value = fromProgress + (toProgress - fromProgress) * interpolatedTime;
        progressBar.setProgress((int) value);
    }

}
