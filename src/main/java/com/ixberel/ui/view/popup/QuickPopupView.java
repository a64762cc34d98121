/*
 * A PopupWindow that shows a scrollable row or column of item views next to an anchor view, with
 * an optional arrow image above or below the list. The constructor inflates the frame and wraps an
 * inner LinearLayout in a vertical or horizontal scroll view. showAtAnchor reduces the anchor to a
 * thin strip and shows the window hidden at 0,0. Once the inner list reports its size,
 * updatePosition computes Y first, which picks the arrow, then X, which places that arrow, and
 * moves the window. show adds a timed dismissal on the main thread. popupWidth and popupHeight are
 * -1 until the first measurement and are changed in place by both position methods.
 */
package com.ixberel.ui.view.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;

public class QuickPopupView extends PopupWindow {

    public static enum QuickOrientation {
        HORIZONTAL, VERTICAL
    }

    public static enum QuickPosition {
        TOP, CENTER, BOTTOM
    }

    public static enum QuickPositionPriority {
        AUTO_UP, AUTO_DOWN, UP, DOWN
    }

    public float density = 1;

    /**
     * Pixel sizes from setupContainer; -1 means the dimension is not fixed.
     */
    private int fixedWidth = -1;
    private int fixedHeight = -1;

    /**
     * Current window size in pixels: -1 until PopupListenerView first measures, then adjusted by
     * each update.
     */
    private int popupWidth = -1;
    private int popupHeight = -1;

    private int edgeMargin = 1;
    private int arrowMargin = 1;

    private boolean showArrow;

    private ViewGroup container;
    private ImageView currentArrow;
    private ImageView arrowDown;
    private ImageView arrowUp;
    private ViewGroup verticalScroll;
    private ViewGroup horizontalScroll;
    private LinearLayout listenerView;
    private ViewGroup contentView;

    private WindowManager windowManager;
    private Context context;
    private Handler handler;
    private Runnable dismissRunnable;

    public int screenWidth = -1;
    public int screenHeight = -1;

    private Rect viewRect;
    private Rect anchorRect;

    /**
     * Arrow width and height in pixels; 1x1 until arrow drawables are set.
     */
    private int[] arrowDownSize = new int[]{1, 1};

    private int[] arrowUpSize = new int[]{1, 1};

    private QuickOrientation orientation;

    private QuickPositionPriority positionPriority;

    public QuickPopupView(Context context,
                          QuickOrientation orientation,
                          QuickPositionPriority positionPriority,
                          boolean showArrow,
                          int fixedWidth, int fixedHeight) {
        super(context);
        // Bound to the main looper so the auto-dismiss runnable runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        {

            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
            // Initial screen size; showAt re-reads it before each show.
            screenHeight = metrics.heightPixels;
            screenWidth = metrics.widthPixels;
            density = metrics.density;
        }

        this.context = context;
        this.orientation = orientation;
        this.positionPriority = positionPriority;
        this.showArrow = showArrow;
        this.contentView = (ViewGroup) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.quick_popub, null);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // The window itself is transparent; the overridden setBackgroundDrawable paints the scroll
        // container instead.
        Drawable background = new ColorDrawable(0x00000000);
        // Calls the superclass directly because the overridden setContentView uses listenerView,
        // which does not exist until setupContainer runs.
        super.setContentView(contentView);
        super.setBackgroundDrawable(background);
        super.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        super.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        super.setAnimationStyle(R.style.PopupViewAnimationStyle);
        findViews();
        setupContainer(fixedWidth, fixedHeight);
    }

    private int calculateXPosition(Rect anchorRect) {
        // Relies on calculateYPosition having chosen currentArrow just before.
        int[] arrowSize = currentArrow == arrowDown ? arrowDownSize : arrowUpSize;
        int anchor_xCenter = anchorRect.centerX();
        // Substituting this into the next line, the terms cancel and xPos = anchor center -
        // popupWidth/2. Example: screen 1080, popup 400, arrow 20, anchor center 540 gives
        // arrowLeftMargin -150 and xPos 340.
        int arrowLeftMargin = anchor_xCenter - (screenWidth - popupWidth) - (arrowSize[0] / 2);
        int xPos = (screenWidth - popupWidth) + ((arrowSize[0] / 2) + arrowLeftMargin - (popupWidth / 2));

        // Off the left edge: pin to edgeMargin and recompute the arrow offset so the arrow's
        // center stays on the anchor's center.
        if (xPos <= 0) {
            xPos = edgeMargin;
            arrowLeftMargin = anchor_xCenter - xPos - arrowSize[0] / 2;
        }
        else if (xPos + popupWidth >= screenWidth) {
            // Off the right edge: place the right edge one pixel inside the screen.
            xPos = screenWidth - popupWidth - 1;
            // 如果右邊超出，往左移超出的範圍再扣最小一個邊越
            if (xPos + popupWidth >= screenWidth) {
                xPos = xPos - (xPos + popupWidth - screenWidth) - edgeMargin;
            }

            arrowLeftMargin = anchor_xCenter - xPos - arrowSize[0] / 2;
        }
        else if (xPos + arrowLeftMargin < anchor_xCenter) {
            //針頭不能往錨點左移
            xPos += anchor_xCenter - (xPos + arrowLeftMargin);
            // 如果右邊超出，往左移超出的範圍
            if (xPos + popupWidth > screenWidth) {
                xPos = xPos - (xPos + popupWidth - screenWidth) - edgeMargin;
            }
            arrowLeftMargin = anchor_xCenter - xPos - arrowSize[0] / 2;
        }

        // The right-side shifts can push xPos to zero or below, so the left clamp is applied
        // again.
        if (xPos <= 0) {
            xPos = edgeMargin;
            arrowLeftMargin = anchor_xCenter - xPos - arrowSize[0] / 2;
        }

        // 兩側空間足夠時置中於錨點
        if ((popupWidth/2)+anchor_xCenter<screenWidth && anchor_xCenter-(popupWidth/2)>0 ){
            // Overrides the earlier shifts whenever the popup fits centered. In the example, xPos
            // returns to 340 and arrowLeftMargin to 190, putting the arrow's center at 340 + 190 +
            // 10 = 540.
            xPos = anchor_xCenter - (popupWidth/2);
            arrowLeftMargin = anchor_xCenter - xPos - arrowSize[0] / 2;
        }

        // 彈出視窗本身超過螢幕寬度時縮小
        if (popupWidth >= screenWidth) {
            // Only the width later passed to update() shrinks, leaving edgeMargin on both sides;
            // xPos was already computed with the old width.
            popupWidth = screenWidth - edgeMargin * 2;

        }

        // With a fixed height both arrows become GONE and take no space; otherwise they become
        // INVISIBLE and keep their space. Then the chosen arrow alone is shown. When showArrow is
        // false, visibility is left as setArrowDrawables set it.
        if (showArrow && fixedHeight>0) {
            arrowDown.setVisibility(View.GONE);
            arrowUp.setVisibility(View.GONE);
        }
        else if (showArrow) {
            arrowDown.setVisibility(View.INVISIBLE);
            arrowUp.setVisibility(View.INVISIBLE);
        }

        if (showArrow) {
            if (currentArrow != null)
                currentArrow.setVisibility(View.VISIBLE);
        }

        // 錨點跑到螢幕外
        if (anchor_xCenter > screenWidth) {
            // Corrects the arrow offset by how far the anchor's center lies past the right edge;
            // for a negative center, subtracting it adds its distance past the left edge.
            arrowLeftMargin -= (anchor_xCenter - screenWidth);
        } else if (anchor_xCenter < 0) {
            arrowLeftMargin -= (anchor_xCenter);
        }

        LinearLayout.LayoutParams arrow1Layout = new LinearLayout.LayoutParams(arrowSize[0], arrowSize[1]);
        arrow1Layout.leftMargin = arrowLeftMargin;
        // currentArrow is used without a null check, so calculateYPosition must run first.
        currentArrow.setLayoutParams(arrow1Layout);

        return xPos;
    }

    private int calculateYPosition(Rect anchorRect) {
        int yPos = 0;

        // Example: screen height 1920, popup 600, anchor top 400 and bottom 402. Above gives -200,
        // which is under 1, so the popup goes below at 402 with arrowDown. Only if 402 + 600 also
        // passed 1920 would it sit at the anchor's center with arrowUp.
        if (positionPriority == QuickPositionPriority.AUTO_UP) {
            currentArrow = arrowUp;
            yPos = anchorRect.top - popupHeight;

            // 上方空間不夠 箭頭方向顛倒
            if (yPos < 1) {
                currentArrow = arrowDown;
                yPos = anchorRect.bottom;

                // 下方空間也不夠 正常箭頭方向
                if (yPos + popupHeight > screenHeight) {
                    currentArrow = arrowUp;
                    yPos = anchorRect.centerY();
                }
            }

        }
        else if (positionPriority == QuickPositionPriority.AUTO_DOWN) {
            // Mirror of AUTO_UP: try below first, then above, then the anchor's center.
            currentArrow = arrowDown;
            yPos = anchorRect.bottom;

            // 下方空間不夠 箭頭方向顛倒
            if (yPos + popupHeight > screenHeight) {
                currentArrow = arrowUp;
                yPos = anchorRect.top - popupHeight;

                // 上方空間也不夠 正常箭頭方向
                if (yPos < 1) {
                    currentArrow = arrowDown;
                    yPos = anchorRect.centerY();
                }
            }

        }
        else if (positionPriority == QuickPositionPriority.UP) {
            // UP and DOWN never switch sides; the clamps below cut the height to fit instead.
            currentArrow = arrowUp;
            yPos = anchorRect.top - popupHeight;
        }
        else if (positionPriority == QuickPositionPriority.DOWN) {
            currentArrow = arrowDown;
            yPos = anchorRect.bottom;
        }



        // Popup taller than the screen: use the larger side of the anchor. Example: height 2500,
        // screen 1920, anchor center 1500 puts it above at arrowMargin with height top -
        // arrowMargin.
        if (popupHeight >= screenHeight) {
            // 彈出視窗 高度大於螢幕高度時的處理
            if (anchorRect.centerY() > screenHeight / 2) {

                currentArrow = arrowUp;
                yPos = arrowMargin;
                popupHeight = anchorRect.top - yPos;
            }
            else {
                int anchorY = anchorRect.bottom;
                currentArrow = arrowDown;
                yPos = anchorY;
                popupHeight = screenHeight - anchorY - arrowMargin;
            }
        }
        else if (yPos < 1) {
            // Example: anchor top 300, height 500 gives yPos -200; since 500 != 200, the height
            // becomes 299 and yPos becomes 1 with the default margin. The cut height stays in
            // popupHeight for later updates.
            if (popupHeight != -yPos)
                popupHeight = anchorRect.top - arrowMargin;
            yPos = arrowMargin;

        }
        else if (yPos + popupHeight > screenHeight) {
            // Overflow below: keep the top at the anchor's bottom and cut the height to the space
            // left.
            popupHeight = screenHeight - anchorRect.bottom - arrowMargin;
            yPos = anchorRect.bottom;
        }

        return yPos;
    }

    /**
     * Returns the view's bounds in screen pixels, or null if getLocationOnScreen throws.
     */
    protected static Rect getViewScreenRect(View view) {
        int[] location = new int[2];

        try {
            view.getLocationOnScreen(location);
        } catch (Exception e) {
            return null;
        }

        Rect screenRect = new Rect();
        screenRect.left = location[0];
        screenRect.top = location[1];
        screenRect.right = screenRect.left + view.getWidth();
        screenRect.bottom = screenRect.top + view.getHeight();

        return screenRect;
    }

    private void showAt(View view, Rect anchorRect) {
        try {
            // Stored for updatePosition, which may run later from onSizeChanged.
            this.anchorRect = anchorRect;
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);

            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;

            // Shown at 0,0 with gravity 0 and hidden, so the list can be measured before it is
            // placed.
            showAtLocation(view, 0, 0, 0);

            contentView.setVisibility(View.INVISIBLE);

            // A size from an earlier show lets the popup be placed at once; otherwise
            // PopupListenerView.onSizeChanged places it after layout.
            if (popupWidth != -1 && popupHeight != -1)
                updatePosition(0, 0);

        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Insets are the growth of the inner list since the last update. Fixed sizes then override the
     * result, and Y is computed before X because Y picks currentArrow.
     */
    private synchronized void updatePosition(int horizontalInset, int verticalInset) {
        contentView.setVisibility(View.VISIBLE);
        popupWidth += horizontalInset;
        popupHeight += verticalInset;

        if (fixedWidth > 0)
            popupWidth = fixedWidth;

        if (fixedHeight > 0)
            popupHeight = fixedHeight;

        int yPos = calculateYPosition(anchorRect);
        int xPos = calculateXPosition(anchorRect);

        update(xPos, yPos, popupWidth, popupHeight);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();

            // Cancels any pending auto-dismiss; the field is cleared even if dismissing threw.
            if (dismissRunnable != null)
                handler.removeCallbacks(dismissRunnable);
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
        dismissRunnable = null;
    }

    public void addItem(View view, LinearLayout.LayoutParams param) {
        // Items go into the inner list inside the scroll view, not into the inflated frame.
        listenerView.addView(view, param);
    }

    protected int dpToPx(int dp) {
        // Truncates: 10dp at density 2.75 gives 27px.
        return (int) (dp * density);
    }

    protected void findViews() {
        // The quick_popub layout must contain these four ids with these view types, or the casts
        // fail.
        arrowDown = (ImageView) contentView.findViewById(R.id.quick_popup_imageview_arrow_down);
        arrowUp = (ImageView) contentView.findViewById(R.id.quick_popup_imageview_arrow_up);
        verticalScroll = (ScrollView) contentView.findViewById(R.id.quick_popup_verticalscroll);
        horizontalScroll = (HorizontalScrollView) contentView.findViewById(R.id.quick_showcase_horizontalscroll);
    }

    public Context getContext() {
        return context;
    }

    protected void setupContainer(int fixedWidth, int fixedHeight) {
        int containerWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        int containerHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        if (fixedWidth > 0) {
            // dp arguments become pixels here; these stored values are what updatePosition later
            // forces.
            this.fixedWidth = fixedWidth = dpToPx(fixedWidth);
            // A fixed dimension makes the scroll view fill it; an unfixed one wraps its content.
            containerWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        if (fixedHeight > 0) {
            this.fixedHeight = fixedHeight = dpToPx(fixedHeight);
            containerHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        LinearLayout.LayoutParams verticalLayout = new LinearLayout.LayoutParams(containerWidth, containerHeight);
        verticalLayout.weight = 1;

        // A non-positive size leaves the field at -1, which acts as MATCH_PARENT.
        FrameLayout.LayoutParams innerLayout = new FrameLayout.LayoutParams(this.fixedWidth, this.fixedHeight);

        // Its onSizeChanged is what triggers positioning.
        listenerView = new PopupListenerView(context);

        // Only the scroll view for the chosen orientation is used; the other is hidden. With a
        // null orientation, container stays null and background calls are ignored.
        if (orientation == QuickOrientation.VERTICAL) {
            horizontalScroll.setVisibility(View.GONE);
            verticalScroll.setLayoutParams(verticalLayout);
            verticalScroll.addView(listenerView, innerLayout);
            listenerView.setOrientation(LinearLayout.VERTICAL);
            container = verticalScroll;
        }
        else if (orientation == QuickOrientation.HORIZONTAL) {
            verticalScroll.setVisibility(View.GONE);
            horizontalScroll.setLayoutParams(verticalLayout);
            horizontalScroll.addView(listenerView, innerLayout);
            listenerView.setOrientation(LinearLayout.HORIZONTAL);
            container = horizontalScroll;
        }
    }

    public void setArrowResources(int downArrowId, int upArrowId, int width, int height) {
        Drawable upDrawable = null;
        Drawable downDrawable = null;

        // A non-positive id, an exception or an OutOfMemoryError all leave the drawable null,
        // which resets that arrow to 1x1.
        if (downArrowId > 0) {
            try {
                downDrawable = context.getDrawable(downArrowId);
            }
            catch (Exception e) {
            }
            catch (OutOfMemoryError e) {
            }
        }

        if (upArrowId > 0) {
            try {
                upDrawable = context.getDrawable(upArrowId);
            }
            catch (Exception e) {
            }
            catch (OutOfMemoryError e) {
            }
        }

        setArrowDrawables(downDrawable, upDrawable, width, height);
    }

    public void setArrowDrawables(Drawable down, Drawable up, int width, int height) {
        if (down != null) {

            // width and height are in dp and are shared by both arrows.
            arrowDownSize = new int[]{
                dpToPx(width),
                dpToPx(height)
            };

            LinearLayout.LayoutParams downLayout = new LinearLayout.LayoutParams(arrowDownSize[0], arrowDownSize[1]);
            arrowDown.setLayoutParams(downLayout);
            arrowDown.setImageDrawable(down);
        }
        else {
            arrowDownSize = new int[]{1, 1};
        }

        if (up != null) {
            arrowUpSize = new int[]{
                dpToPx(width),
                dpToPx(height)
            };

            LinearLayout.LayoutParams upLayout = new LinearLayout.LayoutParams(arrowUpSize[0], arrowUpSize[1]);
            arrowUp.setLayoutParams(upLayout);
            arrowUp.setImageDrawable(up);
        }
        else {
            arrowUpSize = new int[]{1, 1};
        }


        // Hidden arrows take no space, so the list sits directly at the computed position.
        if (!showArrow) {
            arrowDown.setVisibility(View.GONE);
            arrowUp.setVisibility(View.GONE);
        }
    }

    protected void setEdgeMargin(int margin) {
        this.edgeMargin = margin;
    }

    protected void setListBackgroundColor(int color) {
        if (listenerView != null)
            listenerView.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundDrawable(Drawable d) {
        if (container != null) {
            // Calls made before setupContainer, including the one in PopupWindow's constructor,
            // find container null and do nothing.
            container.setBackground(d);
        }
    }

    @Override
    public void setContentView(View contentView) {
        // Keeps the inflated frame as the window content and makes the given view the only child
        // of the inner list.
        super.setContentView(this.contentView);
        listenerView.removeAllViews();
        listenerView.addView(contentView);
    }

    protected void setArrowMargin(int margin) {
        this.arrowMargin = margin;
    }

    public void showAtAnchor(View anchor, QuickPosition position) {
        if (anchor == null) return;

        viewRect = getViewScreenRect(anchor);

        if (viewRect == null)
            return;

        // TOP uses a 2px strip at the view's top, CENTER and BOTTOM use 1px strips. Left and right
        // are kept, so horizontal placement targets the view's horizontal center.
        if (position == QuickPosition.TOP) {
            Rect rect = new Rect(viewRect.left, viewRect.top, viewRect.right, viewRect.top + 2);
            showAt(anchor, rect);
        }
        else if (position == QuickPosition.CENTER) {
            Rect rect = new Rect(viewRect.left, viewRect.centerY(), viewRect.right, viewRect.centerY() + 1);
            showAt(anchor, rect);
        }
        else if (position == QuickPosition.BOTTOM) {
            Rect rect = new Rect(viewRect.left, viewRect.bottom, viewRect.right, viewRect.bottom + 1);
            showAt(anchor, rect);
        }
    }

    public void show(int time, View anchor, QuickPosition position) {
        // Shows only if not already visible, but always reschedules the dismissal, so repeated
        // calls extend the timeout.
        if (!isShowing()) {
            showAtAnchor(anchor, position);
        }

        scheduleDismiss(time);
    }

    protected void scheduleDismiss(int time) {
        // Replaces any earlier timer, so only the latest delay applies.
        if (dismissRunnable != null) {
            handler.removeCallbacks(dismissRunnable);
        }

        dismissRunnable = new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    // Cleared before dismiss() so that call skips removeCallbacks. If the popup is
                    // already hidden, the runnable does nothing.
                    dismissRunnable = null;

                    dismiss();
                }
            }
        };

        // time is in milliseconds.
        handler.postDelayed(dismissRunnable, time);
    }

    private class PopupListenerView extends LinearLayout {
        public PopupListenerView(Context context) {
            super(context);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);

            int xDiff = w - oldw;
            // Height changes are always passed as 0, so only width growth is added; 300px to 360px
            // adds 60 to popupWidth.
            int yDiff = 0;

            // True while the popup size is still unknown.
            boolean contentViewSet = popupWidth == -1 || popupHeight == -1;

            //contentView 還沒設定長寬才需要改變長寬
            if (contentViewSet) {

                // Takes the measured size of the whole inflated frame, arrows and scroll view
                // included, not just this list.
                popupWidth = contentView.getMeasuredWidth();
                popupHeight = contentView.getMeasuredHeight();
                updatePosition(0, 0);
            }
            else {

                updatePosition(xDiff, yDiff);
            }
        }
    }
}
