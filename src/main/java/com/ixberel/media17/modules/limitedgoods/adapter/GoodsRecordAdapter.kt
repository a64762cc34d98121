/*
 * Binds limited-goods order records into a RecyclerView list with an optional header, filling each
 * row from a GoodRecordModel with labels chosen by the adapter's current record type. Localized
 * labels are read once from the Context at construction and reused for every bind. Binding the row
 * three from the end asks the listener for more data. Each row's detail icon gets a fresh click
 * listener that first sends the click through ClickCheckerAspect's logging steps and then passes
 * the record and record type to the listener's onRecordClick.
 */
package com.ixberel.media17.modules.limitedgoods.adapter

import android.content.Context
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
import com.fenvolor.core.logevent.generic.extensions.logDisplayText
import com.fenvolor.core.logevent.generic.extensions.logExtras
import com.fenvolor.core.logevent.generic.extensions.logIndex
import com.fenvolor.core.logevent.generic.extensions.logKeyword
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.adapter.recycleview.base.HeaderRecyclerViewAdapter
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.limitedgoods.fragment.LimitedGoodsRecordFragment
import com.ixberel.media17.modules.limitedgoods.model.GoodRecordModel
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory
import java.util.ArrayList

/**
 * recordType and listener are public vars read at bind and click time, so changing recordType
 * affects rows bound afterwards and clicks made afterwards, not text already on screen.
 */
class GoodsRecordAdapter(context: Context, items: ArrayList<*>, headerViews: View?,
                         var recordType: LimitedGoodsRecordFragment.RecordType,
                         var listener: GoodRecordAdapterListener?) : HeaderRecyclerViewAdapter(context, items, headerViews) {

    /**
     * Each label starts empty and is filled by initLabel from string resources; the active and
     * ended side labels come from the buy-side and sell-side resources respectively.
     */
    private var labelActive: String = ""
    private var labelEnded: String = ""
    private var labelActiveSide: String = ""
    private var labelEndedSide: String = ""
    private var labelBuy: String = ""
    private var labelSell: String = ""
    private var labelCompleted: String = ""
    private var labelSysCancelled: String = ""
    private var labelUserCancelled: String = ""


    /**
     * Runs during construction, so every label is loaded before any row can be bound.
     */
    init {
        initLabel(context)
    }

    private fun initLabel(context: Context) {
        labelActive = context.getString(R.string.goods_field_active)
        labelActiveSide = context.getString(R.string.goods_limited_side_buy)
        labelEnded = context.getString(R.string.goods_field_end)
        labelEndedSide = context.getString(R.string.goods_limited_side_sell)
        labelBuy = context.getString(R.string.goods_limited_buy)
        labelSell = context.getString(R.string.goods_limited_sell)
        labelCompleted = context.getString(R.string.goods_limited_completed)
        labelSysCancelled = context.getString(R.string.goods_limited_sys_cancelled)
        labelUserCancelled = context.getString(R.string.goods_limited_user_cancelled)
    }

    /**
     * Holds one static join point describing the row click listener's onClick, built once when the
     * class loads and shared by every listener created in bindRecord.
     */
    companion object {
        private var joinPoint: JoinPoint.StaticPart? = null

        init {
            initJoinPoints0()
        }

        private fun initJoinPoints0() {
            val factory = Factory("GoodsRecordAdapter.java", GoodsRecordAdapter::class.java)
            joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.modules.limitedgoods.adapter.GoodsRecordAdapter\$1", "android.view.View", "view", "", "void"), 170)
        }
    }

    /**
     * Every non-header row uses the same record layout; the view type argument is ignored.
     */
    override fun createItemViewHolder(viewGroup: ViewGroup, p1: Int): RecyclerView.ViewHolder {
        return RecordViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.view_item_record, viewGroup, false))
    }

    /**
     * Left empty because paging is driven from bindRecord through listener.onLoadMore instead.
     */
    override fun onLoadMore() {}

    /**
     * The base class binds first; header positions and positions at or past items.size return
     * early, and only GoodRecordModel items are bound, so items of any other type are skipped.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        if (isHeaderPosition(position))
            return

        if (position >= items.size) return

        val viewHolder = holder as RecordViewHolder
        val item = items[position]
        when (item) {
            is GoodRecordModel -> bindRecord(viewHolder, item, position)
        }
    }

    /**
     * Fills one row from model; a null model leaves the row unbound and does not trigger paging.
     */
    private fun bindRecord(viewHolder: RecordViewHolder, model: GoodRecordModel?, position: Int) {
        model?.let {
            // Paging trigger: only the row exactly three from the end fires onLoadMore, e.g. with
            // 20 items binding position 17 asks for more, and rebinding that same row fires it
            // again.
            if (position == items.size - 3)
                listener?.onLoadMore(position, recordType)

            viewHolder.orderIdText.text = model.orderID
            // Amounts are converted to Long before comma formatting, so any fractional part does
            // not appear.
            viewHolder.dealtAmountText.text = Singleton.formatLongWithCommas(model.dealtAmount.toLong())
            viewHolder.remainAmountText.text = Singleton.formatLongWithCommas(model.remainAmount.toLong())
            // createTime is multiplied by the Long 1000L, so the product is computed in Long and
            // does not overflow Int, e.g. 1700000000 becomes 1700000000000.
            val timeText = Singleton.formatGoodRecordTime(model.createTime * 1000L)
            // A null or empty formatted time is written as an empty string, so the row always gets
            // an explicit time text.
            if (TextUtils.isEmpty(timeText)) {
                viewHolder.createTimeText.text = ""
            } else {
                viewHolder.createTimeText.text = timeText
            }
            // ACTIVE rows show the price in the status field; END rows show the label for the
            // detail status, or blank when it is none of the three known statuses; other record
            // types leave the side label, side and status views untouched.
            when (recordType) {
                LimitedGoodsRecordFragment.RecordType.ACTIVE -> {
                    viewHolder.sideLabelText.text = labelActive
                    viewHolder.sideText.text = labelActiveSide
                    viewHolder.statusText.text = Singleton.formatLongWithCommas(model.price.toLong())
                }

                LimitedGoodsRecordFragment.RecordType.END -> {
                    viewHolder.sideLabelText.text = labelEnded
                    viewHolder.sideText.text = labelEndedSide
                    if (GoodRecordModel.RecordDetailType.COMPLETED == model.detailStatus) {
                        viewHolder.statusText.text = labelCompleted
                    } else if (GoodRecordModel.RecordDetailType.SYS_CANCELLED == model.detailStatus) {
                        viewHolder.statusText.text = labelSysCancelled
                    } else if (GoodRecordModel.RecordDetailType.USER_CANCELLED == model.detailStatus) {
                        viewHolder.statusText.text = labelUserCancelled
                    } else {
                        viewHolder.statusText.text = ""
                    }

                }

                else -> {}
            }

            // Any type that is not BUY is shown with the sell label.
            if (GoodRecordModel.DealType.BUY == model.type) {
                viewHolder.dealTypeText.text = labelBuy
            } else {
                viewHolder.dealTypeText.text = labelSell
            }

            // A new listener object is set on every bind and captures this row's model, so a click
            // always reports the record most recently bound to the row.
            viewHolder.detailIcon.setOnClickListener(object : View.OnClickListener {

                override fun onClick(view: View) {
                    // Builds a runtime join point from the shared static part, with the listener
                    // as this and target and the clicked view as the only argument, which
                    // traceClick reads back as args[0].
                    val point = Factory.makeJP(joinPoint, this, this, view)
                    traceClick(ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
                }

                // Tracks whether invoke has already run during the current traceClick, so the
                // catch block can tell a logging failure from a failure inside the click action.
                private var clickInvoked = false

                // The click action: marks itself as run, then passes the captured model and the
                // adapter's recordType at click time to the listener.
                private fun invoke() {
                    clickInvoked = true
                    listener?.onRecordClick(model, recordType)
                }

                // Reports the click to the generic log before running the click action.
                private fun traceClick(aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
                    ClickCheckerAspect.log(aspect, "target start==============================")
                    clickInvoked = false
                    try {
                        // The method is checked for three annotations: DeprecatedGenericLogEvent
                        // runs the action with no event, GenericLogEventCurrentPage takes the last
                        // entry of the page name stack, and DeprecatedGenericLogEventField runs
                        // the action with no event only when the clicked view's id is listed in
                        // resIds.
                        val signature = joinPoint.signature as MethodSignature?
                        val clickedView = joinPoint.args[0] as View
                        var pageName: String? = null
                        val method = signature?.method
                        if (method != null) {
                            if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                                invoke()
                                ClickCheckerAspect.log(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                                ClickCheckerAspect.log(aspect, "target end==============================")
                                return
                            }
                            if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                                val pageNames = GenericLogEventManager.getInstance().pageNameStack()
                                if (pageNames.isNotEmpty()) {
                                    pageName = pageNames.last()
                                }
                            } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                                val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                                if (clickedView.id != View.NO_ID && annotation.resIds.contains(clickedView.id)) {
                                    invoke()
                                    ClickCheckerAspect.log(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                    return
                                }
                            }
                        }
                        // A view without an id gets no resource entry name, so no click event is
                        // sent for it, though its page name is still resolved and logged.
                        val resourceEntryName: String?
                        if (clickedView.id != View.NO_ID) {
                            resourceEntryName = clickedView.resources.getResourceEntryName(clickedView.id)
                            ClickCheckerAspect.log(aspect, "viewId=$resourceEntryName")
                        } else {
                            ClickCheckerAspect.log(aspect, "viewId=null")
                            resourceEntryName = null
                        }
                        // Page name order: annotation page, then findPageName for the listener and
                        // view, then the recorder's current page if the view has a keyword and no
                        // name was found yet; a switched name then replaces it, and a custom
                        // display name overrides all of these.
                        if (pageName == null) {
                            pageName = GenericLogEventManager.getInstance().findPageName(joinPoint.target, clickedView)
                        }
                        val keyword = clickedView.logKeyword()
                        if (!keyword.isNullOrEmpty() && pageName.isNullOrEmpty()) {
                            pageName = ClickCheckerAspect.pageRecorder(aspect).currentPageName()
                        }
                        val originalPageName = pageName
                        if (originalPageName != null) {
                            val switchedPageName = GenericLogEventManager.getInstance().switchedPageName(originalPageName)
                            if (switchedPageName != null) {
                                ClickCheckerAspect.log(aspect, "switch event key from page name=$originalPageName to page name=$switchedPageName")
                                pageName = switchedPageName
                            }
                        }
                        val customPageName = GenericLogEventManager.getInstance().customDisplayPageName()
                        if (customPageName != null) {
                            ClickCheckerAspect.log(aspect, "custom event key display page name=$customPageName")
                            pageName = customPageName
                        }
                        // An event is sent only with a non-empty page name and a resource entry
                        // name, e.g. a page name "home" and the icon id good_record_detail_icon
                        // send one event carrying that entry name.
                        if (pageName != null && !TextUtils.isEmpty(pageName)) {
                            if (resourceEntryName != null) {
                                ClickCheckerAspect.sendClickEvent(aspect, pageName, resourceEntryName, clickedView.logDisplayText(),
                                        clickedView.logIndex(), clickedView.logExtras(), keyword)
                            }
                            ClickCheckerAspect.log(aspect, "custom event key display page name=$pageName")
                        }
                        ClickCheckerAspect.log(aspect, "keyword=$keyword")
                        // The click action runs last, after all logging succeeded.
                        invoke()
                    } catch (e: Exception) {
                        ClickCheckerAspect.log(aspect, "Exception=" + e.message)
                        if (clickInvoked) throw e
                        invoke()
                    }
                    ClickCheckerAspect.log(aspect, "target end==============================")
                }
            })
        }
    }
    /**
     * Looks up all row views once when the holder is created, so each bind only sets text and
     * listeners.
     */
    inner class RecordViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rootView: View = view
        val createTimeText: TextView = view.findViewById(R.id.good_record_create_time_text)
        val orderIdText: TextView = view.findViewById(R.id.good_record_order_id_text)
        val dealTypeText: TextView = view.findViewById(R.id.good_record_deal_type_text)
        val sideText: TextView = view.findViewById(R.id.good_record_side_text)
        val statusText: TextView = view.findViewById(R.id.good_record_status_text)
        val sideLabelText: TextView = view.findViewById(R.id.good_record_side_title_text)
        val remainAmountText: TextView = view.findViewById(R.id.good_record_remain_amount_text)
        val dealtAmountText: TextView = view.findViewById(R.id.good_record_dealt_amount_text)
        val detailIcon: ImageView = view.findViewById(R.id.good_record_detail_icon)
    }

    /**
     * onRecordClick receives the record behind a detail-icon click; onLoadMore receives the
     * position that triggered paging and the adapter's record type at that moment.
     */
    interface GoodRecordAdapterListener {
        fun onRecordClick(record: GoodRecordModel, type: LimitedGoodsRecordFragment.RecordType)
        fun onLoadMore(position: Int, type: LimitedGoodsRecordFragment.RecordType)
    }
}
