/*
 * Renders a follow button for one user in one of three states, each with its own text, background
 * and text colour: not followed, followed, or follow request pending. The initial state comes from
 * an XML attribute; bind replaces it using the UserModel and stores a weakly held
 * OnFollowClickListener. A click picks one of four requests to AppLogic.followUser, based on the
 * current state and the user's privacy mode. The state, the UserModel fields and the appearance
 * change only when the request reports its result, and the listener hears about clicks, results
 * and local refusals.
 */
package com.ixberel.media17.View.gift;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import androidx.core.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixberel.media17.AttrIds;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.model.UserModel;

import java.lang.ref.WeakReference;

public class FollowTextView extends TextView implements View.OnClickListener {

    private static final String TAG = FollowTextView.class.getSimpleName();

    /**
     * Never null after construction, since applyAttributes sets it on every path. bind and each
     * request result overwrite it.
     */
    private FollowState followState;
    /**
     * Only bind sets this, so a non-empty value in onClick also means followListenerRef has been
     * created.
     */
    private String targetUserId;
    private UserModel userModel;
    /**
     * Held weakly, so the view does not keep the listener alive. If the caller drops its own
     * reference, callbacks are silently skipped while requests still run.
     */
    private WeakReference<OnFollowClickListener> followListenerRef;

    @TargetApi(21)
    public FollowTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyAttributes(attrs);
    }

    public FollowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    public FollowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public FollowTextView(Context context) {
        super(context);
        applyAttributes(null);
    }

    /**
     * Reads the first entry of the FollowTextView styleable as a label for FollowState.fromText. A
     * missing, empty or unmatched label, or no attribute set at all, gives UNFOLLOW.
     */
    private void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AttrIds.StyleableIds.FollowTextView);
            String stateValue = typedArray.getString(0);
            typedArray.recycle();
            if (stateValue != null && !stateValue.isEmpty()) {
                followState = FollowState.fromText(stateValue);
            } else {
                followState = FollowState.UNFOLLOW;
            }
        } else {
            followState = FollowState.UNFOLLOW;
        }
        // The view handles its own clicks. A click listener set later by a caller would replace
        // this one and bypass the follow logic.
        setOnClickListener(this);
        refreshAppearance();
    }

    /**
     * Any state other than UNFOLLOW and FOLLOWING, which means SEND_FOLLOW, falls to the last
     * branch and shows the request-sent text.
     */
    private void refreshAppearance() {
        if (followState == FollowState.UNFOLLOW) {
            setText(getContext().getString(R.string.user_profile_follow));
            setBackgroundResource(R.drawable.circle_solid_e8e8e8_r4_bg);
            setTextColor(ResourcesCompat.getColor(getContext().getResources(),
                    R.color.color_28232d_bg, null));
        } else if (followState == FollowState.FOLLOWING) {
            setText(getContext().getString(R.string.user_profile_following));
            setBackgroundResource(R.drawable.circle_solid_28232d_r4_bg);
            setTextColor(Color.WHITE);
        } else {
            setText(getContext().getString(R.string.private_mode_request_send));
            setBackgroundResource(R.drawable.circle_solid_dddddd_r4_bg);
            setTextColor(ResourcesCompat.getColor(getContext().getResources(),
                    R.color.color_a9a4b0_bg, null));
        }
    }

    /**
     * Derives the state from the model. isFollowing equal to 1 wins over a pending request, so
     * isFollowing 1 with followRequestTime 42 gives FOLLOWING. isFollowing 0 with
     * followRequestTime 42 gives SEND_FOLLOW. A null model, or neither flag set, gives UNFOLLOW.
     */
    public void bind(String targetUserId, UserModel userModel, OnFollowClickListener listener) {
        this.targetUserId = targetUserId;
        this.followListenerRef = new WeakReference<>(listener);
        this.userModel = userModel;
        if (this.userModel != null) {
            if (this.userModel.getIsFollowing() == 1) {
                followState = FollowState.FOLLOWING;
            } else if (this.userModel.getFollowRequestTime() != 0) {
                followState = FollowState.SEND_FOLLOW;
            } else {
                followState = FollowState.UNFOLLOW;
            }
        } else {
            followState = FollowState.UNFOLLOW;
        }
        refreshAppearance();
    }

    @Override
    public void onClick(View v) {
        // A request needs both a non-empty target id and a model; otherwise the click is only
        // reported as NO_DATA.
        if (targetUserId != null && !targetUserId.isEmpty() && userModel != null) {

            if (followState.equals(FollowState.UNFOLLOW)) {
                // Following more than 5000 accounts is refused locally
                int followingCount = PrefsManager.getInstance(getContext())
                        .getInt("FOLLOWING_COUNT_V2", 0);
                // The count comes from preferences and defaults to 0, so a missing value never
                // blocks. A count of exactly 5000 still proceeds; 5001 is refused without any
                // request.
                if (followingCount > 5000) {
                    if (followListenerRef.get() != null) {
                        followListenerRef.get().onFollowFailed(OnFollowClickListener.FailedReason.OVER_FOLLOW_COUNT,
                                followState, null);
                    }
                } else {
                    // onFollowClick fires before the request, carrying the state the user saw.
                    if (followListenerRef.get() != null) {
                        followListenerRef.get().onFollowClick(followState, userModel);
                    }
                    // A compareTo result of 0 means an exact, case-sensitive match, and
                    // getPrivacyMode must not return null here. Private accounts get a follow
                    // request instead of a direct follow.
                    if (userModel.getPrivacyMode().compareTo("private") == 0) {
                        Singleton.log(TAG, "Start SEND_FOLLOW " + userModel.getOpenID());
                        AppLogic.getInstance().followUser(getContext(), targetUserId, userModel, AppLogic.FollowPressType.SEND_FOLLOW,
                                new AppLogic.FollowUserListener() {
                            @Override
                            public void onFollowResult(boolean success) {
                                // The callback reads the userModel and followState fields when the
                                // result arrives. If bind runs while the request is pending, this
                                // result changes the newly bound model and state.
                                Singleton.log(TAG, "End SEND_FOLLOW " + success + " " + userModel.getOpenID());
                                if (success) {
                                    // Success stamps the request time in seconds, which bind later
                                    // reads as SEND_FOLLOW. Failure clears it, matching the return
                                    // to UNFOLLOW.
                                    userModel.setFollowRequestTime(Singleton.getCurrentTimeSeconds());
                                } else {
                                    userModel.setFollowRequestTime(0);
                                }
                                if (followListenerRef.get() != null) {
                                    // Reports the previous state, then switches to the new one
                                    followListenerRef.get().onFollowResult(success, followState,
                                            followState = success ? FollowState.SEND_FOLLOW : FollowState.UNFOLLOW, userModel);
                                } else {
                                    followState = success ? FollowState.SEND_FOLLOW : FollowState.UNFOLLOW;
                                }
                                refreshAppearance();
                            }
                        });
                    } else {
                        Singleton.log(TAG, "Start FOLLOW " + userModel.getOpenID());
                        AppLogic.getInstance().followUser(getContext(), targetUserId, userModel, AppLogic.FollowPressType.FOLLOW,
                                new AppLogic.FollowUserListener() {
                                    @Override
                                    public void onFollowResult(boolean success) {
                                        Singleton.log(TAG, "End FOLLOW " + success + " " + userModel.getOpenID());
                                        if (success) {
                                            // Only success touches the model. On failure
                                            // isFollowing is left unchanged and the state returns
                                            // to UNFOLLOW.
                                            userModel.setIsFollowing(1);
                                        }
                                        if (followListenerRef.get() != null) {
                                            followListenerRef.get().onFollowResult(success, followState,
                                                    followState = success ? FollowState.FOLLOWING : FollowState.UNFOLLOW, userModel);
                                        } else {
                                            followState = success ? FollowState.FOLLOWING : FollowState.UNFOLLOW;
                                        }
                                        refreshAppearance();
                                    }
                                });
                    }
                }
            } else {
                // Clicks in FOLLOWING and SEND_FOLLOW also report onFollowClick before their
                // request starts.
                if (followListenerRef.get() != null) {
                    followListenerRef.get().onFollowClick(followState, userModel);
                }
                // FOLLOWING sends UNFOLLOW. The remaining state, SEND_FOLLOW, sends CANCEL_FOLLOW
                // to withdraw the pending request.
                if (followState.equals(FollowState.FOLLOWING)) {
                    Singleton.log(TAG, "Start UNFOLLOW " + userModel.getOpenID());
                    AppLogic.getInstance().followUser(getContext(), targetUserId, userModel, AppLogic.FollowPressType.UNFOLLOW,
                            new AppLogic.FollowUserListener() {
                                @Override
                                public void onFollowResult(boolean success) {
                                    Singleton.log(TAG, "End UNFOLLOW " + success + " " + userModel.getOpenID());
                                    // A failed unfollow leaves the model unchanged and the button
                                    // in FOLLOWING.
                                    if (success) {
                                        userModel.setIsFollowing(0);
                                    }
                                    if (followListenerRef.get() != null) {
                                        followListenerRef.get().onFollowResult(success, followState,
                                                followState = success ? FollowState.UNFOLLOW : FollowState.FOLLOWING, userModel);
                                    } else {
                                        followState = success ? FollowState.UNFOLLOW : FollowState.FOLLOWING;
                                    }
                                    refreshAppearance();
                                }
                            });
                } else {
                    Singleton.log(TAG, "Start CANCEL_FOLLOW " + userModel.getOpenID());
                    AppLogic.getInstance().followUser(getContext(), targetUserId, userModel, AppLogic.FollowPressType.CANCEL_FOLLOW,
                            new AppLogic.FollowUserListener() {
                                @Override
                                public void onFollowResult(boolean success) {
                                    Singleton.log(TAG, "End CANCEL_FOLLOW " + success + " " + userModel.getOpenID());
                                    // A successful cancel clears the request time, so bind would
                                    // also read UNFOLLOW. On failure the state goes back to
                                    // SEND_FOLLOW.
                                    if (success) {
                                        userModel.setFollowRequestTime(0);
                                    }
                                    if (followListenerRef.get() != null) {
                                        followListenerRef.get().onFollowResult(success, followState,
                                                followState = success ? FollowState.UNFOLLOW : FollowState.SEND_FOLLOW, userModel);
                                    } else {
                                        followState = success ? FollowState.UNFOLLOW : FollowState.SEND_FOLLOW;
                                    }
                                    refreshAppearance();
                                }
                            });
                }
            }

        } else {
            Singleton.log(TAG, "No UserModel");
            // bind may never have run on this path, so the reference itself is checked before use.
            if (followListenerRef != null && followListenerRef.get() != null) {
                followListenerRef.get().onFollowFailed(OnFollowClickListener.FailedReason.NO_DATA, followState, null);
            }
        }
    }

    /**
     * The labels are the values accepted from XML; FOLLOWING's label is Follow, not Following.
     */
    public enum FollowState {
        UNFOLLOW("UnFollow"), FOLLOWING("Follow"), SEND_FOLLOW("Send_Follow");

        private String text;
        FollowState(String text) {
            this.text = text;
        }

        /**
         * Case-insensitive lookup by label: send_follow gives SEND_FOLLOW and follow gives
         * FOLLOWING. Any other text falls back to UNFOLLOW.
         */
        public static FollowState fromText(String text) {
            for (FollowState value : FollowState.values()) {
                if (value.text.equalsIgnoreCase(text)) {
                    return value;
                }
            }
            return UNFOLLOW;
        }
    }

    /**
     * Callbacks for the caller behind the weak reference. In this view onFollowFailed always
     * receives a null model.
     */
    public interface OnFollowClickListener {
        enum FailedReason {
            NO_DATA,
            OVER_FOLLOW_COUNT
        }
        void onFollowClick(FollowState outputState, UserModel users);
        /**
         * beforeState is followState as read when the result arrives, and afterState is the state
         * the view then switches to.
         */
        void onFollowResult(boolean success, FollowState beforeState, FollowState afterState, UserModel users);
        void onFollowFailed(FailedReason failedReason, FollowState outputState, UserModel users);
    }



}
