/*
 * Maps each kind of component to the one string kept in value; the constants hold no other data,
 * and the members after the last constant return value unchanged. Value and the Kotlin constant
 * name seldom match, so code that records a component must use value or one of its aliases, never
 * name().
 */
package com.ixberel.media17.modules.logevent.interfaces

/**
 * value is the string that gets logged, not the constant name. Its casing varies between
 * entries (CamelCase, camelCase, snake_case). Some entries use short generic keys such as
 * "status", "mode" or "message".
 */
enum class ComponentType(val value: String){
    CATEGORY("Category"),
    USER("User"),
    USER_STATUS("UserStatus"),
    USER_GENDER("UserGender"),
    USER_AGE("UserAge"),
    POST("Post"),
    REGISTRATION("Registration"),
    LOGIN("Login"),
    LIVESTREAM("Livestream"),
    PAGE_SECTION("PageSection"),
    VOD("Vod"),
    BANNER("Banner"),
    GIFT_PACKAGE_PURCHASE("GiftPackagePurchase"),
    LEADERBOARD_SUB_TAB("LeaderboardSubTab"),
    LEADERBOARD_SUB_TAB_CATEGORY("LeaderboardSubTabCategory"),
    LEADERBOARD_STREAM_EVENT_SUB_TAB_CATEGORY("LeaderboardStreamEventSubTabCategory"),
    REGION("Region"),
    BEAUTIFY_FILTER("BeautifyFilter"),
    MAKEUP_FILTER("MakeupFilter"),
    STYLE_FILTER("StyleFilter"),
    MOTION_STICKER("MotionSticker"),
    BACKGROUND_FILTER("BackgroundFilter"),
    DOODLE_BRUSH_COLOR("DoodleBrushColor"),
    EVENT("Event"),
    POINT_PURCHASE("PointPurchase"),
    EVENT_CATEGORY("EventCategory"),
    GIFT("Gift"),
    LIVE_STREAM_CATEGORY("LiveStreamCategory"),
    HASH_TAG("HashTag"),
    PUSH_NOTIFICATION("PushNotification"),
    Mission("Mission"),
    CREW("Crew"),
    LEAGUE("League"),
    PRIVATE_CHAT_ROOM("PrivateChatRoom"),
    ROCK_AREA("RockArea"),
    PURCHASE_STICKER("PurchaseSticker"),
    CUSTOM_EVENT_STICKER("CustomEventSticker"),
    BOXGACHA_EVENT("BoxGacha"),
    BARRAGE_STYLE("BarrageStyle"),
    CHANNEL("Channel"),
    SPORTS_CAR("SportsCar"),
    REDENVELOPE("RedEnvelope"),
    BONUSBOX("BonusBox"),
    ACHIEVEMENT("Achievement"),
    REDENVELOPE_STATUS("RedEnvelopeStatus"),
    VIDEO("Video"),
    IMAGE("Image"),
    RECAP("Recap"),
    CLIP("Clip"),
    CLIP_EDIT_DESCRIPTION("ClipEditDescription"),
    ROLE("Role"),
    GAME("Game"),
    /**
     * The string opens with digits, which a Kotlin identifier cannot, so here the constant name
     * and value have to differ.
     */
    ONE_SEVEN_LIVE_PLUS_SUBTAB("17LivePlusSubtab"),
    RECOMMEND_TOPIC("RecommendTopic"),
    POKE_ALL("PokeAll"),
    COMMENT_BORDER("CommentBorder"),
    COMMENT_DECO("CommentDeco"),
    COMMENT_DECO_STYLE("CommentDecoStyle"),
    CHANNEL_KEY("ChannelKey"),
    TAG("Tag"),
    SUBTAB("Subtab"),
    LIVE_BROADCAST_SETTING_TUTORIAL_STEP("LiveBroadcastSettingTutorialStep"),
    LIVE_BROADCAST_STREAMER_TUTORIAL_STEP("LiveBroadcastStreamerTutorialStep"),
    ARMY("Army"),
    ENTRY_ANIMATION("EntryAnimation"),
    POLICY("Policy"),
    NETWORK_STATUS("NetworkStatus"),
    SORT_ORDER("SortOrder"),
    OVERALL_SURVEY("OverallSurvey"),
    FEATURE_SURVEY("FeatureSurvey"),
    MARQUEE_NORMAL("MarqueeNormal"),
    MARQUEE_ICON("MarqueeIcon"),
    MARQUEE_AVATAR("MarqueeAvatar"),
    PLAY_MODE("PlayMode"),
    BUTLER_MESSAGE("message"),
    NOTIFICATION_CATEGORY("NotificationCategory"),
    SEARCH_SUBMIT("SearchSubmit"),
    SEARCH_RESULT("SearchResult"),
    SEARCH_RESULT_LIVE_STREAM("SearchResultLivestream"),
    SEARCH_RESULT_USER("SearchResultUser"),
    SEARCH_FILTER_SETTING("SearchFilterSetting"),
    GIFT_ID("Gift_ID"),
    GIFT_ID_TOKEN("Gift_ID_Token"),
    GIFT_ID_TRACE("Gift_ID_Trace"),
    GIFT_ID_DURATION("Gift_ID_Duration"),
    GIFT_SIZE("Gift_Size"),
    ARCHIVE_VIDEO("ArchiveVideo"),
    ARCHIVE_ID("ArchiveID"),
    GESTURE_GIFT_TRIGGER_STATUS("GestureGiftStatus"),
    MERCHANDISE_ID("MerchandiseID"),
    TRACE_KEEP_ALIVE("Trace_KeepAlive"),
    INT_GAME_PANEL_ACTION("IntGamePanelAction"),
    MESSAGE_ID("Message_Id"),
    MODEL_NAME("modelName"),
    MOTION_NAME("motionName"),
    VLIVER_MODEL_RENDERING_STATUS("RenderingStatus"),
    VLIVER_MODEL_ADD_STATUS("AddStatus"),
    ARCHIVE_VIEW_DURATION("archive_view_duration"),
    CLOSE_BY("closeBy"),
    /**
     * PK_ID is one of three entries, with Mission and ID, whose value equals the constant name;
     * elsewhere they differ, as with LIVESTREAM and "Livestream".
     */
    PK_ID("PK_ID"),
    PROFILE("profile"),
    CLAIM("claim"),
    TIER("Tier"),
    TYPE_ID("TypeID"),
    MISSION_ID("MissionID"),
    VLIVER_MODE("mode"),
    /**
     * This value equals that of MODEL_NAME, so the string cannot tell the two apart, and a
     * first-match search of entries by value returns MODEL_NAME.
     */
    VLIVER_MODEL_NAME("modelName"),
    VLIVER_MODE_MODEL_NAME("modeModelName"),
    VLIVER_MODE_SCENE("modeScene"),
    VLIVER_MODE_MOTION_NAME("modeMotion"),
    VLIVER_TAG_MODE_MODEL_NAME("tagModeModelName"),
    /**
     * The VRM entries log status and error keys whose words share little with the constant names,
     * so search code by the string, e.g. "statusErrorCode" to find VRM_GET_MODEL_LIST.
     */
    VRM_LOAD_MODEL("statusModelErrorCode"),
    VRM_GET_MODEL_LIST("statusErrorCode"),
    VRM_ERROR_MESSAGE("errorMessage"),
    CHECK_BOX("checkBox"),
    LOYALTY_POINT_TAB_NAME("LoyaltyPointTabName"),
    LOYALTY_POINT_PRIZE_IDS("LoyaltyPointPrizeIds"),
    LOYALTY_POINT_PRIZE_IDS_WITH_RECEIVER("LoyaltyPointPrizeIdWithReceiver"),
    PK_TYPE("pkType"),
    PUSH_STREAM_RECONNECT_STATUS("status"),
    TRACE_BATTERY("traceBattery"),
    ID("ID"),
    LINK("link"),
    /**
     * The semicolon ends the constant list and is required because members follow; add new
     * constants before it.
     */
    ARMY_RANK("Army_rank");

    // Callers read the logged name under several names.
    val typeName: String get() = value
    /**
     * Each alias is a getter with no backing field that reads value on every call, so all of them
     * always agree with value.
     */
    val type: String get() = value
    val key: String get() = value
    val label: String get() = value
    val code: String get() = value
    val componentId: String get() = value
    val componentName: String get() = value
    /**
     * Kotlin lets a function share the name of the componentName property because calls differ by
     * parentheses; both forms, like code and code(), return the same string.
     */
    fun componentName(): String = value
    fun code(): String = value
    fun typeKey(): String = value
}
