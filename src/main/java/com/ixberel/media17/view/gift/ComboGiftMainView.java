/*
 * Shows a sliding banner for a gift combo: a sender avatar, sender name, gift name and gift icon
 * beside a counter that animates through successive combo counts. showComboGift and
 * enqueueComboGift push models onto a shared queue. showComboGift starts playback only when the
 * banner is not already shown, and the shared animationListener then takes one queued model each
 * time a counter animation finishes. When the queue runs dry the banner slides out, turns
 * invisible and reports to the ComboEndListener, which must be set beforehand. isSameCombo lets
 * callers compare an incoming model with the one being played.
 */
package com.ixberel.media17.view.gift;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.view.ComboGiftView;
import com.ixberel.media17.model.pubnub.ComboGiftModel;
import com.ixberel.media17.picasso.ImageLoader;
import com.ixberel.media17.picasso.transformation.CircleTransform;

import java.util.ArrayList;

public class ComboGiftMainView extends RelativeLayout {

    private Context context;

    /**
     * Root background of the layout; setIsLandscape gives it the landscape drawable after
     * re-inflating.
     */
    private View backgroundView;

    private String logTag;

    private ImageView senderAvatarView;

    private ImageView giftIconView;

    private TextView senderIdText;

    private TextView giftNameText;
    /**
     * Counter view whose count is set before each combo animation is started on it.
     */
    private ComboGiftView comboView;

    private LayoutInflater inflater;

    /**
     * Slide-in is loaded once. The slide-out is reloaded in onAnimationEnd so that the fresh
     * instance carries the listener that hides the banner.
     */
    private Animation leftInAnimation;
    private Animation leftOutAnimation;

    private Animation comboAnimation;

    /**
     * Pending combo models in arrival order, with index 0 played next. Filled by showComboGift and
     * enqueueComboGift, drained by showComboGift and animationListener, emptied by resetCombo.
     */
    private ArrayList<ComboGiftModel> comboQueue = new ArrayList<>();
    /**
     * Model currently on screen; isSameCombo compares against it and clearCurrentCombo sets it to
     * null.
     */
    private ComboGiftModel currentComboModel;

    private Handler handler;

    private CircleTransform avatarTransformation = new CircleTransform(Singleton.getInstance().dpToPixel(90),0);

    /**
     * Called with two single-space strings when the slide-out finishes, and dereferenced without a
     * null check, so setListener must run before any combo ends.
     */
    private ComboEndListener endListener;

    private boolean isLandscape = false;

    public ComboGiftMainView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ComboGiftMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ComboGiftMainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public ComboGiftMainView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }

    /**
     * Passing true swaps the whole child hierarchy for the landscape layout. Passing false only
     * stores the flag and keeps the current layout.
     */
    public void setIsLandscape(boolean isLandscape){
        this.isLandscape = isLandscape;
        if (this.isLandscape){
            // Children from the earlier inflate are removed first; otherwise both layouts would be
            // stacked inside this RelativeLayout.
            removeAllViews();
            inflater.inflate(R.layout.combo_gift_land,this);
            // The view fields still point at the removed children, so they are looked up again
            // before comboView and backgroundView are used.
            bindViews();
            comboView.setIsLandscape(this.isLandscape);
            backgroundView.setBackgroundResource(R.drawable.ig_combo_ht_landscape_bg);
        }
    }

    /**
     * Shared by every constructor: inflates the portrait layout into this view, binds the children
     * and loads both slide animations.
     */
    private void initView() {
        this.inflater = LayoutInflater.from(context);
        this.inflater.inflate(R.layout.combo_gift, this);
        handler = new Handler(Looper.getMainLooper());

        bindViews();

        leftInAnimation = AnimationUtils.loadAnimation(context, R.anim.combo_left_in);
        leftOutAnimation = AnimationUtils.loadAnimation(context, R.anim.combo_left_out);

    }

    /**
     * Both layouts must provide these ids. findViewById returns null for a missing id, and later
     * calls on that field would then fail.
     */
    private void bindViews() {
        senderAvatarView = (ImageView) findViewById(R.id.combo_sender_avatar);
        senderIdText = (TextView) findViewById(R.id.combo_sender_id);
        giftNameText = (TextView) findViewById(R.id.combo_gift_name);
        comboView = (ComboGiftView) findViewById(R.id.combo_animation);
        giftIconView = (ImageView) findViewById(R.id.combo_gift_icon);
        backgroundView = findViewById(R.id.combo_background);
    }

    /**
     * The model is always queued first. If the banner is already on screen, nothing else happens
     * and the running animation chain picks the model up later. Otherwise the banner slides in and
     * plays the oldest queued model at once.
     */
    public void showComboGift(ComboGiftModel comboModel) {
        if (comboModel != null) {
            comboQueue.add(comboModel);

            // isShown is false when this view or any ancestor is not visible, or when the view is
            // detached. setVisibility(INVISIBLE) at the end of a combo makes it false again.
            if (!isShown()) {
                setVisibility(VISIBLE);
                startAnimation(leftInAnimation);

                // Takes the head of the queue, which is not necessarily comboModel. If two models
                // are already waiting, the oldest is shown and comboModel stays queued.
                currentComboModel = comboQueue.remove(0);
                comboAnimation = AnimationUtils.loadAnimation(context, R.anim.combo_animation_start);

                // Attaching the shared listener is what makes the queue advance once this first
                // count animation ends.
                comboAnimation.setAnimationListener(animationListener);
                Singleton.log("17_g", "[" + logTag + "][ComboInfo] updateNewComboInfo count :" + currentComboModel.getComboCount() + ", gift :" + currentComboModel.getGiftName() + ", sender :" + currentComboModel.getSenderDisplayName());
                // The avatar is requested as the THUMBNAIL_ variant of the stored name, fitted to
                // the view and cut by avatarTransformation. Both images show gift_placeholder
                // while loading.
                ImageLoader.getInstance().load(Singleton.getInstance().getImageUrl("THUMBNAIL_" + currentComboModel.getSenderAvatar())).fit().placeholder(R.drawable.gift_placeholder).transform(avatarTransformation).into(senderAvatarView);
                ImageLoader.getInstance().load(Singleton.getInstance().getImageUrl(currentComboModel.getGiftIcon())).fit().placeholder(R.drawable.gift_placeholder).into(giftIconView);
                senderIdText.setText(currentComboModel.getSenderDisplayName());
                giftNameText.setText(currentComboModel.getGiftName());
                // invalidate forces a redraw so the new count is drawn before the start animation
                // runs.
                comboView.setComboCount(currentComboModel.getComboCount());
                comboView.invalidate();
                comboView.startAnimation(comboAnimation);
            }
        }
    }

    /**
     * Queues the model without starting anything. It is shown only when a running combo animation
     * ends, so a model added while the banner is hidden waits until the next showComboGift.
     */
    public void enqueueComboGift(ComboGiftModel comboModel) {
        if (comboModel != null) {
            Singleton.log("17_g", "[" + logTag + "][ComboInfo]addGiftModelToQueue :" + comboModel.getComboCount());
            comboQueue.add(comboModel);
        }
    }

    // Plays queued combo counts one after another, then slides the view out when the queue is empty
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        // Count of the next queued model at the moment an animation starts; used only in the log
        // line.
        private int lastComboCount = -1;

        // Wall-clock start of the current counter animation, used to log its measured duration.
        private long animationStartTime = 0;

        @Override
        public void onAnimationStart(Animation animation) {
            animationStartTime = System.currentTimeMillis();
            if (comboQueue.size() > 0) {
                lastComboCount = comboQueue.get(0).getComboCount();
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Each finished counter animation consumes exactly one queued model and starts another
            // animation with this same listener. The chain runs until the queue is empty.
            if (comboQueue.size() > 0) {
                currentComboModel = comboQueue.remove(0);

                Singleton.log("17_g", "[" + logTag + "][ComboInfo]onAnimationEnd run to count :" + currentComboModel.getComboCount() + " combo :" + lastComboCount + ", duration :" + (System.currentTimeMillis() - animationStartTime) + ",  queue size :" + comboQueue.size());

                // Only the count changes here. Avatar, sender name, gift name and icon keep the
                // values set in showComboGift.
                comboView.setComboCount(currentComboModel.getComboCount());
                comboView.invalidate();

                // The choice depends on how many models remain after the removal. With three
                // queued when an animation ends, one is removed, two remain and combo_animation
                // runs. The next end leaves one and the end after that leaves none, and both of
                // those play combo_animation_long.
                if (comboQueue.size() >= 2) {
                    comboAnimation = AnimationUtils.loadAnimation(context, R.anim.combo_animation);
                } else {
                    comboAnimation = AnimationUtils.loadAnimation(context, R.anim.combo_animation_long);
                }

                comboAnimation.setAnimationListener(animationListener);
                comboView.startAnimation(comboAnimation);
            } else {
                Singleton.log("17_g", "[" + logTag + "][ComboInfo]onAnimationEnd done callback , duration :" + (System.currentTimeMillis() - animationStartTime));
                // A fresh instance gets the hiding listener each time instead of reusing the one
                // loaded in initView.
                leftOutAnimation = AnimationUtils.loadAnimation(context, R.anim.combo_left_out);
                leftOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // INVISIBLE keeps the layout space and makes isShown false, so the next
                        // showComboGift slides the banner in again.
                        setVisibility(INVISIBLE);
                        endListener.onComboEnd(" ", " ");
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                startAnimation(leftOutAnimation);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    public void setListener(ComboEndListener listener) {
        endListener = listener;
    }

    public interface ComboEndListener {
        void onComboEnd(String giftID, String senderDisplayName);
    }

    public String getLogTag() {
        return logTag;
    }

    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    /**
     * True only when a model is on screen and both the gift id and the sender display name match.
     * comboModel must not be null whenever a current model exists, since its gift id is read.
     */
    public boolean isSameCombo(ComboGiftModel comboModel) {
        if (currentComboModel != null) {
            Singleton.log("17_g", "[" + logTag + "][ComboInfo]checkIsSameCombo currentComboGiftModel " + currentComboModel.getGiftID() + " receive :" + comboModel.getGiftID());
            if (currentComboModel.getGiftID().equals(comboModel.getGiftID()) && currentComboModel.getSenderDisplayName().equals(comboModel.getSenderDisplayName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * After this, isSameCombo returns false until showComboGift or the animation chain sets a new
     * current model.
     */
    public void clearCurrentCombo() {
        currentComboModel = null;
    }

    /**
     * Drops every pending model and cancels the counter animation. The banner's visibility and
     * currentComboModel are left as they are; any exception is printed and swallowed.
     */
    public void resetCombo() {
        try {
            comboQueue.clear();
            comboView.clearAnimation();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
