/*
 * Shows the recommended-streamers step of onboarding and moves on to the menu when the user taps
 * done, follows all, or a register page loads with data. onActivityCreated adds a register page of
 * recommended users. In the new-label flow it also adds either a label page with a timed tip and
 * loading animation, or a new-label page. Each page's listener logs taps and reports data loads,
 * which set keepVisible and can hide the tip or finish the step. Two delayed runnables on a
 * HandlerTimer hide the tip and remove the label page.
 */
package com.ixberel.media17.fragment.dialog;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage;
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.ixberel.media17.R;
import com.ixberel.media17.adapter.RecommendFollowersAdapter;
import com.ixberel.media17.base.ui.fragment.BaseFragment;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.logevent.interfaces.ComponentType;
import com.ixberel.media17.modules.recommendonboarding.viewmodel.RegisterOnboardingViewModel;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.media17.utils.HandlerTimer;
import com.ixberel.media17.utils.LogEventUtil;
import com.ixberel.media17.view.RecommendFollowerView;

import java.util.ArrayList;

import kotlin.Lazy;

import org.koin.android.compat.SharedViewModelCompat;

@GenericLogEventPage(page = "RecommendedStreamer")
public class RecommendFollowerFragment extends BaseFragment {

    /**
     * Delay in milliseconds before hideTipRunnable runs after the tip is shown.
     */
    private static final int WAITING_PROGRESS = 1500;
    /**
     * Delay in milliseconds before removeViewRunnable runs. Both runnables are posted together, so
     * removal comes 3500 ms after the tip check.
     */
    private static final int REMOVE_VIEW_DELAY_TIME = 5000;

    private FrameLayout container;

    private LinearLayout tipLayout;

    private ViewStub viewStub;
    private View inflatedView;
    private HandlerTimer timer = new HandlerTimer();
    /**
     * Set by each label-page load and true only when that load was empty. While it is true, the
     * label page is not removed, and hideTipRunnable hides the tip.
     */
    private boolean keepVisible = false;
    /**
     * True from setTipVisible(true) until hideTipRunnable clears it. A label-page load during that
     * time leaves the tip in place.
     */
    private boolean labelShown = false;

    private ImageView loadingImage;

    /**
     * The label page, assigned only in the label flow. Every removeView call passes this field.
     */
    private RecommendFollowerView followerView;

    /**
     * View model shared with the hosting activity through Koin. It supplies the recommended users
     * and handles navigation to the menu.
     */
    private Lazy<RegisterOnboardingViewModel> viewModel = SharedViewModelCompat.sharedViewModel(this, RegisterOnboardingViewModel.class);

    private RecommendFollowerView.EventListener eventListener = new RecommendFollowerView.EventListener() {
        @Override
        public void onDismiss() {
            GenericLogEventUtils.INSTANCE.sendTag(new GenericLogEventTag.TagBuilder("button_done")
                    .prefix("RecommendedStreamer")
                    .keyword("button_done")
                    .build());

            finishRecommend();
        }

        @Override
        public void onDataLoaded(boolean isEmpty, RecommendFollowerView.RecommendPageType type) {
            // A label-page load only updates keepVisible and, once labelShown is cleared, hides
            // the tip. It never finishes the step.
            if (type == RecommendFollowerView.RecommendPageType.REGISTER_LABEL) {
                if (isEmpty) {
                    keepVisible = true;
                }else {
                    keepVisible = false;
                }

                if (!labelShown) {
                    setTipVisible(false);
                }
            } else if (type == RecommendFollowerView.RecommendPageType.REGISTER || type == RecommendFollowerView.RecommendPageType.REGISTER_NEW_LABEL) {
                // A register or new-label page that loads with data ends this step at once. An
                // empty load leaves the user here.
                if (!isEmpty) {
                    finishRecommend();
                }
            }
        }

        @Override
        public void onFollowStateChanged(String userID) {
            GenericLogEventUtils.INSTANCE.sendTag(new GenericLogEventTag.TagBuilder("button_follow")
                    .prefix("RecommendedStreamer")
                    .keyword("button_follow")
                    .component(ComponentType.USER.getValue(), userID)
                    .build());
        }

        @Override
        public void onFollowAllSucceeded() {
            finishRecommend();
        }
    };

    private Runnable hideTipRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnables can fire after the fragment is detached, so each returns before
            // touching views.
            if (!isAdded()) {
                return;
            }

            // Clears labelShown so that a later label load can hide the tip. The tip is hidden
            // here only if keepVisible is set.
            if (tipLayout.getVisibility() == View.VISIBLE) {
                labelShown = false;

                if (keepVisible) {
                    tipLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    private Runnable removeViewRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isAdded()) {
                return;
            }

            if (tipLayout.getVisibility() == View.VISIBLE) {
                tipLayout.setVisibility(View.GONE);
            }

            // The label page is dropped only while keepVisible is false.
            if (!keepVisible && container != null) {
                container.removeView(followerView);
            }
        }
    };

    /**
     * Passing true shows the tip and schedules both runnables. Passing false hides the tip and
     * loading image, removes the label page unless keepVisible is set, then cancels the pending
     * runnables and stops the timer.
     */
    private void setTipVisible(boolean visibility) {
        tipLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
        if (visibility) {
            labelShown = true;
            timer.postDelayed(hideTipRunnable, WAITING_PROGRESS);
            timer.postDelayed(removeViewRunnable, REMOVE_VIEW_DELAY_TIME);
        } else {
            loadingImage.setVisibility(View.GONE);
            if (!keepVisible) {
                container.removeView(followerView);
            }

            if (timer != null) {
                // Cancelling here keeps the timed hide and removal from running after an early
                // hide.
                timer.removeAllCallbacks();
                timer.stop();
            }
        }
    }

    private void findViews() {
        container = (FrameLayout) getView().findViewById(R.id.recommended_followers_container);
        tipLayout = (LinearLayout) getView().findViewById(R.id.ll_tip_container);
        viewStub = (ViewStub) getView().findViewById(R.id.tipLoadingBallViewStub);
        // A stub that has already been inflated no longer has a parent, so it is not inflated
        // again.
        if (viewStub != null && viewStub.getParent() != null ) {
            inflatedView = viewStub.inflate();
            loadingImage = (ImageView) inflatedView.findViewById(R.id.loadingBall);
            ProgressBar progressBar = (ProgressBar) inflatedView.findViewById(R.id.pb_tip);
            TextView tipText = (TextView) inflatedView.findViewById(R.id.tv_tip);
            // Only the loading ball of the inflated tip is used. Its progress bar and text are
            // hidden.
            progressBar.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
        }
    }

    public static RecommendFollowerFragment newInstance(Boolean isRegisterNewLabel, @Nullable ArrayList<String> labels) {
        Bundle args = new Bundle();
        args.putBoolean("args_is_new_type", isRegisterNewLabel);
        // Both values are read back in onActivityCreated. labels may be null.
        args.putStringArrayList("args_labels", labels);
        RecommendFollowerFragment recommendFollowerFragment = new RecommendFollowerFragment();
        recommendFollowerFragment.setArguments(args);
        return recommendFollowerFragment;
    }

    protected void startLoadingAnimation() {
        if (!isAdded()) return;

        loadingImage.setVisibility(View.VISIBLE);
        if (loadingImage != null) {
            // The cast expects the image's drawable to be an AnimationDrawable. start is called
            // only when it is not already running.
            AnimationDrawable loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
            if (!loadingAnimation.isRunning()) {
                loadingAnimation.start();
            }
        }
    }

    private void finishRecommend() {
        // Every finishing path (done, follow all, and a register load with data) goes through this
        // one navigation call.
        viewModel.getValue().navigateToMenu();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();

        // The register page is always added first, so a label or new-label page added below stacks
        // on top of it in the FrameLayout.
        RecommendFollowerView view = new RecommendFollowerView(getContext(), RecommendFollowerView.RecommendPageType.REGISTER,
                RecommendFollowersAdapter.ProfileClickType.FOLLOW, viewModel.getValue().getUsers());

        view.setListener(eventListener);
        container.addView(view);

        ArrayList<String> labels = null;
        boolean isNewTag = false;

        if (getArguments() != null) {
            labels = getArguments().getStringArrayList("args_labels");
            isNewTag = getArguments().getBoolean("args_is_new_type");
        }

        // There are three cases. Labels in the new-label flow add the label page with the tip and
        // animation. No labels in that flow add the new-label page. Otherwise only the register
        // page shows. The tip is hidden in the last two cases.
        if (ArrayUtils.isCollectionNotEmpty(labels) && isNewTag) {
            followerView = new RecommendFollowerView(getContext(), RecommendFollowerView.RecommendPageType.REGISTER_LABEL,
                    RecommendFollowersAdapter.ProfileClickType.FOLLOW, viewModel.getValue().getUsers());

            followerView.setListener(eventListener);
            container.addView(followerView);
            // Both delayed runnables are timed from this call.
            setTipVisible(true);
            startLoadingAnimation();
            tipLayout.setVisibility(View.VISIBLE);
        } else if (ArrayUtils.isCollectionEmpty(labels) && isNewTag) {
            RecommendFollowerView recommendFollowerView =
                    new RecommendFollowerView(getContext(), RecommendFollowerView.RecommendPageType.REGISTER_NEW_LABEL,
                            RecommendFollowersAdapter.ProfileClickType.FOLLOW, viewModel.getValue().getUsers());
            recommendFollowerView.setListener(eventListener);
            container.addView(recommendFollowerView);

            tipLayout.setVisibility(View.GONE);
        } else {
            tipLayout.setVisibility(View.GONE);
        }

        // The page view is logged whichever case ran.
        LogEventUtil.logRegisterPageView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up later, in onActivityCreated, once getView() returns this root.
        View view = inflater.inflate(R.layout.fragment_recommend_follower, container, false);
        return view;
    }
}
