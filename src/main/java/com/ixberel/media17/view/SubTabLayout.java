/*
 * Wraps an inflated layout whose tabContent frame is shown or hidden, either by height animations
 * or all at once. tabBaseHeight is read from a dimension after inflation and is the full height
 * both paths use. Each animated call keeps a reference to its running animation and clears it when
 * it ends, so a second call of the same kind cannot restart it midway. setInitStatus instead posts
 * an immediate size and visibility change.
 */
package com.ixberel.media17.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.animation.TitleTranslateAnimation;

public class SubTabLayout extends FrameLayout {

    protected FrameLayout tabContent;
    /**
     * Placeholder until bindViews reads the dimension; setTabBaseHeight can replace it for later
     * calls.
     */
    private int tabBaseHeight = 1;

    private Animation showAnimation;
    private Animation hideAnimation;

    private boolean animationLocked;

    public SubTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SubTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void bindViews() {
        // Inflation must come first, as initView does, or this lookup finds nothing.
        tabContent = (FrameLayout) findViewById(R.id.tabContent_FL_all);
        this.tabBaseHeight = getContext().getResources().getDimensionPixelSize(2131166219);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(2131494729, this);
        bindViews();
    }

    public void show() {
        showAnimated(300);
    }

    /**
     * Runs only while tabContent is on screen and animationLocked is false; any exception is
     * logged instead of thrown.
     */
    public synchronized void showAnimated(int duration) {

        try {

            if (tabContent.isShown() && !animationLocked) {

                // A show animation that is still running is left alone rather than restarted;
                // onAnimationEnd nulls the field so the next one can start.
                if (showAnimation != null && !showAnimation.hasEnded()) {
                    return;
                }

                tabContent.clearAnimation();
                showAnimation = new TitleTranslateAnimation(tabContent, tabBaseHeight, true);
                showAnimation.setDuration(duration);
                tabContent.setAnimation(showAnimation);
                showAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        showAnimation = null;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    public synchronized void hide() {
        hideAnimated(300);
    }

    /**
     * Follows showAnimated with a collapsing animation, but runs only when tabContent.isShown()
     * returns false.
     */
    public synchronized void hideAnimated(int duration) {

        try {
            if (!tabContent.isShown() && !animationLocked) {

                if (hideAnimation != null && !hideAnimation.hasEnded()) {
                    return;
                }

                tabContent.clearAnimation();
                hideAnimation = new TitleTranslateAnimation(tabContent, tabBaseHeight, false);
                hideAnimation.setDuration(duration);
                tabContent.setAnimation(hideAnimation);
                hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        hideAnimation = null;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    public synchronized void setInitStatus(boolean visible) {

        // When visibility already matches, the call ends early if the height agrees too: with
        // tabBaseHeight 120, a visible tab 120 high is left as is, while one 1 high is resized
        // below.
        if (tabContent.isShown() == visible) {
            tabContent.clearAnimation();
            if (visible && tabContent.getHeight() >= tabBaseHeight)
                return;
            if (!visible && tabContent.getHeight() < tabBaseHeight)
                return;
        }

        // Posted so the change runs on the UI thread after the current pass, whichever thread
        // calls this.
        post(new Runnable() {
            @Override
            public void run() {
                if (visible) {
                    tabContent.clearAnimation();
                    tabContent.getLayoutParams().height = tabBaseHeight;
                    tabContent.setVisibility(View.VISIBLE);
                    tabContent.requestLayout();
                } else {
                    tabContent.clearAnimation();
                    ViewGroup.LayoutParams params = tabContent.getLayoutParams();
                    // The hidden state uses height 1, not 0, which is below tabBaseHeight and so
                    // passes the early-return check above next time.
                    params.height = 1;
                    tabContent.setLayoutParams(params);
                    tabContent.setVisibility(View.GONE);
                    tabContent.requestLayout();
                }
            }
        });
    }

    public void setTabBaseHeight(int tabBaseHeight) {
        this.tabBaseHeight = tabBaseHeight;
    }
}
