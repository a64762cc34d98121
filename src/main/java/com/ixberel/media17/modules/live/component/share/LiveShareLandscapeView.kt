/*
 * Landscape share hint. It takes the four share views from the landscape bottom bar's
 * layoutViewerShareHint binding and hands them to LiveShareComponentView, whose own binding then
 * runs.
 */
package com.ixberel.media17.modules.live.component.share

import com.ixberel.media17.databinding.ViewerLivestreamLandscapeBottomSimplifyV2Binding
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment

/**
 * 橫向分享提示
 */
class LiveShareLandscapeView(fragment: LiveBaseModuleFragment<*>) :
    LiveShareComponentView<ViewerLivestreamLandscapeBottomSimplifyV2Binding>(fragment) {

    /**
     * The four setters run before super.onBindView, matching the portrait view's order, so all
     * share views are assigned when the base binding starts.
     */
    override fun onBindView(binding: ViewerLivestreamLandscapeBottomSimplifyV2Binding) {
        setShareView(binding.layoutViewerShareHint.root)
        setShareContainer(binding.layoutViewerShareHint.layout)
        setShareTextView(binding.layoutViewerShareHint.textView)
        setShareImageView(binding.layoutViewerShareHint.imageView)
        super.onBindView(binding)
    }
}
