/*
 * Binds the landscape toolbar's gift button, countdown and stub views, plus the combo and overlay
 * views, into the shared LiveGiftView fields before the base binding runs. It also hooks a
 * GiftButtonDataReadyObserver onto the gift button's pre-draw pass. initView detaches that
 * listener before delegating to the base cleanup.
 */
package com.ixberel.media17.modules.live.component.gift

import com.ixberel.media17.databinding.ViewerLivestreamLandscapeBottomSimplifyV2Binding
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment

class LiveGiftLandscapeView(fragment: LiveBaseModuleFragment<*>) :
    LiveGiftView<ViewerLivestreamLandscapeBottomSimplifyV2Binding>(fragment) {

    private var preDrawObserver: GiftButtonDataReadyObserver? = null

    override fun onBindView(binding: ViewerLivestreamLandscapeBottomSimplifyV2Binding) {
        animationView = binding.livestreamToolBar.giftButton

        animationView?.let { view ->
            view.viewTreeObserver?.let {
                // Kept in preDrawObserver so initView can remove this same instance.
                val observer = GiftButtonDataReadyObserver(view)
                preDrawObserver = observer
                it.addOnPreDrawListener(observer)
            }
        }

        countdownView = binding.livestreamToolBar.countdownView
        stubView = binding.livestreamToolBar.stubView

        comboView = binding.giftComboView
        // In landscape the overlay view is used as the sticker view.
        stickerView = binding.overlayView
        super.onBindView(binding)
    }

    /**
     * Removal is skipped when the tree observer is no longer alive, because calls on a dead
     * ViewTreeObserver throw IllegalStateException.
     */
    override fun initView() {
        preDrawObserver?.let { observer ->
            animationView?.let { view ->
                view.viewTreeObserver?.let { viewTreeObserver ->
                    if (viewTreeObserver.isAlive) viewTreeObserver else null
                }?.removeOnPreDrawListener(observer)
            }
        }
        super.initView()
    }
}
