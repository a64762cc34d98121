/*
 * Runs the loyalty-point store shop screen: a horizontal category strip above a two-column prize
 * grid, with views driven by LiveData from the shop view model. After the view is created, the
 * layout, observers and click handlers are set up before the view model is asked to load data and
 * set up its prize cache. Each points emission builds a new prize adapter with that balance,
 * attaches it and calls applyCachedPrizes again. Tapping a prize calls searchPrize, and each
 * selectedPrize emission stacks a RedeemFragment on the activity's container. Tapping a category
 * moves the selected flag, redraws the two affected items and calls applyCachedPrizes(true).
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.fenvolor.core.extension.addSpacingDecoration
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.FragmentShopBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.loyaltypoint.pointstore.adapter.CategoryAdapter
import com.ixberel.media17.modules.loyaltypoint.pointstore.adapter.PrizeAdapter
import com.ixberel.media17.modules.loyaltypoint.pointstore.viewholder.CategoryViewHolder
import com.ixberel.media17.modules.loyaltypoint.pointstore.viewholder.LoyaltyPrizeViewHolder
import com.ixberel.media17.modules.loyaltypoint.pointstore.viewmodel.LoyaltyPointStoreShopViewModel
import com.ixberel.media17.modules.setting.Setting
import org.koin.androidx.viewmodel.ext.android.viewModel

class ShopFragment : BaseBindingFragment<FragmentShopBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentShopBinding = FragmentShopBinding::inflate

    private val viewModel: LoyaltyPointStoreShopViewModel by viewModel()

    /**
     * Stays null until the first points emission, so the grid has no adapter until then; it is
     * replaced on every later emission.
     */
    private var prizeAdapter: PrizeAdapter? = null
    private val categoryAdapter = CategoryAdapter().apply {
        setOnItemEventListener(object : BaseAdapter.OnItemEventListener { // ViewHolder事件
            override fun onItemEvent(position: Int, event: BaseAdapter.AdapterEvent) {
                when (event) {
                    is CategoryViewHolder.OnLoyaltyPointShopCategoryClickEvent -> {
                        // Taps are ignored until categories have been emitted.
                        val categories = viewModel.categories.value ?: return
                        // The old flag is cleared before the new one is set, so tapping the
                        // already selected category leaves it selected.
                        categories.find { it.data.categoryType == viewModel.currentCategoryId }?.selected = false
                        categories.find { it.data.categoryType == event.categoryType }?.selected = true
                        // Both indices are taken while currentCategoryId still holds the old
                        // value, which is why the id is only updated afterwards.
                        val oldIndex = categories.indexOf(categories.find { it.data.categoryType == viewModel.currentCategoryId })
                        val newIndex = categories.indexOf(categories.find { it.data.categoryType == event.categoryType })
                        // Read through the binding with a safe cast, so the notifications are
                        // skipped once the view is gone.
                        val adapter = binding?.recyclerView?.adapter as? CategoryAdapter
                        adapter?.notifyItemChanged(oldIndex)
                        adapter?.notifyItemChanged(newIndex)
                        viewModel.currentCategoryId = event.categoryType
                        // Passes true, the same kind of flag that the prizeList observer uses to
                        // scroll the grid back to the top.
                        viewModel.applyCachedPrizes(true)
                        logTabEvent(tag = "button_subtab", keyWord = "b28981c0-b433-4685-82fb-41d3493b30b5", tabName = event.name)
                    }

                    else -> {}
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLayout()
        initObserver()
        initClickListeners()
        // Observers are registered before these calls, so emissions that result from the loads
        // reach the views.
        viewModel.loadInitialData()
        viewModel.initPrizeCache()
    }

    private fun initLayout() {
        binding?.pullToRefreshRecyclerView?.run {
            refreshableView?.run {
                // Usually still null here; the real adapter is attached in the points observer.
                adapter = prizeAdapter
                layoutManager = GridLayoutManager(context, 2).apply {
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            // A no-data item spans both columns; every prize takes one of the two.
                            // A NO_POSITION lookup gets span 1 without asking the adapter.
                            return if (position != RecyclerView.NO_POSITION && prizeAdapter?.isNoDataItem(position) == true) 2 else 1
                        }
                    }
                }
                setPadding(0, 0, 0, 0)
                setHasFixedSize(true)
                addSpacingDecoration(
                    topPadding = 12,
                    bottomPadding = 12
                )
                // With no item animator, the notifyItemChanged calls and list submissions redraw
                // without change animations.
                itemAnimator = null
            }
        }
        binding?.pullToRefreshRecyclerView?.run {
            setOpenPullRefresh(true)
            // A pull gesture reloads the prizes; the refresh view argument is not used.
            setOnRefreshListener(::onRefreshRequested)
        }
        binding?.recyclerView?.run {
            adapter = categoryAdapter
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            addSpacingDecoration(bottomPadding = 8)
            itemAnimator = null
        }
        // The avatar is only loaded when a profile picture is set, and its value is resolved to a
        // CDN URL first.
        Setting.getUserSetting().getProfilePicture().takeIf { it.isNotEmpty() }?.also {
            binding?.circleImageView?.let { imageView ->
                imageView.load(Singleton.getInstance().getCdnUrl(it))
            }
        }
    }

    private fun initObserver() {
        viewModel.loading.observe(
            viewLifecycleOwner,
            observerKt { isShow ->
                binding?.progressBar?.visibility = if (isShow) View.VISIBLE else View.GONE
            }
        )
        viewModel.prizeList.observe(
            viewLifecycleOwner,
            observerKt {
                binding?.pullToRefreshRecyclerView?.x()
                // The emitted pair holds the list in first and a scroll-to-top flag in second.
                prizeAdapter?.submitList(it.first)
                if (it.second) {
                    binding?.pullToRefreshRecyclerView?.refreshableView?.run { scrollToPosition(0) }
                }
            }
        )
        viewModel.reloadEvent.observe(
            viewLifecycleOwner,
            observerKt {
                // A reload event empties the grid until the next prizeList emission.
                prizeAdapter?.submitList(listOf())
            }
        )
        viewModel.categories.observe(
            viewLifecycleOwner,
            observerKt {
                categoryAdapter.submitList(it)
            }
        )
        viewModel.emptyState.observe(
            viewLifecycleOwner,
            observerKt {
                // This layout is shown only while emptyState is true.
                binding?.relativeLayout2?.run { visibility = if (it) View.VISIBLE else View.GONE }
            }
        )
        viewModel.points.observe(
            viewLifecycleOwner,
            observerKt {
                binding?.textView1?.text = it.toString()
                // The adapter takes the balance in its constructor, so a new one is built each
                // time the points change and its listeners have to be attached again.
                prizeAdapter = PrizeAdapter(it)
                prizeAdapter?.setOnItemBindEndListener(object :
                    BaseAdapter.OnItemBindEndListener { // 取資料
                    override fun onBindEnd(position: Int) {
                        // Binding any position above 0 asks for the next page; binding position 0
                        // never does.
                        if (position > 0) viewModel.loadNextPage()
                    }
                })
                prizeAdapter?.setOnItemEventListener(object :
                    BaseAdapter.OnItemEventListener { // ViewHolder事件
                    override fun onItemEvent(position: Int, event: BaseAdapter.AdapterEvent) {
                        // Prize clicks are ignored while a RedeemFragment is on top of the activity's container, so
                        // repeated taps can't stack redeem screens.
                        if (activity?.supportFragmentManager?.findFragmentById(R.id.fragment_container) is RedeemFragment) return
                        when (event) {
                            is LoyaltyPrizeViewHolder.OnLoyaltyPointShopPrizeClickEvent -> {
                                viewModel.searchPrize(event.prizeModel.prizeId)
                                logPrizeEvent(
                                    tag = "button_prizes",
                                    keyWord = "b40333f1-c835-4c4e-9783-2a726a23aa21",
                                    prizeId = event.prizeModel.prizeId,
                                    subPrizeId = event.prizeModel.options?.map { option -> option.subPrizeID }.toString()
                                )
                            }

                            else -> {}
                        }
                    }
                })
                // Reattaching replaces the previous adapter, which is then dropped.
                binding?.pullToRefreshRecyclerView?.refreshableView?.adapter = prizeAdapter
                // The new adapter starts with no items, so cached prizes are applied again to fill
                // it.
                viewModel.applyCachedPrizes()
            }
        )
        viewModel.region.observe(
            viewLifecycleOwner,
            observerKt {
                binding?.textView2?.text =
                    StringCompact.format(getString(R.string.loyaltypointstore_point_region), AppLogic.getLocalizedString(context, it))
            }
        )
        viewModel.loadMoreError.observe(
            viewLifecycleOwner,
            observerKt {
                ToastCompat.makeFromText(activity, getString(R.string.loyaltypointstore_prize_status_toast_offline), Toast.LENGTH_SHORT).show()
            }
        )
        viewModel.selectedPrize.observe(
            viewLifecycleOwner,
            observerKt { prizeModel ->
                activity?.supportFragmentManager?.beginTransaction()?.also {
                    // Falls back to 0 when no balance has been emitted yet.
                    val number = viewModel.points.value ?: 0L
                    // Added rather than replaced, so the shop stays underneath; the back-stack
                    // entry lets Back remove the redeem screen.
                    it.add(R.id.fragment_container, RedeemFragment.newInstance(prizeModel, number))
                    it.addToBackStack(RedeemFragment::class.java.simpleName)
                    it.commit()
                }
            }
        )
    }

    private fun initClickListeners() {
        binding?.textView3?.clicks {
            // This tap calls refresh, while a pull gesture calls reloadPrizes.
            viewModel.refresh()
        }
    }

    private fun onRefreshRequested(refreshView: PullToRefreshBase<*>) {
        viewModel.reloadPrizes()
    }

    override fun onDestroyView() {
        // The adapters and the grid's layout manager are detached before super.onDestroyView, so
        // the lists no longer hold them after the view is destroyed.
        binding?.pullToRefreshRecyclerView?.refreshableView?.run {
            adapter = null
            layoutManager = null
        }
        binding?.recyclerView?.adapter = null
        super.onDestroyView()
    }

    /**
     * The component value joins the prize id with the option list's string form; prizeId p1 with
     * options s1 and s2 gives "p1,[s1, s2]", and null options give "p1,null".
     */
    private fun logPrizeEvent(tag: String, keyWord: String, prizeId: String, subPrizeId: String) {
        GenericLogEventUtils.logEvent(
            GenericLogEventTag.TagBuilder(tag)
                .prefix("Profile_VIP.MyLoyaltyPoint.LoyaltyPointStore.shop")
                .component(ComponentType.LOYALTY_POINT_PRIZE_IDS.key, "$prizeId,$subPrizeId")
                .keyword(keyWord)
                .build()
        )
    }

    /**
     * Sends the tapped category's name as the tab-name component under the same shop prefix used
     * for prize events.
     */
    private fun logTabEvent(tag: String, keyWord: String, tabName: String) {
        GenericLogEventUtils.logEvent(
            GenericLogEventTag.TagBuilder(tag)
                .prefix("Profile_VIP.MyLoyaltyPoint.LoyaltyPointStore.shop")
                .component(ComponentType.LOYALTY_POINT_TAB_NAME.key, tabName)
                .keyword(keyWord)
                .build()
        )
    }

    companion object
}
