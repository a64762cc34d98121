/*
 * Shows a round thumbnail that cycles through a list of image keys, with a title and background
 * chosen by list type and a looping loading animation. setThumbnails stores the keys, then
 * showThumbnail turns a key into a CDN URL and loads it asynchronously. onSuccess puts the bitmap
 * into the ImageSwitcher and, when there is more than one key, schedules scheduleNext's task to
 * show the next key after 2000 ms, which repeats the cycle. currentIndex, thumbnailKeys and
 * autoSwitchTask are shared by these steps. Attaching, becoming visible, or calling
 * playAvatarAnimation restarts from the first key, and detaching cancels the pending switch.
 */
package com.ixberel.media17.modules.followinghot.customview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.fenvolor.core.extension.ViewExtKt;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.modules.loadimage.LoadBitmapCallback;
import com.ixberel.media17.modules.loadimage.LoadImageExt;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.media17.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FollowingHotView extends FrameLayout implements LoadBitmapCallback {

    /**
     * Picks the title and background; GONE falls into the default branch and looks the same as
     * FOLLOWING.
     */
    public enum ListType {
        RECOMMEND,
        FOLLOWING,
        NEW_SUGGEST_STREAMER,
        GONE
    }

    private ImageSwitcher imageSwitcher;
    private LottieAnimationView loadingAnimation;
    private TextView titleView;
    private View container;

    /**
     * Position in thumbnailKeys of the thumbnail last requested, always wrapped into range by
     * showThumbnail.
     */
    private int currentIndex;
    private List<String> thumbnailKeys;
    /**
     * The pending delayed switch, kept so it can be removed before a restart or on detach.
     */
    private Runnable autoSwitchTask;

    public FollowingHotView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FollowingHotView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * RECOMMEND and NEW_SUGGEST_STREAMER get following_hot_background; every other type keeps
     * circle_f5f5f5.
     */
    private int backgroundFor(ListType listType) {
        int drawableRes = R.drawable.circle_f5f5f5;
        switch (listType) {
            case RECOMMEND:
            case NEW_SUGGEST_STREAMER:
                drawableRes = R.drawable.following_hot_background;
                break;
            case FOLLOWING:
            default:
                break;
        }

        return drawableRes;
    }

    private int titleFor(ListType listType) {
        int string;
        switch (listType) {
            case RECOMMEND:
                string = R.string.recommend;
                break;
            case NEW_SUGGEST_STREAMER:
                string = R.string.new_recommend;
                break;
            case FOLLOWING:
            default:
                string = R.string.followings;
                break;
        }

        return string;
    }

    /**
     * Both constructors call this, so the layout, switcher animations, and factory are set up
     * before any thumbnail is set. The Lottie loading animation loops until hideLoading stops it.
     */
    private void initViews() {
        inflate(getContext(), R.layout.v_following_hot, this);

        imageSwitcher = findViewById(R.id.is_thumbnail);
        loadingAnimation = findViewById(R.id.lav_loading);
        titleView = findViewById(R.id.tv_title);
        container = findViewById(R.id.container);

        Animation inAnim = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left);
        imageSwitcher.setInAnimation(inAnim);

        Animation outAnim = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
        imageSwitcher.setOutAnimation(outAnim);

        loadingAnimation.cancelAnimation();
        loadingAnimation.setAnimation(R.raw.dismond_main_loading_animation);
        loadingAnimation.setRepeatCount(LottieDrawable.INFINITE);
        loadingAnimation.playAnimation();

        // The factory builds each view the ImageSwitcher alternates between: a circular image with
        // a white 1 dp border filling the switcher.
        imageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                CircleImageView imageView = new CircleImageView(getContext());
                imageView.setBorderColor(Color.WHITE);
                imageView.setBorderWidth(ViewExtKt.intDpToPixels(1));
                FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(params);

                return imageView;
            }
        });
    }

    /**
     * Callers must ensure thumbnailKeys is non-empty, since the modulo divides by its size.
     * Example with 3 keys: index 3 wraps to 0, so the rotation loops. The bitmap arrives later
     * through onSuccess.
     */
    private void showThumbnail(int index) {
        currentIndex = index % thumbnailKeys.size();
        String url = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + thumbnailKeys.get(currentIndex));
        LoadImageExt.INSTANCE.loadBitmapPlain(getContext(), url, this);
    }

    /**
     * Only the newest task is kept in autoSwitchTask, so a pending one is cancelled before the
     * next is posted.
     */
    private void scheduleNext() {
        if (this.autoSwitchTask != null) {
            removeCallbacks(autoSwitchTask);
        }
        autoSwitchTask = new Runnable() {
            @Override
            public void run() {
                showThumbnail(currentIndex + 1);
            }
        };

        // The 2000 ms delay starts when a bitmap arrives, so a slow load lengthens the gap between
        // switches.
        postDelayed(autoSwitchTask, 2000);
    }

    /**
     * Cancels any pending switch and restarts at index 0; with no keys it only cancels.
     */
    private void startRotation() {
        if (this.autoSwitchTask != null) {
            removeCallbacks(autoSwitchTask);
        }
        if (ArrayUtils.isCollectionEmpty(this.thumbnailKeys)) {
            return;
        }

        showThumbnail(0);
    }

    /**
     * Part of the rotation loop: load, show, then schedule the next switch. With a single key the
     * image is shown once and no switch is scheduled.
     */
    @Override
    public void onSuccess(@NonNull Bitmap bitmap) {
        Resources res = getResources();
        if (res != null) {
            imageSwitcher.setImageDrawable(new BitmapDrawable(res, bitmap));
            if (thumbnailKeys.size() > 1) {
                scheduleNext();
            }
        }
    }

    @Override
    public void onStart() {
        // NO - OP
    }

    /**
     * A failed load ends the rotation loop, because only onSuccess schedules the next switch; it
     * restarts on the next startRotation.
     */
    @Override
    public void onError(@NonNull Exception e) {
        // NO - OP
    }

    public void hideLoading() {
        loadingAnimation.cancelAnimation();
        loadingAnimation.setVisibility(GONE);
    }

    public void setTextMarginEnd(int margin) {
        // The cast requires the title's parent to be a LinearLayout; any other parent would throw
        // ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.titleView.getLayoutParams();
        lp.setMarginEnd(margin);
        this.titleView.setLayoutParams(lp);
    }

    /**
     * Whether this sticker is currently shown.
     */
    public boolean isStickerVisible() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Starts the thumbnail rotation from the first thumbnail.
     */
    public void playAvatarAnimation() {
        startRotation();
    }

    public boolean hasThumbnails() {
        return !ArrayUtils.isCollectionEmpty(this.thumbnailKeys);
    }

    /**
     * An empty or null list cancels the pending switch and returns, leaving the previous keys,
     * title and background in place. A non-empty list is copied and shown from index 0.
     */
    public void setThumbnails(List<String> imageIds, ListType listType) {
        if (this.autoSwitchTask != null) {
            removeCallbacks(autoSwitchTask);
        }
        if (ArrayUtils.isCollectionEmpty(imageIds)) {
            return;
        }

        container.setBackgroundResource(backgroundFor(listType));
        titleView.setText(titleFor(listType));

        thumbnailKeys = new ArrayList<>(imageIds.size());
        thumbnailKeys.addAll(imageIds);
        showThumbnail(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startRotation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.autoSwitchTask != null) {
            removeCallbacks(autoSwitchTask);
        }
    }

    /**
     * Returning early on an unchanged value stops repeated VISIBLE calls from restarting the
     * rotation. Only a change to VISIBLE restarts it; hiding does not cancel the pending switch.
     */
    @Override
    public void setVisibility(int visibility) {
        if (getVisibility() == visibility) {
            return;
        }

        super.setVisibility(visibility);
        if (getVisibility() == VISIBLE) {
            startRotation();
        }
    }
}
