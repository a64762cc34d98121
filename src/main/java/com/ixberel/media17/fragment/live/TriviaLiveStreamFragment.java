/*
 * Specializes the live-stream screen for trivia games by swapping in a trivia background, trivia
 * interaction and end fragments, and a close animation for the player container. The base fragment
 * calls the overridden hooks, and the end fragment chosen depends on endedType and on the game
 * type in the live model. A listener set through setUserEndLiveListener is handed to each
 * interaction fragment only when that fragment is created, so it must be set first. The close
 * animation builds its three animators once and reuses them on every later call.
 */
package com.ixberel.media17.fragment.live;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.fragment.live.base.LiveEndBaseFragment;
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment;
import com.ixberel.media17.model.TriviaLiveModel;
import com.ixberel.media17.utils.LogEventUtil;

public class TriviaLiveStreamFragment extends LiveStreamFragment {

    // animations
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;
    private ObjectAnimator translationYAnimator;
    private AnimatorSet animatorSet;

    /**
     * Most recent interaction fragment built by createInteractionFragment.
     */
    private TriviaInteractionFragment interactionFragment;
    private TriviaLiveEndFragment liveEndFragment;
    private TriviaInteractionFragment.UserEndLiveListener userEndLiveListener;

    @Override
    protected void resetBackground() {
        // Without a user or a background view there is nothing to redraw, so the method returns
        // before touching the view.
        if (null == getUser()) {
            return;
        }

        if (null == backgroundView) {
            return;
        }

        // Clears the current image before either branch loads a new one.
        backgroundView.setImageBitmap(null);

        // A trivia game in the live model selects the fixed trivia drawable, and any other stream
        // falls back to the parent's background.
        if(null != getLiveModel().getTriviaGame()){
            load(backgroundView, R.drawable.bkg_trivia_background);
        } else {
            super.resetBackground();
        }
    }

    @Override
    protected LiveEndBaseFragment createLiveEndFragment() {
        // An unstable network always gets the generic end screen, checked before any trivia
        // condition.
        if (endedType == EndedType.NETWORK_UNSTABLE) {
            return LiveEndFragment.newInstance(endedType);
        }

        // On-TV trivia games also get the generic end screen, and the endedType field itself is
        // overwritten with DEFAULT before being passed on.
        if(null != getLiveModel() && null != getLiveModel().getTriviaGame()
                && getLiveModel().getTriviaGame().getType() == TriviaLiveModel.TriviaGameType.Trivia_On_TV){
            endedType = EndedType.DEFAULT;
            return LiveEndFragment.newInstance(endedType);
        }

        // All other cases build a trivia end fragment with the end timestamp, the user and, when a
        // game exists, the game's picture value as its referral code, and keep it in
        // liveEndFragment.
        liveEndFragment = new TriviaLiveEndFragment();
        liveEndFragment.setTimeStamp(endTimestamp);
        if(null != getLiveModel() && null != getLiveModel().getTriviaGame()){
            liveEndFragment.setReferralCode(getLiveModel().getTriviaGame().getPicture());
        }
        liveEndFragment.setUser(getUser());

        return liveEndFragment;
    }

    @Override
    protected LiveInteractionBaseFragment createInteractionFragment() {
        // Each call makes a fresh fragment, which receives whatever listener is set at that
        // moment, including null.
        interactionFragment = new TriviaInteractionFragment();
        interactionFragment.setUserEndLiveListener(userEndLiveListener);

        return interactionFragment;
    }

    @Override
    protected void playCloseAnimation(boolean isClose) {
        try {
            // Animators are created lazily on the first call, so the container and offset captured
            // then stay fixed for all later calls.
            if (scaleXAnimator == null) {
                scaleXAnimator = ObjectAnimator.ofFloat(playerContainer, "scaleX", 1, 0.2F);
            }
            if (scaleYAnimator == null) {
                scaleYAnimator = ObjectAnimator.ofFloat(playerContainer, "scaleY", 1, 0.2F);
            }
            if (translationYAnimator == null) {
                // The offset is the gap between the screen's centre and the player's centre, less
                // one px48 dimension, negated to move upward; for example 1920 height, 1080 player
                // and 48 gives -(960 - 540 - 48) = -372.
                float index = -(getDisplayMetrics().heightPixels / 2 - getPlayerHeight() / 2
                        - (int) getResources().getDimension(R.dimen.px48));
                translationYAnimator = ObjectAnimator.ofFloat(playerContainer, "translationY", 0, index);
            }

            // The set plays all three animators together over 500 ms and serves only the opening
            // direction.
            if (animatorSet == null) {
                animatorSet = new AnimatorSet();
                animatorSet.playTogether(scaleXAnimator, scaleYAnimator, translationYAnimator);
                animatorSet.setDuration(500);
            }
            // Closing reverses each animator on its own after setting its duration to 500 ms,
            // rather than reversing the set.
            if (isClose) {
                scaleXAnimator.setDuration(500);
                scaleXAnimator.reverse();
                scaleYAnimator.setDuration(500);
                scaleYAnimator.reverse();
                translationYAnimator.setDuration(500);
                translationYAnimator.reverse();
            } else {
                animatorSet.start();
            }
        } catch (Exception e) {
            // If building or running the animation throws, the error is logged and the container
            // gets the standard player layout params.
            LogDog.INSTANCE.logThrowable(e);
            playerContainer.setLayoutParams(getPlayerLayoutParams());
        }
    }

    @Override
    protected void reportLiveStreamInfo() {
        // The parent report runs first, and the trivia failure event is logged only when a live
        // model exists and isTriviaLogSkipped returns false.
        super.reportLiveStreamInfo();

        if(null == getLiveModel()){
            return;
        }

        if(!isTriviaLogSkipped()){
            LogEventUtil.logTriviaFailure(getLiveModel().getUserID(), String.valueOf(getLiveModel().getLiveStreamID()));
        }
    }

    @Override
    protected synchronized void startPlayback(String url) {
        super.startPlayback(url);
    }

    /**
     * Must be called before the interaction fragment is created, because the listener is copied
     * into it only in createInteractionFragment.
     */
    public void setUserEndLiveListener(TriviaInteractionFragment.UserEndLiveListener userEndLiveListener) {
        this.userEndLiveListener = userEndLiveListener;
    }
}
