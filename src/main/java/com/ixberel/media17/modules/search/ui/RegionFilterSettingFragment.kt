/*
 * Shows a bottom-sheet dialog for choosing a search region filter, sharing SearchResultViewModel
 * with its host. When the view is created it reuses or creates the adapter, then either shows an
 * empty state (when the default region is applied) or wires up the region list and the apply
 * button. It then observes three streams: adapter selections go to applyRegionFilter,
 * regionOptions feed the adapter, and regionChanged turns the apply button on or off. Tapping
 * apply calls applyResolvedRegion, dismisses the sheet and logs an event. onStart sets a fixed
 * sheet height.
 */
package com.ixberel.media17.modules.search.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.extension.setRecyclerSpacing
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.databinding.FragmentRegionFilterSettingBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.search.ui.adapter.SearchRegionAdapter
import com.ixberel.media17.modules.search.viewmodel.SearchResultViewModel
import com.ixberel.ui.view.dialog.fragment.BaseBindingBottomSheetDialog
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class RegionFilterSettingFragment : BaseBindingBottomSheetDialog<FragmentRegionFilterSettingBinding>() {

    companion object {
        @JvmStatic
        fun newInstance(): RegionFilterSettingFragment = RegionFilterSettingFragment()
    }

    /**
     * sharedViewModel takes the instance from the host activity, so region state survives this
     * dialog and is seen by the results screen.
     */
    private val viewModel by sharedViewModel<SearchResultViewModel>()

    /**
     * Nullable so onDestroyView can drop it; setupViews builds a new one only when it is null.
     */
    private var regionAdapter: SearchRegionAdapter? = null

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentRegionFilterSettingBinding
        get() = FragmentRegionFilterSettingBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, 2131953284)
    }

    override fun onDestroyView() {
        // This runs however the sheet closes, whether by apply, the close icon or an outside tap.
        // Observers are removed before the adapter reference is cleared, because the selection
        // LiveData belongs to the adapter.
        viewModel.applyRegionOption(false)
        regionAdapter?.selection?.removeObservers(viewLifecycleOwner)
        viewModel.regionOptions.removeObservers(viewLifecycleOwner)
        regionAdapter = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart has shown the dialog, so the sheet view can be found.
        configureBottomSheet()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeData()
    }

    /**
     * Only the empty message stays visible; the list, apply button and title are hidden.
     */
    private fun showEmptyState(binding: FragmentRegionFilterSettingBinding) {
        binding.regionRv.visibility = View.GONE
        binding.regionFilterApplyTv.visibility = View.GONE
        binding.regionEmptyString.visibility = View.VISIBLE
        binding.regionFilterTitle.visibility = View.GONE
    }

    private fun setupViews() {
        if (regionAdapter == null) {
            regionAdapter = SearchRegionAdapter()
        }

        binding?.closeIcon?.apply {
            clicks {
                dismiss()
            }
        }

        // In the default-region branch the list and apply click are never set up, but observeData
        // still runs in both cases.
        if (viewModel.isDefaultRegionApplied) {
            binding?.apply { showEmptyState(this) }
        } else {
            binding?.regionRv?.apply { setupRegionList(this) }
            binding?.regionFilterApplyTv?.apply { setupApplyView(this) }
        }
    }

    private fun setupRegionList(view: RecyclerView) {
        // Flexbox lays region items left to right and wraps them onto new rows.
        val layoutManager = FlexboxLayoutManager(view.context).apply {
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.FLEX_START
        }
        view.layoutManager = layoutManager
        view.setRecyclerSpacing(left = 16, top = 16, row = 12, column = 12)
        // With true, views already in the list are recycled rather than reused by the new adapter.
        view.swapAdapter(regionAdapter, true)
    }

    private fun setupApplyView(view: TextView) {
        view.clicks {
            viewModel.applyResolvedRegion()
            dismiss()

            // The component value joins two region codes with an underscore; for example, codes
            // "A" and "B" give "A_B".
            GenericLogEventTag.TagBuilder("apply_region_filter")
                .prefix("Search.Results")
                .component(
                    ComponentType.SEARCH_FILTER_SETTING.value,
                    viewModel.selectedRegion.regionCode +
                        "_" + viewModel.resolveSelectedRegion().regionCode,
                )
                .build()
                .logGenericEvent()
        }
    }

    private fun observeData() {
        // Each adapter selection is pushed straight to the view model, which republishes
        // regionOptions and regionChanged.
        regionAdapter?.selection?.observe(viewLifecycleOwner) { regionFilter ->
            viewModel.applyRegionFilter(regionFilter)
        }

        viewModel.regionOptions.observe(viewLifecycleOwner) { data ->
            regionAdapter?.submitList(data)
        }

        viewModel.regionChanged.observe(viewLifecycleOwner) { isChanged ->
            binding?.regionFilterApplyTv?.isEnabled = isChanged
        }
    }

    private fun configureBottomSheet() {
        try {
            val dialog = dialog as? BottomSheetDialog ?: return
            // The empty state uses 140dp and the list uses 272dp. The same value is used for the
            // layout height and the peek height, and dragging is turned off, so the sheet keeps
            // one fixed size.
            val height = if (viewModel.isDefaultRegionApplied) 140.intDpToPixels() else 272.intDpToPixels()
            val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) ?: return
            val behavior = BottomSheetBehavior.from(bottomSheet)

            dialog.setCanceledOnTouchOutside(true)
            bottomSheet.layoutParams.height = height

            behavior.setState(3)
            behavior.setPeekHeight(height)
            behavior.setDraggable(false)
        } catch (e: Exception) {
            // Any failure here is only logged, and the sheet keeps its default sizing.
            LogDog.logThrowable(e)
        }
    }
}
