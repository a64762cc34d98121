/*
 * Binds the portrait top bar to the private-message component, using its firstText view as the
 * read-state indicator.
 */
package com.ixberel.media17.modules.live.component.privatemessage

import com.ixberel.media17.databinding.ViewerLivestreamPortraitTopSimplifyV2Binding
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class LivePrivateMessagePortraitView(fragment: LiveBaseModuleFragment<*>) :
    LivePrivateMessage<ViewerLivestreamPortraitTopSimplifyV2Binding>(fragment) {

    override fun onBindView(binding: ViewerLivestreamPortraitTopSimplifyV2Binding) {
        // Must run before super.onBindView so the observers registered there already have a view.
        setIndicatorView(binding.firstText)
        super.onBindView(binding)
    }

}
