/*
 * Shows a leaderboard in a RecyclerView, holding its rows in an AsyncListDiffer so that submitList
 * and appendList diff each new list off the main thread. getItemViewType picks one of three
 * layouts: a first-place card for a header row, a trailing empty row for EmptyScoreRank, and a
 * regular ranked row for everything else. createItemViewHolder inflates the matching holder, and
 * onBindViewHolder routes ScoreRank items to bindFirstHolder or bindSecondHolder. Both binders
 * branch on the LeaderboardAdapterType and LayoutType fixed at construction to choose score text,
 * icons, live and spy controls, level or glory badges and anonymity styling. Taps go through
 * HandleOnClick to the LeaderboardAdapterListener, and binding near the end of the list asks the
 * load-more listener for more rows.
 */
package com.ixberel.media17.adapter.recycleview

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.adapter.recycleview.base.HeaderRecyclerViewAdapter
import com.ixberel.media17.adapter.recycleview.leaderboard.LeaderboardDiffCallback
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.EmptyScoreRank
import com.ixberel.media17.model.LeaderboardScoreRank
import com.ixberel.media17.model.ScoreRankModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.followcore.ui.FollowView
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.leaderboard.model.AnonymousInfo
import com.ixberel.media17.modules.leaderboard.utils.LeaderBoardUtils
import com.ixberel.media17.modules.league.model.LeagueInfoModel
import com.ixberel.media17.modules.loadimage.CustomScaleType
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.pk.utils.PKConfiguration
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.DevUtils
import com.ixberel.media17.utils.TimeUtil
import java.util.ArrayList

/**
 * Builds on HeaderRecyclerViewAdapter, whose isHeaderPosition decides which rows get the
 * first-place card. The class is open, and its type, layout, listener and user fields are
 * protected so subclasses can read them.
 */
open class LeaderboardAdapter : HeaderRecyclerViewAdapter {
    /**
     * Receives row taps and the onLoadMore callback. HandleOnClick returns quietly when this is
     * null, but the description button in bindFirstHolder dereferences it with !!.
     */
    protected var listener: LeaderboardAdapterListener? = null
    /**
     * Set once in the primary constructor and read on every bind. It decides the score format, the
     * icons and whether the league-only layout applies.
     */
    protected var adapterType: LeaderboardAdapterType? = null
    /**
     * Only consulted for CATEGORY_STREAM_EVENT rows, where it picks point, times, hour, duration
     * or people formatting. Null matches no branch, so the score text stays as it was last bound.
     */
    protected var layoutType: LeaderBoardUtils.LayoutType? = null
    /**
     * Read from user settings once, at construction. bindFirstHolder compares it with the row's
     * userID, dereferenced with !!, to disable the profile button on the viewer's own entry.
     */
    protected var currentUserId: String? = null

    /**
     * Separate from listener: onBindViewHolder notifies this one when binding nears the end of the
     * list, while onLoadMore notifies listener.
     */
    private var loadMoreListener: GetLeaderboardListener? = null
    /**
     * When true, binding hides the follow view and live frames and never routes taps as LIVE.
     * Schedule and spy handling are only set up when it is false.
     */
    private var readOnly = false
    /**
     * Owns the displayed list; getItem, getItemCount and appendList all read its currentList. That
     * list changes only once a submitted list's diff has been dispatched, so a read right after
     * submitList may still see the old list.
     */
    private val differ = AsyncListDiffer<LeaderboardScoreRank>(this, LeaderboardDiffCallback())
    /**
     * Extra user id that bindAnonymity treats like the entry's own user. Only the constructor that
     * takes viewerOpenId sets it.
     */
    private var viewerOpenId = ""

    /**
     * Convenience form with no header view and readOnly false.
     */
    constructor(context: Context, list: ArrayList<*>, adapterType: LeaderboardAdapterType, layoutType: LeaderBoardUtils.LayoutType?, listener: LeaderboardAdapterListener?) : this(context, list, null, false, adapterType, layoutType, listener)
    /**
     * Convenience form with no layout type; viewerOpenId passes on to the next constructor.
     */
    constructor(context: Context, list: ArrayList<*>, readOnly: Boolean, adapterType: LeaderboardAdapterType,
                listener: LeaderboardAdapterListener?, viewerOpenId: String) : this(context, list, readOnly, adapterType, null, listener, viewerOpenId)

    /**
     * Delegates to the primary constructor with no header, then stores viewerOpenId only after
     * that constructor, including its submitList, has run.
     */
    constructor(context: Context, list: ArrayList<*>, readOnly: Boolean, adapterType: LeaderboardAdapterType, layoutType: LeaderBoardUtils.LayoutType?,
                listener: LeaderboardAdapterListener?, viewerOpenId: String) : this(context, list, null, readOnly, adapterType, layoutType, listener) {
        this.viewerOpenId = viewerOpenId
    }

    /**
     * Runs the base constructor, then hands the list to the differ. The differ already exists here
     * because Kotlin runs property initializers right after the super call, before this body.
     */
    constructor(context: Context, list: ArrayList<*>, headerView: View?, readOnly: Boolean, adapterType: LeaderboardAdapterType, layoutType: LeaderBoardUtils.LayoutType?,
                listener: LeaderboardAdapterListener?) : super(context, list, headerView) {
        submitList(list)
        this.adapterType = adapterType
        this.layoutType = layoutType
        this.listener = listener
        this.readOnly = readOnly
        // Captured once, so a change of signed-in user after construction is not seen by
        // bindFirstHolder's own-entry check. bindAnonymity reads settings afresh instead.
        this.currentUserId = Setting.getUserSetting().getUserId()
    }

    /**
     * Reads the differ's current list, not the base adapter's list. It throws
     * IndexOutOfBoundsException for a position outside that list, which is why onBindViewHolder
     * checks the bound first.
     */
    private fun getItem(position: Int): LeaderboardScoreRank {
        return differ.currentList[position]
    }

    /**
     * Binds the first-place card. When leagueInfo is null, userInfo is dereferenced with !!, and
     * the user-only blocks further down assume userInfo whenever the adapter type is not a league
     * type. Holder views are reused across rows, so several are reset before the type-specific
     * branches set them.
     */
    private fun bindFirstHolder(position: Int, scoreRank: ScoreRankModel.ScoreRank, userInfo: UserModel?,
                                leagueInfo: LeagueInfoModel?, holder: Leaderboard1stHolder) {
        // Only ARMY, PKWIN and AVATAR_CHARM show the description button. Its tap reports
        // DESCRIPTION with the row's user and no position.
        if (LeaderboardAdapterType.ARMY == adapterType || LeaderboardAdapterType.PKWIN == adapterType ||
                LeaderboardAdapterType.AVATAR_CHARM == adapterType) {
            holder.descriptionButton.visibility = View.VISIBLE
            holder.descriptionButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    onAction(view)
                }

                private fun onAction(view: View) {
                    listener!!.onItemPress(LeaderboardAdapterListener.PressType.DESCRIPTION, userInfo)
                }
            })
        } else {
            holder.descriptionButton.visibility = View.GONE
        }

        // League leaderboards reshape the profile button into an 88 by 19 dp strip anchored
        // bottom-center and swap in the league profile image. The params are edited and assigned
        // back so the view picks up the new size.
        if (adapterType == LeaderboardAdapterType.LEAGEUE_VIEW_DURATION || adapterType == LeaderboardAdapterType.LEAGEUE_STREAMER_DURATION
                || adapterType == LeaderboardAdapterType.LEAGEUE_POINT) {
            var imageLayoutParams = holder.profileButton.layoutParams as FrameLayout.LayoutParams
            imageLayoutParams.width = 88.intDpToPixels()
            imageLayoutParams.height = 19.intDpToPixels()
            imageLayoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            holder.profileButton.setImageResource(R.drawable.btn_leagues_profile)
            holder.profileButton.layoutParams = imageLayoutParams
        }

        // Re-enabled on every bind because the own-entry check below disables it, and the holder
        // may come back for another user's row.
        holder.profileButton.isEnabled = true
        // Tap routing: a league row sends LEAGUE from both the profile button and the avatar, a
        // streaming user sends LIVE unless readOnly, and everyone else sends USER. Only the league
        // case gives the avatar a listener here.
        if (leagueInfo != null) {
            holder.profileButton.setOnClickListener(HandleOnClick(position, LeaderboardAdapterListener.PressType.LEAGUE))
            holder.avatar.setOnClickListener(HandleOnClick(position, LeaderboardAdapterListener.PressType.LEAGUE))
        } else if (!readOnly && (userInfo!!.isLiveStreaming() || userInfo.isOnLiveInfoHasStreaming())) {
            holder.profileButton.setOnClickListener(HandleOnClick(position, LeaderboardAdapterListener.PressType.LIVE))
        } else {
            holder.profileButton.setOnClickListener(HandleOnClick(position, LeaderboardAdapterListener.PressType.USER))
        }


        // The thumbnail key is the picture name prefixed with THUMBNAIL_, taken from the league
        // when present and otherwise from the user. Singleton's getCdnUrl turns that key into the
        // URL the avatar loads.
        val cdnUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + (if (leagueInfo == null) userInfo!!.picture else leagueInfo.picture))
        // League rows load through the sized loader with center crop and a trailing 25, where the
        // regular rows pass 10. User rows use the default placeholder loader.
        if (isLeagueAdapter()) {
            holder.loadUrlSizedPlaceholder(holder.avatar, cdnUrl, R.drawable.default_header, null, CustomScaleType.CenterCrop, 25)
        } else {
            holder.loadUrlWithPlaceholderDefault(holder.avatar, cdnUrl, R.drawable.default_header)
        }

        // The name falls back from the league name to the user's display name, and then to openID
        // when the display name is null or empty.
        if (leagueInfo != null) {
            holder.nameText.text = leagueInfo.name
        } else if (userInfo!!.displayName != null && !userInfo.displayName.isEmpty()) {
            holder.nameText.text = userInfo.displayName
        } else {
            holder.nameText.text = userInfo.openID
        }

        // default init
        holder.liveAnimation.cancelAnimation()
        // This binder never shows the trophy icon or the live badge, so both are hidden on each
        // bind in case the layout or a previous row left them visible.
        holder.trophyIcon.visibility = View.GONE
        holder.liveBadge.visibility = View.GONE

        // For these types the score is a count of seconds. For example, 5400 is one hour thirty
        // minutes, passed as an Int after toInt().
        if (LeaderboardAdapterType.STREAM_TIME == adapterType || LeaderboardAdapterType.LEAGEUE_STREAMER_DURATION == adapterType) {
            holder.scoreText.text = TimeUtil.formatSecondsAsHoursMinutes(scoreRank.score.toInt())
            holder.scoreText.visibility = View.VISIBLE
        } else if (adapterType == LeaderboardAdapterType.CATEGORY_STREAM_EVENT) {
            if (layoutType == LeaderBoardUtils.LayoutType.LayoutTypePoint) {
                holder.scoreText.text = DevUtils.formatNumber(scoreRank.scoreToString)
            } else if (layoutType == LeaderBoardUtils.LayoutType.LayoutTypeTimes) {
                val infoHTML = "<font color=#6f6777>" + holder.scoreText.context.getString(R.string.leaderboard_times) + "</font>" +
                        " <font color=#f750bc> " + DevUtils.formatNumber(scoreRank.scoreToString) + " </font>"
                holder.scoreText.text = Html.fromHtml(infoHTML)
            } else if (layoutType == LeaderBoardUtils.LayoutType.LayoutTypeDurationHR) {
                val infoHTML = "<font color=#6f6777>" + holder.scoreText.context.getString(R.string.leaderboard_minute) + "</font>" +
                        " <font color=#f750bc> " + TimeUtil.formatHoursDecimal(scoreRank.score) + " </font>"
                holder.scoreText.text = Html.fromHtml(infoHTML)
            } else if (layoutType == LeaderBoardUtils.LayoutType.LayoutTypeDuration) {
                holder.scoreText.text = TimeUtil.formatSecondsAsHoursMinutes(scoreRank.score.toInt())
            } else if (layoutType == LeaderBoardUtils.LayoutType.LayoutTypePeople) {
                val infoHTML = "<font color=#6f6777>" + holder.scoreText.context.getString(R.string.leaderboard_people) + "</font>" +
                        " <font color=#f750bc> " + DevUtils.formatNumber(scoreRank.scoreToString) + " </font>"
                holder.scoreText.text = Html.fromHtml(infoHTML)
            }
        } else if (adapterType == LeaderboardAdapterType.FLAPPY_BIRD || adapterType == LeaderboardAdapterType.CRAZY_STAIR_STREAMER
                || adapterType == LeaderboardAdapterType.CRAZY_STAIR_VIEWER) {
            holder.scoreText.visibility = View.VISIBLE
            if (scoreRank != null)
                holder.scoreText.text = scoreRank.score.toString() + " (" + TimeUtil.formatDateTime(scoreRank.timestamp * 1000L) + ")"
        } else if (adapterType == LeaderboardAdapterType.PKWIN) {
            holder.scoreText.visibility = View.VISIBLE
            holder.secondaryScoreText.visibility = View.VISIBLE
            scoreRank?.let {
                holder.scoreText.text = DevUtils.formatNumber(it.scoreToString)
                holder.secondaryScoreText.text = DevUtils.formatNumber(it.secondaryScoreToString)
            }
        } else {
            // Every other type, including types named in no branch, shows the formatted score.
            holder.scoreText.visibility = View.VISIBLE
            if (scoreRank != null) {
                holder.scoreText.text = DevUtils.formatNumber(scoreRank.scoreToString)
            } else {
                holder.scoreText.text = DevUtils.formatNumber(userInfo!!.likeCountByString)
            }
        }

        // League leaderboards show no user controls on this card. followView becomes INVISIBLE and
        // keeps its space; the rest become GONE.
        if (adapterType == LeaderboardAdapterType.LEAGEUE_POINT || adapterType == LeaderboardAdapterType.LEAGEUE_STREAMER_DURATION
                || adapterType == LeaderboardAdapterType.LEAGEUE_VIEW_DURATION) {
            holder.levelContainer.visibility = View.GONE
            holder.gloryBadge.visibility = View.GONE
            holder.followView.visibility = View.INVISIBLE
            holder.liveFrame.visibility = View.GONE
            holder.spyButton.visibility = View.GONE
            holder.anonymousLabel.visibility = View.GONE
            holder.typeIcon.visibility = View.GONE
        } else {
            // followView gets its user and entrance tag only in interactive mode; readOnly hides
            // it instead. The schedule button is shown or hidden here only when not readOnly, so
            // in readOnly mode it keeps the layout's visibility.
            if (readOnly) {
                holder.followView.visibility = View.GONE
            } else {
                holder.followView.userId = userInfo!!.userID
                holder.followView.entrancePage = "leaderboard"
                if (userInfo.showLiveSchedule) {
                    holder.scheduleButton.visibility = View.VISIBLE
                    holder.scheduleButton.setOnClickListener(HandleOnClick(position, LeaderboardAdapterListener.PressType.SCHEDULE))
                } else {
                    holder.scheduleButton.visibility = View.GONE
                }
            }

            // Live frame: a NORMAL streamer with a non-empty live stream id gets the looping
            // Lottie frame, restarted after a cancel. Every other case cancels the animation and
            // clears its drawable, so a recycled card does not keep animating.
            if (readOnly) {
                holder.liveFrame.visibility = View.GONE
                holder.liveAnimation.cancelAnimation()
                holder.liveAnimation.setImageDrawable(null)
            } else {
                if (userInfo!!.onliveInfo != null && "" != userInfo.onliveInfo!!.getLiveStreamID()) {
                    if (userInfo.onliveInfo!!.getStreamerType() == UserModel.StreamerActionType.NORMAL) {
                        holder.liveFrame.visibility = View.VISIBLE
                        holder.liveAnimation.cancelAnimation()
                        holder.liveAnimation.repeatCount = LottieDrawable.INFINITE
                        holder.liveAnimation.setAnimation(R.raw.live_stairs_frame_v3)
                        holder.liveAnimation.playAnimation()
                        holder.spyButton.visibility = View.GONE
                    } else {
                        holder.liveFrame.visibility = View.GONE
                        holder.liveAnimation.cancelAnimation()
                        holder.liveAnimation.setImageDrawable(null)
                    }
                } else {
                    holder.liveFrame.visibility = View.GONE
                    holder.liveAnimation.cancelAnimation()
                    holder.liveAnimation.setImageDrawable(null)
                    // A user with no stream of their own but a non-empty watchLiveInfo stream id
                    // gets the eye button, whose tap reports LIVE_SPY.
                    if (userInfo.watchLiveInfo != null && "" != userInfo.watchLiveInfo.getLiveStreamID()) {
                        holder.spyButton.setImageResource(R.drawable.live_eye)
                        holder.spyButton.visibility = View.VISIBLE
                        holder.spyButton.setOnClickListener(HandleOnClick(position, LeaderboardAdapterListener.PressType.LIVE_SPY))
                    } else {
                        holder.spyButton.visibility = View.GONE
                    }
                }
            }

            // bindAnonymity sets the card background on every non-league row, so any background
            // set elsewhere on rootView is replaced here.
            bindAnonymity(scoreRank, holder.anonymousLabel, holder.rootView, holder.nameText, holder.avatar)
            // The viewer's own entry keeps its profile button visible but disabled, so tapping it
            // does nothing.
            if (currentUserId!! == userInfo!!.userID) {
                holder.profileButton.isEnabled = false
            }

            // The level pill and the glory badge both start hidden. The glory image is loaded
            // whenever a badge URL exists, but it becomes visible only through the GLORY_ROAD
            // branch or the glory-mode swap below.
            holder.levelContainer.visibility = View.GONE
            holder.gloryBadge.visibility = View.GONE
            val gloryRoadInfoModel = userInfo.gloryroadInfo
            if (gloryRoadInfoModel != null && !TextUtils.isEmpty(gloryRoadInfoModel.getBadgeIconURL())) {
                holder.loadUrlOnly(holder.gloryBadge, gloryRoadInfoModel.getBadgeIconURL())
            }
            if (LeaderboardAdapterType.GLORY_ROAD == adapterType) {
                if (gloryRoadInfoModel != null && !TextUtils.isEmpty(gloryRoadInfoModel.getBadgeIconURL())) {
                    holder.gloryBadge.visibility = View.VISIBLE
                }
            } else if (userInfo.level > 0) {
                val infoModel = AppLogic.getInstance().getLevelResourceInfo(userInfo.level)
                if (infoModel != null) {
                    holder.levelContainer.visibility = View.VISIBLE
                    holder.levelContainer.setBackgroundResource(infoModel.txtBgResId)
                    holder.levelIcon.setImageResource(infoModel.iconByWhiteResId)
                    holder.levelText.text = "" + userInfo.level
                }
            }
            // A user in a non-zero glory road mode whose level pill became visible gets the glory
            // badge in its place. When the level pill stayed hidden, nothing swaps.
            if (userInfo.getGloryRoadMode() != 0 && holder.levelContainer.visibility == View.VISIBLE) {
                holder.levelContainer.visibility = View.GONE
                holder.gloryBadge.visibility = View.VISIBLE
            }

            // Type icon by leaderboard: gift for receiver, gifter, go-kart viewer and army; like
            // for LIKE; charm for AVATAR_CHARM. PKWIN gets a gold or silver reward icon, depending
            // on whether the configured display icon type equals the default mode, plus the gift
            // icon beside the secondary score. All other types hide both icons.
            when (adapterType) {
                LeaderboardAdapterType.RECEIVER, LeaderboardAdapterType.GIFTER, LeaderboardAdapterType.GO_KART_VIEWER, LeaderboardAdapterType.ARMY -> {
                    holder.typeIcon.setImageResource(R.drawable.ic_list_gift)
                    holder.typeIcon.visibility = View.VISIBLE
                }
                LeaderboardAdapterType.LIKE -> {
                    holder.typeIcon.setImageResource(R.drawable.ic_list_dh)
                    holder.typeIcon.visibility = View.VISIBLE
                }
                LeaderboardAdapterType.AVATAR_CHARM -> {
                    holder.typeIcon.setImageResource(R.drawable.ic_charm_color)
                    holder.typeIcon.visibility = View.VISIBLE
                }
                LeaderboardAdapterType.PKWIN -> {
                    if (PKConfiguration.getSharedInstance().pkConfig.displayIconType == PKConfiguration.getSharedInstance().defaultMode)
                        holder.typeIcon.setImageResource(R.drawable.ic_pk_reward_gold)
                    else
                        holder.typeIcon.setImageResource(R.drawable.ic_pk_reward_silver)
                    holder.typeIcon.visibility = View.VISIBLE
                    holder.secondaryIcon.setImageResource(R.drawable.ic_list_gift)
                    holder.secondaryIcon.visibility = View.VISIBLE
                }
                else -> {
                    holder.typeIcon.visibility = View.GONE
                    holder.secondaryIcon.visibility = View.GONE
                }
            }
        }

    }

    /**
     * Binds a regular ranked row. It follows bindFirstHolder's rules for tap routing, avatar, name
     * and score, but adds a rank number, puts the tap on the whole row, and sets the type icon and
     * final category text in one later chain.
     */
    private fun bindSecondHolder(position: Int, scoreRank: ScoreRankModel.ScoreRank, userInfo: UserModel?,
                                 leagueInfo: LeagueInfoModel?, holder: Leaderboard2ndHolder) {
        holder.liveAnimation.cancelAnimation()
        holder.medalIcon.visibility = View.GONE
        holder.liveIndicator.visibility = View.GONE
        holder.rootView.isEnabled = true
        // The whole row is the tap target here, with the same LEAGUE, LIVE or USER choice as the
        // first-place card.
        if (leagueInfo != null) {
            holder.rootView.setOnClickListener(HandleOnClick(position, LeaderboardAdapterListener.PressType.LEAGUE))
        } else if (!readOnly && (userInfo!!.isLiveStreaming() || userInfo.isOnLiveInfoHasStreaming())) {
            holder.rootView.setOnClickListener(HandleOnClick(position, LeaderboardAdapterListener.PressType.LIVE))
        } else {
            holder.rootView.setOnClickListener(HandleOnClick(position, LeaderboardAdapterListener.PressType.USER))
        }

        val cdnUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + (if (leagueInfo == null) userInfo!!.picture else leagueInfo.picture))
        if (isLeagueAdapter()) {
            holder.loadUrlSizedPlaceholder(holder.avatar, cdnUrl, R.drawable.default_header, null, CustomScaleType.CenterCrop, 10)
        } else {
            holder.loadUrlWithPlaceholderDefault(holder.avatar, cdnUrl, R.drawable.default_header)
        }

        if (leagueInfo != null) {
            holder.nameText.text = leagueInfo.name
        } else if (userInfo!!.displayName != null && !userInfo.displayName.isEmpty()) {
            holder.nameText.text = userInfo.displayName
        } else {
            holder.nameText.text = userInfo.openID
        }

        // Rank text: STREAM_TIME and league streamer rows number by adapter position, so position
        // 4 shows 5. Other types show the zero-based scoreRank.rank plus one, so rank 0 shows 1.
        if (LeaderboardAdapterType.STREAM_TIME == adapterType || LeaderboardAdapterType.LEAGEUE_STREAMER_DURATION == adapterType) {
            holder.rankContainer.visibility = View.VISIBLE
            holder.scoreText.text = TimeUtil.formatSecondsAsHoursMinutes(scoreRank.score.toInt())
            holder.rankText.text = "" + (position + 1)
        } else if (LeaderboardAdapterType.CATEGORY_STREAM_EVENT == adapterType) {
            holder.rankContainer.visibility = View.VISIBLE
            if (layoutType == LeaderBoardUtils.LayoutType.LayoutTypePoint) {
                holder.scoreText.text = DevUtils.formatNumber(scoreRank.scoreToString)
            } else if (layoutType == LeaderBoardUtils.LayoutType.LayoutTypeTimes) {
                val infoHTML = "<font color=#6f6777>" + holder.scoreText.context.getString(R.string.leaderboard_times) + "</font>" +
                        " <font color=#f750bc> " + DevUtils.formatNumber(scoreRank.scoreToString) + " </font>"
                holder.scoreText.text = Html.fromHtml(infoHTML)
            } else if (layoutType == LeaderBoardUtils.LayoutType.LayoutTypeDurationHR) {
                val infoHTML = "<font color=#6f6777>" + holder.scoreText.context.getString(R.string.leaderboard_minute) + "</font>" +
                        " <font color=#f750bc> " + DevUtils.formatNumber(scoreRank.scoreToString) + " </font>"
                holder.scoreText.text = Html.fromHtml(infoHTML)
            } else if (layoutType == LeaderBoardUtils.LayoutType.LayoutTypeDuration) {
                holder.scoreText.text = TimeUtil.formatSecondsAsHoursMinutes(scoreRank.score.toInt())
            } else if (layoutType == LeaderBoardUtils.LayoutType.LayoutTypePeople) {
                val infoHTML = "<font color=#6f6777>" + holder.scoreText.context.getString(R.string.leaderboard_people) + "</font>" +
                        " <font color=#f750bc> " + DevUtils.formatNumber(scoreRank.scoreToString) + " </font>"
                holder.scoreText.text = Html.fromHtml(infoHTML)
            }
            if (scoreRank != null)
                holder.rankText.text = "" + (scoreRank.rank + 1)
            else
                holder.rankText.text = "" + (position + 1)
        } else if (adapterType == LeaderboardAdapterType.FLAPPY_BIRD || adapterType == LeaderboardAdapterType.CRAZY_STAIR_STREAMER
                || adapterType == LeaderboardAdapterType.CRAZY_STAIR_VIEWER) {
            holder.rankContainer.visibility = View.VISIBLE
            if (scoreRank != null) {
                holder.scoreText.text = scoreRank.score.toString() + " (" + TimeUtil.formatDateTime(scoreRank.timestamp * 1000L) + ")"
                holder.rankText.text = "" + (scoreRank.rank + 1)
            }
        } else if (adapterType == LeaderboardAdapterType.GO_KART_STREAMER || adapterType == LeaderboardAdapterType.GO_KART_VIEWER
                || adapterType == LeaderboardAdapterType.LABOR_REWARD) {
            holder.rankContainer.visibility = View.VISIBLE
            if (scoreRank != null) {
                holder.scoreText.text = DevUtils.formatNumber(scoreRank.scoreToString)
                holder.rankText.text = "" + (scoreRank.rank + 1)
            }
        } else {
            holder.rankContainer.visibility = View.VISIBLE
            if (scoreRank != null) {
                holder.scoreText.text = DevUtils.formatNumber(scoreRank.scoreToString)
                holder.rankText.text = "" + (scoreRank.rank + 1)
            } else {
                holder.scoreText.text = DevUtils.formatNumber(userInfo!!.likeCountByString)
                holder.rankText.text = "" + (position + 1)
            }
        }

        // Rank styling is reset on every bind: colour 0 gives a transparent background, and the
        // text is black. The profile button bitmap is cleared because this binder never sets one.
        holder.rankText.setBackgroundColor(0)
        holder.rankText.setTextColor(Color.BLACK)
        holder.profileButton.setImageBitmap(null)

        // The score colour is set after the score branches and applies to all types; spans from
        // the HTML text keep their own colours inside it.
        holder.scoreText.setTextColor(Color.parseColor("#6f6777"))

        // League rows hide the type icon, the badges, the spy button and the live badge.
        // liveAnimation becomes INVISIBLE, so it still holds its space.
        if (LeaderboardAdapterType.LEAGEUE_STREAMER_DURATION == adapterType || LeaderboardAdapterType.LEAGEUE_VIEW_DURATION == adapterType ||
                LeaderboardAdapterType.LEAGEUE_POINT == adapterType) {
            holder.typeIcon.visibility = View.GONE
            holder.levelContainer.visibility = View.GONE
            holder.gloryBadge.visibility = View.GONE
            holder.spyButton.visibility = View.GONE
            holder.liveAnimation.visibility = View.INVISIBLE
            holder.liveBadge.visibility = View.GONE
        } else {
            if (readOnly) {
                holder.spyButton.visibility = View.GONE
                holder.liveAnimation.visibility = View.INVISIBLE
                holder.liveBadge.visibility = View.GONE
            } else {
                // Unlike on the first-place card, any non-empty live stream id counts here,
                // whatever the streamer type. A live user gets the animation and the live badge,
                // and the whole spy container is hidden.
                if (userInfo!!.onliveInfo != null && "" != userInfo.onliveInfo!!.getLiveStreamID()) {
                    holder.liveAnimation.visibility = View.VISIBLE
                    holder.liveAnimation.playAnimation()
                    holder.liveBadge.visibility = View.VISIBLE
                    holder.spyContainer.visibility = View.GONE
                } else {
                    holder.liveAnimation.cancelAnimation()
                    holder.liveAnimation.visibility = View.INVISIBLE
                    holder.liveBadge.visibility = View.GONE
                    // A user who is not live but is watching a stream gets the spy container,
                    // showing the eye button and the watched stream's openID.
                    if (userInfo.watchLiveInfo != null && "" != userInfo.watchLiveInfo.getLiveStreamID()) {
                        holder.spyButton.setImageResource(R.drawable.live_eye)
                        holder.spyButton.visibility = View.VISIBLE
                        holder.spyButton.setOnClickListener(HandleOnClick(position, LeaderboardAdapterListener.PressType.LIVE_SPY))
                        holder.spyOpenIdText.text = userInfo.watchLiveInfo.getOpenID()
                        holder.spyContainer.visibility = View.VISIBLE
                    } else {
                        holder.spyContainer.visibility = View.GONE
                    }
                }
            }

            // Only the PKWIN, game-score, AVATAR_CHARM and final branches set typeIcon visibility;
            // the earlier branches only swap its image.
            if (adapterType == LeaderboardAdapterType.RECEIVER || adapterType == LeaderboardAdapterType.GIFTER || adapterType == LeaderboardAdapterType.ARMY || adapterType == LeaderboardAdapterType.GO_KART_VIEWER) {
                holder.typeIcon.setImageResource(R.drawable.ic_list_gift)
            } else if (adapterType == LeaderboardAdapterType.LIKE) {
                holder.typeIcon.setImageResource(R.drawable.ic_list_dh)
            } else if (adapterType == LeaderboardAdapterType.GAME) {
                holder.typeIcon.setImageResource(R.drawable.ic_list_trophy)
            } else if (adapterType == LeaderboardAdapterType.GAME_KING) {
                holder.typeIcon.setImageResource(R.drawable.ic_list_trophy)
            } else if (adapterType == LeaderboardAdapterType.STREAM_TIME) {
                holder.typeIcon.setImageResource(R.drawable.ic_list_time_clean)
            } else if (adapterType == LeaderboardAdapterType.GLORY_ROAD) {
                holder.typeIcon.setImageResource(R.drawable.leaderboard_level_bg)
            } else if (adapterType == LeaderboardAdapterType.CATEGORY_STREAM_EVENT) {
                if (layoutType == LeaderBoardUtils.LayoutType.LayoutTypePoint) {
                    holder.scoreText.text = DevUtils.formatNumber(scoreRank.scoreToString)
                } else if (layoutType == LeaderBoardUtils.LayoutType.LayoutTypeTimes) {
                    holder.scoreText.text = DevUtils.formatNumber(scoreRank.scoreToString) + holder.scoreText.context.getString(R.string.leaderboard_times_unit)
                } else if (layoutType == LeaderBoardUtils.LayoutType.LayoutTypeDurationHR) {
                    holder.scoreText.text = (TimeUtil.formatHoursDecimal(scoreRank.score) + " " + holder.scoreText.context.getString(R.string.leaderboard_minute_unit))
                } else if (layoutType == LeaderBoardUtils.LayoutType.LayoutTypeDuration) {
                    holder.scoreText.text = TimeUtil.formatSecondsAsHoursMinutes(scoreRank.score.toInt())
                } else if (layoutType == LeaderBoardUtils.LayoutType.LayoutTypePeople) {
                    holder.scoreText.text = DevUtils.formatNumber(scoreRank.scoreToString) + " " + holder.scoreText.context.getString(R.string.leaderboard_people_unit)
                }
            } else if (adapterType == LeaderboardAdapterType.PKWIN) {
                if (PKConfiguration.getSharedInstance().pkConfig.displayIconType == PKConfiguration.getSharedInstance().defaultMode)
                    holder.typeIcon.setImageResource(R.drawable.ic_pk_reward_gold)
                else
                    holder.typeIcon.setImageResource(R.drawable.ic_pk_reward_silver)
                holder.secondaryIcon.setImageResource(R.drawable.ic_list_gift)
                holder.scoreText.text = DevUtils.formatNumber(scoreRank.scoreToString)
                holder.secondaryScoreText.text = DevUtils.formatNumber(scoreRank.secondaryScoreToString)
                holder.typeIcon.visibility = View.VISIBLE
                holder.secondaryIcon.visibility = View.VISIBLE
                holder.secondaryScoreText.visibility = View.VISIBLE
            } else if (adapterType == LeaderboardAdapterType.FLAPPY_BIRD || adapterType == LeaderboardAdapterType.CATEGORY_STREAM_EVENT
                    || adapterType == LeaderboardAdapterType.CRAZY_STAIR_STREAMER || adapterType == LeaderboardAdapterType.CRAZY_STAIR_VIEWER
                    || adapterType == LeaderboardAdapterType.GO_KART_STREAMER || adapterType == LeaderboardAdapterType.LABOR_REWARD
                    || adapterType == LeaderboardAdapterType.GO_KART_STREAMER_TIME_ATTACK) {
                holder.typeIcon.visibility = View.GONE
                holder.secondaryIcon.visibility = View.INVISIBLE
                holder.secondaryScoreText.visibility = View.INVISIBLE
            } else if (adapterType == LeaderboardAdapterType.AVATAR_CHARM) {
                holder.typeIcon.visibility = View.VISIBLE
                holder.typeIcon.setImageResource(R.drawable.ic_charm_color)
                holder.secondaryIcon.visibility = View.INVISIBLE
                holder.secondaryScoreText.visibility = View.INVISIBLE
            } else {
                holder.typeIcon.visibility = View.VISIBLE
                holder.secondaryIcon.visibility = View.INVISIBLE
                holder.secondaryScoreText.visibility = View.INVISIBLE
            }

            // bindFollowView repeats the league check, though only non-league types reach this
            // call.
            bindFollowView(holder, userInfo)

            // The same level and glory rules as the first-place card, except that the badge loads
            // through loadUrlSized with no size given.
            holder.levelContainer.visibility = View.GONE
            holder.gloryBadge.visibility = View.GONE
            val gloryRoadInfoModel = userInfo!!.gloryroadInfo
            if (gloryRoadInfoModel != null && !TextUtils.isEmpty(gloryRoadInfoModel.badgeIconURL)) {
                holder.loadUrlSized(holder.gloryBadge, gloryRoadInfoModel.getBadgeIconURL(), null, null)
            }
            if (LeaderboardAdapterType.GLORY_ROAD == adapterType) {
                if (gloryRoadInfoModel != null && !TextUtils.isEmpty(gloryRoadInfoModel.badgeIconURL)) {
                    holder.gloryBadge.visibility = View.VISIBLE
                }
            } else if (userInfo.level > 0) {
                val infoModel = AppLogic.getInstance().getLevelResourceInfo(userInfo.level)
                if (infoModel != null) {
                    holder.levelContainer.visibility = View.VISIBLE
                    holder.levelContainer.setBackgroundResource(infoModel.txtBgResId)
                    holder.levelIcon.setImageResource(infoModel.iconByWhiteResId)
                    holder.levelText.text = "" + userInfo.level
                }
            }
            if (userInfo.getGloryRoadMode() != 0 && holder.levelContainer.visibility == View.VISIBLE) {
                holder.levelContainer.visibility = View.GONE
                holder.gloryBadge.visibility = View.VISIBLE
            }

            // The schedule button shows only for users flagged showLiveSchedule. In readOnly mode
            // it keeps whatever visibility the layout or an earlier bind left.
            if (!readOnly) {
                if (userInfo.showLiveSchedule) {
                    holder.scheduleButton.visibility = View.VISIBLE
                    holder.scheduleButton.setOnClickListener(HandleOnClick(position, LeaderboardAdapterListener.PressType.SCHEDULE))
                } else {
                    holder.scheduleButton.visibility = View.GONE
                }
            }

            // Runs last in this branch, so its background colour is the one the row ends with.
            bindAnonymity(scoreRank, holder.anonymousLabel, holder.rootView, holder.nameText, holder.avatar)
        }

    }

    /**
     * True for the three league types. Using === on enum constants is the same as ==, because each
     * constant is a single instance.
     */
    private fun isLeagueAdapter(): Boolean {
        return (adapterType === LeaderboardAdapterType.LEAGEUE_POINT ||
                adapterType === LeaderboardAdapterType.LEAGEUE_STREAMER_DURATION ||
                adapterType === LeaderboardAdapterType.LEAGEUE_VIEW_DURATION)
    }


    /**
     * League rows keep the follow view's space with INVISIBLE, readOnly rows remove it with GONE,
     * and interactive rows get the user id and the leaderboard entrance tag. This method never
     * sets the view VISIBLE.
     */
    private fun bindFollowView(holder: Leaderboard2ndHolder, userInfo: UserModel?) {
        if (LeaderboardAdapterType.LEAGEUE_STREAMER_DURATION == adapterType || LeaderboardAdapterType.LEAGEUE_VIEW_DURATION == adapterType ||
                LeaderboardAdapterType.LEAGEUE_POINT == adapterType) {
            holder.followView.visibility = View.INVISIBLE
        } else {
            if (readOnly) {
                holder.followView.visibility = View.GONE
            } else {
                holder.followView.userId = userInfo!!.userID
                holder.followView.entrancePage = "leaderboard"
            }
        }
    }

    // Anonymous entries stay marked only for their own user or the viewer the adapter was created for
    private fun bindAnonymity(scoreRank: ScoreRankModel.ScoreRank, anonymousLabel: TextView,
                              rootView: View, nameText: TextView, avatar: ImageView) {
        // Only entries marked invisible get special styling. A missing anonymousInfo, or one that
        // is not invisible, resets the row to the white_100 background with no label.
        val anonymousInfo: AnonymousInfo? = scoreRank.anonymousInfo
        if (anonymousInfo != null && anonymousInfo.isInvisible()) {
            val userInfo = scoreRank.userInfo
            // openId here is the value of getUserId(), read afresh on each call and dereferenced
            // with !! when the entry has user info.
            val openId = Setting.getUserSetting().getUserId()

            // The label and the white_15 background appear when the entry's userID matches that
            // id, or when viewerOpenId does. Every other viewer sees a normal white_100 row with
            // no label.
            if ((userInfo != null && openId!! == userInfo.userID) || viewerOpenId == openId) {
                anonymousLabel.visibility = View.VISIBLE
                rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.white_15))
            } else {
                anonymousLabel.visibility = View.GONE
                rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.white_100))
            }

        } else {
            anonymousLabel.visibility = View.GONE
            rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.white_100))
        }
    }

    /**
     * Replaces the near-end callback; passing null stops onBindViewHolder from requesting more
     * rows.
     */
    fun setLoadMoreListener(loadMoreListener: GetLeaderboardListener?) {
        this.loadMoreListener = loadMoreListener
    }


    /**
     * Receives taps from HandleOnClick and from the description button, plus onLoadMore's
     * end-of-list call.
     */
    interface LeaderboardAdapterListener {
        /**
         * USER, LIVE, LIVE_SPY, SCHEDULE and LEAGUE come from HandleOnClick. DESCRIPTION comes
         * from the first-place card's description button.
         */
        enum class PressType {
            USER, LIVE, LIVE_SPY, DESCRIPTION, SCHEDULE, LEAGUE
        }

        fun onItemPress(type: PressType, userInfo: UserModel?)

        /**
         * Called instead of onItemPress, with the league id, when a LEAGUE tap finds league info
         * on the row.
         */
        fun onLeagueClick(leagueId: String?)

        /**
         * onLoadMore passes itemCount minus one, for example 19 for a 20-row list.
         */
        fun onReachEnd(page: Int)
    }


    /**
     * The cast is unchecked, so a non-LeaderboardScoreRank element only fails when it is later
     * read as one. The differ keeps a view of this same list instance, so later changes to it
     * bypass diffing.
     */
    @Suppress("UNCHECKED_CAST")
    fun submitList(newList: ArrayList<*>) {
        differ.submitList(newList as List<LeaderboardScoreRank>)
    }

    /**
     * Counts the differ's list. Header rows are part of that list, since onBindViewHolder reads
     * header positions from it.
     */
    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    /**
     * Types 99 and 100 are reserved here and must match the branches in createItemViewHolder;
     * any other value comes from the base adapter and gets the regular row layout.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)

        // The EmptyScoreRank check comes before the header check, so an empty item at a header
        // position still gets the trailing layout.
        val viewType: Int = if (item is EmptyScoreRank) {
            100
        } else {
            // For example, base type 1 at a header position becomes 99. Base type 0 there stays 0
            // and gets the regular row, which onBindViewHolder then leaves to the base adapter.
            val type = super.getItemViewType(position)
            // a header row with a non-zero type uses the first-place layout
            if (type != 0 &&
                    isHeaderPosition(position)) {
                99
            } else {
                type
            }
        }
        return viewType
    }

    /**
     * Views of the regular row, looked up once when item_livestream_leaderboard is inflated. Each
     * field takes the view id of the same name.
     */
    class Leaderboard2ndHolder(itemView: View) : AbstractViewHolder(itemView) {
        val rootView: View = itemView
        val rankText: TextView = itemView.findViewById(R.id.rankText)
        val avatar: ImageView = itemView.findViewById(R.id.avatar)
        val profileButton: ImageView = itemView.findViewById(R.id.profileButton)
        val liveAnimation: LottieAnimationView = itemView.findViewById(R.id.liveAnimation)
        val liveBadge: ImageView = itemView.findViewById(R.id.liveBadge)
        val liveIndicator: ImageView = itemView.findViewById(R.id.liveIndicator)
        val nameText: TextView = itemView.findViewById(R.id.nameText)
        val medalIcon: ImageView = itemView.findViewById(R.id.medalIcon)
        val typeIcon: ImageView = itemView.findViewById(R.id.typeIcon)
        val scoreText: TextView = itemView.findViewById(R.id.scoreText)
        val secondaryIcon: ImageView = itemView.findViewById(R.id.secondaryIcon)
        val secondaryScoreText: TextView = itemView.findViewById(R.id.secondaryScoreText)
        val followView: FollowView = itemView.findViewById(R.id.followView)
        val spyButton: ImageView = itemView.findViewById(R.id.spyButton)
        val levelContainer: LinearLayout = itemView.findViewById(R.id.levelContainer)
        val levelIcon: ImageView = itemView.findViewById(R.id.levelIcon)
        val levelText: TextView = itemView.findViewById(R.id.levelText)
        val spyContainer: LinearLayout = itemView.findViewById(R.id.spyContainer)
        val scheduleButton: ImageView = itemView.findViewById(R.id.scheduleButton)
        val spyOpenIdText: TextView = itemView.findViewById(R.id.spyOpenIdText)
        val rankContainer: LinearLayout = itemView.findViewById(R.id.rankContainer)
        val anonymousLabel: TextView = itemView.findViewById(R.id.anonymousLabel)
        val gloryBadge: ImageView = itemView.findViewById(R.id.gloryBadge)
    }

    /**
     * Views of the first-place card. Several fields differ from their ids: spyButton is
     * firstSpyButton, liveBadge is liveIndicator, trophyIcon is medalIcon, and typeIcon and
     * secondaryIcon use the first-prefixed ids.
     */
    class Leaderboard1stHolder(itemView: View) : AbstractViewHolder(itemView) {
        val rootView: View = itemView
        val descriptionButton: ImageView = itemView.findViewById(R.id.descriptionButton)
        val avatar: ImageView = itemView.findViewById(R.id.avatar)
        val profileButton: ImageView = itemView.findViewById(R.id.profileButton)
        val liveFrame: View = itemView.findViewById(R.id.liveFrame)
        val liveAnimation: LottieAnimationView = itemView.findViewById(R.id.liveAnimation)
        val spyButton: ImageView = itemView.findViewById(R.id.firstSpyButton)
        val liveBadge: ImageView = itemView.findViewById(R.id.liveIndicator)
        val nameText: TextView = itemView.findViewById(R.id.nameText)
        val trophyIcon: ImageView = itemView.findViewById(R.id.medalIcon)
        val scoreText: TextView = itemView.findViewById(R.id.scoreText)
        val levelContainer: LinearLayout = itemView.findViewById(R.id.levelContainer)
        val levelIcon: ImageView = itemView.findViewById(R.id.levelIcon)
        val levelText: TextView = itemView.findViewById(R.id.levelText)
        val scheduleButton: ImageView = itemView.findViewById(R.id.scheduleButton)
        val anonymousLabel: TextView = itemView.findViewById(R.id.anonymousLabel)
        val gloryBadge: ImageView = itemView.findViewById(R.id.gloryBadge)
        val typeIcon: ImageView = itemView.findViewById(R.id.firstTypeIcon)
        val secondaryIcon: ImageView = itemView.findViewById(R.id.firstSecondaryIcon)
        val secondaryScoreText: TextView = itemView.findViewById(R.id.secondaryScoreText)
        val followView: FollowView = itemView.findViewById(R.id.followView)
    }

    /**
     * Holder for the trailing EmptyScoreRank row. It binds no views, since onBindViewHolder
     * returns before touching it.
     */
    class LeaderboardStreamLastHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Inflates without attaching to parent so that RecyclerView can add the view itself. The
     * values 99 and 100 must stay in step with getItemViewType; every other type, 0 included, gets
     * the regular row.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == 99) { // define for first Item
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_livestream_leaderboard_first, parent, false)
            holder = Leaderboard1stHolder(view)
        } else if (viewType == 100) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.empty_livestream_leaderboard_last, parent, false)
            holder = LeaderboardStreamLastHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_livestream_leaderboard, parent, false)
            holder = Leaderboard2ndHolder(view)
        }
        return holder
    }

    /**
     * The base adapter binds first. Then any position among the last five, such as 15 to 19 of 20
     * rows, reports itemCount minus one to loadMoreListener. Each bind in that range reports
     * again, so the same value can arrive several times.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (position >= itemCount - 5) {
            loadMoreListener?.onReachEnd(itemCount - 1)
        }

        // Both checks run before getItem, which indexes the differ's current list directly and
        // would throw for an index outside it; a header row without the first-place layout is the
        // base adapter's to bind.
        if (isHeaderPosition(position) && holder !is Leaderboard1stHolder) return
        if (position >= itemCount) return
        val item = getItem(position)

        // Empty trailing rows have nothing to bind.
        if (item is EmptyScoreRank) return
        // Items that are neither EmptyScoreRank nor ScoreRank are left unbound.
        if (item is ScoreRankModel.ScoreRank) {
            val scoreRank = item as ScoreRankModel.ScoreRank
            val userInfo = scoreRank.userInfo
            val leagueInfo = scoreRank.leagueInfo
            // The first-place cast cannot fail, because the header check above already returned
            // for any other holder. Non-header rows get the regular holder, which
            // createItemViewHolder gives to every type except 99 and 100.
            if (isHeaderPosition(position)) {
                val holderFirst = holder as Leaderboard1stHolder
                bindFirstHolder(position, scoreRank, userInfo, leagueInfo, holderFirst)
            } else {
                val holderFirst = holder as Leaderboard2ndHolder
                bindSecondHolder(position, scoreRank, userInfo, leagueInfo, holderFirst)
            }
        }
    }

    /**
     * Keeps the position from when the row was bound and looks the item up again through getItem
     * at tap time.
     */
    private inner class HandleOnClick(private val position: Int, private val pressType: LeaderboardAdapterListener.PressType) : View.OnClickListener {

        @DeprecatedGenericLogEvent
        override fun onClick(view: View) {
            onAction(view)
        }

        private fun onAction(v: View) {
            // Of the six press types, only DESCRIPTION passes this check and disables the tapped
            // view. The other types leave the view enabled for repeated taps.
            if (pressType != LeaderboardAdapterListener.PressType.USER
                    && pressType != LeaderboardAdapterListener.PressType.LIVE
                    && pressType != LeaderboardAdapterListener.PressType.LIVE_SPY
                    && pressType != LeaderboardAdapterListener.PressType.SCHEDULE
                    && pressType != LeaderboardAdapterListener.PressType.LEAGUE) {
                v.isEnabled = false
            }

            val item = getItem(position)
            // Taps on items that are not ScoreRank do nothing.
            if (item is ScoreRankModel.ScoreRank) {
                val scoreRank = item as ScoreRankModel.ScoreRank

                val userInfo = scoreRank.userInfo
                val leagueInfo = scoreRank.leagueInfo

                // USER taps send a generic view log tag naming the user before the listener is
                // checked, so the log goes out even when no listener is set.
                if (pressType == LeaderboardAdapterListener.PressType.USER) {
                    GenericLogEventUtils.sendViewTag(v, GenericLogEventTag.TagBuilder("leaderboard_user_info")
                            .prefix("current")
                            .component(ComponentType.USER.key, userInfo!!.userID)
                            .build())
                }

                // Without a listener, the tap ends here.
                val listen = this@LeaderboardAdapter.listener
                    ?: return

                // LEAGUE taps with league info go to onLeagueClick. A LEAGUE tap without league
                // info falls through to onItemPress like the other types.
                if (pressType == LeaderboardAdapterListener.PressType.LEAGUE && leagueInfo != null) {
                    listen.onLeagueClick(leagueInfo.id)
                } else {
                    listen.onItemPress(pressType, userInfo)
                }
            }
        }
    }


    /**
     * Near-end callback set through setLoadMoreListener; it receives itemCount minus one.
     */
    interface GetLeaderboardListener {
        fun onReachEnd(page: Int)
    }


    /**
     * Base adapter hook. It reports through listener, not loadMoreListener, with itemCount minus
     * one.
     */
    override fun onLoadMore() {
        listener?.onReachEnd(itemCount - 1)
    }

    /**
     * Builds a fresh list sized for both parts and submits it; for example, 20 current rows plus
     * 10 new ones gives capacity 30. A new instance is needed because the differ does nothing when
     * given the list it already holds.
     */
    fun appendList(newList: ArrayList<*>) {
        val newAnyList = ArrayList<Any?>(itemCount + newList.size)
        newAnyList.addAll(differ.currentList)
        newAnyList.addAll(newList)
        submitList(newAnyList)
    }

    /**
     * Selects per-type behaviour in both binders. Types named in no branch, such as CLAN or
     * TRIVIA, get the generic formatted score.
     */
    enum class LeaderboardAdapterType {
        RECEIVER,
        GIFTER,
        ARMY,
        LIKE,
        GAME,
        GAME_KING,
        CLAN,
        TRIVIA,
        ACCOMPANY,
        STREAM_TIME,
        EVENT,
        GLORY_ROAD,
        CATEGORY_STREAM_EVENT,
        LEAGEUE_STREAMER_DURATION,
        LEAGEUE_VIEW_DURATION,
        LEAGEUE_POINT,
        FLAPPY_BIRD,
        LABOR_REWARD,
        CRAZY_STAIR_STREAMER,
        CRAZY_STAIR_VIEWER,
        PKWIN,
        AVATAR_CHARM,
        RECEIVE_OFFLINE_GIFT,
        SENT_OFFLINE_GIFT,
        GO_KART_STREAMER,
        GO_KART_VIEWER,
        GO_KART_STREAMER_TIME_ATTACK
    }
}
