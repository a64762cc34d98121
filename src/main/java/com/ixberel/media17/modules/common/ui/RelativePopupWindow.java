/*
 * Shows a popup window placed relative to an anchor view using a vertical and a horizontal
 * alignment. The content view is first measured against the visible display frame, so its size can
 * drive the offsets. The chosen alignments then adjust x and y. With clipping on, the offsets stay
 * relative to the anchor, and y is clamped to keep the popup inside the visible frame before it is
 * shown as a drop-down. With clipping off, the anchor's window position is added and the popup is
 * shown at window coordinates. showAutoDismiss adds a timed dismissal.
 */
package com.ixberel.media17.modules.common.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.core.widget.PopupWindowCompat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RelativePopupWindow extends PopupWindow {

    public RelativePopupWindow() {

    }

    public RelativePopupWindow(Context context) {
        super(context);
    }

    public RelativePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * WRAP_CONTENT lets the content choose its size freely. MATCH_PARENT and any explicit pixel
     * size are treated as exact.
     */
    private static int toMeasureMode(int measure) {
        switch (measure) {
            case ViewGroup.LayoutParams.WRAP_CONTENT:
                return View.MeasureSpec.UNSPECIFIED;
            case ViewGroup.LayoutParams.MATCH_PARENT:
            default:
                return View.MeasureSpec.EXACTLY;
        }
    }

    /**
     * MATCH_PARENT is replaced by the available frame size. Any other value is passed through
     * MeasureSpec.getSize.
     */
    private static int resolveSize(int measure, int size) {
        if (measure != ViewGroup.LayoutParams.MATCH_PARENT) {
            return View.MeasureSpec.getSize(measure);
        } else {
            return size;
        }
    }

    /**
     * With a 1080-pixel-wide frame, MATCH_PARENT gives EXACTLY 1080 and a width of 300 gives
     * EXACTLY 300. WRAP_CONTENT gives UNSPECIFIED, where the size part is not used.
     */
    private static int toMeasureSpec(int measure, int size) {
        return View.MeasureSpec.makeMeasureSpec(
                resolveSize(measure, size),
                toMeasureMode(measure)
        );
    }

    /**
     * Always clips, so the popup is shown as a drop-down kept inside the visible frame.
     */
    public void showAligned(@NonNull View anchor, @VerticalPosition int vertPos, @HorizontalPosition int horizPos, int x, int y) {
        showAlignedWithClipping(anchor, vertPos, horizPos, x, y, true);
    }

    public void showAlignedWithClipping(@NonNull View anchor, @VerticalPosition int vertPos, @HorizontalPosition int horizPos, int x, int y, boolean clipping) {
        setClippingEnabled(clipping);
        View contentView = getContentView();
        Rect r = new Rect();
        // The visible display frame bounds both the measurement and, when clipping, the vertical
        // clamp below.
        contentView.getWindowVisibleDisplayFrame(r);
        int bitmapWidth = r.width();
        int bitmapHeight = r.height();
        contentView.measure(
                toMeasureSpec(getWidth(), bitmapWidth),
                toMeasureSpec(getHeight(), bitmapHeight)
        );
        int offsetWidth = contentView.getMeasuredWidth();
        int offsetHeight = contentView.getMeasuredHeight();
        int[] locations = new int[2];
        anchor.getLocationInWindow(locations);
        // The anchor's bottom edge in window coordinates. Drop-down offsets are measured from this
        // edge.
        int anchorRelativeY = locations[1] + anchor.getHeight();
        // Without clipping, the offsets become window coordinates, which showAtLocation needs.
        if (!clipping) {
            x += locations[0];
            y += anchorRelativeY;
        }
        // Any other vertical value leaves y as is, so the popup's top sits at the anchor's bottom.
        switch (vertPos) {
            case 3: {
                // substracts the anchor height, ie align tops
                y -= anchor.getHeight();
                break;
            }
            case 4: {
                // align bottoms
                y -= offsetHeight;
                break;
            }
            case 1: {
                // substracts total height, ie display above
                y -= anchor.getHeight() + offsetHeight;
                break;
            }
            case 0: {
                // substracts half of the total height
                y -= (anchor.getHeight() / 2) + (offsetHeight / 2);
                break;
            }
        }
        // Any other horizontal value leaves x as is, so the left edges of the popup and the anchor
        // line up.
        switch (horizPos) {
            case 0: {
                // adds the half of the anchor width, and substracts half of the width of the bubble
                x += (anchor.getWidth() / 2) - (offsetWidth / 2);
                break;
            }
            case 1: {
                // substracts the whole width of the bubble
                x -= offsetWidth;
                break;
            }
            case 2: {
                // adds the width of the anchor
                x += anchor.getWidth();
                break;
            }
            case 4: {
                // adds the anchor width, substracts the bubble's
                x -= offsetWidth - anchor.getWidth();
                break;
            }
        }
        if (clipping) {
            // For example, with the anchor's bottom at 1500, a popup height of 400, a frame height
            // of 1800 and y of 0, the popup would reach 1900, so y becomes 1800 - 1500 - 400 =
            // -100.
            if (anchorRelativeY + y < 0) {
                // cancel y axis offset
                y = -anchorRelativeY;
            } else if (anchorRelativeY + y + offsetHeight > bitmapHeight) {
                // set to max height if too high
                y = bitmapHeight - anchorRelativeY - offsetHeight;
            }
            // The compat call passes the gravity explicitly, so x and y are read as offsets from
            // the anchor's bottom-left corner.
            PopupWindowCompat.showAsDropDown(this, anchor, x, y, Gravity.NO_GRAVITY);
        } else {
            showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        }
    }

    public void showAutoDismiss(@NonNull View anchor, @VerticalPosition int vertPos, @HorizontalPosition int horizPos, long timeout) {
        showAligned(anchor, vertPos, horizPos, 0, 0);
        // A timeout of zero or less leaves the popup open until it is dismissed elsewhere.
        if (timeout > 0L) {
            anchor.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, timeout);
        }
    }


    /**
     * Source-only markers for the int alignment parameters. The values the switches above act on
     * are 0, 1, 3 and 4 vertically, and 0, 1, 2 and 4 horizontally.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VerticalPosition {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface HorizontalPosition {

    }

}
