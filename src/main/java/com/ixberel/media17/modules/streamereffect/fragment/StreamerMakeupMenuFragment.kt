/*
 * Shows the streamer's makeup menu as a horizontal list inside the effect dialog layout, plus a
 * reset button that is built when a view stub inflates. Tapping an item forwards it to the shared
 * view model and logs the click under a component id picked from the makeup type. The view model's
 * menu list feeds the adapter, and switching to the makeup tab refetches menus and scrolls back to
 * the last selected item. A reset first logs the click, then asks for confirmation in a dialog.
 */
package com.ixberel.media17.modules.streamereffect.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.DialogStreamerEffectBinding
import com.ixberel.media17.databinding.StreamerEffectItemBinding
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.modules.logevent.interfaces.MakeupFilterMenuComponentID
import com.ixberel.media17.modules.streamereffect.StreamerEffectViewModel
import com.ixberel.media17.modules.streamereffect.adapter.StreamerMakeupMenuAdapter
import com.ixberel.media17.modules.streamereffect.model.MakeupMenuModel
import com.ixberel.media17.modules.streamereffect.model.enums.EffectClickType
import com.ixberel.media17.modules.streamereffect.model.enums.EffectTabType
import com.ixberel.media17.modules.visualeffect.sensetime.model.enums.STMobileMakeupType
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class StreamerMakeupMenuFragment: BaseBindingFragment<DialogStreamerEffectBinding>() {

    companion object {
        fun newInstance(): StreamerMakeupMenuFragment = StreamerMakeupMenuFragment()
    }

    /**
     * Obtained with Koin's sharedViewModel, so it is the host activity's instance and its state is
     * shared with other fragments of that activity.
     */
    private val streamerEffectViewModel: StreamerEffectViewModel by sharedViewModel()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogStreamerEffectBinding
        get() = DialogStreamerEffectBinding::inflate

    /**
     * Set in initView; stays null before that, so the list observer's null-safe call drops any
     * update that arrives earlier.
     */
    private var adapter : StreamerMakeupMenuAdapter? = null

    private var inflatedBinding: StreamerEffectItemBinding? = null

    /**
     * Maps each supported makeup type to its logging menu name; any other type, including new
     * ones, is logged as "none".
     */
    private fun getComponentId(model: MakeupMenuModel) : String = when (model.type) {
        STMobileMakeupType.ST_MAKEUP_TYPE_LIP -> MakeupFilterMenuComponentID.LIP.menuName
        STMobileMakeupType.ST_MAKEUP_TYPE_CHEEK -> MakeupFilterMenuComponentID.CHEEK.menuName
        STMobileMakeupType.ST_MAKEUP_TYPE_NOSE -> MakeupFilterMenuComponentID.NOSE.menuName
        STMobileMakeupType.ST_MAKEUP_TYPE_EYE_BROW -> MakeupFilterMenuComponentID.EYE_BROW.menuName
        STMobileMakeupType.ST_MAKEUP_TYPE_EYE_SHADOW -> MakeupFilterMenuComponentID.EYE_SHADOW.menuName
        STMobileMakeupType.ST_MAKEUP_TYPE_EYE_LINE -> MakeupFilterMenuComponentID.EYE_LINE.menuName
        STMobileMakeupType.ST_MAKEUP_TYPE_EYE_LASH -> MakeupFilterMenuComponentID.EYE_LASH.menuName
        else -> "none"
    }

    private fun refreshMakeupEffects() {
        streamerEffectViewModel.fetchEnabledMakeupMenus()
    }

    private fun initViewModel() {
        // Each new list replaces the adapter's models; nothing happens if the adapter is not yet
        // set.
        streamerEffectViewModel.makeupMenuList.observe(viewLifecycleOwner, {
            adapter?.updateModels(it)
        })

        // Only the MAKEUP tab triggers work; every other tab value is ignored.
        streamerEffectViewModel.effectTab.observe(viewLifecycleOwner, {
            when(it) {
                EffectTabType.MAKEUP -> {
                    refreshMakeupEffects()
                    // With a stored index, for example 3, the list scrolls so item 3 sits at the
                    // leading edge with zero offset; a null index leaves the scroll position
                    // unchanged.
                    streamerEffectViewModel.selectedMakeupIndex?.let {index->
                        (binding?.recyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(index,0)
                    }
                }
                else -> {
                }
            }
        })
    }

    private fun initView() {
        // Runs only once the stub is inflated; it binds the inflated view and turns it into the
        // reset item.
        binding?.stub2?.setOnInflateListener(ViewStub.OnInflateListener { stub, inflated ->
            val binding = StreamerEffectItemBinding.bind(inflated)
            inflatedBinding = binding
            binding.icon.setImageResource(R.drawable.btn_try_off)
            binding.label.text = getString(R.string.effect_reset)
            binding.clickView.setOnClickListener { onResetClicked(it) }
        })
        binding?.group?.visibility = View.VISIBLE
        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // Inside apply, adapter is the RecyclerView's own property, so the next line casts it
            // back to keep a typed reference in the fragment.
            adapter = StreamerMakeupMenuAdapter{ applyMakeupItem(it) }
            this@StreamerMakeupMenuFragment.adapter = adapter as StreamerMakeupMenuAdapter
        }
    }

    private fun onResetClicked(view: View) {
        showResetConfirm()
    }

    private fun applyMakeupItem(model: MakeupMenuModel) {
        streamerEffectViewModel.onMakeupMenuClicked(model)
        val componentId = getComponentId(model)
        streamerEffectViewModel.logEffectClick(EffectClickType.MakeupMenuItem(componentId))
    }

    private fun showResetConfirm() {
        streamerEffectViewModel.logEffectClick(EffectClickType.MakeupResetItem)
        // The reset is applied only from the negative-click callback; the single and positive
        // callbacks do nothing.
        DialogLogic.getInstance().showNormalConfirmDialogWithSecondaryText(activity,
            false,
            getString(R.string.effect_reset_content),
            getString(R.string.effect_reset_title),
            getString(R.string.common_cancel),
            getString(R.string.effect_reset_confirm),
            object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                override fun onNegativeClick() {
                    streamerEffectViewModel.onMakeupResetClicked()
                }

                override fun onSingleClick() {
                }

                override fun onPositiveClick() {
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the stub's binding so the fragment holds no reference to views that no longer
        // exist.
        inflatedBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view is set up before the observers, so the adapter exists when the first list
        // update is delivered.
        initView()
        initViewModel()
    }
}
