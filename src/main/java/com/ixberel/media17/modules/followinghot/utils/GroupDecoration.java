/*
 * Draws section headers between RecyclerView rows, grouped by the name the callback returns for
 * each adapter position. getItemOffsets reserves a fixed 24 dp gap above a row whose name differs
 * from the previous row's. onDraw fills that gap with a background rectangle and draws the name
 * centered in it. A row starts a group only when both its name and the previous name are non-empty
 * and differ, so the first row, and any row next to a nameless row, gets no header.
 */
package com.ixberel.media17.modules.followinghot.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;

public class GroupDecoration extends RecyclerView.ItemDecoration {
    public interface GroupDecorationCallback {
        String getGroupName(int position);
    }

    private GroupDecorationCallback callback;
    /**
     * Header gap in pixels, converted once from 24 dp in initPaints.
     */
    private int headerHeight;
    private Paint bgPaint;
    private Paint textPaint;
    /**
     * Read after the text size is set, so the metrics match the text that is drawn.
     */
    private Paint.FontMetrics fontMetrics;
    private Context context;

    public GroupDecoration(Context context, GroupDecorationCallback callback) {
        super();
        this.callback = callback;
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        bgPaint = new Paint();
        bgPaint.setColor(context.getResources().getColor(R.color.new_bg_color));

        textPaint = new TextPaint();
        textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.l_provider_section_font_size));
        textPaint.setColor(context.getResources().getColor(R.color.new_color_provider));
        // CENTER alignment makes the x given to drawText the middle of the text, so rect.centerX()
        // centers the label.
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Scales 24 dp by the display density, e.g. 72 px at a density of 3.0.
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                context.getResources().getDisplayMetrics());
        fontMetrics = textPaint.getFontMetrics();
    }

    private boolean isGroupStart(int position) {
        if(position == 0) {
            return false;
        } else {
            String nameLast = callback.getGroupName(position - 1);
            String nameNow = callback.getGroupName(position);
            if(!TextUtils.isEmpty(nameLast) && !TextUtils.isEmpty(nameNow)) {
                return !nameLast.equals(nameNow);
            } else {
                return false;
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);

        String groupName = callback.getGroupName(position);
        if(TextUtils.isEmpty(groupName)) {
            return;
        }

        if(position != 0 && isGroupStart(position)) {
            outRect.top = headerHeight;
        } else {
            outRect.top = 0;
        }

    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int width = parent.getWidth();
        int childCount = parent.getChildCount();
        for(int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);
            String groupName = callback.getGroupName(position);
            if(TextUtils.isEmpty(groupName)) {
                continue;
            }

            if(isGroupStart(position)) {
                // Covers exactly the gap reserved in getItemOffsets, from headerHeight above the
                // row's top down to that top.
                Rect rect = new Rect(0, view.getTop() - headerHeight, width, view.getTop());
                c.drawRect(rect, bgPaint);

                // Centers the text vertically. With the rect spanning 0 to 72 and font metrics top
                // -30 and bottom 8, baseline = (72 + 0 - 8 + 30) / 2 = 47.
                float baseline = (rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2;
                c.drawText(groupName, rect.centerX(), baseline, textPaint);
            }
        }
    }
}
