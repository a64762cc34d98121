/*
 * Portrait counterpart of the gift component: it fills the LiveGiftView fields from the portrait
 * toolbar, combo and divider views, and binds a debug button, before the base binding runs. A
 * GiftButtonDataReadyObserver is registered on the gift button's pre-draw pass and removed again
 * in initView, ahead of the base cleanup.
 */
package com.ixberel.media17.modules.live.component.gift

import com.ixberel.media17.databinding.ViewerLiverstreamPortraitBottomSimplifyV2Binding
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment

class LiveGiftPortraitView(fragment: LiveBaseModuleFragment<*>) :
    LiveGiftView<ViewerLiverstreamPortraitBottomSimplifyV2Binding>(fragment) {

    private var preDrawObserver: GiftButtonDataReadyObserver? = null

    override fun onBindView(binding: ViewerLiverstreamPortraitBottomSimplifyV2Binding) {
        animationView = binding.toolBar.giftButton

        animationView?.let { view ->
            view.viewTreeObserver?.let {
                val observer = GiftButtonDataReadyObserver(view)
                // Stored so that initView removes exactly the listener added here.
                preDrawObserver = observer
                it.addOnPreDrawListener(observer)
            }
        }
        countdownView = binding.toolBar.countdownView
        stubView = binding.toolBar.stubView

        comboView = binding.comboView
        // Portrait uses the divider view as the sticker view, and only this layout supplies a
        // debug button.
        stickerView = binding.dividerView
        debugButton = binding.toolBar.debugButton
        super.onBindView(binding)
    }

    override fun initView() {
        // The dead-observer check avoids the IllegalStateException a ViewTreeObserver throws once
        // it is no longer alive.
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
