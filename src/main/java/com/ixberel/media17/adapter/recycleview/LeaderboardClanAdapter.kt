/*
 * Shows a clan leaderboard in a RecyclerView, building on a header-aware base adapter that
 * supplies the items list, header positions and load-more calls. getItemViewType gives each
 * first-item position view type 99, and createItemViewHolder maps that type to a first-place card
 * and every other type to a plain row. onBindViewHolder fills either holder with the clan's name,
 * score, avatar and level, and gives it a HandleOnClick bound to the row's position. A click first
 * goes through the ClickCheckerAspect logging path in aroundOnClick, then reaches
 * processNotification, which passes the clan to the listener. onLoadMore asks the listener for
 * more items.
 */
package com.ixberel.media17.adapter.recycleview

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogCategory
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogLabel
import com.fenvolor.core.logevent.generic.extensions.getLogValue
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.adapter.recycleview.base.HeaderRecyclerViewAdapter
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.ClanScoreRankModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.DevUtils
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Relies on isFirstItemPosition, isHeaderPosition, items and onLoadMore from
 * HeaderRecyclerViewAdapter, so changes to how the base class counts positions affect every index
 * used here.
 */
open class LeaderboardClanAdapter : HeaderRecyclerViewAdapter {

    protected val adapterType: LeaderboardAdapter.LeaderboardAdapterType
    protected val setting: String? = Setting.getUserSetting().getSettingValue()
    /**
     * Callers receive clan presses and load-more requests through this interface; the clan passed
     * to onItemPressed is null when the item at the pressed position is not a ClanScoreRank.
     */
    interface LeaderboardClanAdapterListener {
        enum class PressType {
            CLAN
        }

        /**
         * Callback for when an item was pressed on the adapter.
         */
        fun onItemPressed(pressType: PressType, clan: ClanScoreRankModel.DisplayClan?)

        /**
         * Callback for when the adapter requires to load more items
         */
        fun onPositionReached(position: Int)
    }

    /**
     * May be null, in which case clicks are still logged but produce no callback, and onLoadMore
     * does nothing.
     */
    protected val listener: LeaderboardClanAdapterListener?

    // region Constructors
    constructor(context: Context, items: ArrayList<*>, footerView: View?, type: LeaderboardAdapter.LeaderboardAdapterType,
                listener: LeaderboardClanAdapterListener?) : super(context, items, footerView) {
        this.adapterType = type
        this.listener = listener
    }

    /**
     * Same as the main constructor with no footer view.
     */
    constructor(context: Context, items: ArrayList<*>, type: LeaderboardAdapter.LeaderboardAdapterType,
                listener: LeaderboardClanAdapterListener?) : this(context, items, null, type, listener)
    // endregion

    override fun getItemViewType(position: Int): Int {
        val defaultViewType = super.getItemViewType(position)
        // Type 99 is used for every first-item position, whatever its base type. The value 99 must
        // match the branch in createItemViewHolder.
        return if (this.isFirstItemPosition(position)) {
            99
        } else {
            defaultViewType
        }
    }

    /**
     * Type 99 inflates the first-place layout into a Leaderboard1stHolder; any other type,
     * including whatever the base class returns for other positions, gets a Leaderboard2ndHolder.
     * Inflating with attachToRoot false leaves attaching the view to the RecyclerView.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            99 -> Leaderboard1stHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_leaderboard_1, parent, false))
            else -> Leaderboard2ndHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_leaderboard_2, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The base class binds first, so header and footer holders are handled there before the
        // early returns below.
        super.onBindViewHolder(holder, position)

        // Skip header positions
        if (isHeaderPosition(position)) return

        // Skip positions beyond the item list
        if (position >= this.items.size) return

        // Each in-range, non-header item must be a ClanScoreRank, or this cast throws
        // ClassCastException.
        val clanRank = this.items[position] as ClanScoreRankModel.ClanScoreRank
        val clan = clanRank.displayClan

        // This test must match getItemViewType, so that the holder cast below agrees with the
        // holder created for type 99.
        if (this.isFirstItemPosition(position)) {
            val itemHolder = holder as Leaderboard1stHolder
            itemHolder.rankText.isEnabled = true
            // A new listener is created on every bind so that it carries the current position. On
            // the first-place card only the level icon takes clicks, while ordinary rows put the
            // listener on the whole row.
            itemHolder.levelIcon.setOnClickListener(this.HandleOnClick(position, LeaderboardClanAdapterListener.PressType.CLAN))
            itemHolder.levelIcon.setImageResource(AppLogic.getInstance().getIconClanTitle(clan.level))
            // A null or empty name clears the text, so a recycled holder does not keep the
            // previous clan's name.
            if (clan.name != null && (!clan.name.isEmpty())) {
                itemHolder.nameText.text = clan.name
            } else {
                itemHolder.nameText.text = ""
            }
            // The badge is stopped and hidden on each bind because holders are reused across rows.
            itemHolder.badgeIcon.clearAnimation()
            itemHolder.badgeIcon.visibility = View.GONE
            itemHolder.rankText.visibility = View.GONE

            // Set the leaderboard card configuration
            itemHolder.scoreText.text = DevUtils.formatNumericString(clanRank.scoreByString)

            // The avatar URL is the clan picture with a "THUMBNAIL_" prefix, resolved through the
            // Singleton's CDN helper, with clan_images shown until it loads or if it fails.
            val imageUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + clan.picture)
            itemHolder.loadUrlWithPlaceholderDefault(itemHolder.avatar, imageUrl, R.drawable.clan_images)
            // Levels below 1 are shown as the minimum: level 0 gives "LV 1", level 7 gives "LV 7".
            if (clan.level < 1) itemHolder.levelText.text = "LV 1" else itemHolder.levelText.text = "LV " + clan.level

        } else {
            val itemHolder = holder as Leaderboard2ndHolder
            itemHolder.overlayIcon.isEnabled = true
            itemHolder.rootView.isEnabled = true
            // Unlike the first-place card, ordinary rows take clicks anywhere on the row.
            itemHolder.rootView.setOnClickListener(this.HandleOnClick(position, LeaderboardClanAdapterListener.PressType.CLAN))
            if (clan.name != null && (!clan.name.isEmpty())) {
                itemHolder.nameText.text = clan.name
            } else {
                itemHolder.nameText.text = ""
            }
            itemHolder.badgeIcon.clearAnimation()
            itemHolder.badgeIcon.visibility = View.GONE
            itemHolder.overlayIcon.visibility = View.GONE

            val imageUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + clan.picture)
            itemHolder.loadUrlWithPlaceholderDefault(itemHolder.avatar, imageUrl, R.drawable.clan_images)

            // Set score
            itemHolder.scoreText.text = DevUtils.formatNumericString(clanRank.scoreByString)

            // The displayed rank is one more than the stored rank, so rank 0 shows "1" and rank 4
            // shows "5".
            val ranking = clanRank.rank + 1
            itemHolder.rankText.text = "" + ranking
            // Rank and score colours are set on every bind so that recycled rows always look the
            // same.
            itemHolder.rankText.setBackgroundColor(Color.TRANSPARENT)
            itemHolder.rankText.setTextColor(Color.BLACK)
            itemHolder.scoreText.setTextColor(Color.parseColor("#6f6777"))

            // Ordinary rows use getClanLevelIcon, while the first-place card uses getIconClanTitle
            // for the same level.
            itemHolder.levelIcon.setImageResource(AppLogic.getInstance().getClanLevelIcon(clan.level))
            if (clan.level < 1) itemHolder.levelText.text = "LV 1" else itemHolder.levelText.text = "LV " + clan.level

        }
    }

    override fun onLoadMore() {
        // Passes the index of the last item, for example 19 when 20 items are loaded.
        if (listener != null) listener.onPositionReached(this.items.size - 1)
    }

    /**
     * Reads the item again at click time from the position captured at bind, so the listener gets
     * whatever item is at that index now.
     */
    private fun processNotification(view: View, joinPoint: JoinPoint, position: Int, pressType: LeaderboardClanAdapterListener.PressType) {
        if (this.listener == null) return
        val model = this.items[position]
        var clan: ClanScoreRankModel.DisplayClan? = null
        // Any other item type leaves clan null, and the press is still reported.
        if (model is ClanScoreRankModel.ClanScoreRank) clan = model.displayClan

        listener?.onItemPressed(pressType, clan)
    }

    companion object {
        // Static join point describing HandleOnClick.onClick for the click checker aspect
        private val onClickStaticPart: JoinPoint.StaticPart =
            Factory("LeaderboardClanAdapter.java", HandleOnClick::class.java).let { factory ->
                factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.adapter.recycleview.LeaderboardClanAdapter${'$'}HandleOnClick", "android.view.View", "v", "", "void"), 56)
            }
    }

    /**
     * Holds the position and press type fixed at bind time, so a row's click reports the index it
     * had when last bound.
     */
    private inner class HandleOnClick(
            private val position: Int,
            private val pressType: LeaderboardClanAdapterListener.PressType
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            // Builds a join point from the static part, with this listener as both this and target
            // and the clicked view as the only argument, and runs the logging path with the shared
            // aspect instance.
            val point = Factory.makeJP(onClickStaticPart, this, this, v)
            aroundOnClick(ClickCheckerAspect.aspectOf(), v, point, point as ProceedingJoinPoint)
        }

        // Logs the click for generic log events, then runs the click handling
        private fun aroundOnClick(aspect: ClickCheckerAspect, view: View, point: JoinPoint, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.log(aspect, "target start==============================")
            try {
                var signature: MethodSignature? = null
                var element: String? = null
                var viewId: String? = null
                // The signature comes from the static part, so the annotation checks below look at
                // HandleOnClick.onClick itself.
                signature = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                val clickedView = args[0] as View
                var keyword: String? = null
                if (signature != null) {
                    val method = signature.method
                    if (method != null) {
                        // With DeprecatedGenericLogEvent present the listener is notified at once
                        // and no click event is sent.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            processNotification(view, point, position, pressType)
                            ClickCheckerAspect.log(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                            ClickCheckerAspect.log(aspect, "target end==============================")
                            return
                        } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            // The last entry of the manager's path becomes the page name; an empty
                            // path leaves element null for the fallback below.
                            val currentPath = GenericLogEventManager.getInstance().path
                            if (currentPath.isNotEmpty()) element = currentPath.last()
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val deprecatedGenericLogEventField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            val viewResId = clickedView.id
                            // This branch returns early only when the clicked view's id is one of
                            // the annotation's resIds; otherwise the normal logging path
                            // continues.
                            if (viewResId != View.NO_ID && deprecatedGenericLogEventField.resIds.contains(viewResId)) {
                                processNotification(view, point, position, pressType)
                                ClickCheckerAspect.log(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                    }
                }
                // A view with no id leaves viewId null, which later blocks sendClickEvent while
                // still letting the listener be notified.
                if (clickedView.id != View.NO_ID) {
                    viewId = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.log(aspect, "viewId=$viewId")
                } else {
                    ClickCheckerAspect.log(aspect, "viewId=" + null)
                }
                if (element == null) {
                    // This fallback runs only when the annotation branches left no page name.
                    element = GenericLogEventManager.getInstance().getCurrentPageName(joinPoint.target, clickedView)
                }
                keyword = clickedView.getLogKeyword()
                if (!keyword.isNullOrEmpty()) {
                    // The page tracker is consulted only when the view has a log keyword and no
                    // page name has been found yet.
                    if (element.isNullOrEmpty()) {
                        element = ClickCheckerAspect.getPageTracker(aspect).currentPageName()
                    }
                }
                val pagName = element
                if (pagName != null) {
                    // A configured redirect replaces the page name, for example mapping one page's
                    // events under another name.
                    val newPageName = GenericLogEventManager.getInstance().getPageRedirect(pagName)
                    if (newPageName != null) {
                        ClickCheckerAspect.log(aspect, "switch event key from page name=$element to page name=$newPageName")
                        element = newPageName
                    }
                }
                val newPageName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                // A custom display name overrides every earlier choice, including a redirected
                // page name.
                if (newPageName != null) {
                    ClickCheckerAspect.log(aspect, "custom event key display page name=$newPageName")
                    element = newPageName
                }
                val eventKey = element
                if (eventKey != null) {
                    // An empty key is treated as absent, so a click event is sent only when the
                    // key is non-empty and the view has a resource id.
                    if (TextUtils.isEmpty(eventKey)) {
                        element = null
                    }
                    if (element != null) {
                        if (viewId != null) {
                            ClickCheckerAspect.sendClickEvent(aspect, eventKey, viewId, clickedView.getLogCategory(), clickedView.getLogLabel(), clickedView.getLogValue(), keyword)
                        }
                        ClickCheckerAspect.log(aspect, "custom event key display page name=$element")
                    }
                }
                ClickCheckerAspect.log(aspect, "keyword=$keyword")
                // The listener is notified after the logging attempt, so analytics run before the
                // press is handled.
                processNotification(view, point, position, pressType)
            } catch (e: Exception) {
                ClickCheckerAspect.log(aspect, "Exception=" + e.message)
                processNotification(view, point, position, pressType)
            }
            ClickCheckerAspect.log(aspect, "target end==============================")
        }
    }

    /**
     * Views for the first-place card, looked up once when the holder is created.
     */
    class Leaderboard1stHolder(val rootView: View) : AbstractViewHolder(rootView) {
        val avatar: ImageView = itemView.findViewById(R.id.avatarImageView)
        val levelIcon: ImageView = itemView.findViewById(R.id.levelImageView)
        val badgeIcon: ImageView = itemView.findViewById(R.id.badgeImageView)
        val nameText: TextView = itemView.findViewById(R.id.nameTextView)
        val scoreText: TextView = itemView.findViewById(R.id.pointTextView)
        val container: LinearLayout = itemView.findViewById(R.id.pointLayer)
        val levelText: TextView = itemView.findViewById(R.id.levelTextView)
        val rankText: TextView = itemView.findViewById(R.id.leaderboardRankTextView)
    }

    class Leaderboard2ndHolder(val rootView: View) : AbstractViewHolder(rootView) {
        /**
         * In the row layout the rank number is shown in the badgeTextView.
         */
        val rankText: TextView = itemView.findViewById(R.id.badgeTextView)
        val avatar: ImageView = itemView.findViewById(R.id.avatarImageView)
        val levelIcon: ImageView = itemView.findViewById(R.id.levelImageView)
        val badgeIcon: ImageView = itemView.findViewById(R.id.badgeImageView)
        val nameText: TextView = itemView.findViewById(R.id.nameTextView)
        val scoreText: TextView = itemView.findViewById(R.id.pointTextView)
        val overlayIcon: ImageView = itemView.findViewById(R.id.overlayView)
        val levelText: TextView = itemView.findViewById(R.id.levelTextView)
    }
}
