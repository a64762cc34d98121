/*
 * Hosts the beautify tab of a streamer-effect panel: a horizontal list of beautify menus plus a
 * reset item inflated from a stub. It shares StreamerEffectViewModel with the hosting activity,
 * pushes clicks into it and redraws from its LiveData. Views are set up before observers are
 * registered, so the adapter already exists when the first menu list arrives. Whenever the
 * beautify tab is selected, the menus are re-fetched and the list scrolls to the stored selection.
 */
package com.ixberel.media17.modules.streamereffect.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.DialogStreamerEffectBinding
import com.ixberel.media17.databinding.StreamerEffectItemBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.modules.livebroadcast.utils.LogKeyMapping
import com.ixberel.media17.modules.streamereffect.StreamerEffectViewModel
import com.ixberel.media17.modules.streamereffect.adapter.StreamerBeautifyMenuAdapter
import com.ixberel.media17.modules.streamereffect.model.BeautifyMenuModel
import com.ixberel.media17.modules.streamereffect.model.enums.EffectClickType
import com.ixberel.media17.modules.streamereffect.model.enums.EffectTabType
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class StreamerBeautifyMenuFragment : BaseBindingFragment<DialogStreamerEffectBinding>() {

    /**
     * Obtained through Koin's sharedViewModel, so sibling fragments in the same activity see the
     * same tab, menu list and selection state.
     */
    private val streamerEffectViewModel: StreamerEffectViewModel by sharedViewModel()
    private var adapter: StreamerBeautifyMenuAdapter? = null
    // 從 stub 綁定的 item binding
    private var itemBinding: StreamerEffectItemBinding? = null

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogStreamerEffectBinding get() {
        return DialogStreamerEffectBinding::inflate
    }

    companion object {
        fun newInstance(): StreamerBeautifyMenuFragment = StreamerBeautifyMenuFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
        initViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no views after its view is gone.
        itemBinding = null
    }

    private fun initViewModel() {
        // 監聽美肌選單列表
        streamerEffectViewModel.beautifyMenuList.observerKt(viewLifecycleOwner) { list ->
            adapter?.updateMenus(list)
        }

        // 監聽 tab 切換
        streamerEffectViewModel.effectTab.observerKt(viewLifecycleOwner) { tab ->
            when (tab) {
                // Every emission of BEAUTIFY, including a re-selection, triggers a new fetch;
                // other tabs are ignored here.
                EffectTabType.BEAUTIFY -> {
                    // 切到美肌 tab → 讀取選單並捲到目前選項
                    loadBeautifyMenu()
                    // Scrolls using the index held at the time of the tab switch; the fetched
                    // menus reach the adapter later through the beautifyMenuList observer.
                    selectBeautifyMenuItem(streamerEffectViewModel.beautifyMenuIndex.value)
                }
                else -> {}
            }
        }
    }

    /**
     * 讀取美肌選單
     */
    private fun loadBeautifyMenu() {
        streamerEffectViewModel.fetchEnabledBeautifyMenus()
    }

    private fun initViews() {
        // 註冊 stub inflate listener，在 inflate 後立即綁定
        getBinding()?.stub2?.setOnInflateListener { _, inflated ->
            itemBinding = StreamerEffectItemBinding.bind(inflated)
            itemBinding?.apply {
                imageView.setImageResource(R.drawable.ic_streamer_effect_icon_defreset)
                textView.text = getString(R.string.streamer_beautify_reset)
                button.setOnClickListener {
                    showResetConfirm()
                }
            }
        }

        getBinding()?.group?.visibility = View.VISIBLE

        // 初始化 recyclerView
        getBinding()?.recyclerView?.let { recycler ->
            recycler.layoutManager = LinearLayoutManager(recycler.context, RecyclerView.HORIZONTAL, false)
            // Each menu tap in the adapter is routed to selectBeautifyItem.
            adapter = StreamerBeautifyMenuAdapter { beautifyMenuModel ->
                selectBeautifyItem(beautifyMenuModel)
            }
            recycler.adapter = adapter
        }
    }

    private fun selectBeautifyItem(beautifyMenuModel: BeautifyMenuModel) {
        streamerEffectViewModel.onBeautifyMenuClicked(beautifyMenuModel)
        // The menu id is mapped to a logging key before the click is recorded; the selection
        // itself is handled first by the view model.
        val faCode = LogKeyMapping.mapMenuId(beautifyMenuModel.id)
        streamerEffectViewModel.logEffectClick(EffectClickType.BeautifyMenuItem(faCode))
    }

    private fun selectBeautifyMenuItem(index: Int?) {
        // A null index does nothing. For index 3, item 3 is placed flush against the list's
        // leading edge with offset 0.
        index?.let {
            val layoutManager = getBinding()?.recyclerView?.layoutManager
            if (layoutManager is LinearLayoutManager) {
                layoutManager.scrollToPositionWithOffset(it, 0)
            }
        }
    }


    private fun showResetConfirm() {
        // The reset tap is logged before the dialog appears, so it is recorded even if the dialog
        // is dismissed.
        streamerEffectViewModel.logEffectClick(EffectClickType.BeautifyResetItem)
        DialogLogic.getInstance()
            .showNormalConfirmDialogWithSecondaryText(
                activity,
                false,
                null,
                getString(R.string.streamer_beautify_reset_message),
                getString(R.string.streamer_beautify_reset_positive),
                getString(R.string.streamer_beautify_reset_negative),
                object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                    override fun onSingleClick() {}

                    override fun onPositiveClick() {}

                    // This is the only callback that acts; the single and positive callbacks are
                    // empty.
                    override fun onNegativeClick() {
                        streamerEffectViewModel.onBeautifyResetClicked()
                    }
                })
    }
}
