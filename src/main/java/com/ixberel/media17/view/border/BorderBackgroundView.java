/*
 * Draws a decorative border as this view's background. A caller binds a source bitmap and a border
 * type. A renderer chosen by that type paints the border into an off-screen bitmap the size of the
 * view, and that bitmap becomes the background. Binding only marks the border as needing a render;
 * the rendering itself happens at layout, using the size recorded in onSizeChanged. After that,
 * onDraw lets the renderer draw animation frames, and the gradient type also adds a shimmer
 * foreground on a hardware layer.
 */
package com.ixberel.media17.view.border;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.model.pubnub.LiveCommentPubnub;
import com.ixberel.media17.view.border.style.Gradient4X4BorderBackground;
import com.ixberel.media17.view.border.style.Rect4X4BorderBackground;
import com.ixberel.media17.view.border.style.RepeatBorderBackground;
import com.ixberel.media17.view.border.style.StretchCenterBorderBackground;
import com.ixberel.media17.view.shimmer.Shimmer;
import com.ixberel.media17.view.shimmer.ShimmerDrawable;

public class BorderBackgroundView extends FrameLayout {

    /**
     * Each constant picks one renderer class in applyBorder.
     */
    public enum BorderType {
        REPEAT_BORDER,
        RECT4X4_BORDER,
        STRETCH_CENTER_BORDER,
        GRADIENT4X4_BORDER
    }

    private BorderType borderType;
    private BorderListener listener;

    /**
     * When true, each render's duration is written to the error log.
     */
    private boolean timingLogEnabled = false;
    private boolean hasBorder = false;
    /**
     * True from the first layout until detach; while false, applyBorder leaves rendering to
     * onLayout.
     */
    private boolean laidOut =false;
    /**
     * Set on every bind and cleared only after a render succeeds, so a failed render is retried at
     * the next layout.
     */
    private boolean needsRender =false;

    /**
     * Last size from onSizeChanged, and 0 until the first size change.
     */
    private int width;
    private int height;
    private Bitmap borderBitmap;
    /**
     * Non-null only while the gradient type is active; created in applyBorder and torn down by
     * releaseShimmer.
     */
    private ShimmerDrawable shimmerDrawable;

    public BorderBackgroundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    public BorderBackgroundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

    }



    /**
     * Undoes the gradient setup: drops the hardware layer and foreground, stops the animation and
     * detaches the callback so the drawable stops invalidating this view.
     */
    private void releaseShimmer(){
        if(shimmerDrawable !=null){
            setLayerType(View.LAYER_TYPE_NONE, null);
            setForeground(null);
            shimmerDrawable.stopShimmer();
            shimmerDrawable.setCallback(null);
            shimmerDrawable =null;
        }
    }


    public void setBorder(Bitmap bitmap, BorderType типа) {
        // A null bundle is passed through to the renderer's bind.
        applyBorder(bitmap,типа,null );
    }

    public void setBorderWithSize(Bitmap bitmap, BorderType типа, int width, int height) {
        // The size reaches the renderer only through the bundle; the rendered bitmap still uses
        // the view's own size.
        BorderBundle borderBundle =new BorderBundle();
        borderBundle.width =width;
        borderBundle.height=height;
        applyBorder(bitmap,типа,borderBundle );
    }

    public void setCommentBorder(Bitmap bitmap, BorderType типа, LiveCommentPubnub.CommentBorder cmtBorder) {
        // Only the comment border is filled in, so the bundle's width and height stay 0.
        BorderBundle borderBundle =new BorderBundle();
        borderBundle.commentBorder =cmtBorder;
        applyBorder(bitmap,типа,borderBundle);

    }

    protected void applyBorder(Bitmap bitmap, BorderType типа, BorderBundle borderBundle) {

        // A different border type needs a new renderer
        if(listener !=null && (borderType !=типа)){
            listener.release();
            listener =null;
        }
        this.borderType =типа;

        if(listener == null) {
            // Clears any shimmer left over from an earlier gradient border before a new renderer
            // is built.
            releaseShimmer();
            if(borderType ==BorderType.REPEAT_BORDER){
                listener =new RepeatBorderBackground();
            }
            else if(borderType ==BorderType.RECT4X4_BORDER){
                listener =new Rect4X4BorderBackground();
            }
            else if(borderType ==BorderType.STRETCH_CENTER_BORDER){
                listener =new StretchCenterBorderBackground();
            }

            else if (borderType ==BorderType.GRADIENT4X4_BORDER){
                // The gradient border is animated with a shimmer drawn in the foreground
                setLayerType(LAYER_TYPE_HARDWARE, new Paint());
                // One-second sweep from fully opaque to a fully transparent highlight, tilted 30
                // degrees, with a repeat count of 1; it does not auto-start.
                Shimmer.AlphaHighlightBuilder builder =new Shimmer.AlphaHighlightBuilder();
                builder.setDuration(1000L);
                builder.setRepeatCount(1);
                builder.setBaseAlpha(1.0f);
                builder.setHighlightAlpha(0.0f);
                builder.setTilt(30.0f);
                builder.setAutoStart(false);
                Shimmer shimmer =builder.build();
                shimmerDrawable =new ShimmerDrawable();
                shimmerDrawable.setShimmer(shimmer);
                setForeground(shimmerDrawable);
                listener =new Gradient4X4BorderBackground(shimmerDrawable);
            }
        }
        // A null type builds no renderer, so nothing is bound, yet hasBorder is still set.
        if(listener !=null) {
            listener.bind(bitmap, borderBundle);
        }
        hasBorder =true;
        needsRender =true;
        if(laidOut){
            drawBorderBitmap(width,height);
        }

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Exceptions thrown while drawing children are logged instead of escaping the frame.
        try{
            super.dispatchDraw(canvas);
        }
        catch (Exception e){
            LogDog.instance.logThrowable(e);
        }
    }

    protected void release(){
        try{
            clearBorder();
            releaseShimmer();
        }
        catch (Exception e){
        }
    }

    public void reset() {
        release();
        invalidate();
    }


    /**
     * The background is cleared before the bitmap is recycled, so no drawable is left pointing at
     * a recycled bitmap. The fields are reset outside the try, so the view reaches the no-border
     * state even if a step throws.
     */
    public void clearBorder() {
        try {
            setBackground(null);
            if(borderBitmap!=null && !borderBitmap.isRecycled()){
                borderBitmap.recycle();
            }
            if(listener!=null){
                listener.release();
            }
        }catch (Exception ex){

        }
        borderBitmap =null;
        listener =null;
        borderType =null;
        hasBorder =false;
    }

    protected void drawBorderBitmap(final int width, final int height ) {
        if(listener ==null){
            return;
        }
        // A border is rendered again only after a rebind or a size change; otherwise the
        // current image is kept.
        if(borderBitmap !=null && !needsRender && borderBitmap.getWidth() ==width && borderBitmap.getHeight() ==height){
            return;
        }

        long start =System.currentTimeMillis();
        try {
            // The old bitmap stays in use until the new background is set, and is recycled only
            // after that.
            Bitmap old =borderBitmap;
            try {
                borderBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            catch (OutOfMemoryError e){
                // Fall back to a lower quality bitmap when memory is short
                borderBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            }

            Canvas canvas = new Canvas(borderBitmap);
            if(listener !=null){
                listener.render(this,canvas, width, height);
            }
            setBackground(new BitmapDrawable(getResources(), borderBitmap));
            needsRender =false;

            if(old!=null && !old.isRecycled()){
                old.recycle();
            }
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
        catch (OutOfMemoryError e) {
            LogDog.instance.logThrowable(e);
        }

        // Asks for a redraw after 100 ms so onDraw hands the gradient renderer a frame.
        if(borderType ==BorderType.GRADIENT4X4_BORDER){
            postInvalidateDelayed(100L);
        }
        if(timingLogEnabled ) {
            Log.e("BorderBackgroundView", "draw border time=" + (System.currentTimeMillis() - start));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Once detached, a border set before the next layout is not rendered until that layout.
        laidOut =false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(listener ==null){
            return;
        }
        // Keep redrawing while the renderer reports an ongoing animation
        if(listener.drawFrame(canvas)){
            postInvalidateDelayed(10L);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        laidOut =true;
        // Runs on every layout pass; drawBorderBitmap returns early when the size is unchanged and
        // there has been no rebind.
        if(hasBorder){
            drawBorderBitmap(width,height);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // During layout, Android calls onSizeChanged before onLayout, so this size is already
        // current when onLayout renders.
        this.width =w;
        this.height =h;
    }


    /**
     * All fields are optional and are read by the renderer; as an inner class, each instance holds
     * a reference to this view.
     */
    public class BorderBundle {
        public int width;
        public int height;
        public LiveCommentPubnub.CommentBorder commentBorder;
    }


    /**
     * Called in this order: bind with the source, render into the off-screen bitmap, drawFrame on
     * each onDraw, and release when the type changes or the border is cleared.
     */
    public interface BorderListener {
        void bind(Bitmap bitmap, BorderBundle borderBundle);
        void render(View bg, Canvas canvas, int width, int height);
        boolean drawFrame(Canvas canvas);
        void release();
    }
}
