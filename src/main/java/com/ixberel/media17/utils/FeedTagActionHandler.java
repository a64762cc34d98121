package com.ixberel.media17.utils;

/**
 * Receives taps routed by FeedTagMovementMethod, one callback per kind of link.
 */
public interface FeedTagActionHandler {

    void onHashtagClick(String tag);

    // Listeners that handle only hashtags, mentions and links open an e-mail address as a link.
    default void onEmailClick(String url) {
        onLinkClick(url);
    }

    void onLinkClick(String url);

    void onMentionClick(String username);
}
