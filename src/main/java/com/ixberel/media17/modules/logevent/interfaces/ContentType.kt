/*
 * Maps each kind of content, the type that LogEventManager tracking calls take, to a lowercase
 * string. Some strings stray from the constant name: RECAP is "highlight_video" and
 * REMOTE_STREAMER is "streamerremote".
 */
package com.ixberel.media17.modules.logevent.interfaces

enum class ContentType(val value : String) {
    STREAM("livestream"),
    STREAM_STREAMER("streamerlivestream"),
    REMOTE_STREAMER("streamerremote"),
    SHOW("show"),
    PROFILE("profile"),
    REPLAY("replay"),
    VOD("vod"),
    CLIP ("clip"),
    POST("post"),
    MISSION("mission"),
    RECAP("highlight_video"),
    CATEGORY("category"),
    GROUP_CALL("groupcall"),
    TRIVIA("trivia"),
    SEARCH("search"),
    ARCHIVE("archive")
}
