/*
 * Describes the pages a notification can open as a sealed, parcelable family of actions. Each
 * subclass carries the ids its page needs, and its open either builds an Intent for a fixed
 * activity or hands off to a helper, always launching from the given FragmentActivity. Three
 * properties (menuType, tabId, clearTask) have defaults of null, null and false that only some
 * subclasses override. Every subclass is @Parcelize, so an action can be stored in an Intent or
 * Bundle and rebuilt before open is called.
 */
package com.ixberel.media17.modules.notification

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.HtmlActivity
import com.ixberel.media17.R
import com.ixberel.media17.activity.ClipEventActivity
import com.ixberel.media17.activity.ContainerActivity
import com.ixberel.media17.activity.LiveStreamActivity
import com.ixberel.media17.activity.LoadFragmentActivity
import com.ixberel.media17.activity.MenuActivity_V2
import com.ixberel.media17.activity.MyStreamerSchedulesActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.fragment.main.model.HomeTab
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.clip.activity.ClipActivityV2
import com.ixberel.media17.modules.clip.args.ClipEntry
import com.ixberel.media17.modules.e7Help.activity.E7HelpActivity
import com.ixberel.media17.modules.event.activity.EventDetailActivity
import com.ixberel.media17.modules.followinghot.activity.FollowingHotActivity_V2
import com.ixberel.media17.modules.game.GameConfigUtils
import com.ixberel.media17.modules.hotopt.actvity.HotOptStreamerActivity
import com.ixberel.media17.modules.hotopt.fragment.VirtualStreamerTabFragment
import com.ixberel.media17.modules.leaderboard.activity.LeaderBoardActivity
import com.ixberel.media17.modules.mission.mainmission.activity.MainMissionActivity
import com.ixberel.media17.modules.post.ui.activity.PostActivity
import com.ixberel.media17.notify.ActivityNotify
import com.ixberel.media17.notify.NotifyProvider
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.view.menu.MainMenuView.MainMenuViewType
import kotlinx.parcelize.Parcelize

/**
 * Sealed, so every subclass is declared in this file and a when over TurnPageAction can be
 * exhaustive.
 */
sealed class TurnPageAction : Parcelable {
    /**
     * The activity is both the Intent context and the launcher; no result is returned, the page is
     * started as a side effect.
     */
    abstract fun open(activity: FragmentActivity)

    /**
     * menuType and tabId default to null; EventDetailPage overrides both, and MenuPage supplies
     * them from its constructor.
     */
    open val menuType: MainMenuViewType?
        get() = null
    open val tabId: String?
        get() = null

    /**
     * Defaults to false; only GroupStreamPage, ArchiveCompletedPage and VodPage return true, and
     * all three launch MenuActivity_V2.
     */
    open val clearTask
        get() = false

    @Parcelize
    class MenuPage(override val menuType: MainMenuViewType, private val menuId: String?) : TurnPageAction() {
        override fun open(activity: FragmentActivity) {

        }

        /**
         * Exposes menuId as tabId, so tabId is null whenever menuId was null.
         */
        override val tabId: String?
            get() = menuId
    }

    @Parcelize
    class PostPage(private val postId: String) : TurnPageAction() {
        override fun open(activity: FragmentActivity) {
            PostActivity.startWithPostId(activity, postId)
        }
    }

    @Parcelize
    class GroupStreamPage(private val actionType: String, private val userId: String) : TurnPageAction() {
        /**
         * Sends actionType and userId to MenuActivity_V2 under the Notify_From_Page and
         * Notify_From_ID keys, the same keys ArchiveCompletedPage and VodPage use.
         */
        override fun open(activity: FragmentActivity) {
            val intent = Intent(activity, MenuActivity_V2::class.java)
            intent.putExtras(
                Bundle().apply {
                    putString("Notify_From_Page", actionType)
                    putString("Notify_From_ID", userId)
                }
            )
            activity.startActivity(intent)
        }

        override val clearTask: Boolean
            get() = true
    }

    @Parcelize
    class HtmlPage(private val url: String, private val linkTitle: String? = null) : TurnPageAction() {
        override fun open(activity: FragmentActivity) {
            val intent = Intent(activity, HtmlActivity::class.java)
            intent.putExtra("linkUrl", url)
            // A null linkTitle becomes an empty string, so HtmlActivity always receives a String
            // extra under linkTitle.
            intent.putExtra("linkTitle", linkTitle ?: "")
            activity.startActivity(intent)
        }
    }

    @Parcelize
    class ClanInvitePage(private val clanId: String) : TurnPageAction() {
        override fun open(activity: FragmentActivity) {
            // Routes through LoadFragmentActivity to CLAN_FRAGMENT with tab position 2; the
            // separate Bundle adds createShow = "1" to the same extras.
            val intent = Intent(activity, LoadFragmentActivity::class.java)
            intent.putExtra("tabFirstPosition", 2)
            intent.putExtra("BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.CLAN_FRAGMENT.name)
            val clanBundle = Bundle()
            clanBundle.putString("createShow", "1")
            intent.putExtras(clanBundle)
            activity.startActivity(intent)
        }
    }

    @Parcelize
    class ClanMessagePage(private val clanId: String) : TurnPageAction() {
        override fun open(activity: FragmentActivity) {
            val bundle = Bundle()
            // The clan id is passed as chatId and isPrivtaMsg is false, and
            // ContainerActivity.createIntent selects the page by the "clan_chat_page" route
            // string.
            bundle.putString("chatId", clanId)
            bundle.putBoolean("isPrivtaMsg", false)

            activity.startActivity(
                ContainerActivity.createIntent(
                    activity,
                    "clan_chat_page",
                    bundle
                )
            )
        }
    }

    @Parcelize
    class ArchiveCompletedPage : TurnPageAction() {
        override fun open(activity: FragmentActivity) {
            val intent = Intent(activity, MenuActivity_V2::class.java)
            intent.putExtras(
                Bundle().apply {
                    // Uses the fixed value "17" for both keys instead of ids from the constructor.
                    putString("Notify_From_Page", "17")
                    putString("Notify_From_ID", "17")
                }
            )
            activity.startActivity(intent)
        }

        override val clearTask: Boolean
            get() = true
    }

    @Parcelize
    class NewbiePage : TurnPageAction() {
        override fun open(activity: FragmentActivity) {
            val intent = Intent(activity, MainMissionActivity::class.java)
            intent.putExtras(
                Bundle().apply {
                    putString("bundle_mission_type", "mission_new_user")
                    putString("bundle_entrance", "push_notification")
                }
            )
            activity.startActivity(intent)
            // Called right after startActivity so the custom slide-in and slide-out animations
            // apply to this transition.
            activity.overridePendingTransition(R.anim.mission_center_slide_in_right, R.anim.mission_center_slide_out_left)
        }
    }

    @Parcelize
    class ClipEventPage(private val clipId: String) : TurnPageAction() {
        override fun open(activity: FragmentActivity) {
            val intent = Intent(activity, ClipEventActivity::class.java)
            intent.putExtra("clip_event_id", clipId)
            activity.startActivity(intent)
        }
    }

    @Parcelize
    class EventDetailPage(private val eventId: String) : TurnPageAction() {
        override fun open(activity: FragmentActivity) {
            val intent = Intent(activity, EventDetailActivity::class.java)
            intent.putExtras(
                Bundle().apply {
                    // eventId must be a decimal integer string: "42" becomes 42, while a value
                    // such as "abc" makes toInt throw NumberFormatException before the activity
                    // starts.
                    putInt("BUNDLE_EVENT_DETAIL_EVENT_ID", eventId.toInt())
                }
            )
            activity.startActivity(intent)
        }

        /**
         * Points the main menu at HOME with the EVENT home tab, whose id is converted to a String
         * to fit the tabId type.
         */
        override val menuType: MainMenuViewType
            get() = MainMenuViewType.HOME

        override val tabId: String
            get() = HomeTab.EVENT.id.toString()
    }

    @Parcelize
    class HotOptStreamerPage(private val tabIdValue: String) : TurnPageAction() {
        override fun open(activity: FragmentActivity) {
            val intent = Intent(activity, HotOptStreamerActivity::class.java)

            intent.putExtras(
                Bundle().apply {
                    putInt("bundle_title_content_type", 2)
                    putString("bundle_title_content_tab_id", tabIdValue)
                    // The page type is sent as the enum ordinal, so the receiver reads whatever
                    // position HotLiveV2Id has in PageType.
                    putInt("bundle_page_type", VirtualStreamerTabFragment.PageType.HotLiveV2Id.ordinal)
                }
            )

            activity.startActivity(intent)
        }
    }

    @Parcelize
    class ButlerPage(private val componentType: Int, private val componentId: String) : TurnPageAction() {
        override fun open(activity: FragmentActivity) {
            E7HelpActivity.startWithTitle(activity, componentType, componentId)
        }
    }

    @Parcelize
    class UserPage(private val userId: String) : TurnPageAction() {
        override fun open(activity: FragmentActivity) {
            // The id is wrapped with IdType.USERID so openUserProfile treats it as a user id.
            AppLogic.getInstance().openUserProfile(
                activity,
                GoToUserProfileData(
                    userId,
                    GoToUserProfileData.IdType.USERID
                )
            )
        }
    }

    @Parcelize
    class PurchasePage : TurnPageAction(){
        override fun open(activity: FragmentActivity) {
            val intent = Intent(activity, LoadFragmentActivity::class.java)
            // Selects PURCHASE_DIALOG_FRAGMENT and sets BUNDLE_IS_FROM_LOAD_FRAGMENT_ACTIVITY to
            // true in the extras.
            intent.putExtra(
                "BUNDLE_GOTO_PAGE",
                LoadFragmentActivity.GoToPage.PURCHASE_DIALOG_FRAGMENT.name
            )

            intent.putExtras(Bundle().apply {
                putBoolean("BUNDLE_IS_FROM_LOAD_FRAGMENT_ACTIVITY", true)
            })

            activity.startActivity(intent)
        }
    }

    @Parcelize
    class ClipPage(private val clipId: String) : TurnPageAction() {
        override fun open(activity: FragmentActivity) {
            // Enters the clip screen through the DEEP_LINK entry carrying clipId.
            ClipActivityV2.start(activity, ClipEntry.DEEP_LINK(clipId))
        }
    }

    @Parcelize
    class LeaderboardPage : TurnPageAction(){
        override fun open(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, LeaderBoardActivity::class.java))
        }
    }

    @Parcelize
    class LivePage(private val streamId: String, private val gameId: String?) : TurnPageAction() {
        override fun open(activity: FragmentActivity) {
            // These two steps run before any branch, so the LiveStreamClose notification is posted
            // and the watching flag is cleared even when the toast path follows.
            NotifyProvider.getInstance().post(ActivityNotify(ActivityNotify.NotifyStatus.LiveStreamClose))
            AppLogic.getInstance().setWatchingStream(false)

            // With a gameId, the stream opens only if the game center is enabled and the game is
            // found. For example, gameId "g1" with the game center disabled shows the warning
            // toast without logging or navigating. A null gameId always logs and opens the stream
            // without setting a game id.
            if (gameId != null) {
                val isEnable = GameConfigUtils.isGameCenterEnabled()
                val isExist = GameConfigUtils.findGameItemById(gameId) != null

                if (isEnable && isExist) {
                    LogEventUtil.logPushNotifyClick(streamId)

                    AppLogic.getInstance().goToLiveStream(
                        activity,
                        activity.javaClass,
                        GoToLiveStreamData(LiveStreamActivity.EnterFrom.PUSH_NOTIFICATION, streamId)
                            .apply { setGameId(this@LivePage.gameId) }
                    )
                } else {
                    // Shown with LENGTH_LONG when the game center is off or the game id is not
                    // found; nothing else happens on this path.
                    ToastCompat.makeFromText(activity, activity.getString(R.string.game_link_warning), Toast.LENGTH_LONG).show()
                }
            } else {
                LogEventUtil.logPushNotifyClick(streamId)

                AppLogic.getInstance().goToLiveStream(
                    activity,
                    activity.javaClass,
                    GoToLiveStreamData(LiveStreamActivity.EnterFrom.PUSH_NOTIFICATION, streamId)
                )
            }
        }
    }

    @Parcelize
    class FollowPage : TurnPageAction() {
        override fun open(activity: FragmentActivity) {
            // Opens FollowingHotActivity_V2 with no extras.
            val intent = Intent(activity, FollowingHotActivity_V2::class.java)
            activity.startActivity(intent)
        }
    }

    @Parcelize
    class VodPage(private val actionType: String, private val vodId: String) : TurnPageAction() {
        override fun open(activity: FragmentActivity) {
            val intent = Intent(activity, MenuActivity_V2::class.java)
            intent.putExtras(
                Bundle().apply {
                    // Same extras layout as GroupStreamPage, with vodId as the Notify_From_ID
                    // value.
                    putString("Notify_From_Page", actionType)
                    putString("Notify_From_ID", vodId)
                }
            )
            activity.startActivity(intent)
        }

        override val clearTask: Boolean
            get() = true
    }

    @Parcelize
    class LiveSchedulePage : TurnPageAction(){
        override fun open(activity: FragmentActivity) {
            // Opens MyStreamerSchedulesActivity with no extras.
            val intent = Intent(activity, MyStreamerSchedulesActivity::class.java)
            activity.startActivity(intent)

        }
    }
}
