/*
 * Hosts a draggable picture-in-picture video box: the layout inflated into this frame holds a
 * video container, a touch mask over it, a close button and a hint. Dragging the mask scrolls this
 * whole view's content so the box follows the finger while staying inside the view's bounds. When
 * auto-location is on, a release animates the box toward a left or right edge and a top, middle or
 * bottom band. Taps on the mask and close button go to a PIPViewListener, and a tap that ended a
 * drag is dropped. The hint appears when a caller first fetches the video container id or adds a
 * video view, and it is recorded in preferences once it has been hidden while showing.
 */
package com.ixberel.media17.View;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixberel.media17.R;
import com.ixberel.media17.business.PrefsManager;

/**
 * Serves as the click listener for both the mask and the close button, and onClick tells them
 * apart by reference.
 */
public class PIPView extends FrameLayout implements View.OnClickListener
{
    /**
     * Callbacks go out only while a listener is set; with none, mask taps and close taps do
     * nothing, and that includes the position reset on close.
     */
    public interface PIPViewListener {
        void onPIPViewClick(PIPView view);
        void onPIPCloseClick(PIPView view);
    }

    protected PIPViewListener listener;

    protected RelativeLayout rootLayout;
    protected View maskView;
    protected FrameLayout videoLayout;
    protected View closeButton;
    protected View hintBackground;
    protected View hintImage;
    /**
     * The root layout's own FrameLayout params, captured at init; the setPIPLayout* methods edit
     * this object in place to position the box within this view.
     */
    protected LayoutParams layoutParams;

    /**
     * Becomes true once a gesture ends; while it is true, ACTION_DOWN keeps the start center and
     * bounds from the first gesture, so every scroll offset stays measured from the unscrolled
     * position. resetPosition clears it.
     */
    private boolean released;
    /**
     * Set once a move passes the touch slop and kept until the next ACTION_DOWN; onClick reads it
     * to ignore the tap that ends a drag.
     */
    private boolean dragged;
    /**
     * Set by any event that carries two or more pointers, and it blocks moves until the gesture
     * ends.
     */
    private boolean multiTouch;
    /**
     * The running snap animation, kept so that a new touch can cancel it before dragging.
     */
    private AnimatorSet scrollAnimator;

    /**
     * When true, releasing the mask snaps the box through snapToEdge; when false, the box stays
     * where it was dropped.
     */
    private boolean autoLocate;
    /**
     * Whether this instance may still show the hint; it starts from preferences and is cleared the
     * first time showHint shows it.
     */
    private boolean hintPending;

    /**
     * Distance in pixels a finger must move on either axis before a drag starts, read from the
     * padding_20 dimension at init.
     */
    private int touchSlop = 0;

    public PIPView(Context context)
    {
        super(context);
        initView();
    }

    public PIPView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public PIPView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public PIPView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void bindViews()
    {
        rootLayout = (RelativeLayout)findViewById(R.id.PIP_root_layout);
        videoLayout = (FrameLayout)findViewById(R.id.PIP_video_layout);
        maskView = findViewById(R.id.PIP_mask_layout);
        closeButton = findViewById(R.id.PIP_close_btnV);
        hintBackground = findViewById(R.id.PIP_hint_bgV);
        hintImage = findViewById(R.id.PIP_hint_imgV);
    }

    private void initView()
    {
        // Inflating into this must come before bindViews, because every findViewById there
        // searches the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_pip_layout, this);

        bindViews();

        // Both hint views start hidden whatever preferences say; only showHint makes them visible.
        hintPending = PrefsManager.getInstance(getContext()).shouldShowPipHint();
        hintBackground.setVisibility(View.GONE);
        hintImage.setVisibility(View.GONE);

        touchSlop = getResources().getDimensionPixelSize(R.dimen.padding_20);

        maskView.setOnTouchListener(new View.OnTouchListener()
        {
            // Gesture state lives in this listener: the mask's center in window coordinates at
            // scroll zero, and the range that center may take so the whole mask stays inside this
            // view.
            private float startCenterX;
            private float startCenterY;
            private float downRawX;
            private float downRawY;
            private int minX = 0;
            private int minY = 0;
            private int maxX = 0;
            private int maxY = 0;

            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                // Two or more pointers only set the flag and the event is not handled further; the
                // flag stays set until up or cancel.
                if (event.getPointerCount() >= 2) {
                    multiTouch = true;
                } else {
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dragged = false;

                        // Cancelling a running snap stops it from overwriting the scroll that the
                        // new drag is about to set.
                        try {
                            if (scrollAnimator != null) {
                                scrollAnimator.cancel();
                                scrollAnimator = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Measurement happens only before the first release, because after
                        // scrolling the mask's window location includes the scroll and recomputing
                        // would shift the reference. Example: this view at (0,0) sized 1080x1920
                        // with a 300x200 mask at (700,1600) gives start center (850,1700) and
                        // bounds x 150..930, y 100..1820.
                        if (!released) {
                            int[] maskViewLocation = new int[2];
                            maskView.getLocationInWindow(maskViewLocation);
                            int maskHalfWidth = maskView.getWidth() / 2;
                            int maskHalfHeight = maskView.getHeight() / 2;
                            startCenterX = maskViewLocation[0] + maskHalfWidth;
                            startCenterY = maskViewLocation[1] + maskHalfHeight;
                            int[] thisLocation = new int[2];
                            getLocationInWindow(thisLocation);
                            minX = thisLocation[0] + maskHalfWidth;
                            minY = thisLocation[1] + maskHalfHeight;
                            maxX = thisLocation[0] + getWidth() - maskHalfWidth;
                            maxY = thisLocation[1] + getHeight() - maskHalfHeight;
                        }
                        // Raw screen coordinates of the press, used only to measure the slop.
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Marks the box as moved so later presses reuse the stored reference, and
                        // clears multi-touch so the next gesture can drag.
                        released = true;
                        multiTouch = false;

                        if (autoLocate) {
                            snapToEdge(event.getRawX(), event.getRawY());
                        }

                        // Any release also dismisses a showing hint, which records it as seen.
                        hideHint();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!multiTouch) {
                            // The clamped finger point becomes the new mask center; scrolling by
                            // start center minus that point moves the content the opposite way.
                            // Example: start center (850,1700) and finger at (300,500) give
                            // scrollTo(550,1200), which puts the mask center at (300,500).
                            float x = clampX(event.getRawX());
                            float y = clampY(event.getRawY());
                            int moveX = (int) (startCenterX - x);
                            int moveY = (int) (startCenterY - y);
                            float deltaX = downRawX - event.getRawX();
                            float deltaY = downRawY - event.getRawY();
                            // Slop is measured on the unclamped raw movement; once it is exceeded,
                            // dragged stays true, so later small moves still scroll.
                            if ((dragged) || (Math.abs(deltaX) > touchSlop) || (Math.abs(deltaY) > touchSlop)) {
                                dragged = true;

                                PIPView.this.scrollTo(moveX, moveY);
                            }
                        }
                        break;
                    }
                }
                // Returning false leaves the event unconsumed, so the mask's click listener still
                // sees the tap.
                return false;
            }

            // Limits a window x to minX..maxX so the mask never leaves this view horizontally;
            // clampY does the same vertically.
            private float clampX(float x) {
                if (x < (float)minX) {
                    x = (float)minX;
                }
                if (x > (float)maxX) {
                    x = (float)maxX;
                }
                return x;
            }

            private float clampY(float y) {
                if (y < (float)minY) {
                    y = (float)minY;
                }
                if (y > (float)maxY) {
                    y = (float)maxY;
                }
                return y;
            }

            // Picks a target by comparing the release point with this view's width and height. The
            // left half goes to x 0 and anything else to the full width; the top third goes to y
            // 0, the middle third to half the height and the rest to the full height. The target
            // is offset by this view's window location and clamped. Example: 1080x1920 at (0,0)
            // with a 300x200 mask, released at (300,1000): x 0 clamps to 150, and 1000 lies in the
            // middle third (640..1280), so y is 960.
            private void snapToEdge(float x, float y) {
                float edgeX = (float) PIPView.this.getWidth();
                float edgeY = (float) PIPView.this.getHeight();
                int halfX = PIPView.this.getWidth() / 2;
                int tripleY = PIPView.this.getHeight() / 3;

                if ((x >= 0) && (x < halfX)) {
                    edgeX = 0;
                }

                if ((y >= 0) && (y < tripleY)) {
                    edgeY = 0;
                } else if ((y >= tripleY) && (y < (tripleY * 2))) {
                    edgeY = (float) (PIPView.this.getHeight() / 2);
                }

                int[] thisLocation = new int[2];
                PIPView.this.getLocationInWindow(thisLocation);
                x = clampX(edgeX + thisLocation[0]);
                y = clampY(edgeY + thisLocation[1]);

                // Converted to scroll offsets from the stored start center, the same way as in
                // ACTION_MOVE.
                int moveX = (int) (startCenterX - x);
                int moveY = (int) (startCenterY - y);

                animateScrollTo(moveX, moveY);
            }
        });
        // The mask gets both listeners; because onTouch returns false, a tap still reaches
        // onClick.
        maskView.setOnClickListener(this);

        closeButton.setOnClickListener(this);

        // The cast assumes the inflated root layout sits directly in this FrameLayout.
        layoutParams = (FrameLayout.LayoutParams)rootLayout.getLayoutParams();
    }

    /**
     * ObjectAnimator drives the scrollX and scrollY properties together over 200 ms from their
     * current values; the set is stored so a new touch can cancel it.
     */
    private void animateScrollTo(int x, int y)
    {
        ObjectAnimator xAnimator = ObjectAnimator.ofInt(this, "scrollX", x);
        ObjectAnimator yAnimator = ObjectAnimator.ofInt(this, "scrollY", y);

        scrollAnimator = new AnimatorSet();
        scrollAnimator.setDuration(200);
        scrollAnimator.playTogether(xAnimator, yAnimator);
        scrollAnimator.start();
    }

    @Override
    public void onClick(View v)
    {
        if (listener != null) {
            if (v == maskView) {
                // A tap that ended a drag is not reported.
                if (!dragged) {
                    listener.onPIPViewClick(PIPView.this);
                }
            } else if (v == closeButton) {
                // Resetting first puts the box back at its unscrolled place before the listener
                // acts on the close.
                resetPosition();
                listener.onPIPCloseClick(PIPView.this);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            } else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            }
            // Any configuration change resets the scroll and clears released, since the stored
            // center and bounds were taken at the old size; the next press measures again.
            resetPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes all dragging and lets the next ACTION_DOWN re-measure the reference point and bounds.
     */
    public void resetPosition()
    {
        scrollTo(0, 0);
        released = false;
    }

    public void setPIPViewListener(PIPViewListener l)
    {
        listener = l;
    }

    /**
     * These setters change the captured root params in place and do nothing if none were captured;
     * none of them requests a layout itself.
     */
    public void setPIPLayoutGravity(int gravity)
    {
        if(layoutParams != null) {
            layoutParams.gravity = gravity;
        }
    }

    public void setPIPLayoutLeftMargin(int margin)
    {
        if(layoutParams != null) {
            layoutParams.leftMargin = margin;
        }
    }

    public void setPIPLayoutTopMargin(int margin)
    {
        if(layoutParams != null) {
            layoutParams.topMargin = margin;
        }
    }

    public void setPIPLayoutRightMargin(int margin)
    {
        if(layoutParams != null) {
            layoutParams.rightMargin = margin;
        }
    }

    public void setPIPLayoutBottomMargin(int margin)
    {
        if(layoutParams != null) {
            layoutParams.bottomMargin = margin;
        }
    }

    /**
     * Gives the mask the same size as the video container so the touch area matches the video; the
     * casts assume both sit in a RelativeLayout, and nothing happens if either view is missing.
     */
    public void setVideoSize(int width, int height)
    {
        if((maskView != null) && (videoLayout != null)) {
            RelativeLayout.LayoutParams videoLayoutParam = (RelativeLayout.LayoutParams)
                    videoLayout.getLayoutParams();
            RelativeLayout.LayoutParams maskViewParam = (RelativeLayout.LayoutParams)
                    maskView.getLayoutParams();
            videoLayoutParam.width = width;
            videoLayoutParam.height = height;
            maskViewParam.width = width;
            maskViewParam.height = height;
            videoLayout.requestLayout();
            maskView.requestLayout();
            videoLayout.invalidate();
            maskView.invalidate();
        }
    }

    /**
     * Reads the size back from the container's layout params, so it echoes what was set, which can
     * be a MATCH_PARENT or WRAP_CONTENT constant rather than pixels; it returns {0,0} when the
     * container is missing.
     */
    public int[] getPIPVideoSize()
    {
        int pipSize[];
        if(videoLayout != null) {
            RelativeLayout.LayoutParams videoLayoutParam = (RelativeLayout.LayoutParams)
                    videoLayout.getLayoutParams();
            pipSize = new int[] {videoLayoutParam.width, videoLayoutParam.height};
        } else {
            pipSize = new int[] {0,0};
        }
        return pipSize;
    }

    /**
     * Besides returning the container id, this triggers the one-time hint when the container
     * exists.
     */
    public int getPIPVideoLayoutId()
    {
        if(videoLayout != null) {
            showHint();
        }

        return R.id.PIP_video_layout;
    }

    public void setAutoFiguredOutLocation(boolean enabled)
    {
        autoLocate = enabled;
    }

    /**
     * Adding a video also triggers the one-time hint; without a container the view is not added.
     */
    public void addVideoView(View view, FrameLayout.LayoutParams params)
    {
        if(videoLayout != null) {
            showHint();

            videoLayout.addView(view, params);
        }
    }

    public void removeVideoView(View view)
    {
        if(videoLayout != null) {
            videoLayout.removeView(view);
        }
    }

    /**
     * Shows the hint at most once per instance and only when preferences asked for it, then
     * schedules hideHint after 10000 ms; exceptions are printed, not thrown.
     */
    private void showHint()
    {
        try {
            if ((hintBackground != null) && hintPending) {
                hintPending = false;

                hintBackground.setVisibility(View.VISIBLE);
                hintImage.setVisibility(View.VISIBLE);

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideHint();
                    }
                }, 10000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only while the hint is on screen (isShown also checks ancestors), so the seen mark is
     * written only when the user could have seen it. The timer and a touch release may both call
     * this, and the second call finds the hint already hidden.
     */
    private void hideHint()
    {
        try {
            if ((hintBackground != null) && hintBackground.isShown()) {
                hintBackground.setVisibility(View.GONE);
                hintImage.setVisibility(View.GONE);

                PrefsManager.getInstance(getContext()).markPipHintShown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
