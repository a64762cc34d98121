/*
 * Shows a horizontal sticker picker for a streamer effect dialog, backed by a view model shared
 * with the host screen. When the view is created, it sets up the list and the stub's "none" entry,
 * subscribes to view model data, then asks the view model to fetch stickers. New lists go to the
 * adapter, the "none" frame is highlighted while the selected index is null, and opening the
 * sticker tab scrolls to the selected sticker. List taps and the "none" entry both go through one
 * selection path that updates the view model and logs the click.
 */
package com.ixberel.media17.modules.streamereffect.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.DialogStreamerEffectBinding
import com.ixberel.media17.databinding.StreamerEffectItemBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.streamereffect.StreamerEffectViewModel
import com.ixberel.media17.modules.streamereffect.adapter.StreamerStickerAdapter
import com.ixberel.media17.modules.streamereffect.model.StickerModel
import com.ixberel.media17.modules.streamereffect.model.enums.EffectClickType
import com.ixberel.media17.modules.streamereffect.model.enums.EffectTabType
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class StreamerStickerFragment : BaseBindingFragment<DialogStreamerEffectBinding>() {

    private val streamerEffectViewModel by sharedViewModel<StreamerEffectViewModel>()
    private var adapter: StreamerStickerAdapter? = null
    /**
     * Set only once the stub inflates, so selection updates before that leave the "none" entry
     * untouched; cleared in onDestroyView so the fragment does not hold on to the destroyed view.
     */
    private var itemBinding: StreamerEffectItemBinding? = null

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogStreamerEffectBinding
        get() = { inflater, container, attachToRoot ->
            DialogStreamerEffectBinding.inflate(inflater, container, attachToRoot)
        }

    override fun onDestroyView() {
        super.onDestroyView()
        itemBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs first so the adapter and stub listener exist before the observers below can deliver
        // values; the list observer reaches the adapter through a nullable reference, so a missing
        // adapter would silently drop the list.
        initView()
        initViewModel()
        loadStickers()
    }

    private fun loadStickers() {
        streamerEffectViewModel.fetchStickerFeatureModels()
    }

    private fun initView() {
        // The stub holds the "none" entry, which clears the selected sticker
        binding?.stub2?.setOnInflateListener { _, inflated ->
            itemBinding = StreamerEffectItemBinding.bind(inflated)
            itemBinding?.ivIcon?.setImageResource(R.drawable.streamer_ic_none)
            itemBinding?.tvTitle?.text = getString(R.string.live_effect_action_none)
            itemBinding?.clickArea?.setOnClickListener {
                selectSticker(null)
            }
        }
        binding?.group?.visibility = View.VISIBLE
        binding?.recyclerView?.let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = StreamerStickerAdapter {
                selectSticker(it)
            }
            recyclerView.adapter = adapter
        }
    }

    private fun initViewModel() {
        streamerEffectViewModel.stickerList.observe(viewLifecycleOwner, observerKt {
            adapter?.submitModels(it)
        })
        streamerEffectViewModel.stickerSelectedIndex.observe(viewLifecycleOwner, observerKt {
            // The "none" frame is selected exactly when no index is selected, so any non-null
            // index clears it.
            itemBinding?.selectedFrame?.isSelected = it == null
        })
        streamerEffectViewModel.effectTab.observe(viewLifecycleOwner, observerKt {
            when (it) {
                EffectTabType.STICKER -> {
                    // Offset 0 places the item at the leading edge, e.g. index 7 lands at the left
                    // of the row; a null index means nothing is selected, so no scroll happens.
                    val position = streamerEffectViewModel.stickerSelectedIndex.value
                    if (position != null) {
                        (binding?.recyclerView?.layoutManager as? LinearLayoutManager)
                            ?.scrollToPositionWithOffset(position, 0)
                    }
                }
                else -> {}
            }
        })
    }

    private fun selectSticker(selected: StickerModel?) {
        streamerEffectViewModel.onStickerItemClick(selected)
        // The log key falls back to "none" when no sticker was chosen or the sticker has no token.
        streamerEffectViewModel.logEffectClick(
            EffectClickType.StickerItem(
                selected?.i18Token?.key ?: "none"
            )
        )
    }

    companion object {
        fun create(): StreamerStickerFragment {
            return StreamerStickerFragment()
        }
    }
}
