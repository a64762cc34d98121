/*
 * A frame holding a count text view that collapses and expands sideways by animating its own
 * layout width. hide plays a view animation whose end makes the frame INVISIBLE, then 400 ms later
 * shrinks the width to 1 pixel over 100 ms and sets GONE. show makes it VISIBLE, drops the width
 * to 1 and grows it back over 200 ms. Both depend on contentWidth and contentHeight, filled by a
 * posted measure or read from the last measurement; while the width is 0, hide does nothing and
 * show only sets VISIBLE.
 */
package com.ixberel.media17.modules.common.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixberel.media17.R;

public class ViewerFollowView extends FrameLayout {

    private TextView countView;
    private ValueAnimator hideAnimator;
    private ValueAnimator showAnimator;
    private Animation hideAnimation;

    /**
     * Full size of the frame at its content's natural size, kept once nonzero; the animators and
     * setVisibility restore the frame to these values.
     */
    private int contentWidth;
    private int contentHeight;

    public ViewerFollowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ViewerFollowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * isShown is true only when this frame and all its ancestors are visible, so a frame already
     * hidden is left alone; INVISIBLE keeps its space until the width animation takes it away.
     */
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (ViewerFollowView.this.isShown()) {
                setVisibility(INVISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    private void initView() {
        inflate(getContext(), 2131494569, this);
        countView = findViewById(R.id.tv_follow_content);

        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_7f010038);
        hideAnimation.setAnimationListener(animationListener);

        post(new Runnable() {
            @Override
            public void run() {
                // A spec of 0 is UNSPECIFIED mode with size 0, so this measures the content at its
                // natural size; View.post runs it once the view is attached, not inside the
                // constructor.
                measure(0, 0);
                contentWidth = getMeasuredWidth();
                contentHeight = getMeasuredHeight();
            }
        });
    }

    public void hide() {

        // Falls back to the latest measurement when the posted measure has not run yet or gave 0.
        if (contentWidth == 0) {

            contentWidth = getMeasuredWidth();
            contentHeight = getMeasuredHeight();
        }

        if (hideAnimator == null && contentWidth > 0) {

            // Built once and reused, so its range stays fixed at the width known on the first call
            // that created it.
            hideAnimator = ValueAnimator.ofInt(contentWidth, 1);
            hideAnimator.setDuration(100);
            hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    int value = (int)animation.getAnimatedValue();
                    ViewGroup.LayoutParams params = getLayoutParams();

                    params.width = value;
                    params.height = contentHeight;

                    setLayoutParams(params);

                    // The last value of ofInt(contentWidth, 1) is exactly 1, which marks the end
                    // of the shrink.
                    if (value == 1) {

                        setVisibility(GONE);
                    }
                }
            });
        }

        if (hideAnimation != null && contentWidth > 0) {

            startAnimation(hideAnimation);

            // The delay lets the view animation play at full width before the frame starts giving
            // up its space.
            postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (hideAnimator != null) {

                        hideAnimator.start();
                    }
                }
            }, 400);
        }
    }

    public void show() {

        if (contentWidth == 0) {

            contentWidth = getMeasuredWidth();
            contentHeight = getMeasuredHeight();
        }

        // Goes to super to skip this class's override, which would restore the full width just
        // before the grow animation sets it to 1.
        super.setVisibility(VISIBLE);

        if (showAnimator == null && contentWidth > 0) {

            showAnimator = ValueAnimator.ofInt(1, contentWidth);
            showAnimator.setDuration(200);
            showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    int value = (int)animation.getAnimatedValue();
                    ViewGroup.LayoutParams params = getLayoutParams();

                    params.width = value;
                    params.height = contentHeight;

                    setLayoutParams(params);
                }
            });
        }

        if (showAnimator != null && contentWidth > 0) {

            if (countView != null) {

                countView.clearAnimation();
            }

            // Starting at width 1 matches the animator's first value, so the frame does not appear
            // at full width for a frame before growing.
            ViewGroup.LayoutParams params = getLayoutParams();

            params.width = 1;
            params.height = contentHeight;

            setLayoutParams(params);

            showAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops any animation still running on the count view once the frame leaves the window.
        countView.clearAnimation();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Becoming VISIBLE through this method restores the cached full size, undoing a width of 1
        // left by hide, and makes the count view visible again.
        if (visibility == VISIBLE && contentWidth > 0 && contentHeight > 0) {

            ViewGroup.LayoutParams params = getLayoutParams();

            params.width = contentWidth;
            params.height = contentHeight;

            setLayoutParams(params);

            if (!countView.isShown()) {

                countView.setVisibility(VISIBLE);
            }
        }
    }
}
