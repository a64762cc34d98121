/*
 * A RelativeLayout overlay that spawns a floating icon at a touch point. onTouchEvent records
 * where a down landed. triggerLike, on a down, calls spawnLike, which picks a random drawable and
 * centers a new ImageView on that point. The icon grows, tilts, rises and fades, and it is removed
 * 150 ms after its animation ends. Other views can forward touches through handleTouchEvent, and
 * pinches through handleMultiTouchEvent. The listener hears of each added icon, and of detach,
 * when all icons are cleared.
 */
package com.ixberel.media17.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixberel.media17.Constants;
import com.ixberel.media17.R;

public class LikeView extends RelativeLayout{
    private LikeViewListener listener;

    /**
     * This pool supplies the most common case, 60% of spawns.
     */
    private int[] likeResIds = Constants.LIKE_RES_IDS;
    private int[] heartIds = {R.drawable.pink_heart, R.drawable.green_heart, R.drawable.pig_heart, R.drawable.red_sun_heart, R.drawable.u_sun_heart, R.drawable.pink_sun_heart, R.drawable.red_snow_heart, R.drawable.u_snow_heart};
    private int[] starIds = {R.drawable.avd_star, R.drawable.avd_10, R.drawable.avd_11, R.drawable.avd_12, R.drawable.avd_13, R.drawable.avd_14, R.drawable.avd_15, R.drawable.avd_16, R.drawable.avd_17, R.drawable.avd_heart};
    private int[] flowerIds = {R.drawable.pexp_df_1, R.drawable.pexp_df_2, R.drawable.pexp_df_3, R.drawable.pexp_df_4, R.drawable.pexp_df_5, R.drawable.pexp_df_6, R.drawable.pexp_df_7, R.drawable.pexp_df_8};
    private int[] emojiIds = {R.drawable.emoji_1, R.drawable.emoji_2, R.drawable.emoji_3, R.drawable.emoji_4, R.drawable.emoji_5, R.drawable.emoji_6, R.drawable.emoji_7, R.drawable.emoji_8};
    private int[] smileIds = {R.drawable.icon_1, R.drawable.icon_2, R.drawable.icon_3, R.drawable.icon_4, R.drawable.icon_5, R.drawable.icon_6, R.drawable.icon_7, R.drawable.icon_8};

    /**
     * Each down sets both pairs to the same point.
     */
    private float downY = 0, downX = 0;
    private float touchX = 0, touchY = 0;

    public interface LikeViewListener {
        void onLikeAdded(LikeView likeView);

        void onLikeViewDetached(LikeView likeView);
    }

    private ScaleGestureDetector scaleDetector;

    public LikeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
    }

    private void spawnLike() {
        // only spawn when the touch has not moved far from where it went down
        if (Math.sqrt(Math.pow((double) downX - touchX, 2) + Math.pow((double) downY - touchY, 2)) < 30) {
            int resId = 0;
            // randomNum runs from 0 to 9999. Below 500 gives a smile (5%), below 1000 an emoji
            // (5%), then flower, heart and star at 10% each, and like for the remaining 60%.
            int randomNum = (int) (Math.random() * 10000);
            if(randomNum < 500){
                resId = smileIds[(int) (Math.random() * smileIds.length)];
            }else if(randomNum < 1000){
                resId = emojiIds[(int) (Math.random() * emojiIds.length)];
            }else if(randomNum < 2000){
                resId = flowerIds[(int) (Math.random() * flowerIds.length)];
            }else if(randomNum < 3000){
                resId = heartIds[(int) (Math.random() * heartIds.length)];
            }else if(randomNum < 4000){
                resId = starIds[(int) (Math.random() * starIds.length)];
            }else{
                resId = likeResIds[(int) (Math.random() * likeResIds.length)];
            }

            // The tilt ranges from -30 to 29 degrees and the sideways drift from -100 to 99
            // pixels. The rise runs from 500 to 1699 pixels and is negated below so the icon moves
            // up.
            final int rotation = (int) (Math.random() * 60) - 30;
            final int translationX = (int) (Math.random() * 200) - 100;
            final int translationY = (int) (Math.random() * 1200) + 500;

            final ImageView view = new ImageView(getContext());
            view.setImageResource(resId);
            // A ViewGroup still draws an invisible child while that child has an animation, so the
            // icon is shown only while it animates.
            view.setVisibility(View.INVISIBLE);
            // Unspecified measure specs yield the drawable's natural size, which is needed here to
            // center the icon before layout.
            view.measure(MeasureSpec.UNSPECIFIED,MeasureSpec.UNSPECIFIED);
            int width= view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = (int) (touchX - (int) (width/2));

            // For example, with a height of 100, a view 800 tall and a touch at y 750, the test
            // gives 850 > 800. The top margin becomes 650, so the icon's bottom sits at the touch
            // point.
            if(height + touchY > getHeight()){
                layoutParams.topMargin = (int) (touchY - (int) (height/1));
            }else{
                layoutParams.topMargin = (int) (touchY - (int) (height/2));
            }

            view.setLayoutParams(layoutParams);

            AnimationSet animationSet = new AnimationSet(true);

            // Scaling pivots on the icon's center. The rotation below has no pivot, so it turns
            // about the icon's top-left corner.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(500);

            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(3000);

            RotateAnimation rotateAnimation = new RotateAnimation(0, rotation);
            rotateAnimation.setDuration(750);

            TranslateAnimation translateAnimation = new TranslateAnimation(0, translationX, 0, -translationY);
            translateAnimation.setDuration(2000);

            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(rotateAnimation);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Removal waits 150 ms after the end and is posted on the handler, so it runs
                    // on that handler's thread rather than inside the animation callback.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            removeView(view);
                        }
                    }, 150);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });


            // The animation is set before addView, so it is already present when the new child is
            // first drawn.
            view.startAnimation(animationSet);
            addView(view);

            if (listener != null) {
                listener.onLikeAdded(this);
            }

        }
    }

    public void triggerLike(MotionEvent event) {
        // Only downs spawn an icon, so a held or dragged finger produces one icon.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            spawnLike();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Icons still animating are dropped here. Their pending delayed removals then find no
        // child to remove.
        removeAllViews();
        if (listener != null) {
            listener.onLikeViewDetached(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            touchX = event.getX();
            touchY = event.getY();

        }
        return super.onTouchEvent(event);
    }

    /**
     * A touch forwarded from another view: it is recorded as if it landed here, and a down spawns
     * an icon.
     */
    public void handleTouchEvent(MotionEvent event) {
        // The order matters: onTouchEvent records the position first, so triggerLike spawns the
        // icon at this touch.
        onTouchEvent(event);
        triggerLike(event);
    }

    /** A two-finger touch forwarded from another view goes to the pinch listener, if one is set. */
    public void handleMultiTouchEvent(MotionEvent event) {
        if (scaleDetector != null) {
            scaleDetector.onTouchEvent(event);
        }
    }

    public void setOnLikeListener(LikeViewListener listener) {
        this.listener = listener;
    }

    /**
     * A null listener drops the detector, so forwarded pinches are ignored.
     */
    public void setScaleGestureListener(ScaleGestureDetector.SimpleOnScaleGestureListener listener) {
        if (listener == null) {
            scaleDetector = null;
        } else {
            scaleDetector = new ScaleGestureDetector(getContext(), listener);
        }
    }
    /**
     * The handler is bound to the looper of the thread that constructs this view, so delayed
     * removals run on that thread.
     */
    Handler handler = new Handler();
}
