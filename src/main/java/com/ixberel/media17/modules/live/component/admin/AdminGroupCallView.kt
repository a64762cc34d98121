/*
 * Adds the admin controls to the group-call top bar, but only when the user's settings enable
 * admin mode. onBindView checks that flag, and bindGroupCallViews then inflates the admin stub
 * through the generated binding and assigns each inflated view to the shared view properties. Only
 * after that does control pass to super.onBindView, so those properties are filled before the base
 * binding runs.
 */
package com.ixberel.media17.modules.live.component.admin

import com.ixberel.media17.databinding.ViewerLivestreamAdminBinding
import com.ixberel.media17.databinding.ViewerLivestreamGroupCallTopV2Binding
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.setting.Setting

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class AdminGroupCallView(
    fragment: LiveBaseModuleFragment<*>
) : AdminComponentView<ViewerLivestreamGroupCallTopV2Binding>(fragment) {

    private fun bindGroupCallViews(binding: ViewerLivestreamGroupCallTopV2Binding) {
        with(binding) {
            stub = btnAdmin
            // ViewStub.inflate swaps the stub out of the hierarchy, so this step expects to run
            // once per binding; a null stub skips all assignments.
            stub?.inflate()?.let {
                with(ViewerLivestreamAdminBinding.bind(it)) {
                    reconnectButton = viewerLivestreamAdminViewerWallEight
                    filterModeView = viewerLivestreamAdminSix
                    regionView = viewerLivestreamAdminViewerWallEleven
                    deviceInfoView = viewerLivestreamAdminViewerWallTen
                    extraInfoView = viewerLivestreamAdminFour
                    viewerCountView = viewerLivestreamAdminSeven
                    revenueShareView = viewerLivestreamAdminViewerWallNine
                    adIdView = viewerLivestreamAdminTwo
                    cdnUrlView = viewerLivestreamAdminThree
                    copyButton = viewerLivestreamAdminFive
                    reportButton = viewerLivestreamAdminOne
                }
            }
        }
    }

    override fun onBindView(binding: ViewerLivestreamGroupCallTopV2Binding) {
        // When admin mode is off, nothing is bound and super.onBindView is not called either, so
        // the base setup is skipped entirely.
        if (Setting.getUserSetting().isAdminEnabled) {
            bindGroupCallViews(binding)
            super.onBindView(binding)
        }
    }

}
