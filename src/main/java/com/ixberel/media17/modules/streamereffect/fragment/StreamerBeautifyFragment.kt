/*
 * Shows a horizontal list of beautify features and a seekbar, shared through a view model scoped
 * to the host activity, for adjusting the selected feature. Clicking an item goes to the view
 * model, which emits the feature to edit; showSeekbar then inflates the seekbar stub if needed,
 * tags the bar with that model and sets its progress from the model's current value. Dragging
 * sends live values, and releasing sends a final value that the beautifyValueChange observer
 * converts with percentToValue and saves. initSeekbar must run before showSeekbar, because the
 * inflate listener has to be set before the stub is first made visible.
 */
package com.ixberel.media17.modules.streamereffect.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.DialogStreamerEffectBinding
import com.ixberel.media17.databinding.StreamerEffectSeekbarBinding
import com.ixberel.media17.modules.livebroadcast.utils.LogKeyMapping
import com.ixberel.media17.modules.streamereffect.StreamerEffectViewModel
import com.ixberel.media17.modules.streamereffect.adapter.StreamerBeautifyAdapter
import com.ixberel.media17.modules.streamereffect.model.BeautifyFeatureModel
import com.ixberel.media17.modules.streamereffect.model.enums.EffectClickType
import com.ixberel.media17.modules.streamereffect.model.enums.EffectTabType
import com.ixberel.media17.modules.streamereffect.utils.StreamerBeautifyUtils
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class StreamerBeautifyFragment : BaseBindingFragment<DialogStreamerEffectBinding>() {

    private val viewModel: StreamerEffectViewModel by sharedViewModel()
    /**
     * Kept so LiveData observers can push feature lists into the list after it is created.
     */
    private var adapter: StreamerBeautifyAdapter? = null

    // 專用於美顏的 Seekbar binding，從 binding.stub1 inflate
    private var seekbarBinding: StreamerEffectSeekbarBinding? = null

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogStreamerEffectBinding
        get() = DialogStreamerEffectBinding::inflate

    companion object {
        fun newInstance() = StreamerBeautifyFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initRecycleView()
        initSeekbar()
        initViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 清除 seekbar binding 參考
        seekbarBinding = null
    }

    private fun initRecycleView() {
        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = StreamerBeautifyAdapter { item ->
                viewModel.onBeautifyItemClicked(item)
                // Log
                val beautifyId = item.beautifyId
                // Items with an empty beautifyId are still applied but not logged.
                if (beautifyId.isNotEmpty()) {
                    val logKey = LogKeyMapping.mapSettingId(beautifyId)
                    viewModel.logEffectClick(EffectClickType.BeautifyItem(logKey))
                }
            }.also {
                // Qualified because inside apply a bare adapter would mean the RecyclerView's own
                // property.
                this@StreamerBeautifyFragment.adapter = it
            }
        }
    }

    private fun initSeekbar() {
        // initial binding.stub1，用於控制 seekbar 的顯示與隱藏
        binding?.stub1?.setOnInflateListener { stub, inflated ->
            seekbarBinding = StreamerEffectSeekbarBinding.bind(inflated).also { sbBinding ->
                sbBinding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    // Holds the last user-set value so onStopTrackingTouch can log it.
                    private var progress = 0
                    // Set only when the user moves the bar, so a touch that changes nothing saves
                    // and logs nothing.
                    private var changingModel: BeautifyFeatureModel? = null

                    override fun onProgressChanged(seekBar: SeekBar, value: Int, fromUser: Boolean) {
                        // Skips changes set in code, such as the progress set in showSeekbar.
                        if (!fromUser) return
                        progress = value
                        (sbBinding.seekBar.tag as? BeautifyFeatureModel)?.let {
                            changingModel = it
                            viewModel.onBeautifyItemChanged(it, value.toFloat())
                        }
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar) {
                        // Cleared at each touch start so a model from an earlier drag is never
                        // saved again.
                        changingModel = null
                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar) {
                        changingModel?.let {
                            // The seekbar progress passed here is the percent that valueToPercent
                            // produced; the beautifyValueChange observer turns it back into the
                            // feature's range.
                            viewModel.setBeautifyValueChange(it, seekBar.progress.toFloat()) // saved in the feature's range
                            // Log
                            val logKey = LogKeyMapping.mapSettingValue(it.beautifyId, progress)
                            viewModel.logEffectClick(EffectClickType.BeautifyItemSetValue(logKey))
                        }
                    }
                })
            }
        }
    }

    private fun initViewModel() {
        viewModel.beautifyFeatures.observe(viewLifecycleOwner) { features ->
            adapter?.updateItems(features)
        }
        viewModel.beautifyFeatureChange.observe(viewLifecycleOwner) {
            showSeekbar(it)
        }
        viewModel.beautifyItemIndex.observe(viewLifecycleOwner) { index ->
            binding?.recyclerView?.post {
                binding?.recyclerView?.scrollToPosition(index)
            }
        }
        viewModel.beautifyValueChange.observe(viewLifecycleOwner) { pair ->
            val model = pair.first
            val newValue = StreamerBeautifyUtils.percentToValue(pair.second, model.minValue, model.maxValue)
            viewModel.saveBeautifyFeature(model, newValue)
        }
        // 監聽 tab 的切換，若切換到美顏 tab 時，滾動到選中的位置
        viewModel.effectTab.observe(viewLifecycleOwner) { type ->
            when (type) {
                EffectTabType.BEAUTIFY -> {
                    // Aligns the selected item to the list's start; nothing happens if no index
                    // has been emitted yet.
                    viewModel.beautifyItemIndex.value?.let { index ->
                        (binding?.recyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(index, 0)
                    }
                }
                else -> Unit
            }
        }
        viewModel.beautifyMenuClick.observe(viewLifecycleOwner) {
            // Does nothing if the stub has never been inflated.
            seekbarBinding?.seekBar?.visibility = View.GONE
        }
    }

    private fun showSeekbar(model: BeautifyFeatureModel) {
        // inflate the seekbar view if it hasn't been inflated yet
        // 必須先 set visibility，ViewStub 才會觸發 onInflateListener
        binding?.stub1?.visibility = View.VISIBLE
        // On the first call, making the stub visible inflates it and runs the inflate listener at
        // once, so seekbarBinding is already set here.
        seekbarBinding?.seekBar?.apply {
            // The tag is set before progress so later user drags act on this model.
            tag = model
            visibility = View.VISIBLE
            progress = StreamerBeautifyUtils.valueToPercent(model.currentValue, model.minValue, model.maxValue)
        }
    }
}
