/*
 * Enumerates screens, each with a private screen name and title; the name is a var, so code inside
 * the enum can reassign it.
 */
package com.ixberel.media17.modules.logevent.interfaces

enum class Screen(private var screenName: String, private val screenTitle: String) {
    LIVE("Livestream_Screen", "LiveStream"),
    SHOW("Show_Screen", "Show"),
    CLIP("Clip_Screen", "Clip"),
    POST("Post_Screen", "Post"),
    EVENT("Event_Screen", "Event"),
    PROFILE("Profile", "Profile"),
    RECOMMEND("Recommend_Button", "Recommend_Button")
}
