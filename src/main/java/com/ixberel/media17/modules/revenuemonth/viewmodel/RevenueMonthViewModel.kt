/*
 * Builds the revenue month screen's single list from several asynchronous requests and publishes
 * it through items, with overview and loading as side channels. On page 1, loadByUser fires the
 * monthly report, income overview, BB coin logs and, if enabled, USD logs without waiting on each
 * other. Because their callbacks can arrive in any order, each section is inserted at a position
 * computed from what displayItems already holds. Paged log requests call themselves again with the
 * returned cursor until it runs out, collecting rows before inserting them all at once. Other
 * pages load only reward logs.
 */
package com.ixberel.media17.modules.revenuemonth.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ixberel.media17.ApiManager
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.model.OverviewIncomeModel
import com.ixberel.media17.model.RevenueLogModel
import com.ixberel.media17.modules.bbfu.model.BbfuInfoModel
import com.ixberel.media17.modules.revenuemonth.model.RevenueMonthUiModel
import com.ixberel.media17.modules.revenuemonth.utils.toBbCoinMonthlyItems
import com.ixberel.media17.modules.revenuemonth.utils.toRevenueMonthlyItems

class RevenueMonthViewModel : ViewModel() {
    private val _loading = MutableLiveData<Boolean>().apply { value = false }
    val loading: LiveData<Boolean> = _loading

    private val _items = MutableLiveData<List<RevenueMonthUiModel>>()
    val items: LiveData<List<RevenueMonthUiModel>> = _items

    private val _overview = MutableLiveData<OverviewIncomeModel>()
    val overview: LiveData<OverviewIncomeModel> = _overview

    /**
     * displayItems is the list that gets published; the two record lists collect paged rows until
     * their chain finishes.
     */
    private val displayItems = ArrayList<RevenueMonthUiModel>()
    private val bbCoinRecords = ArrayList<RevenueMonthUiModel>()
    private val rewardRecords = ArrayList<RevenueMonthUiModel>()

    /**
     * Set from outside and only read when the USD and reward summaries are built.
     */
    var usdRate = 0f
    var rewardRate = 0f
    var usdLoadEnabled = false
    var showUsdRevenue = false

    private var thisMonthPoints = "0"
    /**
     * One cursor is shared by the USD and reward listeners, while BB coin paging keeps its own.
     */
    private var cursor = ""
    private var bbCoinCursor = ""
    /**
     * Decides which set of requests loadByUser makes.
     */
    var page = 1

    fun loadByUser(userId: String) {
        _loading.postValue(true)
        // A reload (the ViewModel outlives a recreated activity) starts from empty lists.
        displayItems.clear()
        bbCoinRecords.clear()
        rewardRecords.clear()
        cursor = ""
        bbCoinCursor = ""
        if (page == 1) {
            loadMonthlyReport()
            loadOverview(userId)
            loadBbCoinLogs()
            loadUsdLogsIfEnabled()
        } else {
            loadRevenueLogs(rewardLogsApiListener)
        }
    }

    private fun loadUsdLogsIfEnabled() {
        if (usdLoadEnabled) {
            loadRevenueLogs(usdRevenueApiListener)
        }
    }

    private fun loadMonthlyReport() {
        ApiManager.getInstance().getRevenueReports { isSuccess, model ->
            if (isSuccess && model != null) {
                // Stored and then placed as a summary at index 0.
                thisMonthPoints = model.thisMonthPoints.toString()
                addBbCoinSummary()
            }
        }
    }

    private fun loadOverview(userId: String) {
        ApiClient.getInstance().getUserIncomeOverview(userId, object : ResponseCallback<OverviewIncomeModel> {
            override fun onSuccess(model: OverviewIncomeModel?) {
                model?.let {
                    // The overview is posted whether or not it has BBFu info; a failure here
                    // changes neither the list nor loading.
                    _overview.postValue(it)
                    it.bbfuInfo?.let { bbfuInfo ->
                        addBbfuSummary(bbfuInfo)
                    }
                }
            }

            override fun onFailure(e: ResponseError?) {
            }
        })
    }

    private fun loadBbCoinLogs() {
        ApiClient.getInstance().getBBCoinLogs(10, bbCoinCursor, object : ResponseCallback<RevenueLogModel> {
            override fun onSuccess(model: RevenueLogModel?) {
                // Pages hold 10 entries, and each page's rows are added before deciding whether to
                // fetch more.
                val nextCursor = model?.cursor ?: ""
                bbCoinRecords.addAll(model.toBbCoinMonthlyItems())

                // Paging stops on an empty cursor or one equal to the previous, so a server
                // repeating its cursor does not loop forever.
                if (nextCursor.isNotEmpty() && bbCoinCursor != nextCursor) {
                    bbCoinCursor = nextCursor
                    loadBbCoinLogs()
                    return
                }

                // The table is inserted only once, after the last page, and loading ends here.
                insertBbCoinTable()
                _loading.postValue(false)
            }

            override fun onFailure(e: ResponseError?) {
                _loading.postValue(false)
            }
        })
    }

    private val usdRevenueApiListener = object : ResponseCallback<RevenueLogModel> {
        override fun onSuccess(model: RevenueLogModel?) {
            // An empty or missing cursor ends paging; otherwise the same listener requests the
            // next page.
            cursor = model?.cursor ?: ""
            rewardRecords.addAll(model.toRevenueMonthlyItems())

            if (!cursor.isNullOrEmpty()) {
                loadRevenueLogs(this)
            } else {
                addUsdSummary()
                _loading.postValue(false)
            }
        }

        override fun onFailure(e: ResponseError?) {
            _loading.postValue(false)
        }
    }

    private val rewardLogsApiListener = object : ResponseCallback<RevenueLogModel> {
        override fun onSuccess(model: RevenueLogModel?) {
            cursor = model?.cursor ?: ""
            rewardRecords.addAll(model.toRevenueMonthlyItems())

            if (!cursor.isNullOrEmpty()) {
                loadRevenueLogs(this)
            } else {
                addRewardSummary()
                _loading.postValue(false)
            }
        }

        override fun onFailure(e: ResponseError?) {
            _loading.postValue(false)
        }
    }

    private fun loadRevenueLogs(callback: ResponseCallback<RevenueLogModel>) {
        // Page size 10, with the page number passed as a string.
        ApiClient.getInstance().getRevenueLogs(cursor, 10, page.toString(), callback)
    }

    private fun addBbCoinSummary() {
        // Index 0 keeps the coin summary first even when the BBFu summary or the table arrived
        // earlier.
        displayItems.add(0, RevenueMonthUiModel.BBCoinSummary(thisMonthPoints))
        publishItems()
    }

    private fun addBbfuSummary(bbfuInfo: BbfuInfoModel) {
        // Index 1 puts this right after the coin summary. When displayItems is still empty, it
        // goes at 0 and the coin summary is placed before it later.
        displayItems.add(minOf(1, displayItems.size), RevenueMonthUiModel.BBFuSummary(bbfuInfo))
        publishItems()
    }

    private fun insertBbCoinTable() {
        if (bbCoinRecords.isEmpty()) return
        // The header goes after the summaries: at 1, or at 2 when a BBFu summary sits at 1,
        // or at the end when fewer items are present. Records follow directly after the header.
        val hasBbfuSummary = displayItems.size > 1 && displayItems[1] is RevenueMonthUiModel.BBFuSummary
        // With [coin summary, BBFu summary] the header goes at 2 and records from 3; with an empty
        // list the header goes at 0.
        val tableHeaderIndex = minOf(if (hasBbfuSummary) 2 else 1, displayItems.size)
        val recordsInsertIndex = tableHeaderIndex + 1
        displayItems.add(tableHeaderIndex, RevenueMonthUiModel.TableHeader)
        displayItems.addAll(recordsInsertIndex, bbCoinRecords)
        publishItems()
    }

    private fun addRewardSummary() {
        // Appended at the end, so it follows whatever sections have already arrived.
        displayItems.add(RevenueMonthUiModel.RewardSummary(rewardRate))
        if (rewardRecords.isNotEmpty()) {
            displayItems.add(RevenueMonthUiModel.TableHeader)
            displayItems.addAll(rewardRecords)
        }
        publishItems()
    }

    private fun addUsdSummary() {
        displayItems.add(RevenueMonthUiModel.USDCoinSummary(usdRate))
        // USD records are listed only when showUsdRevenue is set; the summary is added either way.
        if (showUsdRevenue && rewardRecords.isNotEmpty()) {
            displayItems.add(RevenueMonthUiModel.TableHeader)
            displayItems.addAll(rewardRecords)
        }
        publishItems()
    }

    private fun publishItems() {
        // The same mutable list instance is posted each time; several posts before the main thread
        // runs deliver only the latest.
        _items.postValue(displayItems)
    }

    companion object
}
