/*
 * Hosts child views whose position and rotation come from a StreamerPhysics world. Each size
 * change stores the size used for the walls, and each layout pass rebuilds the world from the
 * current children. Each onDraw steps the world and moves the children, and StreamerPhysics.draw
 * invalidates the view so this repeats every frame. Adding and removing children, init and drawing
 * share one lock so they never interleave.
 */
package com.ixberel.media17.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AnimatorRes;
import androidx.annotation.NonNull;

import com.jawnnypoo.physicslayout.Physics;
import com.jawnnypoo.physicslayout.PhysicsConfig;
import com.jawnnypoo.physicslayout.PhysicsLayoutParams;
import com.jawnnypoo.physicslayout.PhysicsLayoutParamsProcessor;
import com.ixberel.media17.modules.liveatmos.model.BoxConfig;

public class StreamerPhysicsView extends StreamerFilterView {

    public interface StreamerPhysicsViewListener {
        void onSizeChanged2(int w, int h);
    }

    private StreamerPhysicsViewListener sizeListener;
    private final Object lock = new Object();
    private StreamerPhysics physics;

    public StreamerPhysicsView(Context context) {
        super(context);

        // ViewGroups skip onDraw by default, and only onDraw calls physics.draw, so without this
        // the world would never be stepped.
        setWillNotDraw(false);

        physics = new StreamerPhysics(this);

        float density = getResources().getDisplayMetrics().density;
        physics.setWallInset(50 * density);
        // Sets the world scale: with density 3, 90 pixels make one world meter, and toWorld and
        // toPixels divide and multiply by this.
        physics.setPixelsPerMeter(30 * density);
    }

    @Override
    public void addView(View child) {
        synchronized (lock) {
            super.addView(child);
            update();
        }
    }

    /**
     * Removes only the first child with the given id, then stops; if no child matches, nothing
     * happens.
     */
    public void removeViewById(int resId) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != null && resId == getChildAt(i).getId()) {
                synchronized (lock) {
                    super.removeView(getChildAt(i));
                    update();
                    break;
                }
            }
        }
    }

    /**
     * x and y are fractions of viewWidth and viewHeight that place the left and top edges, e.g. x
     * 0.5 with width 1080 gives 540. physicsKind 0 makes a box body and any other value a circle;
     * radius is in pixels, and -1 makes the circle take half the larger side.
     */
    public void addDrawableBody(Drawable drawable, int type, int width, int height, int id, float x, float y, float rot, int physicsKind, int radius) {
        ImageView view = new ImageView(getContext());
        view.setImageDrawable(drawable);
        view.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        view.setId(id);
        view.setX(x * viewWidth);
        view.setY(y * viewHeight);
        view.setRotation(rot);
        PhysicsConfig config = PhysicsConfig.a();
        config.a = physicsKind;
        config.d = radius;

        // Bouncer bodies feel three times the world gravity and are much denser, so they push
        // lighter bodies aside.
        if(type == BoxConfig.BoxType.BOUNCER.getType()) {

            // bouncer setting
            config.c.gravityScale = 3;
            config.b.density = 15f;
        }

        Physics.v(view, config);

        addView(view);
    }
    /**
     * Plays the animator on the first child with the id; the resource's root must be a set because
     * the result is cast to AnimatorSet. If no child matches, nothing happens.
     */
    public void animateViewById(int resId, @AnimatorRes int animationId, Animator.AnimatorListener listener) {
        View view = null;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != null && resId == getChildAt(i).getId()) {
                view = getChildAt(i);
                break;
            }
        }

        if(view != null) {
            AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), animationId);
            animatorSet.addListener(listener);
            animatorSet.setTarget(view);
            animatorSet.start();
        }
    }


    @Override
    public void removeView(View child) {
        synchronized (lock) {
            super.removeView(child);
            update();
        }
    }

    @Override
    public void init(int width, int height) {
        synchronized (lock) {
            super.init(width, height);
        }
    }

    @Override
    public void removeAllViews() {
        synchronized (lock) {
            super.removeAllViews();
            update();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        synchronized (lock) {
            super.onDraw(canvas);
            physics.draw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The children are laid out first so the rebuilt bodies start from the views' new
        // positions and sizes.
        super.onLayout(changed, l, t, r, b);
        physics.onLayout(changed);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stored before the layout pass rebuilds the world, so the walls match the new size.
        physics.setSize(w, h);

        if(sizeListener != null)
            sizeListener.onSizeChanged2(w, h);
    }

    @Override
    public StreamerPhysicsView.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new StreamerPhysicsView.LayoutParams(getContext(), attrs);
    }

    @NonNull
    public StreamerPhysics getPhysics() {
        return physics;
    }


    public void setStreamerPhysicsViewListener(StreamerPhysicsViewListener listener) {
        this.sizeListener = listener;
    }

    /**
     * Carries a PhysicsConfig parsed from the child's XML attributes; attachBody uses it when the
     * child has no config tag yet.
     */
    private static class LayoutParams extends FrameLayout.LayoutParams implements PhysicsLayoutParams {

        PhysicsConfig physicsConfig;

        private LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            physicsConfig = PhysicsLayoutParamsProcessor.a(c, attrs);
        }

        @Override
        public PhysicsConfig a() {
            return physicsConfig;
        }
    }
}
