/*
 * Draws deco stickers over the portrait live view. Sticker lists from live info and keep-alive
 * updates go to the shared view model, and its update signal inflates the view stub on first use,
 * then pushes the view model's list into the viewer view. An empty signal hides the viewer view.
 * onBindView wires the stub listener before it registers the observers.
 */
package com.ixberel.media17.modules.live.component.decosticker

import com.ixberel.media17.modules.live.component.interactionViewModel
import android.view.View
import android.view.ViewStub
import com.ixberel.media17.databinding.LayoutDecoStickerViewV2Binding
import com.ixberel.media17.databinding.ViewerLivestreamPortraitCenterV2Binding
import com.ixberel.media17.modules.live.component.BaseComponentView
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel

class LiveDecoSticker constructor(fragment: LiveBaseModuleFragment<*>) :
    BaseComponentView<ViewerLivestreamPortraitCenterV2Binding>(fragment) {

    /**
     * Taken from the parent fragment, so every component under that parent shares one instance;
     * lazy, so it is created on first use.
     */
    private val liveDecoStickerViewModel by lazy {
        fragment.requireParentFragment()
            .getViewModel<LiveDecoStickerViewModel>()
    }

    private var viewStub: ViewStub? = null
    private var decoStickerViewerView: DecoStickerViewerView? = null
    private var binding: LayoutDecoStickerViewV2Binding? = null

    override fun initView() {
        // Clears the inflated binding; only the stub's inflate listener sets it again.
        binding = null
    }

    override fun onBindView(binding: ViewerLivestreamPortraitCenterV2Binding) {
        viewStub = binding.firstStub
        // Set before anything can make the stub visible, because making it visible inflates it and
        // fires this listener.
        viewStub?.setOnInflateListener { stub, view ->
            onViewStubInflated(
                stub = stub,
                view = view
            )
        }

        observeViewModel()
    }

    private fun onViewStubInflated(stub: ViewStub, view: View) {
        this.binding = LayoutDecoStickerViewV2Binding.bind(view)
        // Stays null until the stub is inflated; the observers use that null to know inflation has
        // not happened.
        decoStickerViewerView = this.binding?.view

        updateViewerState()
    }

    private fun updateViewerState() {
        decoStickerViewerView?.setInteractive(false)
    }

    private fun observeViewModel() {
        interactionViewModel.getLiveInfo().observe(fragment.viewLifecycleOwner) { (liveInfo, _) ->
            liveInfo.decoStickerInfo?.let {
                getViewModel().updateDecoStickers(it.decoStickers)
            }
        }

        interactionViewModel.getKeepAlive().observe(fragment.viewLifecycleOwner) { (liveInfo, _) ->
            liveInfo?.decoStickerInfo?.let {
                getViewModel().updateDecoStickers(it.decoStickers)
            }
        }

        getViewModel().getStickersUpdated().observe(fragment.viewLifecycleOwner) {

            // Updates that arrive while the fragment is paused or in picture-in-picture are not
            // drawn; the stickers wait in the view model until the next update signal.
            if (fragment.isResumed && !fragment.isInPictureInPictureMode) {
                // inflate the sticker view on first use
                if (decoStickerViewerView == null) {
                    // Making a ViewStub visible inflates it right away, so the listener sets
                    // decoStickerViewerView before the next line reads it.
                    viewStub?.visibility = View.VISIBLE
                }

                decoStickerViewerView?.setStickers(decoStickers = getViewModel().getDecoStickers())
            }
        }

        getViewModel().getEmptyState().observe(fragment.viewLifecycleOwner) {
            // Does nothing if the stub was never inflated.
            decoStickerViewerView?.visibility = View.GONE
        }
    }

    private fun getViewModel(): LiveDecoStickerViewModel {
        return liveDecoStickerViewModel
    }
}
