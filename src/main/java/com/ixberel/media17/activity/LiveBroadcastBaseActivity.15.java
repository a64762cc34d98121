package com.ixberel.media17.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.hardware.Camera;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixberel.media17.BaseActivity;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.View.gift.GiftAnimationView2;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.fragment.dialog.UserProfileDialogFragment;
import com.ixberel.media17.model.MyEditText;
import com.ixberel.media17.model.pubnub.DisplayUserPubnub;
import com.ixberel.media17.model.pubnub.FreshUserEnterMsgModel;
import com.ixberel.media17.model.pubnub.GuardianInfoPubnub;
import com.ixberel.media17.model.pubnub.LiveCommentPubnub;
import com.ixberel.media17.model.pubnub.LiveEnterAnimationPubnub;
import com.ixberel.media17.model.pubnub.LiveEnterPubnub;
import com.ixberel.media17.model.pubnub.LivePromoteModel;
import com.ixberel.media17.model.pubnub.ToastMsgModel;
import com.ixberel.media17.modules.accompany.model.AccompanyInfo;
import com.ixberel.media17.modules.accompany.model.AccompanyOrder;
import com.ixberel.media17.modules.accompany.ui.panel.AccompanyPanel;
import com.ixberel.media17.modules.army.model.Army;
import com.ixberel.media17.modules.army.ui.manager.ArmyModel;
import com.ixberel.media17.modules.barrage.ui.controller.BarrageController;
import com.ixberel.media17.modules.mlevel.util.MLevelDrawables;
import com.ixberel.media17.modules.monster.model.MonsterCommentModel;
import com.ixberel.media17.modules.privatemessage.model.PmStreamerInfo;
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeCommentModel;
import com.ixberel.media17.modules.rockarea.model.RockAreaUser;
import com.ixberel.media17.modules.rockarea.ui.controller.RockAreaController;
import com.ixberel.media17.picasso.ImageLoader;
import com.ixberel.media17.picasso.transformation.CircleTransform;
import com.ixberel.media17.util.AppAnimationUtils;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

/**
 * Base screen for a live broadcast. Incoming room messages are turned into comments, toasts and
 * panel updates. Entrance banners are played one at a time from enterQueue.
 */
public class LiveBroadcastBaseActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback, GiftAnimationView2.GiftListener, UserProfileDialogFragment.UserProfileDialogListener, MyEditText.EditKeyBackListener {

    private CircleTransform avatarTransform;

    protected Handler mainHandler2;

    protected boolean isAdmin;

    protected LiveBroadcastBaseActivity activity;

    /**
     * The entry at index 0 is the banner on screen now. Each banner's final onAnimationEnd removes
     * the head and dispatches the next entry, so the queue drains one banner at a time.
     */
    private ArrayList<LiveEnterPubnub> enterQueue;

    protected RockAreaController rockAreaPresenter;
    protected AccompanyPanel accompanyPresenter;

    private ListView listView;

    private String openId;

    private TextView pmHintView;

    protected String liveId2;

    private BarrageController barrageController;

    private ArmyModel armyInfoManager;

    public interface ResultCallback {
        void onResult(boolean success);
    }

    /**
     * Shows a centred purple toast for a server token. Messages with no token are ignored. The UI
     * work runs on the UI thread, so this may be called from any thread.
     */
    private void showToast(final ToastMsgModel toastMsg){
        if(toastMsg != null && toastMsg.getToken() != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String msg = AppLogic.getInstance()
                                .getTokenText(activity, toastMsg
                                                .getToken().getKey(),
                                        toastMsg
                                                .getToken().getParams());
                        // An empty resolved text shows no toast at all.
                        if(!TextUtils.isEmpty(msg)) {
                            final Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            // This styling needs the toast's default view and its
                            // android.R.id.message TextView. If either is missing, the exception
                            // is caught below and no toast is shown.
                            View view = toast.getView();

                            int toastPadding = activity.getResources().getDimensionPixelSize(R.dimen.padding_5);

                            TextView text = (TextView) view.findViewById(android.R.id.message);
                            text.setTextSize(15);
                            text.setTextColor(Color.WHITE);
                            text.setGravity(Gravity.CENTER);
                            text.setPadding(toastPadding, 0, toastPadding, 0);
                            view.setBackgroundResource(R.drawable.circle_b43cff_to_e973ff_r18_bg);
                            toast.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * The update methods below post to mainHandler2 and check for a null presenter only when the
     * runnable runs. An update that arrives before the presenter exists is dropped, not queued.
     */
    private void updateRockArea(final List<RockAreaUser> rockAreaUsers) {
             mainHandler2.post(new Runnable() {
                @Override
                public void run() {
                    if (rockAreaPresenter != null) {
                        rockAreaPresenter.updateUsers(rockAreaUsers);
                    }
                }
            });
        }

    private void updateArmy(final Army army) {
        mainHandler2.post(new Runnable() {
            @Override
            public void run() {
                if (armyInfoManager != null){
                    armyInfoManager.updateArmy(army);
                }
            }
        });
    }

    private void updateAccompanyOrder(final AccompanyOrder accompanyOrder) {
        mainHandler2.post(new Runnable() {
            @Override
            public void run() {
                if (accompanyPresenter != null) {
                    accompanyPresenter.updateOrder(accompanyOrder);
                }
            }
        });
    }

    private void updateAccompanyInfo(final AccompanyInfo accompanyInfo) {
        mainHandler2.post(new Runnable() {
            @Override
            public void run() {
                if (accompanyPresenter != null) {
                    accompanyPresenter.updateInfo(accompanyInfo);
                }
            }
        });
    }

    private void updatePmInfo(final PmStreamerInfo streamerInfo) {
        mainHandler2.post(new Runnable() {
            @Override
            public void run() {
                // A null streamerInfo or pmHintView throws here. The catch then leaves the hint
                // text unchanged.
                try {
                    pmHintView.setText(String.format(getString(R.string.private_message_enabled_viewers),
                            String.valueOf(streamerInfo.getNumExceedPmThreshold())));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A null animation is ignored. Types outside 1..6 reach showAnimationOfType and play nothing.
     */
    private void showEnterAnimation(final LiveEnterAnimationPubnub animation) {
        if (animation != null) {
            mainHandler2.post(new Runnable() {
                @Override
                public void run() {
                    showAnimationOfType(animation.getType());
                }
            });
        }
    }

    /**
     * newGuardian must not be null, since it is read on the calling thread before posting. Nothing
     * is shown when its display name equals openId.
     */
    private void showGuardianNotice(final DisplayUserPubnub newGuardian, final GuardianInfoPubnub info) {
        if (!newGuardian.getDisplayName().equals(openId)) {
            mainHandler2.post(new Runnable() {
                @Override
                public void run() {
                    showAnimationOfType(1);
                    String notice = getString(R.string.guardian_become_new);
                    // Without guardian info, the generic notice is used. With it, the bid price is
                    // formatted into the winner text.
                    if (info != null) {
                        Formatter formatter = new Formatter();
                        formatter.format(getString(R.string.guardian_new_winner), info.getBidPrice());
                        notice = formatter.toString();
                        formatter.close();
                    }

                    // Builds a local comment so the notice shows in the comment list with the
                    // guardian flag on its sender.
                    LiveCommentPubnub tempComment = new LiveCommentPubnub();
                    DisplayUserPubnub displayUserPubnub = new DisplayUserPubnub();
                    tempComment.setContent(notice);
                    displayUserPubnub.setGuardian(true);
                    displayUserPubnub.setUserID(newGuardian.getUserID());
                    displayUserPubnub.setDisplayName(newGuardian.getDisplayName());
                    tempComment.setDisplayUser(displayUserPubnub);
                    addComment(tempComment);
                }
            });
        }
    }

    /**
     * Maps 1..6 to a queued gift-style animation. Any other value queues nothing. Types 4 and 5
     * share size 38, and type 6 uses 62.
     */
    private void showAnimationOfType(@LiveEnterAnimationPubnub.AnimationType int animationType) {
        if (animationType == 1) {
            queueGift(-1, AppAnimationUtils.createAnimation(AppAnimationUtils.AnimationType.GUARDIAN,
                    openId), true);
        } else if (animationType == 2) {
            queueGift(-1, AppAnimationUtils.createAnimation(AppAnimationUtils.AnimationType.ARMY_GENERAL,
                    openId), true);
        } else if (animationType == 3) {
            queueGift(-1, AppAnimationUtils.createAnimation(AppAnimationUtils.AnimationType.ARMY_COLONEL,
                    openId), true);
        } else if (animationType == 4) {
            queueGift(-1, AppAnimationUtils.createSizedAnimation(AppAnimationUtils.AnimationType.M_LEVEL_BASIC,
                    openId, 38), true);
        } else if (animationType == 5) {
            queueGift(-1, AppAnimationUtils.createSizedAnimation(AppAnimationUtils.AnimationType.M_LEVEL_MEDIUM,
                    openId, 38), true);
        } else if (animationType == 6) {
            queueGift(-1, AppAnimationUtils.createSizedAnimation(AppAnimationUtils.AnimationType.M_LEVEL_HIGH,
                    openId, 62), true);
        }
    }

    /**
     * Routes one room message to the comment list. Exceptions are caught here, so a malformed
     * message, such as a comment with no display user, is dropped without stopping later messages.
     */
    private void dispatchMessage(Object message) {
        try {
            String trackingText = null;
            if (message instanceof LiveCommentPubnub) {
                LiveCommentPubnub comment = (LiveCommentPubnub) message;

                boolean isDirty_User = comment.getIsDirtyUser();
                boolean isDirty = comment.getIsDirty();
                String content = comment.getContent();

                // Example: content "hi", region "TW" and the dirty-user flag give "hi (TW)
                // (IsDirtyUser)". When both flags are set, only IsDirtyUser is appended. Admins
                // always get the comment.
                if (isAdmin) {
                    // admins see the region and dirty flags appended to the comment
                    String region = comment.getRegion();
                    if (!TextUtils.isEmpty(region)) {
                        trackingText = content + " (" + region + ")";
                    } else {
                        trackingText = content;
                    }
                    if (isDirty_User) trackingText += " (IsDirtyUser)";
                    else if (isDirty) trackingText += " (IsDirty)";
                    comment.setContent(trackingText);
                } else if (liveId2.equals(comment.getDisplayUser().getUserID()) || !isDirty_User && !isDirty) {
                    trackingText = content;
                }

                if (trackingText != null) {
                    // The barrage copy is only made for LiveCommentPubnub. The other message types
                    // go to the list only.
                    if (barrageController != null) {
                        barrageController.addBarrage(comment);
                    }
                    addComment(comment);
                }

            } else if (message instanceof LivePromoteModel) {

                addComment(message);

            } else if (message instanceof RedEnvelopeCommentModel) {

                addComment(message);

            } else if (message instanceof FreshUserEnterMsgModel) {

                addComment(message);

            } else if (message instanceof MonsterCommentModel) {

                addComment(message);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the banner layout by animation type. Every banner ends by advancing enterQueue. A
     * type that matches no branch shows nothing and does not advance the queue.
     */
    protected synchronized void dispatchEnterAnimation(LiveEnterPubnub enter) {
        if (enter.getAnimationType() == LiveEnterPubnub.Animation.BALLER1 || enter.getAnimationType() == LiveEnterPubnub.Animation.BALLER2
                || enter.getAnimationType() == LiveEnterPubnub.Animation.BALLER3 || enter.getAnimationType() == LiveEnterPubnub.Animation.PRODUCER) {

            // Exceptions from showLiveEnter are swallowed here.
            try{
                showLiveEnter(enter);
            }catch (Exception e){
            }


        } else if (enter.getAnimationType() == LiveEnterPubnub.Animation.SERGEANT
                || enter.getAnimationType() == LiveEnterPubnub.Animation.CAPTAIN
                || enter.getAnimationType() == LiveEnterPubnub.Animation.COLONEL
                || enter.getAnimationType() == LiveEnterPubnub.Animation.GENERAL) {

            showArmyEnter(enter);
        } else if (enter.getAnimationType() == LiveEnterPubnub.Animation.GUARDIAN) {

            showGuardianEnter(enter);
        } else if (enter.getAnimationType() == LiveEnterPubnub.Animation.VIP) {
            showSubscriptionEnter(enter);
        } else if (enter.getAnimationType() == LiveEnterPubnub.Animation.M_LEVEL_BASIC
                || enter.getAnimationType() == LiveEnterPubnub.Animation.M_LEVEL_ADVANCED
                || enter.getAnimationType() == LiveEnterPubnub.Animation.M_LEVEL_INTERMIDIATE) {
            showMLevelEnter(enter);
        }
    }

    /**
     * Subscription banner chain: the frame fades in, the icon slides, and then the mask animation
     * runs. When the mask ends it hides, the frame fades out, and then the frame hides and the
     * queue advances.
     */
    protected synchronized void showSubscriptionEnter(final LiveEnterPubnub enter) {
        final View parentV = findViewById(R.id.subscription_layout);
        final View iconLayout = findViewById(R.id.subscription_icon_layout);
        final View maskView = findViewById(R.id.animation_translate_maskV);
        ImageView profileImgView = (ImageView) findViewById(R.id.subscription_user_imgV);
        TextView usernameTxtView = (TextView) findViewById(R.id.subscription_username_txtV);

        ImageLoader.getInstance().load(Singleton.getInstance().getImageUrl("THUMBNAIL_" + enter.getPicture()))
                .fit().centerCrop()
                .placeholder(R.drawable.placehold_profile_s).transform(avatarTransform).into(profileImgView);
        usernameTxtView.setText(String.format(getString(R.string.subscription_live_enter), enter.getDisplayName()));

        // Measuring with UNSPECIFIED gives the content's natural width. That width is fixed into
        // the layout params, so the frame fits the name just set.
        parentV.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) parentV.getLayoutParams();
        layoutParams.width = parentV.getMeasuredWidth();
        parentV.setLayoutParams(layoutParams);
        parentV.invalidate();
        parentV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(activity, SubscriptionActivity.class);
                startActivity(intent);

            }
        });

        // Clears any animation left from the previous banner before new ones are attached to the
        // same views.
        parentV.clearAnimation();
        iconLayout.clearAnimation();
        parentV.setVisibility(View.VISIBLE);

        Animation translate_fade_in = AnimationUtils.loadAnimation(this, R.anim.subscription_translate_fade_in);
        parentV.setAnimation(translate_fade_in);
        // restart the subscription frame animation
        ImageView subscriptionGiftAnimImgV = (ImageView) findViewById(R.id.subscription_anim_imgV);
        Drawable animDrawable = subscriptionGiftAnimImgV.getDrawable();
        // AnimationDrawable.start() does nothing while the animation is already running, so stop()
        // first makes it replay from the first frame.
        if (animDrawable instanceof AnimationDrawable) {
            ((AnimationDrawable) animDrawable).stop();
            ((AnimationDrawable) animDrawable).start();
        }

        Animation translate = AnimationUtils.loadAnimation(this, R.anim.subscription_translate);
        iconLayout.setAnimation(translate);
        maskView.setVisibility(View.VISIBLE);

        // setAnimation only schedules an animation for the next draw. The fade-out is attached
        // from the mask's end callback and started with startNow so it begins right away.
        Animation translate_out = AnimationUtils.loadAnimation(this, R.anim.subscription_translate_out);
        translate_out.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                maskView.setVisibility(View.GONE);
                Animation translate_out2 = AnimationUtils.loadAnimation(getBaseContext(), R.anim.subscription_translate_fade_out);
                translate_out2.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        parentV.setVisibility(View.GONE);
                        // The size check keeps an empty queue from throwing. The head is removed
                        // only after the banner is hidden, so the next entry cannot share the
                        // layout while it is still animating.
                        if(enterQueue.size() != 0){
                            enterQueue.remove(0);
                        }
                        if (enterQueue.size() != 0) {

                            dispatchEnterAnimation(enterQueue.get(0));

                        }
                    }
                });
                parentV.setAnimation(translate_out2);
                translate_out2.startNow();
            }
        });
        maskView.setAnimation(translate_out);
    }

    /**
     * The M-level banner fades in and then fades out, and the fade-out is chained from the
     * fade-in's end. The title carries the entrant's level.
     */
    protected synchronized void showMLevelEnter(final LiveEnterPubnub enter) {
        final View mLevelEnterLayout = findViewById(R.id.m_level_enter_layout);
        LinearLayout enterTitleLayout = (LinearLayout) findViewById(R.id.layout_enter_title);
        ImageView userAvatar = (ImageView) findViewById(R.id.iv_enter_user_avatar);
        ImageView avatarAnimationView = (ImageView) findViewById(R.id.iv_avatar_animation_view);
        TextView userNameView = (TextView) findViewById(R.id.tv_enter_user_name);
        TextView userTitleView = (TextView) findViewById(R.id.tv_enter_user_title);
        final String mLevelEnterTitle = getString(R.string.mlevel_entry_notice_subscription, String.valueOf(enter.getMLevel()));
        userTitleView.setText(mLevelEnterTitle);

        // The background depends on the animation type. A null drawable leaves whatever background
        // the layout already had.
        LayerDrawable mLevelDrawables = MLevelDrawables.getEnterBackground(this, enter.getAnimationType());
        if (mLevelDrawables != null) {
            mLevelEnterLayout.setBackground(mLevelDrawables);
        }

        GradientDrawable mLevelLabelDrawables = MLevelDrawables.getTitleBackground(this, enter.getAnimationType());
        if (mLevelLabelDrawables != null) {
            enterTitleLayout.setBackground(mLevelLabelDrawables);
        }

        ImageLoader.getInstance().load(Singleton.getInstance().getImageUrl("THUMBNAIL_" + enter.getPicture())).fit().centerCrop()
                .placeholder(R.drawable.placehold_profile_s).transform(avatarTransform).into(userAvatar);
        userNameView.setText(String.format(getString(R.string.subscription_live_enter), enter.getDisplayName()));

        mLevelEnterLayout.clearAnimation();
        mLevelEnterLayout.setVisibility(View.VISIBLE);
        final Animation translate_fade_in = AnimationUtils.loadAnimation(this, R.anim.subscription_translate_fade_in);
        final Animation translate_fade_out = AnimationUtils.loadAnimation(this, R.anim.subscription_translate_fade_out);

        mLevelEnterLayout.setAnimation(translate_fade_in);
        translate_fade_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLevelEnterLayout.clearAnimation();
                // The fade-out listener is attached only after the fade-in ends, so the queue
                // advances only after both halves have run.
                translate_fade_out.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mLevelEnterLayout.setVisibility(View.GONE);

                        if (enterQueue.size() != 0) {
                            enterQueue.remove(0);
                        }
                        if (enterQueue.size() != 0) {
                            dispatchEnterAnimation(enterQueue.get(0));
                        }
                    }
                });

                mLevelEnterLayout.setAnimation(translate_fade_out);
                translate_fade_out.startNow();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Restarts the avatar frame animation from its first frame for each new entrant. This uses
        // the same stop/start rule as the subscription banner.
        Drawable animDrawable = avatarAnimationView.getDrawable();
        if (animDrawable instanceof AnimationDrawable) {
            ((AnimationDrawable) animDrawable).stop();
            ((AnimationDrawable) animDrawable).start();
        }
    }


    /**
     * Every army rank from SERGEANT to GENERAL shares this one layout, with no per-rank
     * background. It uses the same fade-in, fade-out and queue-advance chain as the M-level
     * banner.
     */
    protected synchronized void showArmyEnter(final LiveEnterPubnub enter) {

        final View parentLayout = findViewById(R.id.army_enter_layout);
        ImageView userAvatar = (ImageView) findViewById(R.id.army_enter_user_avatar);
        ImageView avatarAnimationView = (ImageView) findViewById(R.id.army_avatar_animation_view);
        TextView userNameView = (TextView) findViewById(R.id.army_enter_user_textView);
        ImageLoader.getInstance().load(Singleton.getInstance().getImageUrl("THUMBNAIL_" + enter.getPicture())).fit().centerCrop()
                .placeholder(R.drawable.placehold_profile_s).transform(avatarTransform).into(userAvatar);
        userNameView.setText(String.format(getString(R.string.subscription_live_enter), enter.getDisplayName()));

        parentLayout.clearAnimation();
        parentLayout.setVisibility(View.VISIBLE);
        final Animation translate_fade_in = AnimationUtils.loadAnimation(this, R.anim.subscription_translate_fade_in);
        final Animation translate_fade_out = AnimationUtils.loadAnimation(this, R.anim.subscription_translate_fade_out);

        parentLayout.setAnimation(translate_fade_in);
        translate_fade_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                parentLayout.clearAnimation();
                translate_fade_out.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        parentLayout.setVisibility(View.GONE);
                        if (enterQueue.size() != 0) {
                            enterQueue.remove(0);
                        }
                        if (enterQueue.size() != 0) {
                            dispatchEnterAnimation(enterQueue.get(0));
                        }
                    }
                });

                parentLayout.setAnimation(translate_fade_out);
                translate_fade_out.startNow();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        Drawable animDrawable = avatarAnimationView.getDrawable();
        if (animDrawable instanceof AnimationDrawable) {
            ((AnimationDrawable) animDrawable).stop();
            ((AnimationDrawable) animDrawable).start();
        }
    }

}
