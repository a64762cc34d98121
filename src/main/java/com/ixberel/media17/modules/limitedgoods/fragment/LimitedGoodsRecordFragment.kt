/*
 * Shows a fragment with two tabs of limited-goods order records, keeping a separate list adapter
 * and a "loaded" flag for each tab so that switching tabs reuses results already fetched. A tab
 * change or a pull-to-refresh calls loadRecords, which asks the presenter for the selected tab's
 * data. The presenter reports back through the UpdateRecordListView callbacks. These build or
 * update that tab's adapter and attach it only if the tab is still selected. Tapping a record
 * opens a handle-order dialog, which can lead to a cancel confirmation or the match-history
 * screen. Setup must run findViews, then init, before any load can happen.
 */
package com.ixberel.media17.modules.limitedgoods.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.adapter.nodata.NoDataHeaderRecycleAdapter
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment.NormalConfirmListener
import com.ixberel.media17.modules.limitedgoods.LimitedGoodsRecordImpl
import com.ixberel.media17.modules.limitedgoods.activity.LimitedGoodsMatchHistoryActivity
import com.ixberel.media17.modules.limitedgoods.adapter.GoodsRecordAdapter
import com.ixberel.media17.modules.limitedgoods.dialog.HandleOrderDialog.ButtonType
import com.ixberel.media17.modules.limitedgoods.dialogfragment.LimitedGoodsHandleOrderDialogFragment
import com.ixberel.media17.modules.limitedgoods.interfaces.LimitedGoodsRecordContract
import com.ixberel.media17.modules.limitedgoods.interfaces.LimitedGoodsRecordContract.UpdateRecordListView
import com.ixberel.media17.modules.limitedgoods.model.GoodRecordModel
import com.ixberel.media17.modules.limitedgoods.utils.LimitedGoodsRecordItemDecoration

/**
 * Starts with the active tab selected, and acts as the click listener for both tab views.
 */
class LimitedGoodsRecordFragment : Fragment(), View.OnClickListener {

    private var rootView: View? = null
    private var activeTab: TextView? = null
    private var endTab: TextView? = null
    private var refreshList: PullToRefreshRecyclerView? = null
    private var progressBar: ProgressBar? = null

    /**
     * Kept from onCreateView so showNoDataView can inflate its empty-state layout later.
     */
    private var inflater: LayoutInflater? = null
    private var recordType = RecordType.ACTIVE
    /**
     * Sent with every presenter request and passed to the match-history screen. It stays empty
     * until setGoodsId is called.
     */
    private var goodsId = ""
    /**
     * Set to true just before a tab's first request is sent, so later visits to that tab reuse its
     * adapter instead of fetching again.
     */
    private var activeLoaded = false
    private var endLoaded = false
    /**
     * Cached per tab and set to null by the empty callbacks. A null adapter on an already loaded
     * tab means the no-data view is shown.
     */
    private var activeAdapter: GoodsRecordAdapter? = null
    private var endAdapter: GoodsRecordAdapter? = null
    private var presenter: LimitedGoodsRecordContract.LimitedGoodsRecordPresenter? = null
    /**
     * Filled in init from string resources and reused as the button labels of every cancel-order
     * confirmation.
     */
    private var confirmButtonText = ""
    private var cancelButtonText = ""

    enum class RecordType {
        DUMMY,
        ACTIVE,
        END
    }

    private val adapterListener: GoodsRecordAdapter.GoodRecordAdapterListener =
        object : GoodsRecordAdapter.GoodRecordAdapterListener {
            override fun onRecordClick(recordModel: GoodRecordModel, type: RecordType) {
                showHandleOrderDialog(recordModel, type)
            }

            // Ignores type and pages whichever tab is currently selected, passing lastId through
            // with isRefresh false.
            override fun onLoadMore(lastId: Int, type: RecordType) {
                loadRecords(false, lastId)
            }
        }

    private val dialogButtonListener: LimitedGoodsHandleOrderDialogFragment.ButtonClickListener =
        object : LimitedGoodsHandleOrderDialogFragment.ButtonClickListener {
            // Only CANCEL_ORDER and DETAIL lead anywhere. Every other button type does nothing
            // here.
            override fun onButtonClick(type: ButtonType, model: GoodRecordModel?) {
                when (type) {
                    ButtonType.CANCEL_ORDER -> showCancelOrderDialog(model)
                    ButtonType.DETAIL -> openMatchHistory(model)
                    else -> {}
                }
            }
        }

    /**
     * Does nothing for a null model. The message is the cancel-order string formatted with the
     * record's orderID.
     */
    private fun showCancelOrderDialog(model: GoodRecordModel?) {
        model?.let { m ->
            val msg = StringCompact.format2(activity!!.getString(R.string.limited_goods_cancel_order_dialog_msg), m.orderID)

            DialogLogic.getInstance().showLimitedGoodsConfirmDialog(activity!!,
                false,
                msg,
                confirmButtonText,
                cancelButtonText,
                object : NormalConfirmListener {
                    // The cancel request to the presenter is sent from the negative-button
                    // callback. The positive and single clicks are left empty.
                    override fun onNegativeClick() {
                        presenter?.updateRecord(goodsId, m)
                    }

                    override fun onPositiveClick() {}

                    override fun onSingleClick() {}
                })
        }
    }

    /**
     * Clears the loaded flag of the tab that is not selected, so that tab fetches again with the
     * new id when next opened. It then refreshes the selected tab from lastId 0. Before init has
     * created the presenter, only the id is stored.
     */
    fun setGoodsId(goodsId: String) {
        this.goodsId = goodsId
        if (RecordType.ACTIVE == recordType) endLoaded = false else activeLoaded = false
        loadRecords(true, 0)
    }

    companion object {
        @JvmStatic
        fun newInstance(): LimitedGoodsRecordFragment {
            return LimitedGoodsRecordFragment()
        }
    }

    /**
     * Replaces the list's layout manager with a one-column grid and its adapter with an
     * empty-state adapter. That adapter is sized to the fragment view's measured height minus the
     * footer view's height. Every caller passes a null footerView, so with a measured height of
     * 1200 px the size is 1200 - 0 = 1200. Any exception, such as a null inflater or view, is
     * logged and the list is left as it was.
     */
    private fun showNoDataView(footerView: View?, relativeListView: PullToRefreshRecyclerView?, layoutId: Int) {
        relativeListView?.let { lv ->
            try {
                val footer = inflater!!.inflate(layoutId, lv, false)
                lv.refreshableView.setHasFixedSize(true)
                lv.refreshableView.layoutManager = GridLayoutManager(context, 1)
                val adapter =
                    NoDataHeaderRecycleAdapter(footerView, footer, view!!.measuredHeight - (footerView?.height ?: 0))
                lv.refreshableView.adapter = adapter
            } catch (e: Exception) {
                LogDog.logThrowable(e)
            }
        }
    }

    /**
     * Posts the notice text and warning flag as a fragment result on the parent fragment manager,
     * under the "request_show_notice" key.
     */
    private fun showNotice(text: String?, isWarning: Boolean) {
        parentFragmentManager.setFragmentResult("request_show_notice", Bundle().apply {
            putString("args_notice_text", text)
            putBoolean("args_is_warning", isWarning)
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.limited_goods_record_fragment, container, false)
        rootView = view
        this.inflater = inflater
        return view
    }

    /**
     * Views are looked up before init because init dereferences them with !!.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        findViews()
        init()
    }

    private fun showHandleOrderDialog(model: GoodRecordModel?, type: RecordType) {
        val dialogLogic = DialogLogic.getInstance()
        dialogLogic.showLimitedGoodsHandleOrderDialog(
            activity,
            model,
            type,
            dialogButtonListener
        )
    }

    /**
     * Synchronized on the fragment instance. A refresh builds a fresh adapter for the tab from the
     * records. A page updates the existing adapter, which must already exist from an earlier
     * refresh.
     */
    @Synchronized
    private fun onRecordsLoaded(records: ArrayList<GoodRecordModel>, isRefresh: Boolean, type: RecordType) {
        if (isRefresh) {
            refreshList!!.x()
            if (RecordType.ACTIVE == type)
                activeAdapter = createAdapter(records, type)
            else
                endAdapter = createAdapter(records, type)
        } else {
            if (RecordType.ACTIVE == type) {
                activeAdapter!!.replaceItems(records)
                activeAdapter!!.notifyDataSetChanged()
            } else {
                endAdapter!!.replaceItems(records)
                endAdapter!!.notifyDataSetChanged()
            }
        }
        // The result is attached only when it belongs to the tab now selected, so a late response
        // for the other tab stays cached without replacing the visible list.
        if (type == recordType) {
            if (RecordType.ACTIVE == type)
                refreshList!!.refreshableView.adapter = activeAdapter
            else
                refreshList!!.refreshableView.adapter = endAdapter
        }
    }

    private fun createAdapter(records: ArrayList<GoodRecordModel>, type: RecordType): GoodsRecordAdapter {
        return GoodsRecordAdapter(requireActivity(), records, null, type, adapterListener)
    }

    private fun findViews() {
        activeTab = rootView!!.findViewById<View>(R.id.tvActive) as TextView
        endTab = rootView!!.findViewById<View>(R.id.tvEnd) as TextView
        progressBar = rootView!!.findViewById<View>(R.id.pb) as ProgressBar
        refreshList = rootView!!.findViewById<View>(R.id.lvRefresh) as PullToRefreshRecyclerView
    }

    /**
     * Each callback works on fragment state directly. showRecords feeds the active tab and
     * appendRecords feeds the end tab.
     */
    private fun createPresenter() {
        presenter = LimitedGoodsRecordImpl(object : UpdateRecordListView {
            override fun showRecords(records: ArrayList<GoodRecordModel>, isRefresh: Boolean) {
                onRecordsLoaded(records, isRefresh, RecordType.ACTIVE)
            }

            override fun appendRecords(records: ArrayList<GoodRecordModel>, isRefresh: Boolean) {
                onRecordsLoaded(records, isRefresh, RecordType.END)
            }

            // Clears the end tab's cached adapter. The no-data view is shown right away only while
            // the end tab is selected.
            override fun showEmpty() {
                refreshList!!.x()
                if (RecordType.END == recordType)
                    showNoDataView(null,
                        refreshList,
                        R.layout.limited_goods_header_no_data)
                endAdapter = null
            }

            // Does the same for the active tab: clears its adapter and shows the no-data view only
            // while the active tab is selected.
            override fun hideEmpty() {
                refreshList!!.x()
                if (RecordType.ACTIVE == recordType)
                    showNoDataView(null,
                        refreshList,
                        R.layout.limited_goods_header_no_data)
                activeAdapter = null
            }

            override fun setRefreshing(isRefresh: Boolean) {
                progressBar!!.visibility = if (isRefresh) View.VISIBLE else View.GONE
            }

            // The fetch-list error flag is passed on as the notice's warning flag.
            override fun showRecordError(message: String?, isFetchListError: Boolean) {
                showNotice(message, isFetchListError)
            }

            // Reports whether the fragment is currently added to its activity.
            override fun isActive(): Boolean {
                return isAdded
            }
        })
    }

    /**
     * Does nothing while presenter is null. The active tab goes through the presenter's
     * loadMoreRecords and the end tab through loadRecords, both with the same goodsId, refresh
     * flag and lastId.
     */
    private fun loadRecords(isRefresh: Boolean, lastId: Int) {
        presenter?.let { p ->
            if (RecordType.ACTIVE == recordType)
                p.loadMoreRecords(goodsId, isRefresh, lastId)
            else
                p.loadRecords(goodsId, isRefresh, lastId)
        }
    }

    override fun onClick(v: View) {
        selectTab(v)
    }

    /**
     * Views other than the two tabs are ignored. The selected tab is disabled in updateTabState,
     * so it cannot be clicked again.
     */
    private fun selectTab(v: View) {
        when (v) {
            activeTab -> {
                recordType = RecordType.ACTIVE
                updateTabState()
            }
            endTab -> {
                recordType = RecordType.END
                updateTabState()
            }
        }
    }

    private fun setupRecyclerView() {
        refreshList!!.refreshableView.layoutManager = LinearLayoutManager(activity)
        val itemDecoration = object :
            LimitedGoodsRecordItemDecoration(activity!!.resources
                .getDimensionPixelOffset(R.dimen.goods_record_space_bottom)) {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
            }
        }
        refreshList?.let { it.M(itemDecoration) }
        // A pull always reloads the currently selected tab from lastId 0.
        refreshList!!.setOnRefreshListener(object : OnRefreshListener<RecyclerView> {
            override fun onRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
                loadRecords(true, 0)
            }
        })
    }

    /**
     * Does nothing for a null model. Otherwise it passes the record's orderID and the current
     * goodsId as extras.
     */
    private fun openMatchHistory(model: GoodRecordModel?) {
        model?.let {
            val intent = Intent()
            intent.putExtra("BUNDLE_LIMITED_GOOD_MATCH_HISTORY_ORDER_ID", it.orderID)
            intent.putExtra("BUNDLE_LIMITED_GOOD_MATCH_HISTORY_GOODS_ID", goodsId)
            intent.setClass(activity!!, LimitedGoodsMatchHistoryActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Any spinner still visible from the other tab's request is hidden first.
     */
    private fun updateTabState() {
        if (progressBar!!.isShown)
            progressBar!!.visibility = View.GONE
        if (RecordType.ACTIVE == recordType) {
            activeTab!!.setBackgroundResource(R.drawable.shape_tab_active_selected)
            activeTab!!.setTextColor(Color.parseColor("#000000"))
            activeTab!!.isEnabled = false
            endTab!!.setBackgroundResource(R.drawable.shape_tab_active)
            endTab!!.setTextColor(Color.parseColor("#a9a4b0"))
            endTab!!.isEnabled = true
            // A tab that was already loaded shows its cached adapter, or the no-data view if that
            // adapter is null. Otherwise the flag is set, the spinner is shown and a refresh from
            // lastId 0 is requested.
            if (activeLoaded) {
                if (activeAdapter == null)
                    showNoDataView(null, refreshList, R.layout.limited_goods_header_no_data)
                else
                    refreshList!!.refreshableView.adapter = activeAdapter
            } else {
                activeLoaded = true
                progressBar!!.visibility = View.VISIBLE
                loadRecords(true, 0)
            }
        } else if (RecordType.END == recordType) {
            activeTab!!.setBackgroundResource(R.drawable.shape_tab_end)
            activeTab!!.setTextColor(Color.parseColor("#a9a4b0"))
            activeTab!!.isEnabled = true
            endTab!!.setBackgroundResource(R.drawable.shape_tab_end_selected)
            endTab!!.setTextColor(Color.parseColor("#000000"))
            endTab!!.isEnabled = false
            if (endLoaded) {
                if (endAdapter == null)
                    showNoDataView(null, refreshList, R.layout.limited_goods_header_no_data)
                else
                    refreshList!!.refreshableView.adapter = endAdapter
            } else {
                endLoaded = true
                progressBar!!.visibility = View.VISIBLE
                loadRecords(true, 0)
            }
        }
    }

    /**
     * Any earlier presenter is destroyed before a new one is made. updateTabState runs last
     * because it triggers the first load, and loadRecords does nothing until the presenter exists.
     */
    private fun init() {
        confirmButtonText = getString(R.string.limited_goods_cancel_order_dialog_confirm)
        cancelButtonText = getString(R.string.limited_goods_cancel_order_dialog_cancel)
        activeTab!!.setOnClickListener(this)
        endTab!!.setOnClickListener(this)
        setupRecyclerView()
        presenter?.onDestroy()
        createPresenter()
        updateTabState()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

}
