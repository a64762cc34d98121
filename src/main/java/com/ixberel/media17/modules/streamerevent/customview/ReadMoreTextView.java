/*
 * Shows text that is cut short with a trailing clickable label, and the label toggles between the
 * cut text and the whole text. fullText keeps the untrimmed text, and every render goes through
 * refreshText and computeDisplayText, so the displayed text is always rebuilt from it. In lines
 * mode the cut point is the character offset where line trimLines ends, which is only known after
 * layout, so setText resets the offset and a one-shot global layout listener measures it and
 * renders again. In length mode the text is cut at trimLength characters and no layout is needed.
 */
package com.ixberel.media17.modules.streamerevent.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.extensions.SpanUtils;

@SuppressLint({})
public class ReadMoreTextView extends TextView {
    // trimMode values: 0 cuts by line count and 1 cuts by character count.
    private static final int TRIM_MODE_LINES = 0;
    private static final int TRIM_MODE_LENGTH = 1;
    private static final boolean DEFAULT_SHOW_LESS_TEXT = true;

    private CharSequence fullText;
    // Starts true. While it is true, computeDisplayText returns the cut text with the collapsed
    // label, and each label click flips it.
    private boolean expanded = true;

    private CharSequence trimExpandedText;
    private CharSequence trimCollapsedText;

    private ReadMoreClickableSpan readMoreSpan;

    private int trimLength;
    private int trimLines;
    private int clickableTextColor;
    private int trimMode;
    // 0 means not yet measured (reset by setText), -1 means the text has too few lines, and a
    // positive value is the end offset of the last kept line. Lines mode trims only when the value
    // is positive.
    private int lineEndOffset;

    private TextView.BufferType bufferType;
    private boolean showLessText;
    // Prevents registering a second layout listener while one is still waiting.
    private boolean lineEndPending;

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ReadMoreTextView);
        // TypedArray indexes are positions in R.styleable.ReadMoreTextView, so these numbers must
        // match that attribute order. Defaults are a length of 240, 2 lines and lines mode.
        trimLength = typedArray.getInt(2, 240);
        // The labels are fixed here rather than read from attributes; the setters below replace
        // them.
        trimCollapsedText = "more";
        trimExpandedText = "less";
        trimLines = typedArray.getInt(3, 2);
        clickableTextColor = typedArray.getColor(0, ContextCompat.getColor(context, R.color.video_feed_view_more));
        showLessText = typedArray.getBoolean(1, DEFAULT_SHOW_LESS_TEXT);
        trimMode = typedArray.getInt(4, TRIM_MODE_LINES);
        typedArray.recycle();

        readMoreSpan = new ReadMoreClickableSpan();

        addLayoutListener();
        refreshText();
    }

    /* make the trailing label clickable. */
    private CharSequence applyClickSpan(SpannableStringBuilder spannableStringBuilder, CharSequence charSequence) {
        // The span covers exactly the trailing label. For "abc...more" (length 10) with "more", it
        // covers 6 to 10.
        SpanUtils.INSTANCE.setSpan(spannableStringBuilder, readMoreSpan,
                spannableStringBuilder.length() - charSequence.length(),
                spannableStringBuilder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /* text to display for the current trim mode and state. */
    private CharSequence computeDisplayText(CharSequence charSequence) {
        // Length mode trims only text longer than trimLength; shorter text is returned unchanged.
        if (trimMode == TRIM_MODE_LENGTH && charSequence != null && charSequence.length() > trimLength) {
            if (expanded) {
                return buildCollapsedText();
            }
            return buildExpandedText();
        }
        // Lines mode waits for a measured offset. While expanded is true, it cuts only if the
        // current layout has more lines than trimLines.
        if (trimMode == TRIM_MODE_LINES && charSequence != null && lineEndOffset > 0) {
            if (expanded) {
                if (getLayout().getLineCount() > trimLines) {
                    return buildCollapsedText();
                }
            } else {
                return buildExpandedText();
            }
        }
        return charSequence;
    }

    private CharSequence getDisplayableText() {
        return computeDisplayText(fullText);
    }

    private void addLayoutListener() {
        if (trimMode == TRIM_MODE_LINES && !lineEndPending) {
            // Registered here and again on each setText, at most one at a time, so line ends are
            // measured for the current text. It removes itself first, so the relayout caused by
            // refreshText does not trigger it again.
            lineEndPending = true;
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    lineEndPending = false;
                    // The offset must be measured before refreshText, so computeDisplayText sees
                    // the new value.
                    updateLineEnd();
                    refreshText();
                }
            });
        }
    }

    private void updateLineEnd() {
        try {
            // trimLines 0 keeps the first line. Otherwise, with 5 lines and trimLines 2, the
            // offset is the end of line index 1. Fewer lines give -1. On an exception the offset
            // keeps its previous value, for example 0 after setText, which means no trimming.
            if(trimLines == 0) {
                lineEndOffset = getLayout().getLineEnd(0);
            } else if(trimLines > 0 && getLineCount() >= trimLines){
                lineEndOffset = getLayout().getLineEnd(trimLines - 1);
            } else {
                lineEndOffset = -1;
            }
        } catch (Exception e) {
            com.fenvolor.core.utils.log.LogDog.INSTANCE.logThrowable(e);
        }
    }

    /* set display text to textView. */
    private void refreshText() {
        try {
            // super.setText skips the override, so fullText is not replaced by the cut text and no
            // new listener is added. LinkMovementMethod lets the ClickableSpan receive taps, and
            // the transparent highlight hides the press colour.
            super.setText(getDisplayableText(), bufferType);
            setMovementMethod(LinkMovementMethod.getInstance());
            setHighlightColor(Color.TRANSPARENT);
        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }
    }

    private CharSequence buildCollapsedText() {
        int end = fullText.length();

        switch (this.trimMode) {
            case TRIM_MODE_LINES:
                // Leaves room on the last kept line for the label plus four more characters. With
                // an offset of 50 and "more", end is 50 - 8 = 42, clamped at 0 for short lines.
                end = lineEndOffset - (trimCollapsedText.length() + 1 + 3);
                if(end < 0) {
                    end = 0;
                }
                break;
            case TRIM_MODE_LENGTH:
                // Keeps trimLength + 1 characters, so 240 keeps 241. This is in range because this
                // case is reached only when the length exceeds trimLength.
                end = trimLength + 1;
                break;
        }

        SpannableStringBuilder s = new SpannableStringBuilder(fullText, 0, end)
                .append("...")
                .append(trimCollapsedText);
        return applyClickSpan(s, trimCollapsedText);
    }

    private CharSequence buildExpandedText() {
        // The label is appended with no separator. With showLessText off, the whole text is
        // returned without a label.
        if (showLessText) {
            SpannableStringBuilder s = new SpannableStringBuilder(fullText, 0, fullText.length()).append(trimExpandedText);
            return applyClickSpan(s, trimExpandedText);
        }

        return fullText;
    }

    // The span's updateDrawState reads this colour at draw time; nothing here triggers a redraw.
    public void setColorClickableText(int color) {
        this.clickableTextColor = color;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Resetting the offset to 0 makes lines mode show the text untrimmed until the next layout
        // measures it.
        this.fullText = text;
        this.bufferType = type;
        lineEndOffset = 0;
        addLayoutListener();
        refreshText();
    }

    private class ReadMoreClickableSpan extends ClickableSpan {
        private ReadMoreClickableSpan() {
        }

        @Override
        public void onClick(View view) {
            expanded = !expanded;
            refreshText();
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            textPaint.setColor(clickableTextColor);
        }
    }

    // Takes effect on the next render; no refresh happens here.
    public void setTrimCollapsedText(CharSequence charSequence) {
        this.trimCollapsedText = charSequence;
    }

    public void setTrimExpandedText(CharSequence charSequence) {
        this.trimExpandedText = charSequence;
    }

    // Unlike the other setters, this renders again at once.
    public void setTrimLength(int i) {
        this.trimLength = i;
        refreshText();
    }

    // The new value is used only when the next setText schedules a measurement.
    public void setTrimLines(int i) {
        this.trimLines = i;
    }

    // A switch to lines mode measures nothing until the next setText registers the listener.
    public void setTrimMode(int i) {
        this.trimMode = i;
    }
}
