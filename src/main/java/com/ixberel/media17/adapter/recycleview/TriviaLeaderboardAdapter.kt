/*
 * Shows trivia leaderboard rows, using a large layout for the first-place row and a compact layout
 * for all others. Rows may hold a ScoreRankModel.ScoreRank (whose userInfo is used) or a
 * UserModel. The tab type and user info, set through setTabType and setUserInfo, decide at bind
 * time whether scores show currency or points. A tap on an avatar goes through a HandleOnClick
 * that may send a generic log event and then always calls the listener with the row's user.
 */
package com.ixberel.media17.adapter.recycleview

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogEventDetail
import com.fenvolor.core.logevent.generic.extensions.getLogEventExtra
import com.fenvolor.core.logevent.generic.extensions.getLogEventTarget
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.activity.TriviaLeaderboardActivity
import com.ixberel.media17.adapter.recycleview.base.HeaderRecyclerViewAdapter
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.ScoreRankModel
import com.ixberel.media17.model.TriviaUserInfoModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.utils.DevUtils
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Items can mix ScoreRank entries and UserModel entries, and may include the header slot handled
 * by the base class; listener may be null, which makes taps do nothing.
 */
class TriviaLeaderboardAdapter(
        context: Context,
        items: ArrayList<Any>,
        headerView: View?,
        highlightDisplayName: Boolean,
        protected var listener: TriviaLeaderboardAdapterListener?) : HeaderRecyclerViewAdapter(context, items, headerView) {

    /**
     * Single callback for avatar taps; user is the row's user resolved at tap time and may be
     * null.
     */
    interface TriviaLeaderboardAdapterListener {
        fun onItemPressed(pressType: PressType, user: UserModel?)

        enum class PressType {
            USER
        }
    }

    /**
     * Null until setTabType is called; any value other than REWARD, null included, shows points
     * instead of currency.
     */
    private var tabType: TriviaLeaderboardActivity.TabType ?= null
    /**
     * Supplies the currency label for the reward tab; while null or with an empty currency, scores
     * have no currency text before them.
     */
    private var userInfo: TriviaUserInfoModel ?= null

    /**
     * Builds an adapter with no header and highlightDisplayName false.
     */
    constructor(context: Context, items: ArrayList<Any>, listener: TriviaLeaderboardAdapterListener?) : this(context, items, null, false, listener)

    /**
     * Base type 0 is passed through unchanged. Any other base type at the first item position
     * becomes 99, which createItemViewHolder turns into the first-place layout.
     */
    override fun getItemViewType(position: Int): Int {
        val itemViewType = super.getItemViewType(position)
        // 99 marks the first-place row
        return if (itemViewType == 0 || !isFirstItemPosition(position)) {
            itemViewType
        } else {
            99
        }
    }

    /**
     * Every view type other than 99, including whatever the base class passes for its own rows,
     * gets the following-user layout here.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 99) {
            Leaderboard1stHolder(LayoutInflater.from(parent.context).inflate(R.layout.recycle_view_leaderboard_first_user, parent, false))
        } else {
            Leaderboard2ndHolder(LayoutInflater.from(parent.context).inflate(R.layout.recycle_view_leaderboard_following_user, parent, false))
        }
    }

    /**
     * Returns early for the header and for positions past items. Otherwise it fills either the
     * first-place holder or a following holder, and that choice must match the type from
     * getItemViewType.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (isHeaderPosition(position) || position >= items.size)
            return

        var user: UserModel ?= null
        val item = items[position]
        // Picks the user from a ScoreRank's userInfo, or casts the item itself to UserModel. A
        // null user fails at the !! below.
        items[position].let {

            (it as? ScoreRankModel.ScoreRank)?.let {
                user = it.userInfo
            } ?: run {
                user = items[position] as UserModel
            }

        }
        val thumbnailUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + user!!.picture)
        var currency: String = ""
        // Currency stays empty unless user info exists and its currency is non-empty.
        if (userInfo != null && userInfo!!.currency != "") {
            currency = (userInfo as TriviaUserInfoModel).currency
        }

        // The score text in both branches casts the item to ScoreRank, so rows reaching it need a
        // ScoreRank, not a bare UserModel.
        if (isFirstItemPosition(position)) {
            val leaderboardHolder1 = holder as Leaderboard1stHolder
            leaderboardHolder1.loadUrlWithPlaceholderDefault(leaderboardHolder1.avatar, thumbnailUrl, R.drawable.placeholder_cover)
            // The reward tab shows currency plus score with one rank icon; every other tab shows
            // the points label plus score with a different icon.
            if (tabType == TriviaLeaderboardActivity.TabType.REWARD){
                    leaderboardHolder1.scoreText.text = currency + " " + DevUtils.formatNumericString((item as ScoreRankModel.ScoreRank).scoreToString)
                    leaderboardHolder1.rankIcon.setImageResource(R.drawable.ic_rank_1_spot)
            } else {
                    leaderboardHolder1.scoreText.text = context!!.resources.getString(R.string.points) + " " + DevUtils.formatNumericString((item as ScoreRankModel.ScoreRank).scoreToString)
                    leaderboardHolder1.rankIcon.setImageResource(R.drawable.ic_rank_1)
            }
            // A new click handler is attached on each bind so it carries the current position.
            leaderboardHolder1.avatar.setOnClickListener(HandleOnClick(this, position, TriviaLeaderboardAdapterListener.PressType.USER))
            leaderboardHolder1.nameText.text = user!!.displayName
        } else {
            val leaderboardHolder2 = holder as Leaderboard2ndHolder
            leaderboardHolder2.loadUrlWithPlaceholderDefault(leaderboardHolder2.avatar, thumbnailUrl, R.drawable.placeholder_cover)
            leaderboardHolder2.avatar.setOnClickListener(HandleOnClick(this, position, TriviaLeaderboardAdapterListener.PressType.USER))
            // Rank is shown one higher than stored; e.g. rank 1 is shown as "2".
            leaderboardHolder2.rankText.text = (item as ScoreRankModel.ScoreRank).rank.plus(1).toString()
            leaderboardHolder2.nameText.text = user!!.displayName

            // The score color is set in both branches because recycled holders keep the last color
            // given.
            if (tabType == TriviaLeaderboardActivity.TabType.REWARD){
                leaderboardHolder2.scoreText.setTextColor(Color.parseColor("#f5487d"))
                leaderboardHolder2.scoreText.text = currency + " " + DevUtils.formatNumericString(item.scoreToString)

            } else {
                leaderboardHolder2.scoreText.setTextColor(Color.parseColor("#a9a4b0"))
                leaderboardHolder2.scoreText.text = context!!.resources.getString(R.string.points) + " " + DevUtils.formatNumericString(item.scoreToString)

            }
        }
    }

    /**
     * Does nothing, so reaching the end of the list never asks for more rows.
     */
    override fun onLoadMore() {
    }

    /**
     * Does not refresh the list; the new tab type shows on the next bind.
     */
    fun setTabType(tabType: TriviaLeaderboardActivity.TabType){
        this.tabType = tabType
    }

    /**
     * Like setTabType, it takes effect only on rows bound afterward.
     */
    fun setUserInfo(userInfo: TriviaUserInfoModel) {
        this.userInfo = userInfo
    }

    /**
     * Holder for the first-place row, which has a rank icon instead of a rank number.
     */
    class Leaderboard1stHolder(rootView: View) : AbstractViewHolder(rootView) {
        val avatar = rootView.findViewById<ImageView>(R.id.iv_profile_picture)
        val nameText = rootView.findViewById<TextView>(R.id.tv_name)
        val scoreText = rootView.findViewById<TextView>(R.id.tv_score)
        val rankIcon = rootView.findViewById<ImageView>(R.id.iv_rank_icon)
    }

    /**
     * Holder for every later row, with a text rank number.
     */
    class Leaderboard2ndHolder(rootView: View) : AbstractViewHolder(rootView) {
        val rankText = rootView.findViewById<TextView>(R.id.tv_rank_number)
        val avatar = rootView.findViewById<ImageView>(R.id.iv_profile_picture)
        val nameText = rootView.findViewById<TextView>(R.id.tv_name)
        val scoreText = rootView.findViewById<TextView>(R.id.tv_score)
    }

    /**
     * Remembers the bound position and press type so a tap can find the row's user in the
     * adapter's items.
     */
    private class HandleOnClick internal constructor(private val adapter: TriviaLeaderboardAdapter, private val position: Int, private val pressType: TriviaLeaderboardAdapterListener.PressType) : View.OnClickListener {
        override fun onClick(v: View) {
            // Wraps the tapped view in a join point and passes it to logClickEvent, which sends
            // any event and notifies the listener.
            val point = Factory.makeJP(pointcut, this, this, v)
            logClickEvent(this, v, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint) }

        companion object {
            /**
             * Static description of onClick, built once in the companion's init and reused for
             * every tap.
             */
            private var pointcut: JoinPoint.StaticPart? = null

            init {
                initPointcut()
            }

            /**
             * The recorded signature names HandleOnClick.onClick taking a View, and logClickEvent
             * later reads that method's annotations.
             */
            private fun initPointcut() {
                val factory = Factory("TriviaLeaderboardAdapter.java", TriviaLeaderboardAdapter.HandleOnClick::class.java)
                pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.adapter.recycleview.TriviaLeaderboardAdapter\$HandleOnClick", "android.view.View", "v", "", "void"), 77)
            }

            /**
             * Does nothing when the adapter has no listener.
             */
            private fun notifyListener(click: TriviaLeaderboardAdapter.HandleOnClick, view: View, point: JoinPoint) {
                val listener = click.adapter.listener ?: return
                var user: UserModel ?= null
                // Disables the view for any press type other than USER; USER taps leave it
                // enabled.
                if (click.pressType !== TriviaLeaderboardAdapterListener.PressType.USER) {
                    view.isEnabled = false
                }

                // Resolves the user the same way as onBindViewHolder, but from the item at that
                // position when the tap happens; a nullable cast lets a null entry pass as a null
                // user.
                click.adapter.items[click.position].let {

                        (it as? ScoreRankModel.ScoreRank)?.let {
                            user = it.userInfo
                        } ?: run {
                            user = click.adapter.items[click.position] as UserModel?
                        }

                }
                listener.onItemPressed(click.pressType, user)
            }

            // Click-logging advice around onClick; the listener is notified on every path.
            private fun logClickEvent(click: TriviaLeaderboardAdapter.HandleOnClick, view: View, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
                // Works out a page name, may send a click event, and then notifies the listener on
                // every path, including after a caught exception.
                ClickCheckerAspect.logFromAspect(aspect, "target start==============================")

                try {
                    // The join point's only argument is the clicked view, read below.
                    val signature = joinPoint.signature as MethodSignature?
                    val args = joinPoint.args
                    val clickedView = args[0] as View
                    var pageName: String? = null

                    // from annotation (DeprecatedGenericLogEvent)
                    val method = signature?.method
                    if (method != null) {
                        // With DeprecatedGenericLogEvent on the method, the listener is notified
                        // and nothing is sent.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            notifyListener(click, view, joinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                            return
                        }

                        // A current-page annotation takes the last path entry, leaving the name
                        // null if the path is empty.
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val path = GenericLogEventManager.getInstance().getPath()
                            if (path.isNotEmpty()) {
                                pageName = path.last()
                            }
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val fieldAnnotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // An id in the annotation's list notifies the listener and returns
                            // before the end marker is logged; views with id -1 never match.
                            if (clickedView.id != -1 && fieldAnnotation.resIds.contains(clickedView.id)) {
                                notifyListener(click, view, joinPoint)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                    }
                    // from view viewId id
                    val resourceEntryName: String?
                    if (clickedView.id != -1) {
                        // The resource entry name is the element key for the event; a view without
                        // an id gets none, so nothing is sent.
                        resourceEntryName = clickedView.resources.getResourceEntryName(clickedView.id)
                        ClickCheckerAspect.logFromAspect(aspect, "viewId=$resourceEntryName")
                    } else {
                        ClickCheckerAspect.logFromAspect(aspect, "viewId=null")
                        resourceEntryName = null
                    }
                    // from method sign page name
                    if (pageName == null) {
                        // Used when the annotations gave no page name.
                        pageName = GenericLogEventManager.getInstance().getCurrentPageName(joinPoint.target, clickedView)
                    }
                    // from layout view append keyword
                    val keyword = clickedView.getLogKeyword()
                    // A keyword supplies a page name from the aspect only while none has been
                    // found.
                    if (!keyword.isNullOrEmpty() && pageName.isNullOrEmpty()) {
                        pageName = ClickCheckerAspect.getLogEventFrom(aspect).getPageName()
                    }
                    // from switch redirect page key
                    if (pageName != null) {
                        // A registered redirect replaces the page name.
                        val redirectedName = GenericLogEventManager.getInstance().getPageRedirect(pageName)
                        if (redirectedName != null) {
                            ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$pageName to page name=$redirectedName")
                            pageName = redirectedName
                        }
                    }

                    // from switch display page key
                    val displayName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                    // A non-null display name overrides all earlier sources.
                    if (displayName != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$displayName")
                        pageName = displayName
                    }
                    // send page name and send click event
                    if (pageName != null && !TextUtils.isEmpty(pageName)) {
                        // An event needs both a non-empty page name and a resource entry name.
                        if (resourceEntryName != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(aspect, pageName, resourceEntryName, clickedView.getLogEventTarget(), clickedView.getLogEventDetail(), clickedView.getLogEventExtra(), keyword)
                        }
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$pageName")
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                    // Called after any event is sent on the normal path.
                    notifyListener(click, view, joinPoint)
                } catch (e: Exception) {
                    // A failure while resolving or sending is only logged, and the listener is
                    // still notified.
                    ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                    notifyListener(click, view, joinPoint)
                }
                ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
            }
        }


    }
}
