package com.ixberel.media17.utils;

/**
 * Taps on the #hashtags, @mentions and links of a caption.
 */
public interface TagClickListener {
    void onHashTagClick(String tag);

    void onMentionClick(String tag);

    void onUrlClick(String tag);
}
