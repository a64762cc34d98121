/*
 * Shows a single row of tags as "#"-prefixed TextViews, adding them while they fit in the measured
 * width minus side padding. Sizes, colors and background are read once in the constructor, from
 * dimension defaults overridden by styled attributes. setHashtags turns models into texts for
 * setTopics, which posts layoutTags. layoutTags clears the row and adds each tag through
 * addTagAndGetRemaining, which returns the width left so the loop knows when to stop.
 */
package com.ixberel.media17.modules.hashtag.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.modules.hashtag.model.HashtagModel;
import com.ixberel.media17.utils.CalculationUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class DynamicHashtagView extends LinearLayout {

    private Context context;

    /**
     * -1 means no background attribute was given, so createTagView falls back to the default
     * drawable.
     */
    private int backgroundRes = -1;
    @ColorInt
    private int textColor;
    private int horizontalPadding;
    private int verticalPadding;
    private int tagMargin;
    private int totalPadding;
    private int tagSpacing;
    private int textSize;
    private LinearLayout.LayoutParams tagLayoutParams;

    public DynamicHashtagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        readAttributes(attrs);
    }

    public DynamicHashtagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        readAttributes(attrs);
    }

    private void readAttributes(@Nullable AttributeSet attrs) {
        verticalPadding = context.getResources().getDimensionPixelOffset(R.dimen.dp8);
        horizontalPadding = context.getResources().getDimensionPixelOffset(R.dimen.dp12);
        tagMargin = context.getResources().getDimensionPixelOffset(R.dimen.dp8);
        totalPadding = context.getResources().getDimensionPixelOffset(R.dimen.dp16) * 2;
        textColor = Color.parseColor("#ffffff");
        textSize = CalculationUtil.dpToPx(8.0F, context);

        if (attrs != null) {
            Resources.Theme theme = context.getTheme();
            TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.DynamicHashtagView, 0, 0);

            try {
                // Each value is read by index into the DynamicHashtagView styleable and falls back
                // to the default set above when absent; recycle in finally runs even if a read
                // throws.
                backgroundRes = typedArray.getResourceId(1, backgroundRes);
                horizontalPadding = (int) typedArray.getDimension(3, horizontalPadding);
                verticalPadding = (int) typedArray.getDimension(4, verticalPadding);
                tagMargin = (int) typedArray.getDimension(5, tagMargin);
                textColor = (int)typedArray.getColor(2, textColor);
                textSize = (int)typedArray.getDimension(0, textSize);
            } catch (Exception e) {
                LogDog.instance.logThrowable(e);
            } finally {
                typedArray.recycle();
            }
        }

        // Width a tag takes beyond its text, its right margin plus padding on both sides: with the
        // defaults, 8 + 2 × 12 = 32 dp.
        tagSpacing = tagMargin + (horizontalPadding * 2);
        tagLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setHashtags(@Nullable ArrayList<HashtagModel> topicList) {
        // Null or empty input returns without touching visibility, unlike setTopics, which hides
        // the view.
        if ((topicList == null) || (topicList.size() == 0)) {
            return;
        }

        ArrayList<String> tags = topicList.stream().map(model -> model.getText()).
                                    collect(Collectors.toCollection(ArrayList::new));

        setTopics(tags);
    }

    public void setTopics(@Nullable List<String> topicList) {
        if ((topicList != null) && (topicList.size() > 0)) {
            // Posting puts layoutTags on the UI message queue so it runs after the current pass;
            // the visibility change happens at once.
            this.post(() -> layoutTags(topicList));
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    private void layoutTags(List topicList) {
        this.removeAllViews();
        int remainingWidth = this.getMeasuredWidth() - totalPadding;

        for (String item : (List<String>) topicList) {
            remainingWidth = addTagAndGetRemaining(item, remainingWidth);
            // Stops at the first tag that drives the width below zero; that tag may still have
            // been added.
            if (remainingWidth < 0) {
                break;
            }
        }
    }

    // Adds the tag only if at least one character still fits; returns the width left
    private int addTagAndGetRemaining(String text, int remainingWidth) {
        TextView textView = createTagView();
        Paint textPaint = textView.getPaint();

        // Without a paint, the tag is skipped and the width is returned unchanged.
        if (textPaint != null) {
            Rect textRect = new Rect();
            String tagName = "#" + text;
            textPaint.getTextBounds(tagName, 0, tagName.length(), textRect);
            int viewWidth = textRect.width() + tagSpacing;

            // charWidth is the tag's average character width. The tag is added if its spacing plus
            // one such character still fits, and its full width is subtracted either way. Example:
            // 100 px left, tagSpacing 32 and a 60 px "#music" give a charWidth of 10; 100 - 32 -
            // 10 = 58 > 0, so the tag is added and 100 - 92 = 8 px remain.
            int charWidth = textRect.width() / tagName.length();
            if (remainingWidth - tagSpacing - charWidth > 0) {
                textView.setText(tagName);
                // End ellipsizing lets a tag that only partly fits show cut short.
                textView.setEllipsize(TextUtils.TruncateAt.END);
                this.addView(textView);
            }

            remainingWidth -= viewWidth;
        }

        return remainingWidth;
    }

    private TextView createTagView() {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        // One LayoutParams object is shared by every tag, and its right margin is set to tagMargin
        // each time.
        tagLayoutParams.setMargins(0, 0, tagMargin, 0);
        textView.setLayoutParams(tagLayoutParams);

        // A given background is treated as a color resource and applied as a flat color; otherwise
        // the default drawable is used.
        if (backgroundRes > -1) {
            textView.setBackgroundColor(ContextCompat.getColor(textView.getContext(), backgroundRes));
        } else {
            textView.setBackgroundResource(R.drawable.background_hashtag_reverse);
        }

        textView.setTextColor(textColor);
        textView.setSingleLine();
        return textView;
    }
}
