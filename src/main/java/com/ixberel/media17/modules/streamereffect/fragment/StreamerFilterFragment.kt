/*
 * Shows a horizontal list of filters plus a separate "no filter" item, and passes each choice to a
 * view model shared with the host. On view creation it sets up the list and stub, subscribes to
 * the filter list, selected index and active tab, and only then requests filters, so later results
 * still reach the adapter. Choosing an item, or the default item as null, sets the filter and logs
 * a click keyed by the filter type's component id.
 */
package com.ixberel.media17.modules.streamereffect.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.DialogStreamerEffectBinding
import com.ixberel.media17.databinding.StreamerEffectItemBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.streamereffect.StreamerEffectViewModel
import com.ixberel.media17.modules.streamereffect.adapter.StreamerFilterAdapter
import com.ixberel.media17.modules.streamereffect.model.FilterModel
import com.ixberel.media17.modules.streamereffect.model.enums.EffectClickType
import com.ixberel.media17.modules.streamereffect.model.enums.EffectTabType
import com.ixberel.media17.utils.Magic17FilterType
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class StreamerFilterFragment: BaseBindingFragment<DialogStreamerEffectBinding>() {

    /**
     * Koin's sharedViewModel scopes this to the activity, so tab and filter state are shared with
     * sibling fragments.
     */
    private val viewModel: StreamerEffectViewModel by sharedViewModel()

    private var adapter: StreamerFilterAdapter? = null

    /**
     * Holds the default item's binding, set only once the stub inflates; until then it is null and
     * the observers skip it through safe calls.
     */
    private var effectItemBinding: StreamerEffectItemBinding? = null

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogStreamerEffectBinding
        get() = DialogStreamerEffectBinding::inflate

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped with the view so the destroyed view hierarchy is not kept through this binding.
        effectItemBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initViewModel()
        requestEffects()
    }

    private fun requestEffects() {
        viewModel.fetchFilterModels()
    }

    private fun initView() {
        binding?.apply {
            // Registered first so the binding is captured whenever the stub inflates; a stub
            // inflated before this point would never reach bindEffectStub.
            stub2.setOnInflateListener { stub, inflated ->
                bindEffectStub(stub, inflated)
            }
            group.isVisible = true
            recyclerView.apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                adapter = StreamerFilterAdapter { model ->
                    applyFilter(model)
                }.also {
                    // Kept in a field so the filterList observer can push data straight to the
                    // adapter.
                    this@StreamerFilterFragment.adapter = it
                }
            }
        }
    }

    private fun initViewModel() {
        viewModel.filterList.observerKt(viewLifecycleOwner) { filterList ->
            adapter?.updateFilters(filterList)
        }

        viewModel.filterIndex.observerKt(viewLifecycleOwner) { index ->
            effectItemBinding?.selectedMark?.isSelected = index == null
        }

        viewModel.effectTab.observerKt(viewLifecycleOwner) {
            when (it) {
                EffectTabType.STYLE -> {
                    // Entering the style tab scrolls the chosen filter to the list start, e.g.
                    // index 5 puts item 5 at offset 0; with no selection nothing scrolls.
                    viewModel.filterIndex.value?.let { index ->
                        (binding?.recyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(index, 0)
                    }
                }
                else -> { }
            }
        }
    }

    // Sets up the "no filter" item once its stub is inflated
    private fun bindEffectStub(stub: ViewStub, inflated: View) {
        StreamerEffectItemBinding.bind(inflated).apply {
            effectItemBinding = this
            icon.setImageResource(R.drawable.ic_effect_filter_none_selector)
            label.text = getString(R.string.platform_originalEffects)
            clickArea.setOnClickListener(::onDefaultClicked)
        }
    }

    private fun onDefaultClicked(view: View) {
        applyFilter(null)
    }

    private fun applyFilter(model: FilterModel?) {
        viewModel.setFilterType(model)
        // A null model from the default item maps to NONE, so the click log still gets a component
        // id.
        val type = model?.type ?: Magic17FilterType.NONE
        type.componentId.let {
            viewModel.logEffectClick(EffectClickType.StyleItem(it))
        }
    }

    companion object {
        fun newInstance(): StreamerFilterFragment {
            return StreamerFilterFragment()
        }
    }
}
