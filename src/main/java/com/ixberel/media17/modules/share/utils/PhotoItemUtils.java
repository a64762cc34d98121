/*
 * Static helpers for feed posts: one opens the post editor with the post's fields passed as intent
 * extras, one restyles the links inside a caption, and one shows the share dialog for a post.
 */
package com.ixberel.media17.modules.share.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ixberel.media17.EditPostActivity;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.business.DialogLogic;
import com.ixberel.media17.extensions.SpanUtils;
import com.ixberel.media17.model.FeedModel;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.view.text.BoldTextLinkTagSpan;

public class PhotoItemUtils {

    public static void openEditPost(Context context, FeedModel model) {
        // A null model does nothing, so no editor is opened.
        if (model == null) return;
        Intent intent = new Intent();
        intent.setClass(context, EditPostActivity.class);
        intent.putExtra("my_pic", model.getUserInfo().getPicture());
        intent.putExtra("name", model.getUserInfo().getDisplayName());
        intent.putExtra("day", Singleton.getInstance().getTimeAgo(model.getTimestamp()));
        intent.putExtra("post_pic", model.getPicture());
        intent.putExtra("text", model.getCaption());
        intent.putExtra("isVerifie", Setting.getInstance().isVerified());

        // Any type other than "image" is treated as a video: isVideo becomes 1 and only then is
        // the video added.
        if ("image".equals(model.getType())) {
            intent.putExtra("isVideo", 0);
        } else {
            intent.putExtra("isVideo", 1);
            intent.putExtra("post_video", model.getVideo());
        }
        intent.putExtra("post_ID", model.getPostID());
        context.startActivity(intent);
    }

    /**
     * Changes the given Spannable in place and returns the same object.
     */
    public static Spannable replaceUrlSpans(Spannable text) {
        // getSpans returns an array, so removing and adding spans inside the loop does not disturb
        // the iteration.
        URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);

        for (URLSpan span : spans) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);

            // The old span is removed first, and its start and end are reused for the
            // replacements.
            text.removeSpan(span);

            // Each link ends up with two spans over the same range: a bold link tag span whose
            // click handler returns false, and a URLSpan with the same URL that draws without
            // underline.
            SpanUtils.INSTANCE.setSpan(text, new BoldTextLinkTagSpan(span.getURL(),
                    view -> onLinkClick(view)), start, end, 0);

            SpanUtils.INSTANCE.setSpan(text, new URLSpanlineNone(span.getURL()),
                    start, end, 0);
        }
        return text;
    }

    /**
     * Click handler for the bold link spans; it always returns false.
     */
    private static Boolean onLinkClick(View view) {
        return false;
    }

    @SuppressLint("ParcelCreator")
    private static class URLSpanlineNone extends URLSpan {

        public URLSpanlineNone(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super sets the link colour and underline first, so the underline must be turned off
            // afterwards.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }

    }

    public static void showPostDialog(FragmentActivity fragmentActivity, FeedModel feedModel) {
        // A null post does nothing; otherwise the share dialog is opened with false as its third
        // argument.
        if (feedModel == null) return;
        DialogLogic.getInstance().showShare17Dialog(fragmentActivity, feedModel, false);
    }

}
