package com.ixberel.media17.utils;

/**
 * Receives taps routed by FeedTagMovementMethod, one callback per kind of link.
 */
public interface FeedTagActionHandler {

    void onHashtagClick(String tag);

    void onEmailClick(String url);

    void onLinkClick(String url);

    void onMentionClick(String username);
}
