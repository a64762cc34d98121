/*
 * Shows a list of point usage records in a pull-to-refresh RecyclerView, backed by a view model
 * shared with the host activity. On view creation it attaches the adapter, registers
 * pull-to-refresh and a near-bottom scroll trigger, and subscribes to list, error and loading
 * LiveData, then requests the first load. Each list emission ends the refresh animation, passes
 * the adapter a flag and the records, and shows the empty image when the adapter is empty.
 */
package com.ixberel.media17.modules.mycount.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.SuageLayoutBinding
import com.ixberel.media17.model.PointUsageModel
import com.ixberel.media17.modules.mycount.adapter.UsageListAdapter
import com.ixberel.media17.modules.mycount.viewmodel.SettingsMyPointViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class UsageListFragment : BaseBindingFragment<SuageLayoutBinding>() {
    private val usageAdapter by lazy { UsageListAdapter() }

    /**
     * Obtained through Koin's sharedViewModel, so it is scoped to the activity and its data
     * outlives this fragment's views.
     */
    private val settingsViewModel: SettingsMyPointViewModel by sharedViewModel()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> SuageLayoutBinding =
        SuageLayoutBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLayout()
        initAction()
        initObserver()
        // 向 server 要資料
        loadUsage()
    }

    /**
     * 設定交易明細列表
     */
    private fun initLayout() {

        binding?.refreshList?.refreshableView?.apply {
            adapter = usageAdapter

            layoutManager = LinearLayoutManager(context)


        }
    }

    /**
     * 監聽動態交易明細資料回傳
     */
    private fun initObserver() {

        // 動態交易明細資料，有拿到資料改變頁面顯示
        settingsViewModel.pointUsageListLiveData.observe(viewLifecycleOwner) {
            onUsageChanged(it)
        }

        // 交易明細載入失敗時，顯示錯誤訊息
        settingsViewModel.pointUsageErrorLiveData.observe(viewLifecycleOwner) {
            onFailure()
        }

        // 更新 loading
        settingsViewModel.showPointUsageProgressBar.observe(viewLifecycleOwner) {
            onLoadingChanged(it)
        }
    }

    /**
     * 新增頁面交易明細資料
     */
    private fun onUsageChanged(
        usageInfo: Triple<Boolean, Boolean, List<PointUsageModel>>?
    ) {
        // Runs before the null check so the refresh spinner stops even when the emission carries
        // no data.
        binding?.refreshList?.onRefreshComplete()

        usageInfo ?: return

        // The empty check below runs after this update, so itemCount reflects the newly applied
        // records.
        usageAdapter.updateData(usageInfo.first, usageInfo.third)

        // 設定是否顯示沒有內容
        binding?.emptyImage?.setVisible(
            usageAdapter.itemCount == 0
        )
    }

    /**
     * 交易明細，交易明細頁面，後台API有錯誤時，顯示錯誤訊息
     */
    private fun onFailure() {
        // Skipped when the fragment is detached, because the toast needs an activity context.
        activity?.run {
            ToastCompat.makeFromText(
                this,
                getString(R.string.failed),
                Toast.LENGTH_SHORT,
            ).show()
        }
    }

    /**
     * 更新 loading
     */
    private fun onLoadingChanged(loading: Boolean) {
        binding?.progressBar?.setVisible(loading)
    }

    /**
     * 向 server 要交易明細資料
     * @param isNewer 是否為要更新的
     */
    private fun loadUsage(isNewer: Boolean = false) {
        settingsViewModel.loadPointUsages(isNewer)
    }

    /**
     * function - 下拉更新與滑到底部加載
     */
    private fun initAction() {

        // 下拉更新
        binding?.refreshList?.setOnRefreshListener {
            // Pull-to-refresh passes true; the first load and the scroll trigger use the default
            // false.
            loadUsage(true)
        }

        // 滑到底部更新
        binding?.refreshList?.refreshableView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // The cast assumes the LinearLayoutManager set in initLayout. Example: 8 children,
            // first visible position 30, 45 items gives 38 >= 35, so a load is requested. With 10
            // or fewer items the condition always holds, and it is re-checked on every scroll
            // callback.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // 1. 畫面上可見的項目數
                val lastVisibleItem = recyclerView.childCount

                // 2. 全部的項目
                val totalItemCount = recyclerView.layoutManager?.itemCount ?: 0

                // 3. 第一個被看到的項目位置
                val firstVisibleItem =
                    (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

                // 4. 距離底部剩多少項目時開始加載
                val limit = 10

                // 5. 加載更多資料
                if (lastVisibleItem + firstVisibleItem >= totalItemCount - limit) {
                    loadUsage()
                }
            }
        })
    }
}
