package com.ixberel.media17.modules.notification

import com.ixberel.media17.view.menu.MainMenuView

object TurnPageUtils {

    /**
     * Most types need a non-null value. "leaderboard" and "purchase" ignore it, and the menu types
     * pass it on even when null. "17tv" is routed to the same VodPage as "vod".
     */
    fun resolve(type: String, value: String?, list: List<String>? = null): TurnPageAction? {
        return when (type) {
            "leaderboard" -> TurnPageAction.LeaderboardPage()
            "vod" -> value?.let { TurnPageAction.VodPage(type, value) }

            "eventDetail" -> value?.let { TurnPageAction.EventDetailPage(value) }
            "clip", "recap" -> value?.let { TurnPageAction.ClipPage(value) }
            "webview" -> value?.let { TurnPageAction.HtmlPage(value) }
            "streamer_profile" -> value?.let { TurnPageAction.UserPage(value) }
            "butler" -> value?.split("_")?.let {
                // getOrNull keeps a short value from throwing: "12", with no underscore, has no
                // second part, so itemId is null and the result is null.
                val id = it.getOrNull(0)?.toIntOrNull()
                val itemId = it.getOrNull(1)

                if (id == null || itemId == null) {
                    null
                } else {
                    // The value must be "<int>_<itemId>". For example, "12_abc" gives
                    // ButlerPage(12, "abc"), and parts after the second are dropped. A non-numeric
                    // first part gives null.
                    TurnPageAction.ButlerPage(id, itemId)
                }
            }

            "17tv" -> value?.let { TurnPageAction.VodPage("vod", value) }
            "clipEvent" -> value?.let { TurnPageAction.ClipEventPage(value) }
            "post" -> value?.let { TurnPageAction.PostPage(value) }

            "live" -> {
                val roomId = value
                var roomGroupId: String? = null
                // The extra list is read only here, and only when its first entry is "game". For
                // example, ["game","g1"] gives LivePage(value, "g1"), while ["other","g1"] gives
                // LivePage(value, null).
                if (list?.getOrNull(0) == "game") {
                    roomGroupId = list.getOrNull(1)
                }

                roomId?.let { TurnPageAction.LivePage(it, roomGroupId) }
            }

            "groupStream" -> value?.let { TurnPageAction.GroupStreamPage(type, it) }
            "purchase" -> TurnPageAction.PurchasePage()

            "live_page" -> value?.let { TurnPageAction.HotOptStreamerPage(it) }

            "live_tab" -> TurnPageAction.MenuPage(MainMenuView.MainMenuViewType.HOME, value)

            "explore" -> TurnPageAction.MenuPage(MainMenuView.MainMenuViewType.EXPLORE, value)

            "my_page" -> TurnPageAction.MenuPage(MainMenuView.MainMenuViewType.PROFILE, value)

            "profile_tab" -> TurnPageAction.MenuPage(MainMenuView.MainMenuViewType.PROFILE, value)


            "profile" -> value?.let {
                TurnPageAction.UserPage(it)
            }

            else -> null
        }
    }

    /**
     * 類型、參數1、參數2、參數3...
     */
    fun resolveSegments(segments: List<String>): TurnPageAction? {
        // An empty segment list has no type, so nothing resolves.
        val type = segments.getOrNull(0) ?: return null

        val value = segments.getOrNull(1)
        // The extra list is null unless there are at least three segments. For example,
        // ["live","abc"] passes null and ["live","abc","game","g1"] passes ["game","g1"].
        val list = segments.let {
            if (it.size > 2) {
                it.subList(2, it.size)
            } else {
                null
            }
        }
        return resolve(type, value, list)
    }


    /**
     * media17://v2/live/620fd2718f39b68030080942
     */
    fun resolveShortLink(shortLink: String): TurnPageAction? {
        var url = shortLink.replace("media17://v2", "")
        // 移除網址開頭的/
        if (url.startsWith("/")) {
            url = url.substring(1)
        }

        // A link that is only the prefix, with or without the slash, ends up empty here.
        if (url.isEmpty()) {
            return null
        }

        val path = url.split("/")
        return resolveSegments(path)
    }
}
