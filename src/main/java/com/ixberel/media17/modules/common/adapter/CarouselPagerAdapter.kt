/*
 * Pager adapter for a carousel of CarouselItemData pages. It inflates one view per pager position
 * and caches that view in a SparseArray keyed by the position. Pager positions map to item indices
 * through toPageIndex, which shifts them by one and wraps around. A click on a page background
 * goes through runClickAspect, which runs the ClickCheckerAspect steps inline: it checks the
 * onClick annotations, works out a page name, may send a generic log event, and then calls the
 * OnItemClickListener with the item index. updateTimeText rewrites the countdown text on the
 * cached views that show a given item.
 */
package com.ixberel.media17.modules.common.adapter

import android.content.Context
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogContentDescription
import com.fenvolor.core.logevent.generic.extensions.getLogExtra
import com.fenvolor.core.logevent.generic.extensions.getLogText
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ItemCarouselPagerBinding
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.utils.TimeUtil
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

open class CarouselPagerAdapter constructor(
    itemList: List<CarouselItemData>,
    private val context: Context,
    internal var clickListener: OnItemClickListener?
) : PagerAdapter() {
    private val items: MutableList<CarouselItemData> = ArrayList()
    /**
     * Keyed by pager position, not by item index. Views stay here after destroyItem so they can be
     * reused.
     */
    private val views = SparseArray<View>()
    /**
     * Shifts the position back by one and wraps it. With count 3, position 0 gives -1 and so 2,
     * position 1 gives 0, position 3 gives 2, and position 4 gives 3 % 3 = 0. Any result of -1
     * maps to the last item, any other result of zero or below maps to 0, and a count of 0 makes
     * the remainder throw ArithmeticException.
     */
    private fun toPageIndex(position: Int): Int {
        // move to 0 start
        var index = (position - 1) % count
        if (index <= 0) {
            index = if (index == -1) {
                count - 1
            } else {
                0
            }
        }
        return index
    }

    /**
     * position here is an item index. Every cached view whose pager position maps to it is
     * updated, so each pager copy of that item changes. A time of 0 shows the content string
     * instead of a countdown.
     */
    fun updateTimeText(position: Int, timeMillis: Long) {
        if (position < items.size) {
            for (i in 0 until views.size()) {
                val index = views.keyAt(i)
                if (toPageIndex(index) == position) {
                    val textView = views[index].findViewById<TextView>(R.id.time)
                    if (timeMillis == 0L) {
                        textView.text = context.getString(R.string.content)
                    } else {
                        textView.text = TimeUtil.formatCountdownCompact(timeMillis)
                    }
                }
            }
        }
    }

    override fun destroyItem(
        container: ViewGroup,
        position: Int,
        obj: Any
    ) {
        // Only detaches the view from the container; the cached copy in views is kept for the next
        // instantiateItem at this position.
        container.removeView(obj as View)
    }

    protected fun finalize() {
        views.clear()
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun instantiateItem(
        container: ViewGroup,
        position: Int
    ): Any {
        val index = toPageIndex(position)
        // Item data is applied only when a position is inflated for the first time. Later calls
        // return the cached view as it is, so only the time text can change afterwards, through
        // updateTimeText.
        var view = views[position]
        if (view == null) {
            val inflater = LayoutInflater.from(context)
            val binding = ItemCarouselPagerBinding.inflate(inflater, container, false)
            view = binding.root

            val backgroundImage = view.findViewById<ImageView>(R.id.background)
            val textView = view.findViewById<TextView>(R.id.text)
            val timeView = view.findViewById<TextView>(R.id.time)

            // Returning true marks every touch delivered to the root view as handled.
            view.setOnTouchListener { v, event -> true }
            backgroundImage.setOnClickListener(object : View.OnClickListener {
                // Because of this annotation, runClickAspect takes its first branch when the
                // signature resolves to this method: it dispatches the click and returns without
                // sending a log event.
                @DeprecatedGenericLogEvent
                override fun onClick(view: View) {
                    // Builds a join point from the static part, with this listener as both this
                    // and target and the clicked view as the only argument. runClickAspect reads
                    // that argument back from args[0].
                    val joinPoint = Factory.makeJP(joinPointGeneric, this, this, view)
                    // index was computed when this page was inflated, so the click always reports
                    // that item.
                    runClickAspect(index, view, joinPoint, ClickCheckerAspect.aspectOf(), joinPoint as ProceedingJoinPoint)
                }
            })
            val item = items[index]
            // An id of 0 or below hides the image with INVISIBLE, which keeps its space in the
            // layout.
            if (item.imageResId > 0) {
                backgroundImage.setImageResource(item.imageResId)
            } else {
                backgroundImage.visibility = View.INVISIBLE
            }
            if (!TextUtils.isEmpty(item.text)) {
                textView.text = item.text
            } else {
                textView.visibility = View.INVISIBLE
            }
            if (item.timeMillis == 0L) {
                timeView.text = context.getString(R.string.content)
            } else {
                timeView.text = TimeUtil.formatCountdownCompact(item.timeMillis)
            }
            // Cached only after inflation, so each position is built once.
            views.put(position, view)
        }
        // The cached view is added again even when it is reused.
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view === any
    }

    class CarouselItemData(
        val imageResId: Int,
        val text: String?,
        timeMillis: Long
    ) {
        val timeMillis: Long = timeMillis

    }

    /**
     * Does nothing when no listener is set. clickListener can be reassigned at any time.
     */
    private fun dispatchClick(index: Int) {
        if (clickListener != null) {
            clickListener!!.onItemClick(index)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(index: Int)
    }

    init {
        items.addAll(itemList)
    }

    /**
     * Every path through this method, including both early returns and the catch block, calls
     * dispatchClick, so the listener still runs when logging is skipped or fails. A log event is
     * sent only when neither deprecated annotation branch returns early, the view has an id, and a
     * non-empty page name is found.
     */
    private fun runClickAspect(
        index: Int,
        view: View?,
        target: JoinPoint,
        inst: ClickCheckerAspect,
        pjp: ProceedingJoinPoint
    ) {
        ClickCheckerAspect.logFromAspect(inst, "target start==============================")
        try {
            // Look up the join point's method signature to check its annotations.
            val signature =
                pjp.signature as MethodSignature?
            val args = pjp.args
            // The clicked view that the join point was built with.
            val clickedView = args[0] as View
            var pageName: String? = null
            if (signature != null) {
                val method = signature.method
                if (method != null) {
                    val deprecatedGenericLogEvent =
                        method.isAnnotationPresent(
                            DeprecatedGenericLogEvent::class.java
                        )
                    if (deprecatedGenericLogEvent) {
                        // run the original click handler
                        dispatchClick(index)
                        ClickCheckerAspect.logFromAspect(inst, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                        ClickCheckerAspect.logFromAspect(inst, "target end==============================")
                        return
                    }
                    // With GenericLogEventCurrentPage, the page name is the last entry of the
                    // manager's path, or it stays null when the path is empty.
                    val deprecatedGenericPageptional =
                        method.isAnnotationPresent(
                            GenericLogEventCurrentPage::class.java
                        )
                    if (deprecatedGenericPageptional) {
                        val genericLogEventPaths =
                            GenericLogEventManager.getInstance().path
                        if (genericLogEventPaths.isNotEmpty()) {
                            pageName = genericLogEventPaths.last()
                        }
                    } else {
                        // With DeprecatedGenericLogEventField, a clicked view whose id is listed
                        // in resIds dispatches and returns without logging. Other ids fall through
                        // to the normal logging steps.
                        val deprecatedGenericLogEventField =
                            method.isAnnotationPresent(
                                DeprecatedGenericLogEventField::class.java
                            )
                        // field annotation
                        if (deprecatedGenericLogEventField) {
                            val genericLogEventField =
                                method.getAnnotation(
                                    DeprecatedGenericLogEventField::class.java
                                )
                            if (clickedView.id != View.NO_ID) {
                                val ids = genericLogEventField.resIds

                                if (ids.contains(clickedView.id)) {
                                    // run the original click handler
                                    dispatchClick(index)
                                    ClickCheckerAspect.logFromAspect(inst, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                    return
                                }
                            }
                        }
                    }
                }
            }
            // The resource entry name of the view id. It is null for a view with no id, and then
            // no event is sent.
            val viewId: String?
            if (clickedView.id != View.NO_ID) {
                viewId =
                    clickedView.resources.getResourceEntryName(clickedView.id)
                ClickCheckerAspect.logFromAspect(inst, "viewId=$viewId")
            } else {
                viewId = null
                ClickCheckerAspect.logFromAspect(inst, "viewId=null")
            }
            // Asks the manager for the current page only when no annotation supplied a name.
            if (pageName == null) {
                pageName =
                    GenericLogEventManager.getInstance().getCurrentPageName(
                        pjp.target,
                        clickedView
                    )
            }


            //key word check
            val keyword1 = clickedView.getKeyword()
            // A view that has a keyword but no page name yet takes the page name from the aspect's
            // block.
            if (!keyword1.isNullOrEmpty() && (pageName == null || pageName.isEmpty())) {
                pageName = ClickCheckerAspect.getBlock(inst).getPageName()
            }
            // A redirect registered for the page name replaces it.
            if (pageName != null) {
                val pageRedirect =
                    GenericLogEventManager.getInstance().getPageRedirect(pageName)
                if (pageRedirect != null) {
                    ClickCheckerAspect.logFromAspect(inst, "switch event key from page name=$pageName to page name=$pageRedirect")

                    pageName = pageRedirect
                }
            }

            //GenericLogEvent key display name
            val displayName: String? =
                GenericLogEventManager.getInstance().getEventKeyDisplayName()
            // A display name set in the manager overrides any page name found above, including a
            // redirected one.
            if (displayName != null) {
                ClickCheckerAspect.logFromAspect(inst, "custom event key display page name=$displayName")
                pageName = displayName
            }
            if (pageName != null) {
                // An empty page name counts as none, so no event is sent for it.
                val displayPageName = if (!TextUtils.isEmpty(pageName)) {
                    pageName
                } else {
                    null
                }
                if (displayPageName != null) {
                    if (viewId != null) {

                        ClickCheckerAspect.sendGenericLogEventFrom(
                            inst,
                            displayPageName,
                            viewId,
                            clickedView.getLogContentDescription(),
                            clickedView.getLogText(),
                            clickedView.getLogExtra(),
                            keyword1
                        )
                    }
                    ClickCheckerAspect.logFromAspect(inst, "custom event key display page name=$pageName")
                }
            }
            ClickCheckerAspect.logFromAspect(inst, "keyword=$keyword1")

            // run the original click handler
            dispatchClick(index)
        } catch (e: Exception) {
            // Only the message is logged; the click is still dispatched so it is not lost.
            ClickCheckerAspect.logFromAspect(inst, "Exception=" + e.message)

            // run the original click handler
            dispatchClick(index)
        }
        ClickCheckerAspect.logFromAspect(inst, "target end==============================")
    }

    /**
     * The join point's static part is built once, when the class is first loaded, and shared by
     * every page's click listener.
     */
    companion object {

        // AspectJ static join point for the click listener's onClick
        private val joinPointGeneric: JoinPoint.StaticPart

        init {
                val factory = Factory(
                    "CarouselPagerAdapter.java",
                    CarouselPagerAdapter::class.java
                )
                // Describes a method-execution join point for onClick in the instantiateItem
                // listener class, taking one View named view and returning void.
                joinPointGeneric =
                    factory.makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                            "1",
                            "onClick",
                            "com.ixberel.media17.modules.common.adapter.CarouselPagerAdapter\$instantiateItem\$1",
                            "android.view.View",
                            "view",
                            "",
                            "void"
                        ), 78
                    )
        }
    }
}
