package com.ixberel.media17.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A FrameLayout (as the code that binds, casts and sets the layout params of its children reads it) that places its
 * children one below another instead of over one another: the generated layouts give their FrameLayouts this class,
 * so that each view can be seen and tapped. A child whose height matches the parent's takes the height the others
 * leave.
 */
public class ColumnFrameLayout extends FrameLayout {

    public ColumnFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int used = getPaddingTop() + getPaddingBottom();
        int width = 0;
        int fillers = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (child.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
                fillers++;
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, used);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            used += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            width = Math.max(width, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
        }
        int available = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? 0 : Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - used);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || child.getLayoutParams().height != ViewGroup.LayoutParams.MATCH_PARENT) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int height = Math.max(0, available / fillers - lp.topMargin - lp.bottomMargin);
            int childWidth = getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
            child.measure(childWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            used += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            width = Math.max(width, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(used, heightMeasureSpec));
    }

    /**
     * The children whose height matches the parent's are laid out after the others (each in its place): a list binds
     * its rows as it is laid out, and a row's binding may show a view below it; a view laid out before that keeps the
     * request, so the window measures it again after this pass, as Android does for a layout asked for during one.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int fillers = 0; fillers < 2; fillers++) {
            int y = getPaddingTop();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) continue;
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                y += lp.topMargin;
                int x = getPaddingLeft() + lp.leftMargin;
                if ((lp.height == ViewGroup.LayoutParams.MATCH_PARENT) == (fillers == 1)) {
                    child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                }
                y += child.getMeasuredHeight() + lp.bottomMargin;
            }
        }
    }
}
