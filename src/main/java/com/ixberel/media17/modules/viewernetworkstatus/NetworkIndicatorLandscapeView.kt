/*
 * Binds the landscape top bar's networkIndicator view into the shared network indicator logic and
 * tags its log events as NORMAL, the same mode as the portrait variant.
 */
package com.ixberel.media17.modules.viewernetworkstatus

import com.ixberel.media17.databinding.ViewerLivestreamLandscapeTopSimplifyV2Binding
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.NetworkIndicatorViewerModeType
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * [ViewerLivestreamLandscapeTopSimplifyV2Binding] 的 [NetworkIndicatorView] 實作
 */
@ExperimentalCoroutinesApi
class NetworkIndicatorLandscapeView(fragment: LiveBaseModuleFragment<*>) :
    NetworkIndicatorView<ViewerLivestreamLandscapeTopSimplifyV2Binding>(fragment) {

    override fun getViewerModeType(): NetworkIndicatorViewerModeType = NetworkIndicatorViewerModeType.NORMAL

    /**
     * Assigning indicatorView first lets the base onBindView apply the current camera state to it;
     * after super it would still be null at that point.
     */
    override fun onBindView(binding: ViewerLivestreamLandscapeTopSimplifyV2Binding) {
        indicatorView = binding.networkIndicator
        super.onBindView(binding)
    }
}
