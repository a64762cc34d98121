/*
 * Connects the red envelope panel to the landscape full layout. When the binding arrives, it takes
 * the red_envelope_view_stub from the root and then starts observing, so the stub is set before
 * any event is handled.
 */
package com.ixberel.media17.modules.live.component.redenvelope.view

import android.view.ViewStub
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ViewerLivestreamLandscapeFullSimplifyV2Binding
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment

class RedEnvelopeFullLandscapeComponentView(fragment: LiveBaseModuleFragment<*>) :
    RedEnvelopeFullComponentView<ViewerLivestreamLandscapeFullSimplifyV2Binding>(fragment) {

    override fun initView() {
    }

    override fun onBindView(binding: ViewerLivestreamLandscapeFullSimplifyV2Binding) {
        viewStub = binding.root.findViewById<ViewStub>(R.id.red_envelope_view_stub)
        observeViewModel()
    }
}
