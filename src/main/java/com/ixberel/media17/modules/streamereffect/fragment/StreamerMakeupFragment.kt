/*
 * Shows a horizontal list of makeup features from a shared view model, plus a "default" item and
 * an intensity seekbar, each inflated from a view stub. Tapping an item or the default entry goes
 * through selectFeature, which passes the feature and its stored value to the view model and logs
 * a click key. The view model's feature-click event then reveals the seekbar at the feature's
 * value scaled to 0–100. Dragging applies the value live and saves and logs it when the touch
 * ends. Setup order in onViewCreated matters: the adapter and stub listeners must exist before
 * observers or stub inflation use them.
 */
package com.ixberel.media17.modules.streamereffect.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.DialogStreamerEffectBinding
import com.ixberel.media17.databinding.StreamerEffectItemBinding
import com.ixberel.media17.databinding.StreamerEffectSeekbarBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.logevent.interfaces.MakeupFilterMenuComponentID
import com.ixberel.media17.modules.streamereffect.StreamerEffectViewModel
import com.ixberel.media17.modules.streamereffect.adapter.StreamerMakeupAdapter
import com.ixberel.media17.modules.streamereffect.model.MakeupFeatureModel
import com.ixberel.media17.modules.streamereffect.model.enums.EffectClickType
import com.ixberel.media17.modules.streamereffect.model.enums.EffectTabType
import com.ixberel.media17.modules.visualeffect.sensetime.model.enums.STMobileMakeupType
import kotlin.math.roundToInt
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class StreamerMakeupFragment : BaseBindingFragment<DialogStreamerEffectBinding>() {

    companion object {
        fun newInstance() = StreamerMakeupFragment()
    }

    private val streamerEffectViewModel by sharedViewModel<StreamerEffectViewModel>()
    private var adapter: StreamerMakeupAdapter? = null

    private var seekbarBinding: StreamerEffectSeekbarBinding? = null
    private var itemBinding: StreamerEffectItemBinding? = null

    override val bindingInflater: (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> DialogStreamerEffectBinding = DialogStreamerEffectBinding::inflate

    private fun initViewModel() {
        streamerEffectViewModel.makeupFeatureList.observe(viewLifecycleOwner, observerKt {
            adapter?.updateModels(it)
        })

        streamerEffectViewModel.makeupFeatureClick.observe(viewLifecycleOwner, observerKt {
            showFeatureSeekbar(it)
        })

        streamerEffectViewModel.makeupItemIndex.observe(viewLifecycleOwner, observerKt {
            // The default item is highlighted only when no feature index is selected.
            itemBinding?.selectedFrame?.isSelected = it == null
            // Posted so the scroll runs after the list has laid out any pending update; a null
            // index scrolls to the first item.
            binding?.recyclerView?.post {
                binding?.recyclerView?.scrollToPosition(it ?: 0)
            }
        })

        streamerEffectViewModel.effectTab.observe(viewLifecycleOwner, observerKt {
            when (it) {
                EffectTabType.MAKEUP -> {
                    // On returning to the makeup tab, the selected item is pinned to the list's
                    // leading edge (offset 0); nothing happens when no index is set.
                    streamerEffectViewModel.makeupItemIndex.value?.let { index ->
                        binding?.recyclerView?.layoutManager?.let { layoutManager ->
                            (layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(index, 0)
                        }
                    }
                }
                else -> {

                }
            }
        })

        streamerEffectViewModel.makeupMenuClick.observe(viewLifecycleOwner, observerKt {
            // Any menu change hides the seekbar, since the feature it was bound to belonged to the
            // previous menu.
            seekbarBinding?.seekBar?.isGone = true
        })
    }


    // Falls back to "none" when there is no feature or no known menu type
    private fun buildMakeupKey(model: MakeupFeatureModel?): String {
        // Example: a lip menu and makeupId "7" give "<lip menuName>_7".
        val menuId = currentMenuId()
        return if (model != null && menuId != null) menuId + "_" + model.makeupId else "none"

    }

    /**
     * Maps the current menu's makeup type to its logging menu name; any type not listed, or no
     * menu at all, yields null, which turns both key builders into "none".
     */
    private fun currentMenuId() = when (streamerEffectViewModel.makeupMenuClick.value?.type) {
        STMobileMakeupType.ST_MAKEUP_TYPE_LIP -> MakeupFilterMenuComponentID.LIP.menuName
        STMobileMakeupType.ST_MAKEUP_TYPE_CHEEK -> MakeupFilterMenuComponentID.CHEEK.menuName
        STMobileMakeupType.ST_MAKEUP_TYPE_NOSE -> MakeupFilterMenuComponentID.NOSE.menuName
        STMobileMakeupType.ST_MAKEUP_TYPE_EYE_BROW -> MakeupFilterMenuComponentID.EYE_BROW.menuName
        STMobileMakeupType.ST_MAKEUP_TYPE_EYE_SHADOW -> MakeupFilterMenuComponentID.EYE_SHADOW.menuName
        STMobileMakeupType.ST_MAKEUP_TYPE_EYE_LINE -> MakeupFilterMenuComponentID.EYE_LINE.menuName
        STMobileMakeupType.ST_MAKEUP_TYPE_EYE_LASH -> MakeupFilterMenuComponentID.EYE_LASH.menuName
        else -> null
    }

    /**
     * Converts a 0..1 intensity to seekbar progress, e.g. 0.354 becomes 35; toValue below is the
     * inverse, so 35 maps back to 0.35.
     */
    private fun toProgress(f: Float) = (f * 100f).roundToInt()

    private fun buildValueKey(model: MakeupFeatureModel?, progress: Int): String {
        val menuId = currentMenuId()
        // Same as buildMakeupKey with the progress appended, e.g. "<menuName>_7_50".
        return if (model != null && menuId != null) menuId + "_" + model.makeupId + "_" + progress else "none"
    }

    private fun initRecyclerView() {
        binding?.recyclerView?.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // Inside run, this assigns RecyclerView.adapter; apply also keeps the instance in the
            // fragment field so the feature-list observer can push models into it.
            adapter = StreamerMakeupAdapter {
                selectFeature(it)
            }.apply {
                this@StreamerMakeupFragment.adapter = this
            }

        }
    }

    private fun initInflateStubs() {
        // Registered before anything makes the stub visible, so itemBinding is set the moment the
        // stub inflates.
        binding?.itemStub?.setOnInflateListener { _, inflatedView ->
            itemBinding = StreamerEffectItemBinding.bind(inflatedView)
            itemBinding?.run {
                image.setImageResource(R.drawable.ic_streamer_effect_makeup_default)
                name.text = getString(R.string.streamer_effect_behind_default)
                itemLayout.setOnClickListener {
                    // The default entry has no intensity, so the seekbar is hidden before clearing
                    // the selection.
                    seekbarBinding?.seekBar?.isGone = true
                    selectFeature(null)
                }
            }
        }
        binding?.group?.isVisible = true

        binding?.seekbarStub?.setOnInflateListener { _, inflatedView ->
            seekbarBinding = StreamerEffectSeekbarBinding.bind(inflatedView)
            seekbarBinding?.seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                private var currentProgress : Int = 0
                // Set only when the user drags during the current touch and reset when a touch
                // starts, so a tap with no movement neither saves nor logs.
                private var currentFeature: MakeupFeatureModel? = null
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Ignores programmatic changes such as the progress set in showFeatureSeekbar,
                    // so showing the bar does not re-apply the value.
                    if (fromUser) {
                        currentProgress = progress
                        (seekBar.tag as? MakeupFeatureModel)?.let { feature ->
                            currentFeature = feature
                            // Applies live on every drag step; persisting happens once, in
                            // onStopTrackingTouch.
                            applyFeatureValue(feature, progress)
                        }
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    currentFeature = null
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    currentFeature?.let {
                        // Saves and logs using the bar's final progress, not the last value seen
                        // in onProgressChanged.
                        streamerEffectViewModel.saveStreamerMakeupEffect(it, toValue(seekBar.progress))
                        val key = buildValueKey(it, seekBar.progress)
                        streamerEffectViewModel.logEffectClick(EffectClickType.MakeupItemSetValue(key))
                    }
                }
            })
        }
    }

    private fun toValue(progress: Int) = progress / 100.0F

    private fun applyFeatureValue(model: MakeupFeatureModel, progress: Int) {
        streamerEffectViewModel.onMakeupItemChanged(model, toValue(progress))
    }

    /**
     * A null model means the default item, sent with a value of 0.
     */
    private fun selectFeature(model: MakeupFeatureModel?) {
        streamerEffectViewModel.onMakeupItemChanged(
            model,
            model ?.currentValue ?: 0f
        )
        streamerEffectViewModel.logEffectClick(EffectClickType.MakeupItem(buildMakeupKey(model)))
    }

    private fun showFeatureSeekbar(model: MakeupFeatureModel) {
        // The first time this makes the stub visible, it inflates, which runs the listener that
        // sets seekbarBinding, so the block below can reach the seekbar.
        binding?.seekbarStub?.isVisible = true

        seekbarBinding?.seekBar?.run {
            // The tag links the bar to this model so the change listener knows which feature to
            // update.
            tag = model
            isVisible = true
            progress = toProgress(model.currentValue)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the seekbar binding tied to the destroyed view; a new view inflates its own stub.
        seekbarBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The recycler is set up first so the adapter exists before observers deliver lists, and
        // the stub listeners are registered before initViewModel can show the seekbar.
        initRecyclerView()
        initInflateStubs()
        initViewModel()
    }
}
