/*
 * Static display helpers: digit grouping, a query-string check, span highlighting of a substituted
 * value or a search keyword, and a slide-in animation. bindHighlightedText builds on
 * highlightKeyword and trims the text so that the match stays visible when the TextView
 * ellipsizes.
 */
package com.ixberel.media17.modules.common.utils;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.ixberel.media17.extensions.SpanUtils;

import java.text.DecimalFormat;
import java.util.Set;

public class UiUtils {

    public static String formatCount(long count) {
        // Groups digits in threes, so 1234567 becomes "1,234,567"; the separator follows the
        // default locale.
        DecimalFormat df = new DecimalFormat("###,###,###");
        return df.format(count);
    }

    public static boolean hasQueryParams(@Nullable String url) {
        if (TextUtils.isEmpty(url)) return false;
        Uri uri = Uri.parse(url);
        Set<String> parameters = uri.getQueryParameterNames();
        return parameters != null && !parameters.isEmpty();
    }

    /**
     * Only the first "%s" is replaced; with no placeholder or an empty defaultText, the template
     * comes back unstyled. For "Hi %s!" and "Bob", start is 3, the range 3..5 becomes "Bob", and
     * 3..6 is colored and bolded. An unparsable colorStr makes Color.parseColor throw.
     */
    public static Spannable buildHighlightedText(@NonNull String template, @NonNull String defaultText, @NonNull String colorStr) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(template);
        String s = template;
        int start = s.indexOf("%s");
        if (start < 0) {
            return spannable;
        }
        if (TextUtils.isEmpty(defaultText)) {
            return spannable;
        }
        int size = defaultText.length();
        spannable.replace(start, start + 2, defaultText);

        SpanUtils spanUtils = SpanUtils.INSTANCE;

        int color = Color.parseColor(colorStr);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        spanUtils.setSpan(spannable, foregroundColorSpan, start, start + size, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanUtils.setSpan(spannable, new StyleSpan(Typeface.BOLD), start, start + size, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static Spannable highlightKeyword(String content, @Nullable String keyword) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(content);
        if (TextUtils.isEmpty(keyword)) {
            return spannable;
        }
        final String lowerKeyword = keyword.toLowerCase();
        int color = Color.parseColor("#f6696c");
        int keywordSize = lowerKeyword.length();
        // Matching is case-insensitive and non-overlapping: each search resumes at the previous
        // match's end, so for "aaa" and keyword "aa" only 0..2 is colored.
        int start = content.toLowerCase().indexOf(lowerKeyword);
        while (start >= 0) {
            int end = start + keywordSize;
            if (end > content.length()) break;
            spannable.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = content.toLowerCase().indexOf(lowerKeyword, end);
        }
        return spannable;
    }

    public static void bindHighlightedText(@Nullable String content, @Nullable String keyword, @NonNull TextView textView) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(keyword)) {
            textView.setText(content);
            return;
        }
        final String lowerKeyword = keyword.toLowerCase();
        int start = content.toLowerCase().indexOf(lowerKeyword);
        if (start < 0) {
            textView.setText(content);
            return;
        }
        int keywordSize = lowerKeyword.length();
        int end = content.length() - start - keywordSize;
        // A match within the first five characters is shown from the start, unless it ends past
        // index 15; in that case the text before it is cut.
        if (start < 5) { // abc[keyword]abc.gov
            if (start + keywordSize > 15) {
                textView.setText(highlightKeyword(content.substring(start), lowerKeyword));
            } else {
                textView.setText(highlightKeyword(content, lowerKeyword));
            }
            textView.setEllipsize(TextUtils.TruncateAt.END);
        } else if (end + keywordSize < 15) { // https://www.abc[keyword]abc
            textView.setText(highlightKeyword(content, lowerKeyword));
            // When the match plus its trailing text is under 15 characters, the match sits near
            // the end, so ellipsizing at the start keeps it visible.
            textView.setEllipsize(TextUtils.TruncateAt.START);
        } else {
            if (keywordSize <= 10) {
                start = start - 5;
            }
            textView.setText(highlightKeyword(content.substring(start), lowerKeyword));
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    @UiThread
    public static void slideIn(View view, long duration) {
        // Starts at minus (width + x), which places the view just beyond the left edge, and
        // animates it back to its laid-out position; before layout the width is 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view,
                "translationX",
                -view.getWidth() - view.getX(), 0).setDuration(duration);
        animator.setInterpolator(new FastOutSlowInInterpolator());
        animator.start();
    }

}
