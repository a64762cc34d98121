/*
 * Routes taps on URL spans in a TextView to a FeedTagActionHandler, choosing hashtag, mention,
 * mailto or plain link by URL prefix. On finger up, onTouchEvent maps the touch to a character
 * offset and passes the first URLSpan there to handleUrl. After disable() that routing still runs,
 * but the base class never sees the touch.
 */
package com.ixberel.media17.utils;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Based on LinkMovementMethod -- intercept URL clicks
 */
public class FeedTagMovementMethod extends LinkMovementMethod {

    private FeedTagActionHandler actionHandler;
    private boolean dispatchEnabled = true;
    private String text;
    /**
     * Mode 1 widens a clicked mention to the first word of text; other values keep the parsed
     * name.
     */
    private int mentionMode;

    public FeedTagMovementMethod(String text, FeedTagActionHandler handler, int mentionMode) {
        this.actionHandler = handler;
        this.text = text;
        this.mentionMode = mentionMode;
    }

    private void handleUrl(String url) {
        if (url.startsWith("http://www.socialui.carrotcreative.com/hashtag")) {
            String hashtag = url.replaceFirst("http://www.socialui.carrotcreative.com/hashtag", "");
            // The greedy pattern drops everything through the last '#', so a remainder "/x#music"
            // gives "music".
            hashtag = hashtag.replaceFirst(".*#", "");
            actionHandler.onHashtagClick(hashtag);
        } else if (url.startsWith("http://www.socialui.carrotcreative.com/mention")) {
            int mentionIndex = url.indexOf("@");
            if (mentionIndex >= 0 && mentionIndex < url.length()) {
                url = url.substring(mentionIndex + 1);
            }
            try {
                // For text "@user_12 hi" and parsed name "user_1", the word after the leading
                // character contains the name, so "user_12" is used. Text with no space makes
                // substring throw, and the catch keeps the parsed name.
                if (mentionMode == 1 && text.substring(1, text.indexOf(" ")).contains(url)) {
                    url = text.substring(1, text.indexOf(" "));
                }
            } catch (Exception e) {
            }

            actionHandler.onMentionClick(url);
        } else if (url.startsWith("mailto:")) {
            actionHandler.onEmailClick(url);
        } else {
            actionHandler.onLinkClick(url);
        }
    }

    public void disable() {
        dispatchEnabled = false;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
            MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Removing padding and adding scroll turns view coordinates into layout coordinates,
            // so padded or scrolled text resolves the right offset.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);

            if (link.length != 0) {
                handleUrl(link[0].getURL());
                if (dispatchEnabled) {
                    return true;
                }
            }
        }

        if (dispatchEnabled) {
            return super.onTouchEvent(widget, buffer, event);
        } else {
            return false;
        }
    }
}
