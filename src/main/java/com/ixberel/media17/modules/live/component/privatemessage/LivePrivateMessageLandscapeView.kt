package com.ixberel.media17.modules.live.component.privatemessage

import com.ixberel.media17.databinding.ViewerLivestreamLandscapeTopSimplifyV2Binding
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment

class LivePrivateMessageLandscapeView(fragment: LiveBaseModuleFragment<*>) :
    LivePrivateMessage<ViewerLivestreamLandscapeTopSimplifyV2Binding>(fragment) {

    override fun onBindView(binding: ViewerLivestreamLandscapeTopSimplifyV2Binding) {
        // Set before super.onBindView so the observers registered there have a view to update.
        setIndicatorView(binding.titleText)
        super.onBindView(binding)
    }

}
