/*
 * Each method makes exactly one logCustomEvent call: a fixed event name plus a Bundle that is
 * empty for the plain events and holds the caller's values under fixed keys for the others. The
 * only state shared between calls is the session start time, set by startSession and read and
 * cleared by endSession. Every other Bundle is built fresh per call. Event names are string
 * literals, not derived from method names, so renaming a method keeps its analytics name, while
 * editing a literal logs under a new name.
 */
package com.ixberel.media17.utils;

import android.content.Context;
import android.os.Bundle;

import com.ixberel.media17.model.StreamingLogModel;

/**
 * The older screens' analytics events. Each one is logged under its own name (the method name in
 * snake case) through the app's log-event path (LogEventUtil.logCustomEvent), with the values the caller passes. startSession/endSession/flush keep the session's start time and log its length.
 */
public final class EventTracker {

    /**
     * Start of the current session in epoch milliseconds; 0 means no session is running. Static,
     * so every caller in the process shares it.
     */
    private static long sessionStartMillis;

    private EventTracker() {
    }

    /**
     * The single exit for every event in this class; changing how events are sent only needs this
     * line.
     */
    private static void log(String eventName, Bundle bundle) {
        LogEventUtil.logCustomEvent(eventName, bundle);
    }

    /**
     * Plain events still send an empty Bundle, never null.
     */
    private static void log(String eventName) {
        log(eventName, new Bundle());
    }

    public static void startSession() {
        // Calling it again before endSession moves the start forward; the earlier start is lost
        // and the later duration counts from here.
        sessionStartMillis = System.currentTimeMillis();
        log("start_session");
    }

    public static void endSession() {
        Bundle bundle = new Bundle();
        // With no recorded start, duration_ms is left out rather than logging the whole epoch time
        // as a length. Example: start 1000, end 4500 gives duration_ms 3500.
        if (sessionStartMillis > 0) {
            bundle.putLong("duration_ms", System.currentTimeMillis() - sessionStartMillis);
        }
        // Cleared even when no duration was logged, so a second endSession sends end_session
        // without duration_ms.
        sessionStartMillis = 0;
        log("end_session", bundle);
    }

    /** Events go out as they are logged; flush only marks the point. */
    public static void flush() {
        log("flush");
    }

    /**
     * This and the following no-argument methods send only their name with an empty Bundle.
     */
    public static void logBroadcastPageOpen() {
        log("log_broadcast_page_open");
    }

    public static void logBroadcastStart() {
        log("log_broadcast_start");
    }

    public static void logCreateLive() {
        log("log_create_live");
    }

    public static void logFollowAllSuggestedClick() {
        log("log_follow_all_suggested_click");
    }

    public static void logFollowSuggestedClick() {
        log("log_follow_suggested_click");
    }

    public static void logFollowerPageEnd() {
        log("log_follower_page_end");
    }

    public static void logFollowerPageStart() {
        log("log_follower_page_start");
    }

    public static void logFollowingPageEnd() {
        log("log_following_page_end");
    }

    public static void logFollowingPageStart() {
        log("log_following_page_start");
    }

    public static void logThirdPartySignupSuccess() {
        log("log_third_party_signup_success");
    }

    public static void logUsernamePageBack() {
        log("log_username_page_back");
    }

    public static void logUsernamePageShown() {
        log("log_username_page_shown");
    }

    public static void onLiveStart() {
        log("on_live_start");
    }

    public static void onSystemNotifPause() {
        log("on_system_notif_pause");
    }

    public static void onSystemNotifResume() {
        log("on_system_notif_resume");
    }

    public static void trackAddFriendPageEnd() {
        log("track_add_friend_page_end");
    }

    public static void trackAddFriendPageStart() {
        log("track_add_friend_page_start");
    }

    public static void trackContactFollowClick() {
        log("track_contact_follow_click");
    }

    public static void trackContactUserClick() {
        log("track_contact_user_click");
    }

    public static void trackExit() {
        log("track_exit");
    }

    public static void trackExploreBanner() {
        log("track_explore_banner");
    }

    public static void trackExplorePostImageClick() {
        log("track_explore_post_image_click");
    }

    public static void trackFacebookFollowClick() {
        log("track_facebook_follow_click");
    }

    public static void trackFacebookUserClick() {
        log("track_facebook_user_click");
    }

    public static void trackFollowClick() {
        log("track_follow_click");
    }

    public static void trackGuestLogin() {
        log("track_guest_login");
    }

    public static void trackGuestLoginClick() {
        log("track_guest_login_click");
    }

    public static void trackGuestSignup() {
        log("track_guest_signup");
    }

    public static void trackGuestSignupClick() {
        log("track_guest_signup_click");
    }

    public static void trackInviteClick() {
        log("track_invite_click");
    }

    public static void trackLiveStart() {
        log("track_live_start");
    }

    public static void trackPostsClick() {
        log("track_posts_click");
    }

    /**
     * Capital letters inside a word are lowered with no extra underscore, so Qq gives qq and
     * Wechat gives wechat.
     */
    public static void trackQqClick() {
        log("track_qq_click");
    }

    public static void trackQqLogin() {
        log("track_qq_login");
    }

    public static void trackSearchUserClick() {
        log("track_search_user_click");
    }

    public static void trackStartLive() {
        log("track_start_live");
    }

    public static void trackStreamerOpen() {
        log("track_streamer_open");
    }

    public static void trackSuggestedPageEnd() {
        log("track_suggested_page_end");
    }

    public static void trackSuggestedPageStart() {
        log("track_suggested_page_start");
    }

    public static void trackWechatClick() {
        log("track_wechat_click");
    }

    public static void trackWechatLogin() {
        log("track_wechat_login");
    }

    public static void trackWeiboClick() {
        log("track_weibo_click");
    }

    public static void trackWeiboLogin() {
        log("track_weibo_login");
    }

    /**
     * Also a name-only event with an empty Bundle.
     */
    public static void trackExplorePosts(Context context) {
        log("track_explore_posts");
    }

    public static void trackGuestPage(Context context) {
        log("track_guest_page");
    }

    public static void trackHomeFollowShown(Context context) {
        log("track_home_follow_shown");
    }

    public static void trackLeaveTvShow(Context context) {
        log("track_leave_tv_show");
    }

    public static void trackLoginSuccess(Context context) {
        log("track_login_success");
    }

    public static void trackMarqueeShown(Context context) {
        log("track_marquee_shown");
    }

    public static void trackRegister(Context context) {
        log("track_register");
    }

    public static void trackRegisterShown(Context context) {
        log("track_register_shown");
    }

    public static void trackResume(Context context) {
        log("track_resume");
    }

    public static void trackSkipTutorial(Context context) {
        log("track_skip_tutorial");
    }

    public static void trackUserProfileOpen(Context context) {
        log("track_user_profile_open");
    }

    /**
     * Logged as pubnub_status with the text under key status; Bundle keeps a null status as a null
     * value.
     */
    public static void logPubnubStatus(Context context, String status) {
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        log("pubnub_status", bundle);
    }

    /**
     * Logged as simbo_game_start, with the game name under game_name.
     */
    public static void logSimboGameStart(Context context, String gameName) {
        Bundle bundle = new Bundle();
        bundle.putString("game_name", gameName);
        log("simbo_game_start", bundle);
    }

    /**
     * Keys shared by the three stream events: user_id, provider, stream_unique_id and url as
     * strings, stream_id as an int. A null model gives an empty Bundle, so the event still goes
     * out with only its own extra keys.
     */
    private static Bundle streamBundle(StreamingLogModel model) {
        Bundle bundle = new Bundle();
        if (model != null) {
            bundle.putString("user_id", model.getUserId());
            bundle.putString("provider", model.getProvider());
            bundle.putString("stream_unique_id", model.getStreamUniqueID());
            bundle.putInt("stream_id", model.getStreamId());
            bundle.putString("url", model.getUrl());
        }
        return bundle;
    }

    /**
     * stream_error: the stream keys plus error_code.
     */
    public static void logStreamError(Context context, StreamingLogModel model, int errorCode) {
        Bundle bundle = streamBundle(model);
        bundle.putInt("error_code", errorCode);
        log("stream_error", bundle);
    }

    /**
     * stream_start: the stream keys plus bitrate_kbps as given by the caller.
     */
    public static void logStreamStart(Context context, StreamingLogModel model, int bitrateKbps) {
        Bundle bundle = streamBundle(model);
        bundle.putInt("bitrate_kbps", bitrateKbps);
        log("stream_start", bundle);
    }

    /**
     * stream_status: the three numbers are stored as passed, with no unit conversion.
     */
    public static void logStreamStatus(Context context, StreamingLogModel model, int totalBitrate, int videoFps, int audioFps) {
        Bundle bundle = streamBundle(model);
        bundle.putInt("total_bitrate", totalBitrate);
        bundle.putInt("video_fps", videoFps);
        bundle.putInt("audio_fps", audioFps);
        log("stream_status", bundle);
    }

    /**
     * Logged as banner_click, with banner_id and type as given.
     */
    public static void trackBannerClick(Context context, String bannerId, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("banner_id", bannerId);
        bundle.putString("type", type);
        log("banner_click", bundle);
    }

    /**
     * Logged as famer_more, with the name under key name.
     */
    public static void trackFamerMore(Context context, String name) {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        log("famer_more", bundle);
    }

    /**
     * follow and unfollow carry the same keys, from and user_id; only the event name tells them
     * apart.
     */
    public static void trackFollow(Context context, String from, String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString("user_id", userId);
        log("follow", bundle);
    }

    public static void trackUnfollow(Context context, String from, String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString("user_id", userId);
        log("unfollow", bundle);
    }

    /**
     * Unlike trackFollow and trackUnfollow, the direction is a boolean key inside one event per
     * screen. Example: trackHotFollow(context, false, "42") sends hot_follow with follow=false and
     * user_id=42.
     */
    private static void logFollowChange(String eventName, boolean follow, String userId) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("follow", follow);
        bundle.putString("user_id", userId);
        log(eventName, bundle);
    }

    /**
     * home_follow, through logFollowChange.
     */
    public static void trackHomeFollow(Context context, boolean follow, String userId) {
        logFollowChange("home_follow", follow, userId);
    }

    /**
     * hot_follow, through logFollowChange.
     */
    public static void trackHotFollow(Context context, boolean follow, String userId) {
        logFollowChange("hot_follow", follow, userId);
    }

    /**
     * register_follow, through logFollowChange.
     */
    public static void trackRegisterFollow(Context context, boolean follow, String userId) {
        logFollowChange("register_follow", follow, userId);
    }

    /**
     * live_click: from_explore tells an explore tap from others, next to the stream id as an int
     * and the streamer id as a string.
     */
    public static void trackLiveClick(Context context, boolean fromExplore, int liveStreamId, String streamerId) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_explore", fromExplore);
        bundle.putInt("live_stream_id", liveStreamId);
        bundle.putString("streamer_id", streamerId);
        log("live_click", bundle);
    }

    /**
     * vod_click: the same from_explore flag, with the id as the string vod_id.
     */
    public static void trackVodClick(Context context, boolean fromExplore, String vodId) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_explore", fromExplore);
        bundle.putString("vod_id", vodId);
        log("vod_click", bundle);
    }

    /**
     * page_view, with the page name under key page.
     */
    public static void trackPageView(Context context, String page) {
        Bundle bundle = new Bundle();
        bundle.putString("page", page);
        log("page_view", bundle);
    }

    /**
     * purchase, with the points as the int key point.
     */
    public static void trackPurchase(Context context, int point) {
        Bundle bundle = new Bundle();
        bundle.putInt("point", point);
        log("purchase", bundle);
    }

    /**
     * The caller's name becomes the value of event_name; the logged event is always tv_tab.
     */
    public static void trackTvTab(Context context, String eventName) {
        Bundle bundle = new Bundle();
        bundle.putString("event_name", eventName);
        log("tv_tab", bundle);
    }

    /** A search: the typed text, the picked users' ids and the suggested users' ids. */
    public static void trackSearchReport(Context context, String text, String pickedId1, String pickedId2, String pickedId3,
                                         String suggestedId1, String suggestedId2, String suggestedId3) {
        // Three fixed slots for each list; a caller with fewer ids passes null, which Bundle keeps
        // as a null value under that key.
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        bundle.putString("picked_1", pickedId1);
        bundle.putString("picked_2", pickedId2);
        bundle.putString("picked_3", pickedId3);
        bundle.putString("suggested_1", suggestedId1);
        bundle.putString("suggested_2", suggestedId2);
        bundle.putString("suggested_3", suggestedId3);
        log("search_report", bundle);
    }

    /**
     * Name-only start and end of the photo page, meant to be logged as a pair.
     */
    public static void logPhotoPageStart() {
        log("log_photo_page_start");
    }

    public static void logPhotoPageEnd() {
        log("log_photo_page_end");
    }

    /**
     * log_open_user_profile is a separate event from track_user_profile_open, so the two are
     * counted apart.
     */
    public static void logOpenUserProfile(Context context) {
        log("log_open_user_profile");
    }

    /**
     * Name-only event when a post is shared.
     */
    public static void logSharePost() {
        log("log_share_post");
    }
}
