/*
 * Shows a list of feed posts as a three-column grid of square-ish thumbnails below an optional
 * header. Layout sizes are worked out once from the screen width. Filler cells and extra bottom
 * padding are worked out again whenever items are appended, and onBindViewHolder reads them to
 * complete and stretch the last row. Each bound thumbnail gets a HandleOnClick holding its
 * position. A tap runs through logClickEvent, which may send a generic log event for the tapped
 * view and then always ends by calling the listener with the FeedModel at that position.
 */
package com.ixberel.media17.adapter.recycleview

import android.content.Context
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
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
import com.ixberel.media17.adapter.recycleview.base.HeaderRecyclerViewAdapter
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.FeedModel
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * The items list also holds the header slot when a header exists, so positions index items
 * directly and real posts start after that slot; listener may be null, in which case taps and
 * load-more requests go nowhere.
 */
class TVShowPostGridAdapter(
        context: Context,
        items: ArrayList<FeedModel>,
        headerView: View?,
        private val listHeight: Int,
        private val listener: TVShowPostGridAdapterListener?,
        private val highlightIcon: Boolean
) : HeaderRecyclerViewAdapter(context, items, headerView) {

    /**
     * Callbacks for a tap on a post and for reaching the end of the list; onLastItemReached
     * receives the index of the last entry in items.
     */
    interface TVShowPostGridAdapterListener {
        fun onClickAdapterItem(pressType: PressType, item: FeedModel)
        fun onLastItemReached(position: Int)

        enum class PressType {
            IMAGE
        }
    }

    private val adapterContext = context
    private val spacing: Int
    private val itemSize: Int
    /**
     * Number of empty placeholder cells added after the real items so the last grid row is full;
     * kept in step with items by updateFillerAndPadding.
     */
    private var fillerCount = 0
    /**
     * Extra bottom padding, in pixels, put on the last row's cells; zero unless a header exists
     * and the grid is short.
     */
    private var bottomPadding = 0
    private val columnCount = 3
    /**
     * Written on every bind but not read anywhere in this class.
     */
    private var lastBoundPosition = 0

    /**
     * Runs before any bind, so spacing, itemSize, fillerCount and bottomPadding are ready for the
     * first layout pass.
     */
    init {
        val displayMetrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(displayMetrics)
        spacing = context.resources.getDimensionPixelSize(R.dimen.grid_padding)
        // Splits the screen width into three columns after removing four gaps (left edge, two
        // between, right edge), with integer division; e.g. width 1080 and spacing 8 give (1080 -
        // 32) / 3 = 349 pixels.
        itemSize = (displayMetrics.widthPixels - (spacing * (columnCount + 1))) / columnCount
        updateFillerAndPadding()
    }

    /**
     * Must run after every change to items and before notifying, because getItemCount and the
     * last-row padding both depend on its results.
     */
    private fun updateFillerAndPadding() {
        fillerCount = 0
        // The header slot is left out so only real posts decide how full the last row is.
        val actualItemCount = if (hasHeader()) items.size - 1 else items.size
        // E.g. header plus 8 posts: items.size 9, 8 real posts, overflow 2, so fillerCount becomes
        // 1 and the last row has three cells.
        val overflow = actualItemCount % columnCount
        if (overflow > 0) {
            fillerCount = columnCount - overflow
        }
        // itemCount already includes the fillerCount set just above, so the order of these two
        // steps matters.
        if (hasHeader() && itemCount < 12) {
            // pad the last row so the items fill the list height
            val totalHeightForAllItems = (itemCount / columnCount) * itemSize * 2
            // The estimate takes two item heights per full row. With itemCount 10, itemSize 300
            // and listHeight 2000 it gives 10 / 3 = 3 rows, 3 * 300 * 2 = 1800, so padding is 200.
            // If listHeight is not positive, the header's current height is used instead, and a
            // negative result is clamped to zero below.
            bottomPadding = if (listHeight > 0) listHeight - totalHeightForAllItems else headerView!!.height - totalHeightForAllItems
            if (bottomPadding < 0)
                bottomPadding = 0
        } else {
            bottomPadding = 0
        }
    }

    override fun getItemCount(): Int {
        return items.size + fillerCount // filler cells complete the last row
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.recycle_view_item_tv_show_post, parent, false)
        return TVShowPostViewHolder(view)
    }

    /**
     * The base class binds first, and header positions stop there. Every other position is a real
     * post if it lies below items.size, otherwise a filler cell.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        lastBoundPosition = position
        if (isHeaderPosition(position)) {
            return
        }

        val tvShowPostViewHolder = holder as TVShowPostViewHolder
        // Holders are recycled, so the icon is reset here before the item type decides it again
        // below.
        tvShowPostViewHolder.videoIcon.visibility = View.GONE
        tvShowPostViewHolder.thumbnail.layoutParams.height = itemSize
        // Only the last columnCount positions (the final row) get the enlarged bottom padding.
        // Every other cell is set back to normal spacing, because a recycled view may still carry
        // the larger padding.
        if ((bottomPadding > 0) && (position >= (itemCount - columnCount))) {
            // one line padding
            tvShowPostViewHolder.rootView.setPadding(spacing, spacing, spacing, bottomPadding)
        } else {
            // restore to original padding
            tvShowPostViewHolder.rootView.setPadding(spacing, spacing, spacing, spacing)
        }
        if (position < items.size) {
            val item = items[position] as FeedModel
            // The listener captures the position at bind time; the item is looked up from items
            // again when the tap happens.
            tvShowPostViewHolder.thumbnail.setOnClickListener(HandleOnClick(this, position, TVShowPostGridAdapterListener.PressType.IMAGE))
            tvShowPostViewHolder.thumbnail.clipToOutline = true
            val thumbnailUrl: String
            // A shared post shows the original post's picture and the shared badge; otherwise the
            // post's own picture is used and the badge is hidden.
            if (item.sharedPost == null) {
                thumbnailUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + item.picture)
                tvShowPostViewHolder.sharedBadge.visibility = View.GONE
            } else {
                thumbnailUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + item.sharedPost?.picture)
                tvShowPostViewHolder.sharedBadge.visibility = View.VISIBLE
            }
            tvShowPostViewHolder.loadUrlWithPlaceholderOnly(tvShowPostViewHolder.thumbnail!!, thumbnailUrl, R.drawable.placeholder_picture)
            // Any type other than "image" shows the video icon.
            if ("image" == item.type) {
                tvShowPostViewHolder.videoIcon.visibility = View.GONE
            } else {
                tvShowPostViewHolder.videoIcon.visibility = View.VISIBLE
            }
        } else {
            // Filler cells get no click handler, a fixed background image and no badge, so they
            // cannot trigger the listener.
            tvShowPostViewHolder.thumbnail.setOnClickListener(null)
            tvShowPostViewHolder.thumbnail.setImageResource(R.drawable.bg_feeds_blurred_image)
            tvShowPostViewHolder.sharedBadge.visibility = View.GONE
        }
    }

    /**
     * Reports the last index of items, which counts the header slot when there is one.
     */
    override fun onLoadMore() {
        listener?.onLastItemReached(items.size - 1)
    }

    /**
     * A null or empty list changes nothing and triggers no refresh. Otherwise fillers and padding
     * are recomputed before the full refresh so the new row layout is used.
     */
    override fun appendItems(items: List<*>?) {
        if (items != null && items.size > 0) {
            this.items.addAll(items)
            updateFillerAndPadding()
            notifyDataSetChanged()
        }
    }

    /**
     * Inner class so the style icon can read the adapter's highlightIcon; that icon is set once
     * when the holder is created and never changed on bind.
     */
    inner class TVShowPostViewHolder(val rootView: View) : AbstractViewHolder(rootView) {
        val thumbnail = rootView.findViewById<ImageView>(R.id.iv_tv_show_post)
        val sharedBadge = rootView.findViewById<ImageView>(R.id.iv_shared_badge)
        val videoIcon = rootView.findViewById<View>(R.id.view_shadow)
        /**
         * The icon choice follows highlightIcon only, the same for every row.
         */
        val styleIcon = rootView.findViewById<ImageView>(R.id.iv_style_icon).apply {
            setImageResource(if (highlightIcon) R.drawable.ic_styles_sm_on else R.drawable.ic_styles_sm_off)
        }
    }

    /**
     * Holds the adapter, the bound position and the press type so a tap can be mapped back to the
     * item in items.
     */
    private class HandleOnClick internal constructor(private val adapter: TVShowPostGridAdapter, private val position: Int, private val pressType: TVShowPostGridAdapterListener.PressType) : View.OnClickListener {

        @DeprecatedGenericLogEvent
        override fun onClick(v: View) {
            // Builds a join point carrying the clicked view as its only argument and hands it to
            // logClickEvent, which does the work of the tap.
            val point = Factory.makeJP(pointcut, this, this, v)
            logClickEvent(this, v, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
        }

        companion object {
            /**
             * Static description of onClick, created once when the companion is first used and
             * shared by every click.
             */
            private var pointcut: JoinPoint.StaticPart? = null

            init {
                initPointcut()
            }

            private fun initPointcut() {
                val factory = Factory("TVShowPostGridAdapter.java", TVShowPostGridAdapter.HandleOnClick::class.java)
                pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.adapter.recycleview.TVShowPostGridAdapter\$HandleOnClick", "android.view.View", "v", "", "void"), 51)
            }

            /**
             * Reads the item at click time; with no listener set it returns without doing
             * anything.
             */
            private fun notifyListener(click: TVShowPostGridAdapter.HandleOnClick, view: View, point: JoinPoint) {
                (click.adapter.listener ?: return).onClickAdapterItem(click.pressType, click.adapter.items[click.position] as FeedModel)
            }

            // Click-logging advice around onClick; the listener is notified on every path.
            private fun logClickEvent(click: TVShowPostGridAdapter.HandleOnClick, view: View, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
                // Tries to send a click event before notifying the listener; an exception anywhere
                // in the try block is logged and the listener is still called.
                ClickCheckerAspect.logFromAspect(aspect, "target start==============================")

                try {
                    val signature = joinPoint.signature as MethodSignature?
                    val args = joinPoint.args
                    val clickedView = args[0] as View
                    var pageName: String? = null

                    // from annotation (DeprecatedGenericLogEvent)
                    val method = signature?.method
                    // When the signature yields no method, the annotation checks are skipped and
                    // the page name comes only from the later fallbacks.
                    if (method != null) {
                        // A method carrying DeprecatedGenericLogEvent only notifies the listener
                        // and logs; no event is sent.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            notifyListener(click, view, joinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                            return
                        }

                        // With this annotation the page name is the last entry of the manager's
                        // path, or stays null if the path is empty.
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val path = GenericLogEventManager.getInstance().getPath()
                            if (path.isNotEmpty()) {
                                pageName = path.last()
                            }
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val fieldAnnotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // Views without an id (-1) never match here. A matching id notifies
                            // the listener and returns without logging the end marker.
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
                        // The view's resource entry name becomes the event's element key. Without
                        // an id no event is sent later, though the page name is still resolved.
                        resourceEntryName = clickedView.resources.getResourceEntryName(clickedView.id)
                        ClickCheckerAspect.logFromAspect(aspect, "viewId=$resourceEntryName")
                    } else {
                        ClickCheckerAspect.logFromAspect(aspect, "viewId=null")
                        resourceEntryName = null
                    }
                    // from method sign page name
                    if (pageName == null) {
                        // Fallback used whenever neither annotation has given a page name.
                        pageName = GenericLogEventManager.getInstance().getCurrentPageName(joinPoint.target, clickedView)
                    }
                    // from layout view append keyword
                    val keyword = clickedView.getLogKeyword()
                    // A keyword on the view only supplies a page name when none was found yet.
                    if (!keyword.isNullOrEmpty() && pageName.isNullOrEmpty()) {
                        pageName = ClickCheckerAspect.getLogEventFrom(aspect).getPageName()
                    }
                    // from switch redirect page key
                    if (pageName != null) {
                        // A redirect registered for the page replaces its name.
                        val redirectedName = GenericLogEventManager.getInstance().getPageRedirect(pageName)
                        if (redirectedName != null) {
                            ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$pageName to page name=$redirectedName")
                            pageName = redirectedName
                        }
                    }

                    // from switch display page key
                    val displayName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                    // A display name set on the manager overrides every earlier source, including
                    // a redirected name.
                    if (displayName != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$displayName")
                        pageName = displayName
                    }
                    // send page name and send click event
                    if (pageName != null && !TextUtils.isEmpty(pageName)) {
                        // Both a non-empty page name and a view id are needed to send the event.
                        if (resourceEntryName != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(aspect, pageName, resourceEntryName, clickedView.getLogEventTarget(), clickedView.getLogEventDetail(), clickedView.getLogEventExtra(), keyword)
                        }
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$pageName")
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                    // Normal path: the listener is notified only after any event has been sent.
                    notifyListener(click, view, joinPoint)
                } catch (e: Exception) {
                    ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                    notifyListener(click, view, joinPoint)
                }
                ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
            }
        }
    }
}
