/*
 * Starts the VRM scene, or does nothing when the view model has no VRM manager.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

class StartVliverVrmModeAction(private val viewModel: LiveBroadcastVLiverSettingViewModel) {

    suspend operator fun invoke() {
        viewModel.vrmManager?.startVrmScene()
    }
}
