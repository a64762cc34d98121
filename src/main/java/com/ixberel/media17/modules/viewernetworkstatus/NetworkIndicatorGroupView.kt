/*
 * Binds the group call top bar's networkIndicator view into the shared network indicator logic and
 * tags its log events as GROUP_CALL.
 */
package com.ixberel.media17.modules.viewernetworkstatus

import com.ixberel.media17.databinding.ViewerLivestreamGroupCallTopV2Binding
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.NetworkIndicatorViewerModeType
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * [ViewerLivestreamGroupCallTopV2Binding] 的 [NetworkIndicatorView] 實作
 */
@ExperimentalCoroutinesApi
class NetworkIndicatorGroupView(fragment: LiveBaseModuleFragment<*>) :
    NetworkIndicatorView<ViewerLivestreamGroupCallTopV2Binding>(fragment) {

    override fun getViewerModeType(): NetworkIndicatorViewerModeType = NetworkIndicatorViewerModeType.GROUP_CALL

    /**
     * indicatorView is set before super.onBindView because the base class reads it there to apply
     * the current camera state.
     */
    override fun onBindView(binding: ViewerLivestreamGroupCallTopV2Binding) {
        indicatorView = binding.networkIndicator
        super.onBindView(binding)
    }
}
