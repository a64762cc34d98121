/*
 * Shows a popup list next to an anchor view, with an optional arrow above or below its content,
 * and can dismiss it after a delay. A show call opens the window at the screen origin and hides
 * the root view. The first size change of the inner list container records the measured size,
 * picks an arrow and a vertical side, then a horizontal offset, and moves the window there. Later
 * size changes repeat this with the size difference. setArrowDrawables or setArrowResources must
 * run before the first layout, because the horizontal step reads the arrow size arrays.
 */
package com.ixberel.ui.view.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import androidx.annotation.DrawableRes;
import androidx.core.content.res.ResourcesCompat;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.databinding.V2UiViewPopupLayoutBinding;

@SuppressLint({})
public class ToastPopupView extends PopupWindow {

    public float density = 1;
    public int screenWidth = -1, screenHeight = -1;
    private Context context;
    private LayoutInflater layoutInflater;
    private ImageView arrowTop, arrowBottom;
    private ImageView currentArrow;
    private ViewGroup rootView, contentContainer;
    private ViewGroup verticalScroll, horizontalScroll;
    private LinearLayout listContainer;
    private Rect anchorRect, targetRect;
    // The -1 values mark sizes as unset. The first onSizeChanged fills popupWidth and popupHeight
    // from the measured root view, while fixedWidth and fixedHeight stay -1 unless a positive dp
    // size was given.
    private int fixedWidth = -1, fixedHeight = -1, popupWidth = -1, popupHeight = -1;
    private int edgeMargin = 1;
    private int arrowPadding = 1;
    private int[] topArrowSize;
    private int[] bottomArrowSize;
    private QuickOrientation orientation;
    protected QuickPositionPriority positionPriority;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable dismissRunnable;
    private long autoDismissDelay = -1;
    private boolean arrowEnabled;

    public ToastPopupView(Context context, QuickOrientation orientation, QuickPositionPriority priority, boolean arrowEnabled) {
        this(context, orientation, priority, arrowEnabled, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    // The window itself always wraps its content. width and height are dp sizes for the inner
    // list, and any non-positive value such as WRAP_CONTENT leaves that axis unfixed.
    public ToastPopupView(Context context, QuickOrientation orientation, QuickPositionPriority priority, boolean arrowEnabled, int width, int height) {
        super(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.density = dm.density;
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
        this.context = context;
        this.orientation = orientation;
        this.positionPriority = priority;
        this.arrowEnabled = arrowEnabled;
        layoutInflater = LayoutInflater.from(context);

        V2UiViewPopupLayoutBinding binding = V2UiViewPopupLayoutBinding.inflate(layoutInflater, null, false);
        rootView = binding.getRoot();

        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        super.setContentView(rootView);
        // The window background stays transparent through the superclass call, because the
        // overridden setBackgroundDrawable only paints the scroll container.
        super.setBackgroundDrawable(colorDrawable);
        super.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        super.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        super.setAnimationStyle(R.style.fadePopup);

        findViews();
        setupListContainer(width, height);
    }

    // Must run after calculateVerticalOffset, which picks currentArrow and therefore which arrow
    // size is used. Example: screenWidth 1080, popupWidth 400, arrow width 40, center 540. The
    // first branches move x to 679, but the popup fits centred, so the final centring sets x=340
    // and xx=180. The arrow's centre then lands at 340+180+20=540.
    private int calculateHorizontalOffset(Rect anchorViewRect) {
        int[] arrowSize = (currentArrow == arrowTop) ? topArrowSize : bottomArrowSize;

        int center = anchorViewRect.centerX();
        int xx = (center - (screenWidth - popupWidth)) - arrowSize[0] / 2;
        int x = (screenWidth - popupWidth) + (xx + arrowSize[0] / 2) - popupWidth / 2;
        // Example: with center 100 and the other values above, x works out to -100. It is pinned
        // to edgeMargin 1, and xx becomes 100-1-20=79, keeping the arrow under the anchor.
        if (x <= 0) {
            x = edgeMargin;
            xx = center - x - arrowSize[0] / 2;
        } else if (x + popupWidth >= screenWidth) {
            x = screenWidth - popupWidth - 1;
            if (x + popupWidth >= screenWidth) {
                x -= (x + popupWidth - screenWidth) + edgeMargin;
            }
            xx = center - x - arrowSize[0] / 2;
        } else if (x + xx < center) {
            x += center - (x + xx);
            if (x + popupWidth > screenWidth) {
                x -= (x + popupWidth - screenWidth) + edgeMargin;
            }
            xx = center - x - arrowSize[0] / 2;
        }

        if (x <= 0) {
            x = edgeMargin;
            xx = center - x - arrowSize[0] / 2;
        }

        // When the popup fits centred on the anchor with room on both sides, this overrides every
        // adjustment made above.
        if (center + popupWidth / 2 < screenWidth && center - popupWidth / 2 > 0) {
            x = center - popupWidth / 2;
            xx = center - x - arrowSize[0] / 2;
        }

        // ui強制
        if (popupWidth >= screenWidth) {
            popupWidth = screenWidth - edgeMargin * 2;
        }

        // GONE removes the arrow's space from the layout, while INVISIBLE keeps it. Either way,
        // only the chosen arrow is then made visible.
        if (arrowEnabled && fixedHeight > 0) { // 滑动列表模式(固定高度)
            arrowTop.setVisibility(View.GONE);
            arrowBottom.setVisibility(View.GONE);
        } else if (arrowEnabled) {
            arrowTop.setVisibility(View.INVISIBLE);
            arrowBottom.setVisibility(View.INVISIBLE);
        }
        if (arrowEnabled && currentArrow != null) {
            currentArrow.setVisibility(View.VISIBLE);
        }

        // If the anchor centre lies off screen, the arrow margin is moved back by the overflow so
        // the arrow stays within the popup.
        if (center > screenWidth) {
            int kk = center - screenWidth;
            xx -= kk;
        } else if (center < 0) {
            xx -= center;
        }

        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(arrowSize[0], arrowSize[1]);
        lp1.leftMargin = xx;
        currentArrow.setLayoutParams(lp1);

        return x;
    }

    // Picks the side and sets currentArrow. With AUTO_UP, the bottom arrow is used when the popup
    // sits above the anchor. Example: anchor top 300 and popupHeight 500 give y=-200, so it flips
    // below the anchor with the top arrow. UP and DOWN never flip. Any other priority leaves y at
    // 0 and currentArrow unchanged.
    private int calculateVerticalOffset(Rect anchorViewRect) {
        int y = 0;
        if (positionPriority == QuickPositionPriority.AUTO_UP) {
            currentArrow = arrowBottom;
            y = anchorViewRect.top - popupHeight;
            if (y < 1) {
                currentArrow = arrowTop;
                y = anchorViewRect.bottom;
                if (y + popupHeight > screenHeight) { // FIXME 处理两者都显示不全的情况
                    currentArrow = arrowBottom;
                    y = anchorViewRect.centerY(); // 居中
                }
            }
        } else if (positionPriority == QuickPositionPriority.AUTO_DOWN) {
            currentArrow = arrowTop;
            y = anchorViewRect.bottom;
            if (y + popupHeight > screenHeight) {
                currentArrow = arrowBottom;
                y = anchorViewRect.top - popupHeight;
                if (y < 1) { // FIXME 处理两者都显示不全的情况
                    currentArrow = arrowTop;
                    y = anchorViewRect.centerY(); // 居中
                }
            }
        } else if (positionPriority == QuickPositionPriority.UP) {
            currentArrow = arrowBottom;
            y = anchorViewRect.top - popupHeight;
        } else if (positionPriority == QuickPositionPriority.DOWN) {
            currentArrow = arrowTop;
            y = anchorViewRect.bottom;
        }

        // ui强制
        if (popupHeight >= screenHeight) {
            if (anchorViewRect.centerY() > screenHeight / 2) {
                currentArrow = arrowBottom;
                y = arrowPadding;
                popupHeight = anchorViewRect.top - arrowPadding;
            } else {
                currentArrow = arrowTop;
                y = anchorViewRect.bottom;
                popupHeight = screenHeight - anchorViewRect.bottom - arrowPadding;
            }
        } else if (y < 1) {
            if (popupHeight != -y) {
                popupHeight = anchorViewRect.top - arrowPadding;
            }
            y = arrowPadding;
        } else if (y + popupHeight > screenHeight) {
            y = anchorViewRect.bottom;
            popupHeight = screenHeight - anchorViewRect.bottom - arrowPadding;
        }

        return y;
    }

    public Context getContext() {
        return context;
    }

    // Returns null if getLocationOnScreen throws. Both show methods then return without showing
    // anything.
    public static Rect getScreenRect(View anchorView) {
        int[] location = new int[2];
        try {
            anchorView.getLocationOnScreen(location);
        } catch (Exception e) {
            return null;
        }
        Rect anchorRect = new Rect();
        anchorRect.left = location[0];
        anchorRect.top = location[1];
        anchorRect.right = anchorRect.left + anchorView.getWidth();
        anchorRect.bottom = anchorRect.top + anchorView.getHeight();
        return anchorRect;
    }

    // Serves as the list container so that its size changes drive positioning. This covers the
    // first layout after showAtLocation and any later growth or shrinking of its items.
    private class PopupListenerView extends LinearLayout {
        public PopupListenerView(Context context) {
            super(context);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            int dx = w - oldw;
            int dy = h - oldh;
            // Either dimension still at -1 means this is the first measurement, so the absolute
            // measured size is taken instead of a difference.
            boolean init = popupWidth == -1 || popupHeight == -1;
            if (init) {
                popupWidth = rootView.getMeasuredWidth();
                popupHeight = rootView.getMeasuredHeight();
                updatePosition(0, 0);
            } else {
                updatePosition(dx, dy);
            }
        }
    }

    // Truncates toward zero. For example, 3 dp at density 1.5 gives 4 px, not 5.
    protected int dpToPx(int dp) {
        return (int) (dp * density);
    }

    protected void findViews() {
        arrowTop = rootView.findViewById(R.id.popup_arrow_top);
        arrowBottom = rootView.findViewById(R.id.popup_arrow_bottom);
        verticalScroll = (ScrollView) rootView.findViewById(R.id.popup_vertical_scroll);
        horizontalScroll = (HorizontalScrollView) rootView.findViewById(R.id.popup_horizontal_scroll);
    }

    // For example, listHeight 200 at density 3 fixes the height at 600 px and makes the scroll
    // view fill its weighted slot. Only one scroll view is kept, chosen by orientation. If
    // orientation is null, neither is set up and contentContainer stays null.
    protected void setupListContainer(int listWidth, int listHeight) {
        int contentWidth = ViewGroup.LayoutParams.WRAP_CONTENT, contentHeight = ViewGroup.LayoutParams.WRAP_CONTENT, itemWidth = listWidth, itemHeight = listHeight;
        if (listWidth > 0) {
            fixedWidth = itemWidth = dpToPx(listWidth);
            contentWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (listHeight > 0) {
            fixedHeight = itemHeight = dpToPx(listHeight);
            contentHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(contentWidth, contentHeight);
        contentLp.weight = 1;
        FrameLayout.LayoutParams lParam = new FrameLayout.LayoutParams(itemWidth, itemHeight);

        listContainer = new PopupListenerView(context);
        if (orientation == QuickOrientation.VERTICAL) {
            horizontalScroll.setVisibility(View.GONE);
            verticalScroll.setLayoutParams(contentLp);
            verticalScroll.addView(listContainer, lParam);
            listContainer.setOrientation(LinearLayout.VERTICAL);
            contentContainer = verticalScroll;
        } else if (orientation == QuickOrientation.HORIZONTAL) {
            verticalScroll.setVisibility(View.GONE);
            horizontalScroll.setLayoutParams(contentLp);
            horizontalScroll.addView(listContainer, lParam);
            listContainer.setOrientation(LinearLayout.HORIZONTAL);
            contentContainer = horizontalScroll;
        }
    }

    /**
     * 设置Arrow图片
     */
    public void setArrowResources(@DrawableRes int topResId, @DrawableRes int bottomResId, int width, int height) {
        // A resource id that is not positive, or one whose drawable fails to load, becomes null.
        // setArrowDrawables then gives it a 1x1 size.
        Drawable topDrawable = null, bottomDrawable = null;
        if (topResId > 0) {
            try {
                topDrawable = ResourcesCompat.getDrawable(context.getResources(), topResId, context.getTheme());
            } catch (Exception | OutOfMemoryError ignored) {}
        }
        if (bottomResId > 0) {
            try {
                bottomDrawable = ResourcesCompat.getDrawable(context.getResources(), bottomResId, context.getTheme());
            } catch (Exception | OutOfMemoryError ignored) {}
        }
        setArrowDrawables(topDrawable, bottomDrawable, width, height);
    }

    /**
     * 设置Arrow图片
     */
    public void setArrowDrawables(Drawable topDrawable, Drawable bottomDrawable, int width, int height) {
        if (topDrawable != null) {
            topArrowSize = new int[] {dpToPx(width), dpToPx(height)};
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(topArrowSize[0], topArrowSize[1]);
            arrowTop.setLayoutParams(lp);
            arrowTop.setImageDrawable(topDrawable);
        } else {
            topArrowSize = new int[] {1, 1};
        }
        if (bottomDrawable != null) {
            bottomArrowSize = new int[] {dpToPx(width), dpToPx(height)};
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(bottomArrowSize[0], bottomArrowSize[1]);
            arrowBottom.setLayoutParams(lp);
            arrowBottom.setImageDrawable(bottomDrawable);
        } else {
            bottomArrowSize = new int[] {1, 1};
        }

        if (!arrowEnabled) {
            arrowTop.setVisibility(View.GONE);
            arrowBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Calls made before the container exists are ignored.
        if (contentContainer != null) {
            contentContainer.setBackground(background);
        }
    }

    @Override
    public void setContentView(View contentView) {
        // The window's content always stays the root layout. The given view replaces whatever the
        // list container held.
        super.setContentView(rootView);
        listContainer.removeAllViews();
        listContainer.addView(contentView);
    }

    protected void setEdgeMargin(int margin) {
        edgeMargin = margin;
    }

    protected void setArrowPadding(int arrowPadding) {
        this.arrowPadding = arrowPadding;
    }

    public void addItemView(View itemView, LinearLayout.LayoutParams lp) {
        listContainer.addView(itemView, lp);
    }

    public void showAnchoredTo(View anchorView) {
        if (anchorView == null) {
            return;
        }
        anchorRect = getScreenRect(anchorView);
        if (anchorRect == null) {
            return;
        }
        showAtRect(anchorView, anchorRect);
    }

    // Each offset is a dp value applied to one edge of the anchor rectangle. For example,
    // topOffset -4 at density 2 moves the top edge up 8 px before positioning.
    public void showWithOffset(View anchorView, int leftOffset, int topOffset, int rightOffset, int bottomOffset) {
        if (anchorView == null) {
            return;
        }
        anchorRect = getScreenRect(anchorView);
        if (anchorRect == null) {
            return;
        }
        leftOffset = dpToPx(leftOffset);
        topOffset = dpToPx(topOffset);
        rightOffset = dpToPx(rightOffset);
        bottomOffset = dpToPx(bottomOffset);
        anchorRect.left += leftOffset;
        anchorRect.right += rightOffset;
        anchorRect.top += topOffset;
        anchorRect.bottom += bottomOffset;
        showAtRect(anchorView, anchorRect);
    }

    public enum QuickOrientation {
        HORIZONTAL, VERTICAL;
    }

    public enum QuickPosition {
        TOP, CENTER, BOTTOM;
    }

    public enum QuickPositionPriority {
        AUTO_UP, AUTO_DOWN, UP, DOWN;
    }

    private void showContentView() {
        rootView.setVisibility(View.VISIBLE);
    }

    // Density and screen size are read again here so rotation after construction is taken into
    // account. The window opens at 0,0 and is moved once onSizeChanged fires.
    private void showAtRect(View anchorView, Rect anchorRect) {
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            this.density = dm.density;
            this.screenWidth = dm.widthPixels;
            this.screenHeight = dm.heightPixels;
            this.targetRect = anchorRect;
            this.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
            rootView.setVisibility(View.INVISIBLE);// FIXME 同步等待位置调整完成再显示
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    // With a positive autoDismissDelay, the root view is made visible only after that delay;
    // otherwise it is shown at once. Fixed sizes then override any measured size or difference.
    private synchronized void updatePosition(int dPopupWidth, int dPopupHeight) {
        if (autoDismissDelay > 0) {
            rootView.postDelayed(() -> showContentView(), autoDismissDelay); // 缓存等待
        } else {
            rootView.setVisibility(View.VISIBLE);
        }
        popupWidth += dPopupWidth;
        popupHeight += dPopupHeight;
        if (fixedWidth > 0) {
            popupWidth = fixedWidth;
        }
        if (fixedHeight > 0) {
            popupHeight = fixedHeight;
        }
        // The vertical step must come first because it chooses currentArrow, which the horizontal
        // step sizes and positions.
        int y = calculateVerticalOffset(targetRect);
        int x = calculateHorizontalOffset(targetRect);
        update(x, y, popupWidth, popupHeight);
    }

    // An already showing popup is not shown again, but its dismiss timer is restarted.
    public void showAutoDismiss(View anchorView, int mdelay) {
        if (!isShowing()) {
            showAnchoredTo(anchorView);
        }
        scheduleDismiss(mdelay);
    }

    // Cancelling any pending runnable means only the most recent delay decides when the popup
    // closes. The handler runs on the main looper.
    protected void scheduleDismiss(int mdelay) {
        if (dismissRunnable != null) {
            handler.removeCallbacks(dismissRunnable);
        }
        dismissRunnable = new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismissRunnable = null;
                    dismiss();
                }
            }
        };
        handler.postDelayed(dismissRunnable, mdelay);
    }

    @Override
    public void dismiss() {
        // The pending auto-dismiss is cancelled after a manual dismiss, and the field is cleared
        // even if dismissing throws.
        try {
            super.dismiss();
            if (dismissRunnable != null) {
                handler.removeCallbacks(dismissRunnable);
            }
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
        dismissRunnable = null;
    }
}
