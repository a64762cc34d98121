/*
 * Binds score-rank rows for a ranking list and turns taps on them into listener calls.
 * onBindViewHolder fills a MyRankHolder from a ScoreRank: the live badge, avatar, name, score,
 * rank change, and either three ticket icons on THIS_MONTH or none on TOTAL. Each tappable view
 * gets a HandleOnClick that carries the row position and a PressType. On each tap, onClick builds
 * a join point from the static part prepared in the companion object, and aroundClick passes it to
 * ClickCheckerAspect for click logging before handleClick looks up the row's user and calls
 * MyRankListener.onItemPress.
 */
package com.ixberel.media17.adapter.recycleview

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogExtra
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogTag
import com.fenvolor.core.logevent.generic.extensions.getLogValue
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.activity.MyRankActivity
import com.ixberel.media17.adapter.recycleview.base.HeaderRecyclerViewAdapter
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.ScoreRankModel.ScoreRank
import com.ixberel.media17.model.UserModel

import java.lang.reflect.Method

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * The optional view is passed to HeaderRecyclerViewAdapter as its header, and the listener may be
 * null, in which case taps do nothing.
 */
class MyRankAdapter(context: Context, view: View?, data: ArrayList<ScoreRank>, listener: MyRankListener?) : HeaderRecyclerViewAdapter(context, data, view) {
    /**
     * Stays null until setTabType is called, and neither rank-text branch runs while it is null.
     */
    private var tabType: MyRankActivity.MyRankTabType? = null
    private var listener: MyRankListener? = null
    /**
     * Matches the three icon views (check-in, guardian, army) that each bind puts into iconViews.
     */
    private val iconCount: Int = 3
    /**
     * Rebuilt on every bind from the holder being bound, so it only ever holds the views of the
     * most recently bound row.
     */
    private var iconViews: ArrayList<ImageView>? = ArrayList()
    init {
        this.listener = listener
    }
    /**
     * Builds the adapter with no header view.
     */
    constructor(context: Context, data: ArrayList<ScoreRank>, listener: MyRankListener?) : this(context, null, data, listener)
    fun setTabType(tabType: MyRankActivity.MyRankTabType?) {
        this.tabType = tabType
    }
    override fun createItemViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.adapter_ranking_item, viewGroup, false)
        return MyRankHolder(view)
    }
    /**
     * Header positions and positions past the end of items leave the holder as the base class
     * bound it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        super.onBindViewHolder(holder, i)
        if (isHeaderPosition(i)) {
            return
        }
        if (i >= items.size) {
            return
        }
        val myRankHolder = holder as MyRankHolder
        val rank = items[i] as ScoreRank
        val user = rank.userInfo
        iconViews = ArrayList()
        iconViews!!.add(myRankHolder.checkinIcon!!)
        iconViews!!.add(myRankHolder.guardianIcon!!)
        iconViews!!.add(myRankHolder.armyIcon!!)
        try {
            // Stops any animation left over from the row this recycled holder showed before, since
            // only the live branch starts it again.
            myRankHolder.liveAnimation!!.cancelAnimation()
            // The stream counts as live only if its ID is non-blank and parses to a positive
            // number. An ID that does not parse throws, and that case lands in the catch below.
            if (user!!.onliveInfo == null || user.onliveInfo!!.liveStreamID == "" || user.onliveInfo!!.liveStreamID.toInt() <= 0) {
                myRankHolder.liveBadge!!.visibility = View.INVISIBLE
                myRankHolder.liveAnimation!!.visibility = View.INVISIBLE
                // Off air, both the badge and the avatar open the user (USER). When live they open
                // the stream (LIVE).
                myRankHolder.liveBadge!!.setOnClickListener(HandleOnClick(i, MyRankListener.PressType.USER))
                myRankHolder.avatar!!.setOnClickListener(HandleOnClick(i, MyRankListener.PressType.USER))
            } else {
                myRankHolder.liveBadge!!.visibility = View.VISIBLE
                myRankHolder.liveAnimation!!.visibility = View.VISIBLE
                myRankHolder.liveAnimation!!.playAnimation()
                myRankHolder.liveBadge!!.setOnClickListener(HandleOnClick(i, MyRankListener.PressType.LIVE))
                myRankHolder.avatar!!.setOnClickListener(HandleOnClick(i, MyRankListener.PressType.LIVE))
            }
        } catch (ex: Exception) {
            LogDog.logThrowable(ex)
            myRankHolder.liveBadge!!.visibility = View.INVISIBLE
            myRankHolder.liveAnimation!!.visibility = View.INVISIBLE
            myRankHolder.liveAnimation!!.cancelAnimation()
            myRankHolder.liveBadge!!.setOnClickListener(HandleOnClick(i, MyRankListener.PressType.USER))
            myRankHolder.avatar!!.setOnClickListener(HandleOnClick(i, MyRankListener.PressType.USER))
        }
        // The thumbnail key is the picture name with a prefix. For example, "abc.jpg" becomes
        // "THUMBNAIL_abc.jpg". A rank without user info skips the avatar and name.
        if (user != null) {
            val picUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + user.picture)
            myRankHolder.loadUrlWithPlaceholderDefault(myRankHolder.avatar!!, picUrl, R.drawable.ic_default_avatar_48_w)
            // An empty or null display name shows the openID.
            if (user.displayName != null && !user.displayName.isEmpty()) {
                myRankHolder.nameText!!.text = user.displayName
            } else {
                myRankHolder.nameText!!.text = user.openID
            }
        }
        // The score is placed in red markup inside the rank_score string, and Html.fromHtml
        // renders it. For example, score 1200 inserts <font color='#f5487d'>1200</font>.
        myRankHolder.scoreText!!.text =
            Html.fromHtml(
                StringCompact.format2(
                    context.resources.getString(R.string.rank_score),
                    "<font color='#f5487d'>" + rank.score.toString() + "</font>"
                )
            )
        // Without rankInfo, the change badge keeps whatever this recycled holder last showed.
        if (rank.rankInfo != null) {
            // The sign picks the style and the absolute value fills the text. For example,
            // diffRank -3 gives the rank_down background, color #7483d6, and "3" formatted into
            // rank_down. A diffRank of 0 uses rank_no_change with no number.
            if (rank.rankInfo!!.diffRank > 0) {
                myRankHolder.diffRankText!!.background =
                    context.resources.getDrawable(R.drawable.rank_up)
                myRankHolder.diffRankText!!.setTextColor(Color.parseColor("#f5487d"))
                myRankHolder.diffRankText!!.text = StringCompact.format2(
                    context.resources.getString(R.string.rank_up),
                    Math.abs(rank.rankInfo!!.diffRank).toString()
                )
            } else if (rank.rankInfo!!.diffRank < 0) {
                myRankHolder.diffRankText!!.background =
                    context.resources.getDrawable(R.drawable.rank_down)
                myRankHolder.diffRankText!!.setTextColor(Color.parseColor("#7483d6"))
                myRankHolder.diffRankText!!.text = StringCompact.format2(
                    context.resources.getString(R.string.rank_down),
                    Math.abs(rank.rankInfo!!.diffRank).toString()
                )
            } else {
                myRankHolder.diffRankText!!.background =
                    context.resources.getDrawable(R.drawable.rank_no_change)
                myRankHolder.diffRankText!!.setTextColor(Color.parseColor("#a9a4b0"))
                myRankHolder.diffRankText!!.text = context.resources.getString(R.string.rank_no_change)
            }
        }
        // The THIS_MONTH branch reads rankInfo with !!, so these rows need a non-null rankInfo.
        if (tabType == MyRankActivity.MyRankTabType.THIS_MONTH) {
            myRankHolder.rankText!!.text = Html.fromHtml(StringCompact.format2(context.resources.getString(R.string.my_ranking), "<font color='#f5487d'>" + rank.rankInfo!!.rank.toString() + "</font>"))
            // isShowDiffRank uses INVISIBLE, not GONE, so the badge's space is kept.
            if (rank.rankInfo!!.isShowDiffRank) {
                myRankHolder.diffRankText!!.visibility = View.VISIBLE
            } else {
                myRankHolder.diffRankText!!.visibility = View.INVISIBLE
            }
            // An icon is bound only when both the model and the view list have an entry at that
            // index. With two icons, only check-in and guardian get a listener and image, and the
            // army view is not touched here.
            for (tickeIndex in 0 until iconCount) {
                if (rank.rankInfo!!.icons.size > tickeIndex) {
                    if (iconViews!!.size > tickeIndex) {
                        // The slot index fixes the press type: 0 is CHECKIN, 1 is GUARDIAN, 2 is
                        // ARMY, matching the order the views were added to iconViews.
                        if (tickeIndex == 0) {
                            iconViews!![tickeIndex].setOnClickListener(
                                HandleOnClick(
                                    i,
                                    MyRankListener.PressType.CHECKIN
                                )
                            )
                        } else if (tickeIndex == 1) {
                            iconViews!![tickeIndex].setOnClickListener(
                                HandleOnClick(
                                    i,
                                    MyRankListener.PressType.GUARDIAN
                                )
                            )
                        } else if (tickeIndex == 2) {
                            iconViews!![tickeIndex].setOnClickListener(
                                HandleOnClick(
                                    i,
                                    MyRankListener.PressType.ARMY
                                )
                            )
                        }
                        val ticket = rank.rankInfo!!.icons[tickeIndex]
                        // A blank imageURL skips loading and leaves the view's current image.
                        if ("" != ticket.imageURL)
                            myRankHolder.loadUrlWithPlaceholderDefault(
                                iconViews!![tickeIndex],
                                ticket.imageURL,
                                R.drawable.ic_default_avatar_48_w
                            )
                    }
                }
            }
        } else if (tabType == MyRankActivity.MyRankTabType.TOTAL) {
            // TOTAL rows show the rank with the rank_label string and hide the change badge and
            // every icon with GONE, so they take no space.
            myRankHolder.rankText!!.text =
                Html.fromHtml(
                    StringCompact.format2(
                        context.resources.getString(
                            R.string.rank_label
                        ), "<font color='#f5487d'>" + rank.rankInfo!!.rank.toString() + "</font>"
                    )
                )
            myRankHolder.diffRankText!!.visibility = View.GONE
            for (tickeIndex in 0 until iconCount) {
                if (iconViews!!.size > tickeIndex) {
                    iconViews!![tickeIndex].visibility = View.GONE
                }
            }
        }
    }
    /**
     * Only appends. No notify call is made here, so the caller must refresh the list for the new
     * rows to appear.
     */
    fun addRanks(items: ArrayList<ScoreRank>) {
        this.items.addAll(items)
    }
    override fun onLoadMore() {

    }
    /**
     * Holds the position and press type captured when the row was bound, not the item itself.
     */
    private inner class HandleOnClick(private val position: Int, private val pressType: MyRankListener.PressType) : View.OnClickListener {
        override fun onClick(v: View) {
            // The join point carries this listener as both this and target, with the tapped view
            // as its only argument. aroundClick reads those values back out for logging.
            val point = Factory.makeJP(clickJoinPointPart, this, this, v)
            aroundClick(v, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
        }

        /**
         * The listener is read at tap time, so a null listener makes every tap a no-op.
         */
        private fun handleClick(v: View) {
            if (listener == null) return
            // Every PressType is listed here, so none of them disables the tapped view.
            if (pressType == MyRankListener.PressType.USER || pressType == MyRankListener.PressType.LIVE || pressType == MyRankListener.PressType.CHECKIN || pressType == MyRankListener.PressType.GUARDIAN || pressType == MyRankListener.PressType.ARMY) {

            } else {
                v.setEnabled(false)
            }

            // The item is looked up by the bound position at tap time. A ScoreRank yields its
            // userInfo, and any other item is cast to UserModel, which may be null.
            var u: Any? = items[position]
            val user = if (u is ScoreRank) {
                (u as ScoreRank).userInfo
            } else {
                u as UserModel?
            }
            listener!!.onItemPress(pressType, user)
        }

        // Logs the click for the generic event tracker, then runs handleClick
        private fun aroundClick(v: View, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            // clickHandled records whether handleClick has been reached. The catch uses it so the
            // tap is handled once: either by the normal path or by the fallback.
            ClickCheckerAspect.log(aspect, "target start==============================")
            var clickHandled = false
            try {
                // The signature comes from the static part built in the companion object, so the
                // annotations checked are those on HandleOnClick.onClick.
                val signature = joinPoint.signature as MethodSignature?
                val clickedView = joinPoint.args[0] as View
                var pageName: String? = null
                if (signature != null) {
                    val method: Method? = signature.method
                    if (method != null) {
                        // With DeprecatedGenericLogEvent, the click skips all page resolution and
                        // event sending.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            clickHandled = true
                            handleClick(v)
                            ClickCheckerAspect.log(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                            ClickCheckerAspect.log(aspect, "target end==============================")
                            return
                        }
                        // GenericLogEventCurrentPage takes the top (last) entry of the page stack
                        // as the page name, and an empty stack leaves it unset for the resolver
                        // below.
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val pages = GenericLogEventManager.getInstance().getPageStack()
                            if (!pages.isEmpty()) {
                                pageName = pages.last()
                            }
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // View.NO_ID is -1. Only a view with an id listed in the annotation's
                            // resIds skips logging, and this early return writes no end marker.
                            if (clickedView.id != -1 && annotation.resIds.contains(clickedView.id)) {
                                clickHandled = true
                                handleClick(v)
                                ClickCheckerAspect.log(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                    }
                }
                val resourceEntryName: String?
                if (clickedView.id != -1) {
                    // The resource entry name is the event's element key. A view without an id
                    // cannot be named, so no click event is sent for it further down.
                    resourceEntryName = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.log(aspect, "viewId=" + resourceEntryName)
                } else {
                    resourceEntryName = null
                    ClickCheckerAspect.log(aspect, "viewId=" + resourceEntryName)
                }
                // Order of precedence: the annotation page, then resolvePageName, then the
                // page-name provider (only when the view has a log keyword and the name is still
                // empty). Then a redirect may replace it, and finally a custom page name overrides
                // everything.
                if (pageName == null) {
                    pageName = GenericLogEventManager.getInstance().resolvePageName(joinPoint.target, clickedView)
                }
                val keyword = clickedView.getLogKeyword()
                if (!keyword.isNullOrEmpty()) {
                    if (pageName.isNullOrEmpty()) {
                        pageName = ClickCheckerAspect.getPageNameProvider(aspect).currentPageName()
                    }
                }
                val currentPage = pageName
                if (currentPage != null) {
                    val mappedPage = GenericLogEventManager.getInstance().getPageRedirect(currentPage)
                    if (mappedPage != null) {
                        ClickCheckerAspect.log(aspect, "switch event key from page name=" + currentPage + " to page name=" + mappedPage)
                        pageName = mappedPage
                    }
                }
                val customPage = GenericLogEventManager.getInstance().getCustomPageName()
                if (customPage != null) {
                    ClickCheckerAspect.log(aspect, "custom event key display page name=" + customPage)
                    pageName = customPage
                }
                var eventPage = pageName
                if (eventPage != null) {
                    // An empty page name is treated like null, so no event is sent.
                    if (TextUtils.isEmpty(eventPage)) {
                        eventPage = null
                    }
                    if (eventPage != null) {
                        if (resourceEntryName != null) {
                            ClickCheckerAspect.sendClickEvent(aspect, eventPage, resourceEntryName, clickedView.getLogTag(),
                                clickedView.getLogValue(), clickedView.getLogExtra(), keyword)
                        }
                        // Logged for any non-empty page, even when no event was sent for an
                        // id-less view.
                        ClickCheckerAspect.log(aspect, "custom event key display page name=" + pageName)
                    }
                }
                ClickCheckerAspect.log(aspect, "keyword=" + keyword)
                // The flag is set before handleClick, so an exception thrown from the listener is
                // rethrown by the catch rather than triggering a second call.
                clickHandled = true
                handleClick(v)
            } catch (e: Exception) {
                ClickCheckerAspect.log(aspect, "Exception=" + e.message)
                // A failure during logging still runs handleClick once. A failure inside
                // handleClick propagates to the caller.
                if (clickHandled) throw e
                handleClick(v)
            }
            ClickCheckerAspect.log(aspect, "target end==============================")
        }
    }
    /**
     * PressType tells the receiver which part of the row was tapped, and the user may be null.
     */
    interface MyRankListener {
        enum class PressType {
            USER, LIVE, CHECKIN, ARMY, GUARDIAN
        }
        fun onItemPress(pressType: PressType, user: UserModel?)
    }
    /**
     * The views are looked up once per holder. Each cast throws if the layout lacks that id, so
     * adapter_ranking_item must contain all ten views.
     */
    class MyRankHolder(itemView: View) : AbstractViewHolder(itemView) {
        var liveAnimation: LottieAnimationView? = null
        var liveBadge: ImageView? = null
        var avatar: ImageView? = null
        var nameText: TextView? = null
        var scoreText: TextView? = null
        var rankText: TextView? = null
        var diffRankText: TextView? = null
        var checkinIcon: ImageView? = null
        var guardianIcon: ImageView? = null
        var armyIcon: ImageView? = null

        init {
            liveAnimation = itemView.findViewById(R.id.layout_live) as LottieAnimationView
            liveBadge = itemView.findViewById(R.id.ranklist_live_badge) as ImageView
            avatar = itemView.findViewById(R.id.rankList_thisMonthTab_avatarImg) as ImageView
            nameText = itemView.findViewById(R.id.globalRankList_thisMonthTab_nameText) as TextView
            scoreText = itemView.findViewById(R.id.rankList_thisMonthTab_scoreText) as TextView
            rankText = itemView.findViewById(R.id.globalRankList_rankText) as TextView
            diffRankText = itemView.findViewById(R.id.globalRankList_diffRankText) as TextView
            checkinIcon = itemView.findViewById(R.id.rankList_thisMonthTab_iconImg_checkin) as ImageView
            guardianIcon = itemView.findViewById(R.id.rankList_thisMonthTab_iconImg_guardian) as ImageView
            armyIcon = itemView.findViewById(R.id.rankList_thisMonthTab_iconImg_army) as ImageView
        }
    }

    companion object {
        /**
         * Set once when the companion initializes, and shared by every HandleOnClick for building
         * per-tap join points.
         */
        private var clickJoinPointPart: JoinPoint.StaticPart? = null

        init {
            initJoinPointParts()
        }

        /**
         * Describes the public onClick(View) execution of HandleOnClick, returning void. This is
         * the signature aroundClick inspects for logging annotations.
         */
        private fun initJoinPointParts() {
            val factory =
                Factory("MyRankAdapter.java", MyRankAdapter.HandleOnClick::class.java)
            clickJoinPointPart = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onClick", "com.ixberel.media17.adapter.recycleview.MyRankAdapter\$HandleOnClick", "android.view.View", "v", "", "void"),
                56
            )
        }
    }
}
