/*
 * Landscape variant: it binds the shared stat layout into the base class's view fields and starts
 * both observers once the stub is set.
 */
package com.ixberel.media17.modules.live.component.redenvelope.view

import android.view.View
import android.view.ViewStub

import com.ixberel.media17.databinding.ComponentRedEnvelopeStatBinding
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment

class RedEnvelopeRightLandscapeComponentView constructor(
    fragment: LiveBaseModuleFragment<*>
) : RedEnvelopeRightComponentView<ComponentRedEnvelopeStatBinding>(fragment) {

    override fun createBinding(view: View) = ComponentRedEnvelopeStatBinding.bind(view)

    /**
     * The fields must be filled before initViews, which only touches views that are not null.
     */
    override fun onBindingReady(binding: ComponentRedEnvelopeStatBinding) {
        iconView = binding.envelopeIcon
        countText = binding.envelopeCount
        buttonView = binding.envelopeButton
        containerLayout = binding.envelopeLayout
        initViews()

    }
    override fun setStubView(stubView: ViewStub) {
        // The super call comes first so that the stub is set before observers can update it.
        super.setStubView(stubView)
        observeLiveInteractionViewModel()
        observeRedEnvelopeViewModel()
    }

}
