/*
 * Renders a follow button for one user in one of two styles and runs the follow workflow when
 * clicked. The starting state and style come from XML attributes. normalClick picks the request
 * from the current state: follow, or send a request for private accounts, when unfollowed;
 * unfollow when following; otherwise cancel the pending request. It reports to a weakly held
 * listener, first onPressed with the pre-click state, then onFollowResult with old and new state
 * once AppLogic answers. Each answer sets the new state, updates the user model and redraws.
 */
package com.ixberel.media17.newview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.extensions.ContextExt;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener;
import com.ixberel.media17.modules.setting.Setting;

import java.lang.ref.WeakReference;

public class NewFollowTextView extends TextView implements GuestModeOnClickListener {

    private static final String TAG = NewFollowTextView.class.getSimpleName();
    private FollowState state;
    /**
     * Held weakly so the view does not keep its listener alive; once it is collected, callbacks
     * are skipped, but the state still changes and the view still redraws.
     */
    private WeakReference<OnFollowClickListener> listenerRef;
    private String userId;
    private UserModel userModel;

    private FollowViewType viewType;
    /**
     * Passed through unchanged as the last argument of onFollowResult.
     */
    private String source = "";

    public NewFollowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewType = FollowViewType.DEFAULT;
        applyAttributes(attrs);
    }

    /**
     * Reads attribute 0 as the initial state and attribute 1 as the style. Empty or unmatched
     * state text gives UNFOLLOW, and empty or unmatched style gives DEFAULT. Matching ignores
     * case, so "follow" maps to FOLLOWING.
     */
    private void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.p2);
            String text = typedArray.getString(0);
            String type = typedArray.getString(1);
            if (text != null && !text.isEmpty()) {
                this.state = FollowState.fromText(text);
            } else {
                this.state = FollowState.UNFOLLOW;
            }

            if (type == null || type.isEmpty()) {
                viewType = FollowViewType.DEFAULT;
            } else {
                viewType = FollowViewType.fromText(type);
            }
        } else {
            viewType = FollowViewType.DEFAULT;
        }
        // Registers itself as the click handler, then draws the initial state.
        setOnClickListener(this);
        updateView();
    }

    /**
     * Picks text, background and text colour from style and state. Any state other than UNFOLLOW
     * and FOLLOWING, such as SEND_FOLLOW, shows the cancel label, since clicking it cancels the
     * pending request.
     */
    private void updateView() {
        if (viewType == FollowViewType.SIMPLIFY) {
            if (state == FollowState.UNFOLLOW) {
                setText(getContext().getString(R.string.follow));
                setBackgroundResource(R.drawable.shape_rounded_approve_background);
                setTextColor(ResourcesCompat.getColor(getContext().getResources(), R.color.firstLevelText, null));
            } else if (state == FollowState.FOLLOWING) {
                setText(getContext().getString(R.string.following));
                setBackgroundResource(R.drawable.shape_rounded_following_button);
                setTextColor(ResourcesCompat.getColor(getContext().getResources(), R.color.secondLevelText, null));
            } else {
                setText(getContext().getString(R.string.cancel));
                setBackgroundResource(R.drawable.shape_rounded_following_button);
                setTextColor(ResourcesCompat.getColor(getContext().getResources(), R.color.secondLevelText, null));
            }
        } else {
            if (state == FollowState.UNFOLLOW) {
                setText(getContext().getString(R.string.follow));
                setBackgroundResource(R.drawable.new_custom_stroke_public_border9);
                setTextColor(ResourcesCompat.getColor(getContext().getResources(), R.color.color_theme, null));
            } else if (state == FollowState.FOLLOWING) {
                setText(getContext().getString(R.string.following));
                setBackgroundResource(R.drawable.view_following_oval);
                setTextColor(Color.WHITE);
            } else {
                setText(getContext().getString(R.string.cancel));
                setBackgroundResource(R.drawable.newdesign_cancel_bg_shape);
                setTextColor(ResourcesCompat.getColor(getContext().getResources(), R.color.btnCancelOpacity, null));
            }
        }
    }

    @Override
    public void normalClick(View view) {
        // Runs before any listener call or request, and reports the state at click time. Clicks
        // fail with NO_DATA unless userId is non-empty and userModel is non-null.
        if (userId == null || userId.isEmpty() || userModel == null) {
            LogDog.instance.info("No UserModel");
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onFailed(OnFollowClickListener.FailedReason.NO_DATA, state);
            }
            return;
        }
        if (state.equals(FollowState.UNFOLLOW)) {
            // More than 5000 existing follows blocks a new follow before onPressed or any request
            // is made; exactly 5000 is still allowed.
            if (Setting.getInstance().getFollowCount() > 5000) {
                if (listenerRef != null && listenerRef.get() != null) {
                    listenerRef.get().onFailed(OnFollowClickListener.FailedReason.OVER_FOLLOW_COUNT, state);
                }
                return;
            }
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onPressed(state, userModel);
            }
            // Exact, case-sensitive match on "private"; such accounts get a follow request, whose
            // success leads to SEND_FOLLOW instead of FOLLOWING.
            if (userModel.getPrivacyMode().compareTo("private") == 0) {
                ContextExt.onFollowPressed(getContext(), AppLogic.FollowPressType.SEND_FOLLOW);
                LogDog.instance.info("Start SEND_FOLLOW " + userModel.getOpenID());
                AppLogic.getInstance().followUser(getContext(), userId, userModel, AppLogic.FollowPressType.SEND_FOLLOW, new AppLogic.FollowUserListener() {
                    @Override
                    public void onFollowResult(boolean isSuccess) {
                        LogDog.instance.info("End SEND_FOLLOW " + isSuccess + " " + userModel.getOpenID());
                        if (isSuccess) {
                            // The request time is stamped in seconds on success and reset to 0 on
                            // failure.
                            userModel.setFollowRequestTime(Singleton.getCurrentTimeSeconds());
                        } else {
                            userModel.setFollowRequestTime(0);
                        }
                        // With no live listener the state is set directly; the branch below sets
                        // the same state inside the call's arguments.
                        if (listenerRef == null || listenerRef.get() == null) {
                            state = isSuccess ? FollowState.SEND_FOLLOW : FollowState.UNFOLLOW;
                        } else {
                            if (isSuccess) {
                                // Arguments are evaluated left to right, so the listener gets the
                                // old state first and then the newly assigned one, e.g. UNFOLLOW
                                // then SEND_FOLLOW, and the field already holds the new value when
                                // the call runs.
                                listenerRef.get().onFollowResult(isSuccess, state, state = FollowState.SEND_FOLLOW, userModel, source);
                            } else {
                                listenerRef.get().onFollowResult(isSuccess, state, state = FollowState.UNFOLLOW, userModel, source);
                            }
                        }
                        // The redraw runs on every result, success or failure, after the state is
                        // settled.
                        updateView();
                    }
                });

            } else {
                ContextExt.onFollowPressed(getContext(), AppLogic.FollowPressType.FOLLOW);
                LogDog.instance.info("Start FOLLOW " + userModel.getOpenID());
                AppLogic.getInstance().followUser(getContext(), this.userId, userModel, AppLogic.FollowPressType.FOLLOW, new AppLogic.FollowUserListener() {
                    @Override
                    public void onFollowResult(boolean isSuccess) {
                        LogDog.instance.info("End FOLLOW " + isSuccess + " " + userModel.getOpenID());
                        if (isSuccess) {
                            // Only success changes the model; on failure it keeps its earlier
                            // following flag and the state returns to UNFOLLOW.
                            userModel.setIsFollowing(1);
                        }
                        if (listenerRef == null || listenerRef.get() == null) {
                            state = isSuccess ? FollowState.FOLLOWING : FollowState.UNFOLLOW;
                        } else {
                            if (isSuccess) {
                                listenerRef.get().onFollowResult(isSuccess, state, state = FollowState.FOLLOWING, userModel, source);
                            } else {
                                listenerRef.get().onFollowResult(isSuccess, state, state = FollowState.UNFOLLOW, userModel, source);
                            }
                        }
                        updateView();
                    }
                });
            }
        } else {
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onPressed(state, userModel);
            }
            if (state.equals(FollowState.FOLLOWING)) {
                LogDog.instance.info("Start UNFOLLOW " + userModel.getOpenID());
                AppLogic.getInstance().followUser(getContext(), this.userId, userModel, AppLogic.FollowPressType.UNFOLLOW, new AppLogic.FollowUserListener() {
                    @Override
                    public void onFollowResult(boolean isSuccess) {
                        LogDog.instance.info("End UNFOLLOW " + isSuccess + " " + userModel.getOpenID());
                        if (isSuccess) {
                            userModel.setIsFollowing(0);
                        }
                        if (listenerRef == null || listenerRef.get() == null) {
                            // A failed unfollow restores FOLLOWING, so the button keeps its
                            // following look.
                            state = isSuccess ? FollowState.UNFOLLOW : FollowState.FOLLOWING;
                        } else {
                            if (isSuccess) {
                                listenerRef.get().onFollowResult(isSuccess, state, state = FollowState.UNFOLLOW, userModel, source);
                            } else {
                                listenerRef.get().onFollowResult(isSuccess, state, state = FollowState.FOLLOWING, userModel, source);
                            }
                        }
                        updateView();
                    }
                });
            } else {
                // Any state that is neither following nor unfollowed is treated as a pending
                // request and cancelled.
                LogDog.instance.info("Start CANCEL_FOLLOW " + userModel.getOpenID());
                AppLogic.getInstance().followUser(getContext(), this.userId, userModel, AppLogic.FollowPressType.CANCEL_FOLLOW, new AppLogic.FollowUserListener() {
                    @Override
                    public void onFollowResult(boolean isSuccess) {
                        LogDog.instance.info("End CANCEL_FOLLOW " + isSuccess + " " + userModel.getOpenID());
                        if (isSuccess) {
                            userModel.setFollowRequestTime(0);
                        }
                        if (listenerRef == null || listenerRef.get() == null) {
                            // A failed cancel restores SEND_FOLLOW and leaves the request time as
                            // it was.
                            state = isSuccess ? FollowState.UNFOLLOW : FollowState.SEND_FOLLOW;
                        } else {
                            if (isSuccess) {
                                listenerRef.get().onFollowResult(isSuccess, state, state = FollowState.UNFOLLOW, userModel, source);
                            } else {
                                listenerRef.get().onFollowResult(isSuccess, state, state = FollowState.SEND_FOLLOW, userModel, source);
                            }
                        }
                        updateView();
                    }
                });

            }
        }
    }


    /**
     * Callbacks for the click workflow; every old-state argument is the state the view held before
     * the click.
     */
    public interface OnFollowClickListener {

        enum FailedReason {
            NO_DATA, OVER_FOLLOW_COUNT
        }

        /**
         * Called when no request is sent: NO_DATA for missing user data, OVER_FOLLOW_COUNT for the
         * follow limit.
         */
        void onFailed(FailedReason reason, FollowState oldState);

        void onPressed(FollowState oldState, UserModel userModel);

        /**
         * Called once per request outcome, with newFollowState already stored in the view.
         */
        void onFollowResult(boolean isSuccess, FollowState oldFollowState, FollowState newFollowState,
                  UserModel userModel, String source);
    }

    public enum FollowViewType {
        DEFAULT("Default"), SIMPLIFY("Simplify");

        private String text;

        FollowViewType(String text) {
            this.text = text;
        }

        /**
         * Matches the display text case-insensitively; null or unknown input yields DEFAULT.
         */
        public static FollowViewType fromText(String text) {
            for (FollowViewType s : FollowViewType.values()) {
                if (s.text.equalsIgnoreCase(text)) {
                    return s;
                }
            }
            return DEFAULT;
        }
    }

    public enum FollowState {
        /**
         * FOLLOWING's text is "Follow" and UNFOLLOW's is "UnFollow", so attribute values must use
         * these strings.
         */
        UNFOLLOW("UnFollow"), FOLLOWING("Follow"), SEND_FOLLOW("Send_Follow");
        private String text;

        FollowState(String text) {
            this.text = text;
        }

        /**
         * Matches case-insensitively; null or unmatched text yields UNFOLLOW.
         */
        public static FollowState fromText(String text) {
            for (FollowState s : FollowState.values()) {
                if (s.text.equalsIgnoreCase(text)) {
                    return s;
                }
            }
            return UNFOLLOW;
        }
    }
}
