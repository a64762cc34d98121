/*
 * Shows a floating bar with a streamer's avatar and a scrolling message taken from the presenter's
 * avatar marquee model, and lets the user drag it up and down or tap it. show() sizes the bar from
 * the root view, derives drag limits from the Y position saved for the current orientation,
 * installs the touch handler, resets the views and then binds the model, either at once or after a
 * frame animation ends. The text view's end callback leads to fadeOut(), which hides the bar and
 * asks the presenter to dismiss it. A finished drag stores the new position in device settings,
 * and the next show() starts from it.
 */
package com.ixberel.media17.modules.marquee.customview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.databinding.LayoutMarqueeAvatarBinding;
import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;
import com.ixberel.media17.modules.loadimage.LoadImageExt;
import com.ixberel.media17.modules.marquee.interfaces.MarqueeContract;
import com.ixberel.media17.modules.marquee.model.AvatarMarqueeViewModel;
import com.ixberel.media17.modules.marquee.utils.AnimationListUtils;
import com.ixberel.media17.modules.marquee.utils.MarqueeUtils;
import com.ixberel.media17.utils.CalculationUtil;
import com.ixberel.media17.utils.I18nTokenUtils;
import com.ixberel.media17.utils.Logs;
import com.ixberel.media17.view.animation.AnimationView;

import java.util.List;

public class AvatarStyle extends RelativeLayout {
    /**
     * Supplies the avatar marquee model and receives tap and dismiss calls. It is set by show()
     * and may be null, and each use checks for that.
     */
    private MarqueeContract.MarqueePresenter presenter;

    private final String TAG = getClass().getSimpleName();

    //views
    private AnimationView animationView;
    private RelativeLayout container;
    private RelativeLayout avatarLayout;
    private ImageView avatarImage;
    private MarqueeTextView marqueeText;

    /**
     * Bar size in pixels, set by setUpBoundary(). The width is the root view's shorter side and
     * the height is a sixth of it. Both are also passed to AnimationView.
     */
    private int width;
    private int height;
    /**
     * Margins in dp taken off the root height when working out how far down the bar may be
     * dragged.
     */
    private float topInsetDp = 40;
    private float bottomInsetDp = 45;
    /**
     * Limits for the view's top during a drag. They are derived from the saved position in
     * setUpBoundary().
     */
    private int minTranslationY;
    private int maxTranslationY;
    /**
     * Drag state the touch listener keeps between events: the offset from the finger to the view
     * top, the top at touch down, and the latest clamped top.
     */
    private float touchOffsetY = 0;
    private float touchDownY = 0;
    private int currentY = 0;
    private boolean endSkipped;

    public AvatarStyle(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AvatarStyle(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutMarqueeAvatarBinding.inflate(LayoutInflater.from(getContext()), this, true);
        bindViews();
    }

    private void bindViews() {
        container = findViewById(R.id.container);
        avatarLayout = findViewById(R.id.avatarLayout);
        avatarImage = findViewById(R.id.avatarImage);
        marqueeText = findViewById(R.id.marqueeText);
    }

    /**
     * Does nothing for a null root view. The root's width and height set the bar size and the drag
     * range. Any exception during setup is logged, not thrown.
     */
    public void show(View rootView, MarqueeContract.MarqueePresenter presenter) {
        if (rootView == null) {
            return;
        }

        try {
            setUpBoundary(rootView);

            this.presenter = presenter;
            endSkipped = false;
            // Height is passed before width to match setupDrag()'s parameter order. The two only
            // choose the orientation key when a drag is saved.
            setupDrag(rootView.getHeight(), rootView.getWidth());
            // Clears the background, animation and text left by a previous bar before the view is
            // made visible.
            hideView();
            setVisibility(VISIBLE);

            // With the marquee flag on, the model binds at once. Otherwise a gift frame animation
            // plays first, and bindModel() runs when it ends.
            if (MarqueeUtils.isMarqueeEnabled()) {
                bindModel();
            } else {
                playAnimation(AnimationListUtils.getGiftAnimationIds(), 12, false);
            }

        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
            Logs.recordException(e);
        }
    }

    public void hide() {
        hideView();
    }

    /**
     * Fills the bar from the presenter's model and starts the text scrolling. It hides the bar
     * when there is no presenter, no model, or the message renders empty.
     */
    private void bindModel() {
        avatarLayout.getLayoutParams().width = width;
        avatarLayout.getLayoutParams().height = height;
        // With the flag off, a frame animation with lucky frames is placed under the avatar, and
        // it replays without end.
        if (MarqueeUtils.isMarqueeEnabled()) {
            avatarLayout.setBackgroundResource(R.drawable.bg_marquee2);
        } else {
            playAnimation(AnimationListUtils.getLuckyAnimationIds(), 12, true);
        }

        avatarImage.setVisibility(VISIBLE);
        marqueeText.setMarqueeListener(new MarqueeTextView.IMarqueeListener() {
            @Override
            public void onMarqueeEnd() {
                // With the marquee flag, the first scroll end only sets endSkipped, so the text
                // runs twice before fading. endSkipped is a field, cleared by show() for each new bar.
                if (MarqueeUtils.isMarqueeEnabled() && !endSkipped) {
                    //一組跑馬燈動畫需要跑兩次
                    endSkipped = true;
                    return;
                }
                fadeOut();
            }
        });

        if (presenter == null || presenter.getAvatarMarqueeModel() == null) {
            hideView();
            return;
        }

        AvatarMarqueeViewModel model = presenter.getAvatarMarqueeModel();
        // The avatar key gets a THUMBNAIL_ prefix before the CDN lookup. The default male avatar
        // is the placeholder while the image loads.
        String imageUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + model.getStreamerAvatar());
        LoadImageExt.INSTANCE.loadUrlWithPlaceholder(avatarImage, imageUrl, R.drawable.ic_default_male_avatar);

        I18TokenModel messageToken = model.getI18TokenModel();

        // A text color is applied only when the token's font attribute carries one. A color string
        // that cannot be parsed is logged, and the current color stays.
        if (messageToken.getFontAttribute() != null && !TextUtils.isEmpty(messageToken.getFontAttribute().getTextColor())) {
            try {
                marqueeText.setTextColor(Color.parseColor(messageToken.getFontAttribute().getTextColor()));
            } catch (Exception e) {
                LogDog.INSTANCE.logThrowable(e);
            }
        }

        // The token is converted to spanned text both for this check and for setText. An empty
        // result hides the bar instead of scrolling nothing.
        if (!TextUtils.isEmpty(I18nTokenUtils.toSpanned(messageToken))) {
            marqueeText.setText(I18nTokenUtils.toSpanned(messageToken));
            marqueeText.restartMarquee();
        } else {
            hideView();
        }
    }

    /**
     * Replaces any running frame animation with a new one sized to the bar. When it ends, aborted
     * or not, bindModel() is posted to the view's message queue instead of running inside the
     * animation callback.
     */
    private void playAnimation(List<Integer> frameIds, int type, boolean infinite) {
        removeAnimation();
        animationView = createAnimationView(frameIds, type, infinite);
        if (animationView == null) {
            return;
        }

        animationView.setAnimationListener(new AnimationView.AnimationEndListener() {
            @Override
            public void onAnimationEnd(boolean abort) {
                post(() -> refreshAvatar());
            }

            private void refreshAvatar() {
                bindModel();
            }
        });
        // Adding at index 0 makes the animation the first child of avatarLayout, so later children
        // are drawn on top of it.
        avatarLayout.addView(animationView, 0);
    }

    /**
     * The listener is cleared before the view is removed, so the end callback set in
     * playAnimation() no longer points at this bar.
     */
    private void removeAnimation() {
        if (animationView != null) {
            animationView.stop();
            animationView.setAnimationListener(null);
            avatarLayout.removeView(animationView);
        }
    }

    /**
     * Returns null and logs the error if the AnimationView constructor throws, and playAnimation()
     * then adds nothing. A replay count of -1 is used for endless playback.
     */
    private AnimationView createAnimationView(List<Integer> frameIds, int type, boolean infinite) {
        try {
            animationView = new AnimationView(getContext(), type, width, height, frameIds);
            if (infinite) {
                animationView.setReplayTimes(-1);
            }
            return animationView;
        } catch (Exception e) {
            Logs.logToCrashlytics(Log.ERROR, TAG, "createAvatarAnimationView) " + e.toString());
            return null;
        }
    }

    /**
     * Works out the bar size and the drag range from the root view's size, its bottom insets and
     * the Y position stored for the current orientation.
     */
    private void setUpBoundary(View rootView) {
        int systemBottomInset = -1;
        int stableBottomInset = -1;
        WindowInsets insets = rootView.getRootWindowInsets();
        if (insets != null) {
            systemBottomInset = insets.getSystemWindowInsetBottom();
            stableBottomInset = insets.getStableInsetBottom();
        }

        // For example, a 1080x1920 root gives a width of 1080 and a height of 180.
        width = Math.min(rootView.getWidth(), rootView.getHeight());
        height = width / 6;

        avatarLayout.getLayoutParams().width = width;
        avatarLayout.getLayoutParams().height = height;

        // A root taller than it is wide counts as portrait. setupDrag() picks a key the same way
        // when saving, so each orientation keeps its own position.
        String yPositionKey = rootView.getHeight() > rootView.getWidth() ? "marquee_portrait_y_position" : "marquee_land_y_position";
        int defaultYPosition = DatabaseLogic.getSharedInstance().getDeviceValue(yPositionKey, -1).intValue();

        // A stored value of -1 means no position is saved, and the translation is left as it is.
        if (defaultYPosition > -1) {
            avatarLayout.setTranslationY(defaultYPosition);
        }
        // The limits are relative to the saved position. With 300 saved, minTranslationY is -300.
        // With nothing stored (-1), it is 1.
        minTranslationY = 0 - defaultYPosition;
        // Continuing the 1080x1920 example at density 3, with a 144 px navigation bar and dpToPx
        // giving 120 and 135: 1920 - 180 - 120 - 135 - 144 = 1341. With 300 saved, maxTranslationY
        // is then 1041.
        int maxY = rootView.getHeight() - height - CalculationUtil.dpToPx(topInsetDp, rootView.getContext()) - CalculationUtil.dpToPx(bottomInsetDp, rootView.getContext()) - getNavigationBarHeight();
        maxTranslationY = maxY - defaultYPosition;
        if (systemBottomInset != stableBottomInset) {
            //system and stable bottom insets differ: extend the drag range by the difference
            maxTranslationY = maxTranslationY + Math.abs(systemBottomInset - stableBottomInset);
        }
    }

    /**
     * Reads the platform's navigation_bar_height dimension, whether or not a bar is actually
     * shown. It returns 0 when the resource is absent.
     */
    private int getNavigationBarHeight() {
        int result = 0;
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Fades the whole view out over 500 ms. Only when the fade ends is the bar hidden and the
     * presenter asked to dismiss, with the same code 2 that taps use.
     */
    private void fadeOut() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hideView();
                if (presenter != null) {
                    presenter.dismissMarquee(2);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(alphaAnimation);
    }

    //待機狀態時關閉所有動畫
    private void hideView() {
        setVisibility(GONE);
        avatarLayout.setBackgroundResource(R.color.transparent);

        // This only detaches the animation view. It is stopped later, by removeAnimation() on the
        // next playAnimation().
        if (animationView != null) {
            avatarLayout.removeView(animationView);
        }

        avatarImage.setVisibility(INVISIBLE);
        marqueeText.stopMarquee();
    }

    /**
     * On MOVE the avatar layout is moved with view.layout(), clamped to the drag limits. On UP an
     * unmoved touch is handled as a tap, and any other touch saves the new position under the
     * orientation key.
     */
    private void setupDrag(final int parentHeight, final int parentWidth) {
        avatarLayout.setClickable(true);
        avatarLayout.setOnTouchListener(new OnTouchListener() {
            // Captured once, when show() creates the listener. It is added to the final top when
            // the position is saved.
            float startTranslationY = avatarLayout.getTranslationY();

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        // touchDownY ends up equal to view.getTop(). Returning false lets the
                        // clickable view's own handling consume DOWN, which keeps MOVE and UP
                        // coming to this listener.
                        touchOffsetY = event.getRawY() - view.getTop();
                        touchDownY = (int) (event.getRawY() - touchOffsetY);
                        currentY = (int) touchDownY;
                        return false;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        currentY = (int) (event.getRawY() - touchOffsetY);
                        // Clamps to the range [minTranslationY, maxTranslationY], checking the
                        // maximum first.
                        if (currentY >= maxTranslationY) {
                            currentY = maxTranslationY;
                        } else if (currentY <= minTranslationY) {
                            currentY = minTranslationY;
                        }
                        // Moves the view by re-laying it out rather than by translation, and keeps
                        // its height.
                        view.layout(view.getLeft(), currentY, view.getRight(), currentY + view.getHeight());
                        return true;
                    }
                    case MotionEvent.ACTION_UP: {
                        // A touch with no MOVE, or one that ends at its starting top, counts as a
                        // tap.
                        if (currentY == touchDownY) {
                            handleClick(view);
                        } else {
                            String yPositionKey = parentHeight > parentWidth ? "marquee_portrait_y_position" : "marquee_land_y_position";
                            // The saved value is startTranslationY plus the new top. UP then falls
                            // through to return false.
                            DatabaseLogic.getSharedInstance().putDeviceSetting(yPositionKey, (int) startTranslationY + currentY);
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Logs the tap, then asks the presenter to show the current model. Both calls use code 2, as
     * fadeOut() does.
     */
    private void handleClick(View view) {
        Logs.info("MarqueePresenterImpl", "AvatarStyle", "onClick");
        if (presenter != null) {
            MarqueeUtils.logMarqueeTap(view, 2, presenter.getAvatarMarqueeModel());
            presenter.showMarqueeModel(2, presenter.getAvatarMarqueeModel());
        }
    }
}
