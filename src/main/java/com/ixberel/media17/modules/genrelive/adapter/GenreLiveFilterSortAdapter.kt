/*
 * Shows a list of sort options in a RecyclerView and reports which one the user taps through a
 * LiveData of the tapped item and its position. Rows whose order is not -1 get an order view
 * holder; all other rows get a plain sort view holder. A full bind attaches a click listener that
 * builds a join point and passes it to SortSelectionClick or SortOrderClick, whose aroundOnClick
 * works out a page name, may send a generic log event and then always runs the selection handler.
 * The owner calls updateSortItems to fill the list and refreshSelectedItems after a selection, so
 * that only the affected rows are rebound with a payload.
 */
package com.ixberel.media17.modules.genrelive.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getExtraInfo
import com.fenvolor.core.logevent.generic.extensions.getKeyword
import com.fenvolor.core.logevent.generic.extensions.getResId
import com.fenvolor.core.logevent.generic.extensions.getUniqueId
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.genrelive.model.SelectedSortItemModel
import com.ixberel.media17.modules.genrelive.model.SortsItemModel
import com.ixberel.media17.modules.genrelive.viewholder.GenreLiveFilterSortMethodOrderViewHolder
import com.ixberel.media17.modules.genrelive.viewholder.GenreLiveFilterSortMethodViewHolder
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Keeps a private copy of the sort options; the nested click objects read sortItems and
 * selectedSortLiveData directly through the adapter they are handed.
 */
class GenreLiveFilterSortAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list for every position-based lookup; it is replaced only by updateSortItems, so
     * indexes captured at bind time refer to this list.
     */
    private val sortItems = ArrayList<SortsItemModel>()

    /**
     * Carries the tapped item paired with its adapter position; it is written only by the two
     * click handlers and exposed read-only as selectedSortEvent.
     */
    private val selectedSortLiveData = MutableLiveData<Pair<SortsItemModel, Int>>()
    val selectedSortEvent: LiveData<Pair<SortsItemModel, Int>> = selectedSortLiveData

    override fun getItemCount(): Int {
        return sortItems.size
    }

    /**
     * The bounds check sends any out-of-range position to the plain sort type rather than indexing
     * past the list, and order -1 marks an option without a direction.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < sortItems.size && sortItems[position].order != -1) ITEM_VIEW_TYPE_ORDER else ITEM_VIEW_TYPE_SORT
    }


    /**
     * Chooses a partial rebind: re-tapping the same item that has an order only redraws its order
     * icon, while any other change clears the old row and marks the new one. Example: old position
     * 2 and new position 0 notify SELECT_PAYLOAD on rows 0 and 2.
     */
    fun refreshSelectedItems(sortItems: SelectedSortItemModel) {
        if (sortItems.newItem == sortItems.oldItem && sortItems.newItem.order != -1) {
            notifyItemChanged(sortItems.newPosition,ORDER_PAYLOAD) //修改順序icon
        } else {
            // If newItem equals oldItem but its order is -1, both calls target the same row, so
            // that row gets two SELECT_PAYLOAD notifications.
            notifyItemChanged(sortItems.newPosition,SELECT_PAYLOAD)
            notifyItemChanged(sortItems.oldPosition,SELECT_PAYLOAD)
        }

    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateSortItems(sortItems: List<SortsItemModel>) {
        // An empty list keeps the current items, but the full refresh below still runs.
        if (sortItems.isNotEmpty()) {
            this.sortItems.clear()
            this.sortItems.addAll(sortItems)
        }
        notifyDataSetChanged()
    }

    /**
     * All binding happens here; a non-empty payload list only toggles row visuals and leaves the
     * click listener from the last full bind in place.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            // Only the first payload is checked; it is compared by value with the Int constants
            // from the companion object.
            when(payloads[0]){
                SELECT_PAYLOAD -> {
                    if ((holder is GenreLiveFilterSortMethodViewHolder)) {
                        holder.setCheckVisible(sortItems[position].isSelected)
                    } else if ((holder is GenreLiveFilterSortMethodOrderViewHolder)) {
                        holder.setHighToLowVisible(sortItems[position].isSelected)
                    }
                }
                // Assumes ORDER_PAYLOAD is only sent for rows that refreshSelectedItems found to
                // have an order, which getItemViewType bound as order holders.
                ORDER_PAYLOAD -> {
                    (holder as GenreLiveFilterSortMethodOrderViewHolder).showOrder(sortItems[position].order)
                }
            }
        } else {
            // The position is captured when the row is bound and later indexes sortItems inside
            // the click handler, so a click uses the position from the last full bind.
            val viewHolderPos = holder.layoutPosition
            if ((holder is GenreLiveFilterSortMethodViewHolder)) {
                holder.bind(sortItems[position])
                // The listener does not run its own logic; it builds a join point for this onClick
                // and its View argument and hands both to SortSelectionClick.aroundOnClick
                // together with the ClickCheckerAspect instance.
                holder.itemView.setOnClickListener ( object : View.OnClickListener{
                    @DeprecatedGenericLogEvent
                    override fun onClick(view: View?){
                        // The same join point is passed twice, once as a JoinPoint and once cast
                        // to ProceedingJoinPoint, because aroundOnClick takes both.
                        val joinPoint = Factory.makeJP(SortSelectionClick.joinPointStaticPart,this,this,view)
                        SortSelectionClick.aroundOnClick(this@GenreLiveFilterSortAdapter,
                            viewHolderPos, view,
                            joinPoint, ClickCheckerAspect.getInstance(),joinPoint as ProceedingJoinPoint) }
                })
            } else if (holder is GenreLiveFilterSortMethodOrderViewHolder) {
                holder.bind(sortItems[position])
                // Same path as the sort row, but routed to SortOrderClick so that the logged
                // option carries a direction suffix.
                holder.itemView.setOnClickListener( object : View.OnClickListener{
                    @DeprecatedGenericLogEvent
                    override fun onClick(view: View?){
                        val joinPoint = Factory.makeJP(SortOrderClick.joinPointStaticPart,this,this,view)
                        SortOrderClick.aroundOnClick(this@GenreLiveFilterSortAdapter,
                            viewHolderPos, view,
                            joinPoint,ClickCheckerAspect.getInstance(),joinPoint as ProceedingJoinPoint)}
                })

            }
        }
    }

    /**
     * Left empty because RecyclerView binds through the payload overload above, which handles both
     * full and partial binds.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

    /**
     * The view type comes from getItemViewType, so rows with an order always get the order holder
     * that the ORDER_PAYLOAD cast expects.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == ITEM_VIEW_TYPE_ORDER) {
            return GenreLiveFilterSortMethodOrderViewHolder.create(inflater, parent)
        } else {
            return GenreLiveFilterSortMethodViewHolder.create(inflater,parent)
        }
    }

    /**
     * View types and payload markers both use 0 and 1, but they are compared in separate places,
     * so the overlap does not matter.
     */
    companion object {
        private const val ITEM_VIEW_TYPE_SORT = 0
        private const val ITEM_VIEW_TYPE_ORDER = 1
        private const val SELECT_PAYLOAD = 0
        private const val ORDER_PAYLOAD = 1
    }

    /**
     * Handles plain sort-row clicks: it holds the static join-point description and the around
     * logic that logs the click and then performs the selection.
     */
    private object SortSelectionClick {
        /**
         * Built once when the object is first accessed and reused for every click join point made
         * by the sort-row listener.
         */
        val joinPointStaticPart = initJoinPointStaticPart()

        fun initJoinPointStaticPart(): JoinPoint.StaticPart {
            val factory = Factory("GenreLiveFilterSortAdapter.kt", SortSelectionClick::class.java as Class<*>)
            // Describes the execution of an onClick that takes a single View and returns void;
            // aroundOnClick reads the annotations of the method that this signature resolves to.
            return factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "11",
                    "onClick",
                    "com.ixberel.media17.modules.genrelive.adapter.GenreLiveFilterSortAdapter\$onBindViewHolder\$1",
                    "android.view.View",
                    "it",
                    "",
                    "void"
                ), 70
            )
        }

        @JvmStatic
        fun handleSortSelection(
            adapter: GenreLiveFilterSortAdapter,
            viewHolderPos: Int,
            view: View?,
            joinPoint: JoinPoint
        ) {
            // setValue must run on the main thread, which holds because clicks arrive there;
            // observers receive the item and its position before the log event is sent.
            adapter.selectedSortLiveData.setValue(Pair(adapter.sortItems[viewHolderPos], viewHolderPos))
            // Logs the plain sortId of the tapped option as the component of a "sort_option" tag,
            // with no direction suffix.
            GenericLogEventUtils.logEvent(
                GenericLogEventTag.TagBuilder("sort_option").prefix("current").keyword("button_sort")
                    .component(
                        ComponentType.SORT_ORDER.value,
                        adapter.sortItems[viewHolderPos].sortId
                    ).build()
            )
        }

        /**
         * Decides which logging to do before the selection and then always runs
         * handleSortSelection, whether it returns early, finishes normally or catches an
         * exception. A failure in logging therefore never blocks the sort change.
         */
        @JvmStatic
        fun aroundOnClick(adapter: GenreLiveFilterSortAdapter, viewHolderPos: Int, view: View?, joinPoint: JoinPoint,
                          aspect: ClickCheckerAspect, proceedingJoinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            try {
                val signature = proceedingJoinPoint.getSignature() as MethodSignature?
                val args = proceedingJoinPoint.getArgs()
                // A null View argument fails this cast; the exception is caught below and the
                // selection still runs.
                val targetView = args[0] as View
                val method = if (signature != null) signature.getMethod() else null
                var list: String? = null
                if (method != null) {
                    // If the resolved onClick carries DeprecatedGenericLogEvent, page-name logging
                    // is skipped completely and only the selection and its own log event happen.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        handleSortSelection(adapter, viewHolderPos, view, proceedingJoinPoint)
                        ClickCheckerAspect.logFromAspect(
                            aspect,
                            "DeprecatedGenericLogEvent method=" + method.getName() + " is return"
                        )
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    }

                    // The page name is fixed early only by GenericLogEventCurrentPage, which takes
                    // the last entry of the manager's path or null if the path is empty. A
                    // matching DeprecatedGenericLogEventField skips logging, while a non-matching
                    // one leaves list null.
                    list =
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val pageList = GenericLogEventManager.getInstance().path
                            if (pageList.isNotEmpty()) pageList.last() else null
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val logEventField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // A view without an id (-1) or with an id not listed in resIds falls
                            // through to normal page-name logging instead of returning early.
                            if (targetView.id == -1 || !logEventField.resIds.contains(targetView.id)) {
                                null
                            } else {
                                handleSortSelection(adapter, viewHolderPos, view, proceedingJoinPoint)
                                ClickCheckerAspect.logFromAspect(
                                    aspect,
                                    "DeprecatedGenericLogEventField method=" + method.getName() + " is return"
                                )
                                return
                            }
                        } else {
                            null
                        }
                }

                val viewId = targetView.id
                // getResourceEntryName throws for ids that are not resources; the exception lands
                // in the catch block, which still performs the selection.
                val resourceEntryName = if (viewId != -1) targetView.getResources().getResourceEntryName(viewId) else null
                ClickCheckerAspect.logFromAspect(aspect, "viewId=" + resourceEntryName)

                // The page name is resolved from the join point target and the view only when no
                // annotation has already provided one.
                val basePageName = if (list == null) GenericLogEventManager.getInstance().getPageName(proceedingJoinPoint.getTarget(), targetView) else list
                val keyword = targetView.getKeyword()
                // With a non-empty keyword, an empty base page name falls back to the aspect's
                // current log event page name; with no keyword the base name is used as it is.
                // Example: keyword "k" and base "" give the aspect's page name, while keyword null
                // and base "" give "".
                var pageName: String? = if (!(if (keyword != null && keyword.isNotEmpty()) false else true)) {
                    if (!(if (basePageName == null || basePageName.isEmpty()) true else false)) {
                        basePageName
                    } else ClickCheckerAspect.getLogEventFrom(aspect).pageName
                } else {
                    basePageName
                }

                // A configured redirect for the page name replaces it before sending.
                if (pageName != null) {
                    val redirect = GenericLogEventManager.getInstance().getPageRedirect(pageName)
                    if (redirect != null) {
                        ClickCheckerAspect.logFromAspect(aspect,
                            "switch event key from page name=$pageName to page name=$redirect"
                        )
                        pageName = redirect
                    }
                }

                // A non-null display name from the manager overrides every earlier choice, even
                // when pageName was null.
                val display = GenericLogEventManager.getInstance().eventKeyDisplayName
                if (display != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$display")
                    pageName = display
                }
                if (pageName != null) {
                    // An empty name becomes null, so no event is sent for it.
                    pageName = if (!TextUtils.isEmpty(pageName)) pageName else null
                    if (pageName != null) {
                        // The event is sent only when the view has a resource id name; otherwise
                        // only the log line below is written.
                        if (resourceEntryName != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(aspect,
                                pageName,
                                resourceEntryName,
                                targetView.getResId(),
                                targetView.getUniqueId(),
                                targetView.getExtraInfo(),
                                keyword
                            )
                        }
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$pageName")
                    }
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=" + keyword)
                // The selection runs last, after the generic click event has been sent.
                handleSortSelection(adapter, viewHolderPos, view, proceedingJoinPoint)
            } catch (e: Exception) {
                // Any failure in the logging path is only logged, and the selection still happens.
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                handleSortSelection(adapter, viewHolderPos, view, proceedingJoinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================");
        }
    }

    /**
     * Handles clicks on order rows; it mirrors SortSelectionClick step by step but ends in
     * handleSortOrderToggle.
     */
    private object SortOrderClick {
        val joinPointStaticPart = initJoinPointStaticPart()
        /**
         * Same description as the sort-row part, but for the listener attached to order rows.
         */
        fun initJoinPointStaticPart(): JoinPoint.StaticPart? {
            val factory = Factory("GenreLiveFilterSortAdapter.kt", SortOrderClick::class.java as Class<*>)
            return factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "11",
                    "onClick",
                    "com.ixberel.media17.modules.genrelive.adapter.GenreLiveFilterSortAdapter\$onBindViewHolder\$2",
                    "android.view.View",
                    "it",
                    "",
                    "void"
                ), 83
            )
        }

        @JvmStatic
        fun handleSortOrderToggle(
            adapter: GenreLiveFilterSortAdapter,
            viewHolderPos: Int,
            view: View?,
            joinPoint: JoinPoint
        ) {
            // Emits the tapped order item and its position first; the direction suffix below is
            // read from the item afterwards.
            adapter.selectedSortLiveData.setValue(Pair(adapter.sortItems[viewHolderPos], viewHolderPos))
            // An order of 0 is logged as ascending and any other value as descending. Example:
            // sortId "popular" with order 0 gives "popular_asc", and with order 1 gives
            // "popular_desc".
            val sortId = if (adapter.sortItems[viewHolderPos].order == 0) {
                adapter.sortItems[viewHolderPos].sortId + "_asc"
            } else {
                adapter.sortItems[viewHolderPos].sortId + "_desc"
            }
            GenericLogEventUtils.logEvent(
                GenericLogEventTag.TagBuilder("sort_option").prefix("current").keyword("button_sort")
                    .component(
                        ComponentType.SORT_ORDER.value,
                        sortId
                    ).build()
            )
        }

        /**
         * Same decision flow as SortSelectionClick.aroundOnClick: annotation checks, page-name
         * resolution, redirect and display-name overrides, then the toggle, which also runs when
         * an exception is caught.
         */
        @JvmStatic
        fun aroundOnClick(adapter: GenreLiveFilterSortAdapter, viewHolderPos: Int, view: View?, joinPoint: JoinPoint,
                          aspect: ClickCheckerAspect, proceedingJoinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            try {
                val signature = proceedingJoinPoint.getSignature() as MethodSignature?
                val args = proceedingJoinPoint.getArgs()
                val targetView = args[0] as View
                val method = if (signature != null) signature.getMethod() else null
                var list: String? = null
                if (method != null) {
                    // A DeprecatedGenericLogEvent annotation skips page-name logging and performs
                    // only the toggle with its own direction-suffixed log event.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        handleSortOrderToggle(adapter, viewHolderPos, view, proceedingJoinPoint)
                        ClickCheckerAspect.logFromAspect(
                            aspect,
                            "DeprecatedGenericLogEvent method=" + method.getName() + " is return"
                        )
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    }

                    list =
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val pageList = GenericLogEventManager.getInstance().path
                            if (pageList.isNotEmpty()) pageList.last() else null
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val logEventField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // An id of -1 or an id not listed in resIds continues to normal
                            // page-name logging; a listed id toggles and returns at once.
                            if (targetView.id == -1 || !logEventField.resIds.contains(targetView.id)) {
                                null
                            } else {
                                handleSortOrderToggle(adapter, viewHolderPos, view, proceedingJoinPoint)
                                ClickCheckerAspect.logFromAspect(
                                    aspect,
                                    "DeprecatedGenericLogEventField method=" + method.getName() + " is return"
                                )
                                return
                            }
                        } else {
                            null
                        }
                }

                val viewId = targetView.id
                val resourceEntryName = if (viewId != -1) targetView.getResources().getResourceEntryName(viewId) else null
                ClickCheckerAspect.logFromAspect(aspect, "viewId=" + resourceEntryName)

                val basePageName = if (list == null) GenericLogEventManager.getInstance().getPageName(proceedingJoinPoint.getTarget(), targetView) else list
                val keyword = targetView.getKeyword()
                // With a non-empty keyword, an empty base page name falls back to the aspect's log
                // event page name; with no keyword the base name is kept.
                var pageName: String? = if (!(if (keyword != null && keyword.isNotEmpty()) false else true)) {
                    if (!(if (basePageName == null || basePageName.isEmpty()) true else false)) {
                        basePageName
                    } else ClickCheckerAspect.getLogEventFrom(aspect).pageName
                } else {
                    basePageName
                }

                if (pageName != null) {
                    val redirect = GenericLogEventManager.getInstance().getPageRedirect(pageName)
                    if (redirect != null) {
                        ClickCheckerAspect.logFromAspect(aspect,
                            "switch event key from page name=$pageName to page name=$redirect"
                        )
                        pageName = redirect
                    }
                }

                val display = GenericLogEventManager.getInstance().eventKeyDisplayName
                if (display != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$display")
                    pageName = display
                }
                if (pageName != null) {
                    pageName = if (!TextUtils.isEmpty(pageName)) pageName else null
                    if (pageName != null) {
                        // Sends the generic event only when both a non-empty page name and a
                        // resource entry name exist.
                        if (resourceEntryName != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(aspect,
                                pageName,
                                resourceEntryName,
                                targetView.getResId(),
                                targetView.getUniqueId(),
                                targetView.getExtraInfo(),
                                keyword
                            )
                        }
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$pageName")
                    }
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=" + keyword)
                // The toggle runs after the click event so that its own "sort_option" log follows
                // the generic one.
                handleSortOrderToggle(adapter, viewHolderPos, view, proceedingJoinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                // Logging failures are swallowed here, so the order toggle is still delivered to
                // observers.
                handleSortOrderToggle(adapter, viewHolderPos, view, proceedingJoinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================");
        }
    }



}
