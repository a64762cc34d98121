/*
 * Binds the portrait top bar's networkIndicator view into the shared network indicator logic and
 * tags its log events as NORMAL.
 */
package com.ixberel.media17.modules.viewernetworkstatus

import com.ixberel.media17.databinding.ViewerLivestreamPortraitTopSimplifyV2Binding
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.NetworkIndicatorViewerModeType
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * [ViewerLivestreamPortraitTopSimplifyV2Binding] 的 [NetworkIndicatorView] 實作
 */
@ExperimentalCoroutinesApi
class NetworkIndicatorPortraitView(fragment: LiveBaseModuleFragment<*>) :
    NetworkIndicatorView<ViewerLivestreamPortraitTopSimplifyV2Binding>(fragment) {

    override fun getViewerModeType(): NetworkIndicatorViewerModeType = NetworkIndicatorViewerModeType.NORMAL

    /**
     * The assignment has to come before super.onBindView, which applies the initial camera
     * visibility through indicatorView and would otherwise skip it.
     */
    override fun onBindView(binding: ViewerLivestreamPortraitTopSimplifyV2Binding) {
        indicatorView = binding.networkIndicator
        super.onBindView(binding)
    }
}
