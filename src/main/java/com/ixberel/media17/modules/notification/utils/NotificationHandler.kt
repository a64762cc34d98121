/*
 * Turns a notification's type, target and page ID into a Bundle that carries a TurnPageAction
 * under the key "notify_turn_page_action". Every type except "tab" maps to an action, either built
 * directly or resolved through TurnPageUtils. The "tab" type instead stores the tab and subtab in
 * app settings through DatabaseLogic and returns an empty bundle. Unknown types, and target-based
 * types called with a null target, also yield an empty bundle.
 */
package com.ixberel.media17.modules.notification.utils

import android.os.Bundle
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.notification.TurnPageAction
import com.ixberel.media17.modules.notification.TurnPageUtils

class NotificationHandler {
    companion object {

    }
    /**
     * Writes through to the shared DatabaseLogic instance, so the value outlives this handler.
     */
    private fun saveTabValue(key: String, value: Any){
        DatabaseLogic.getInstance().putAppSetting(key, value)
    }

    fun createTurnPageBundle(type: String, target: String?, pageId: String?): Bundle {
        return Bundle().apply {
            try {
                when (type) {
                    "tab" -> {
                        // Either value may be null and is then skipped, so a tab with no pageId
                        // leaves any earlier subtab setting as it was.
                        target?.let { saveTabValue("tab", it) }
                        pageId?.let {
                            saveTabValue("subtab", it)
                        }
                    }
                    "clipEvent" -> {
                        // return@apply leaves only the apply block, so the caller still gets an
                        // empty Bundle, not null.
                        if(target == null) return@apply
                        putParcelable("notify_turn_page_action", TurnPageAction.ClipEventPage(target))
                    }
                    "live", "vod", "post", "clip", "butler" -> {
                        // The type string itself is the resolve key here, and target is passed on
                        // even when it is null.
                        putParcelable("notify_turn_page_action", TurnPageUtils.resolve(type, target))
                    }
                    "user" -> {
                        if(target == null) return@apply
                        putParcelable("notify_turn_page_action", TurnPageAction.UserPage(target))
                    }
                    "url" -> {
                        if(target == null) return@apply
                        // pageId is passed as the second HtmlPage argument and may be null.
                        putParcelable("notify_turn_page_action", TurnPageAction.HtmlPage(target, pageId))
                    }
                    "clanMessage" -> {
                        if(target == null) return@apply
                        putParcelable("notify_turn_page_action", TurnPageAction.ClanMessagePage(target))
                    }
                    "deeplink" -> {
                        if(target == null) return@apply
                        putParcelable("notify_turn_page_action", TurnPageUtils.resolveShortLink(target))
                    }
                    "clanInvited" -> {
                        if(target == null) return@apply
                        putParcelable("notify_turn_page_action", TurnPageAction.ClanInvitePage(target))
                    }
                    "newbieQuest" -> {
                        // This and the following types ignore target and pageId; the list and
                        // point types call resolve with a fixed key pair.
                        putParcelable("notify_turn_page_action", TurnPageAction.NewbiePage())
                    }
                    "gamingLiveList" -> {
                        putParcelable("notify_turn_page_action", TurnPageUtils.resolve("live_page", "gaming"))
                    }
                    "youTuberLiveList" -> {
                        putParcelable("notify_turn_page_action", TurnPageUtils.resolve("live_page", "youtuber"))
                    }
                    "myPointPage" -> {
                        putParcelable("notify_turn_page_action", TurnPageUtils.resolve("my_page", "point"))
                    }
                    "recFollow" -> {
                        putParcelable("notify_turn_page_action", TurnPageAction.FollowPage())
                    }
                    "archiveCompletedMessage" -> {
                        putParcelable("notify_turn_page_action", TurnPageAction.ArchiveCompletedPage())
                    }
                    "IAPStoredPage" -> {
                        putParcelable("notify_turn_page_action", TurnPageAction.PurchasePage())
                    }
                    "liveScheduleMessage" -> {
                        putParcelable("notify_turn_page_action", TurnPageAction.LiveSchedulePage())
                    }
                }
            } catch (e: java.lang.Exception) {
                // The exception is only logged, so the caller receives the bundle as it stood when
                // the failure occurred.
                LogDog.logThrowable(e)
            }
        }
    }
}
