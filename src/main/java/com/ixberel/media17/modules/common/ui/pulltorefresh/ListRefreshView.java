/*
 * Pull-to-refresh header made of one Lottie animation view inflated from a layout resource. As a
 * PtrUIHandler, e shows and plays the animation, a and d cancel it, and c and onUIPositionChange
 * do nothing.
 */
package com.ixberel.media17.modules.common.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrUIHandler;
import com.chanven.lib.cptr.indicator.PtrIndicator;
import com.ixberel.media17.R;

public class ListRefreshView extends FrameLayout implements PtrUIHandler {

    private LottieAnimationView lottieView;

    public ListRefreshView(Context context) {
        this(context, null);
    }

    public ListRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

        // Inflated with no parent, so the root gets no layout params from XML; explicit ones are
        // set below before adding it: full width and the height of its content.
        View convertView = LayoutInflater.from(getContext()).inflate(2131494618, null);
        lottieView = (LottieAnimationView) convertView.findViewById(R.id.lottie_refresh);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        convertView.setLayoutParams(lp);

        addView(convertView);
    }

    @Override
    public void a(PtrFrameLayout frame) {
        // Cancelling leaves the view's visibility as it is; only e changes it.
        lottieView.cancelAnimation();
    }

    @Override
    public void c(PtrFrameLayout frame) {

    }

    @Override
    public void d(PtrFrameLayout frame) {
        lottieView.cancelAnimation();
    }

    @Override
    public void e(PtrFrameLayout frame) {
        // The animation view is made visible before playAnimation() is called on it.
        lottieView.setVisibility(View.VISIBLE);
        lottieView.playAnimation();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

    }
}
