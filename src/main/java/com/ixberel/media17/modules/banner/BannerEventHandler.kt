/*
 * Turns a tapped banner into navigation, and records banner taps and clicks as analytics events.
 * openBanner chooses a screen or dialog from the concrete type of the banner's content. For some
 * types it also needs a matching BannerNavigationInfo that carries a resolved vod, live stream or
 * user. The logging methods first map a press type or feature type to a source label. They then
 * pick the reported target id from the banner's type string and content, and pass the result to
 * LogEventUtil or GenericLogEventUtils. The object keeps no state between calls.
 */
package com.ixberel.media17.modules.banner

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity

import com.google.gson.Gson
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.Constants
import com.ixberel.media17.HtmlActivity
import com.ixberel.media17.activity.ClipEventActivity
import com.ixberel.media17.activity.ClipsActivity
import com.ixberel.media17.activity.LoadFragmentActivity
import com.ixberel.media17.activity.MainMenuInterface
import com.ixberel.media17.activity.MenuActivity_V2
import com.ixberel.media17.activity.TVNewsPlayerActivity
import com.ixberel.media17.adapter.recycleview.HomeLiveAdapter
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.data.BannerData
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.event.activity.EventDetailActivity
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.mission.mainmission.activity.MainMissionActivity
import com.ixberel.media17.modules.post.ui.activity.PostActivity
import com.ixberel.media17.modules.virtualstreamer.activity.VirtualStreamerListActivity
import com.ixberel.media17.notify.ActivityNotify
import com.ixberel.media17.notify.NotifyProvider
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.gacampaign.UTMParameter
import com.ixberel.media17.view.menu.MainMenuView

object BannerEventHandler {

    /**
     * The method does nothing once the activity is finishing, so no screen is launched from one
     * that is closing. bannerNavigationInfo may be null for most content types. The vod, live and
     * program branches cast it, and those casts throw if it is null or of the wrong subtype.
     */
    fun openBanner(activity: Activity, bannerInfo: BannerInfo, bannerNavigationInfo: BannerNavigationInfo?) {
        if (activity.isFinishing) {
            return
        }
        when (val promotion = bannerInfo.content) {
            is BannerInfo.TvPromotion -> {
                // Hosts that implement MainMenuInterface switch to the TV area of home in place.
                // Any other host closes itself and posts a notification, and listeners of
                // NotifyProvider act on it.
                if (activity is MainMenuInterface) {
                    activity.switchContent(MainMenuView.MainMenuViewType.HOME, MenuActivity_V2.SwitchContentExtraBehavior.MOVE_TO_TV)
                } else {
                    activity.finish()
                    val notify = ActivityNotify(ActivityNotify.NotifyStatus.GoToClipTVFragment)
                    NotifyProvider.getInstance().post(notify)
                }
            }
            is BannerInfo.WebPromotion -> {
                val linkUrl = promotion.redirectUrl
                // Own deep links carrying "af_dp" are handed to the system instead of the in-app browser
                if (Constants.DEEP_LINK_17_HOSTS.contains(linkUrl.host) && linkUrl.toString().contains("af_dp")) {
                    val afLinkIntent = Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl.toString()))
                    activity.startActivity(afLinkIntent)
                } else {
                    val intent = Intent(activity, HtmlActivity::class.java)
                    // HtmlActivity receives the URL as a string, with the banner title under
                    // "linkTitle".
                    intent.putExtra("linkUrl", linkUrl.toString())
                    intent.putExtra("linkTitle", bannerInfo.title)
                    activity.startActivity(intent)
                }
            }
            is BannerInfo.PostPromotion -> {
                PostActivity.startWithPostId(activity, promotion.postId)
            }

            is BannerInfo.ProfilePromotion -> {
                // A TV profile navigation opens the TV show profile fragment with the user passed
                // as JSON. Otherwise the profile is opened by the promotion's userId.
                if (bannerNavigationInfo is BannerNavigationInfo.TvProfileNavigation) {
                    val intent = Intent()
                    intent.putExtra("BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.TV_SHOW_PROFILE_FRAGMENT.name)
                    intent.putExtra("BUNDLE_USER_MODEL", Gson().toJson(bannerNavigationInfo.user))
                    intent.putExtras(Bundle())
                    intent.setClass(activity, LoadFragmentActivity::class.java)
                    activity.startActivity(intent)
                } else {
                    AppLogic.getInstance().openUserProfile(activity, GoToUserProfileData(promotion.userId, GoToUserProfileData.IdType.USERID))
                }
            }
            is BannerInfo.VodPromotion -> {
                val vodIntent = Intent(activity, TVNewsPlayerActivity::class.java)
                val gson = Gson()
                // This branch requires a VodNavigation, because the vod is sent to the player as
                // JSON.
                vodIntent.putExtra("TVNewsPlayerActivity_Vod", gson.toJson((bannerNavigationInfo as BannerNavigationInfo.VodNavigation).vod))
                activity.startActivity(vodIntent)
            }
            is BannerInfo.ClipEventPromotion -> {
                val intent = Intent(activity, ClipEventActivity::class.java)
                intent.putExtra("clip_event_id", promotion.eventId)
                activity.startActivity(intent)
            }
            is BannerInfo.BeltPromotion -> {
                val detailIntent = Intent(activity, EventDetailActivity::class.java)
                detailIntent.putExtra("BUNDLE_EVENT_DETAIL_EVENT_ID", promotion.eventId)
                activity.startActivity(detailIntent)
            }
            is BannerInfo.VirtualStreamerPromotion -> {
                val intent = Intent()
                intent.setClass(activity, VirtualStreamerListActivity::class.java)
                activity.startActivity(intent)
            }
            is BannerInfo.GamingPromotion -> {
                val intent = Intent()
                intent.setClass(activity, VirtualStreamerListActivity::class.java)
                // The same list activity serves three banner types: no contentType for virtual
                // streamers, 1 for gaming and 2 for youtubers.
                intent.putExtra("contentType", 1)
                activity.startActivity(intent)
            }
            is BannerInfo.YoutuberPromotion -> {
                val intent = Intent()
                intent.setClass(activity, VirtualStreamerListActivity::class.java)
                intent.putExtra("contentType", 2)
                activity.startActivity(intent)
            }
            is BannerInfo.BaggageMissionPromotion -> {
                val intent = Intent()
                intent.setClass(activity, MainMissionActivity::class.java)
                val b = Bundle()
                b.putString("bundle_mission_type", "mission_baggage")
                intent.putExtras(b)
                // Started for a result, so the outcome comes back to this activity's
                // onActivityResult with request code 4369.
                activity.startActivityForResult(intent, 4369)
            }
            is BannerInfo.ClipPromotion -> {
                // Only this branch catches launch failures. It logs the exception and does not
                // rethrow it.
                try {
                    val intent = Intent()
                    intent.setClass(activity, ClipsActivity::class.java)
                    intent.putExtra("ClipsActivity.EXTRA_CLIP_ID", promotion.clipId)
                    intent.putExtra("ClipsActivity.ENTER_FROM_VIEW", "clip_banner")
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    LogDog.instance.logThrowable(e)
                }
            }
            is BannerInfo.LivePromotion, is BannerInfo.ProgramPromotion -> {
                // Both live and program banners need a LiveNavigation holding the stream to open.
                val liveNavigation = bannerNavigationInfo as BannerNavigationInfo.LiveNavigation
                AppLogic.getInstance().goToLiveStream(activity, BannerEventHandler::class.java, liveNavigation.liveStream)
            }
            is BannerInfo.IapPromotion -> {
                LoadFragmentActivity.openPurchaseDialog(activity)
            }
            is BannerInfo.LoginPromotion -> {
                // When the host is not a FragmentActivity, the login dialog is not shown and
                // nothing happens.
                if (activity is FragmentActivity) {
                    DialogLogic.getInstance().showGuestModeLoginDialog(activity)
                }
            }
        }
    }

    /**
     * Only belt and carousel presses are logged, and every other press type returns at once. The
     * banner's type string then selects the log category and id key.
     */
    fun logBannerPress(pressType: HomeLiveAdapter.HomeLiveAdapterListener.PressType, banner: BannerData.Banners) {
        val type: String
        when (pressType) {
            HomeLiveAdapter.HomeLiveAdapterListener.PressType.BELT_BANNER -> type = "belt_banner"
            HomeLiveAdapter.HomeLiveAdapterListener.PressType.CAROUSEL -> type = "carousel_banner"
            else -> {
                return
            }
        }

        val promoType = banner.type
        val promoID = banner.id.toString()

        // For example, a "profile" banner with id 42 and no content userID logs "42" as
        // streamer_id.
        if ("profile" == promoType) {
            //check promotion content if setup userID, if not fullback to id property
            var userid = if (banner.content == null || TextUtils.isEmpty(banner.content!!.userID)) promoID else banner.content!!.userID
            LogEventUtil.logHotBeltBanner(type, "profile", "streamer_id", userid)

        } else if ("link" == promoType) {
            LogEventUtil.logHotBeltBanner(type, "promotion", "promotion_id", promoID)

        } else if ("post" == promoType) {
            //check promotion content if setup postID, if not fullback to id property
            var postID = if (banner.content == null || TextUtils.isEmpty(banner.content!!.postID)) promoID else banner.content!!.postID
            LogEventUtil.logHotBeltBanner(type, "post", "post_id", postID)

        } else if ("vod" == promoType) {
            //check promotion content if setup vodId, if not fullback to id property
            var vodId = if (banner.content == null || TextUtils.isEmpty(banner.content!!.vodID)) promoID else banner.content!!.vodID
            LogEventUtil.logHotBeltBanner(type, "video", "video_id", vodId)

        } else if ("tvPromotion" == promoType) {
            // The TV promotion reports no id, so the key and value are empty strings.
            LogEventUtil.logHotBeltBanner(type, "17tv", "", "")

        } else {
            //Do nothing
        }
    }

    /**
     * The marketing event name is chosen only for HOT_LIVE, not HOT_LIVE_V2, and only when
     * campaignSource equals the TAB_HOTV1_MKT content string. Every other case yields
     * "banner_click".
     */
    private fun resolveClickEventName(type: FeatureModel.FeatureType, banners: BannerData.Banners): String {
        return when {
            type == FeatureModel.FeatureType.HOT_LIVE && !TextUtils.isEmpty(banners.campaignSource) && banners.campaignSource == UTMParameter.Content.TAB_HOTV1_MKT.toString() -> {
                "hot_mkt_banner_click"
            }
            else -> "banner_click"
        }
    }

    /**
     * Both generic events are sent for every feature type. The top-banner log that follows runs
     * only for the latest and hot feature types.
     */
    fun logBannerClick(featureType: FeatureModel.FeatureType, banner: BannerData.Banners) {
        val clickEvent = resolveClickEventName(featureType, banner)
        logBannerEvent(clickEvent, banner.id, "button_banner")
        val tag = GenericLogEventTag.TagBuilder(clickEvent).keyword("bf2d3b22-492d-4f84-974a-c4da88a68c65").prefix("current").component("Banner_ID", banner.id.toString()).build()
        GenericLogEventUtils.sendGenericLogEvent(tag)

        val pressSrc = when (featureType) {
            FeatureModel.FeatureType.LATEST_LIVE -> "newest"
            FeatureModel.FeatureType.HOT_LIVE, FeatureModel.FeatureType.HOT_LIVE_V2 -> "hot"
            else -> {
                // Returning here skips only the top-banner log, because the generic events have
                // already been sent.
                return
            }
        }

        val promoType = banner.type
        val promoID = banner.id.toString()
        // A banner with a null type sends no top-banner log.
        promoType?.let {
            when (it) {
                "profile" -> {
                    //check promotion content if setup userID, if not fullback to id property
                    var userid = if (banner.content == null || TextUtils.isEmpty(banner.content!!.userID)) promoID else banner.content!!.userID
                    LogEventUtil.logTopBannerClick(pressSrc, "profile", "streamer_id", userid)
                }
                "link" -> LogEventUtil.logTopBannerClick(pressSrc, "promotion", "promotion_id", promoID)
                "post" -> {
                    //check promotion content if setup postID, if not fullback to id property
                    var postID = if (banner.content == null || TextUtils.isEmpty(banner.content!!.postID)) promoID else banner.content!!.postID
                    LogEventUtil.logTopBannerClick(pressSrc, "post", "post_id", postID)
                }
                "vod" -> {
                    //check promotion content if setup vodId, if not fullback to id property
                    var vodId = if (banner.content == null || TextUtils.isEmpty(banner.content!!.vodID)) promoID else banner.content!!.vodID
                    LogEventUtil.logTopBannerClick(pressSrc, "video", "video_id", vodId)
                }
                "tvPromotion" -> {
                    LogEventUtil.logTopBannerClick(pressSrc, "17tv", "", "")
                }
                else -> {
                    //Do nothing
                }
            }
        }
    }

    /**
     * Sends one generic event named viewID, with the banner id under the ComponentType.BANNER key.
     * The keyword is null unless the caller gives one.
     */
    fun logBannerEvent(viewID: String, id: Int, keyword: String? = null) {
        val tag = GenericLogEventTag.TagBuilder(viewID).keyword(keyword).prefix("current").component(ComponentType.BANNER.value, id.toString()).build()
        GenericLogEventUtils.sendGenericLogEvent(tag)
    }

}
