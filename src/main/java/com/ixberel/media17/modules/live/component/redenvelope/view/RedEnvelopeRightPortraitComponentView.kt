/*
 * Portrait variant: it binds the same stat layout as the landscape one into the base class's view
 * fields and starts both observers once the stub is set.
 */
package com.ixberel.media17.modules.live.component.redenvelope.view

import android.view.View
import android.view.ViewStub

import com.ixberel.media17.databinding.ComponentRedEnvelopeStatBinding
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment

class RedEnvelopeRightPortraitComponentView constructor(
    fragment: LiveBaseModuleFragment<*>
) : RedEnvelopeRightComponentView<ComponentRedEnvelopeStatBinding>(fragment) {

    override fun createBinding(view: View) = ComponentRedEnvelopeStatBinding.bind(view)

    /**
     * The icon, count, button and container fields are filled here, before initViews wires the
     * click listener and button width.
     */
    override fun onBindingReady(binding: ComponentRedEnvelopeStatBinding) {
        iconView = binding.envelopeIcon
        iconView = binding.envelopeIcon
        countText = binding.envelopeCount
        buttonView = binding.envelopeButton
        containerLayout = binding.envelopeLayout
        initViews()

    }
    override fun setStubView(stubView: ViewStub) {
        // The observers are registered after the stub is handed to the base class, so the updates
        // they trigger go to the stub that has already been set.
        super.setStubView(stubView)
        observeLiveInteractionViewModel()
        observeRedEnvelopeViewModel()
    }

}
