package com.ixberel.ui.view.textview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixberel.media17.adapter.live.viewholder.CommentHeaderViewHolder;

/**
 * Notice line shown at the head of a live room's comment list. The old list takes the view itself
 * as a header; the new list takes its {@link #getData() header model}.
 */
public class CommentNoticeTextView extends TextView {
    private CommentHeaderViewHolder.CommentHeaderModel data =
            new CommentHeaderViewHolder.CommentHeaderModel("", "#FFFFFF", null);

    public CommentNoticeTextView(Context context) {
        super(context);
    }

    public CommentNoticeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the notice in the given color (#RRGGBB or #AARRGGBB) and keeps both as the header model.
     */
    public void setNotice(String notice, String color) {
        setText(notice);
        setTextColor(Color.parseColor(color));
        data = new CommentHeaderViewHolder.CommentHeaderModel(notice, color, null);
    }

    public CommentHeaderViewHolder.CommentHeaderModel getData() {
        return data;
    }
}
