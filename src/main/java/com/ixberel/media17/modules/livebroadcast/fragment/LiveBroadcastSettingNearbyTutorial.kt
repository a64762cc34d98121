/*
 * Shows a bottom sheet prompting the broadcaster about the nearby setting, with a "later" and a
 * "go to setting" button. Each button logs a tagged event under the same page prefix and then
 * closes the sheet. The go-to-setting path first asks the activity-shared
 * LiveBroadcastSettingViewModel to open the nearby setting. Once the view is created, a
 * device-level flag records that the tutorial was shown, whichever button is pressed or if none
 * is.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import android.os.Bundle
import android.view.View
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.databinding.LiveBroadcastSettingNearbyTutorialBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastSettingViewModel
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.ui.view.dialog.fragment.BaseBindingBottomSheetDialog
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

@GenericLogEventPage(page = "Livestream_PromotePopUp")
class LiveBroadcastSettingNearbyTutorial :
    BaseBindingBottomSheetDialog<LiveBroadcastSettingNearbyTutorialBinding>() {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(): LiveBroadcastSettingNearbyTutorial {
            return LiveBroadcastSettingNearbyTutorial()
        }
    }

    override val bindingInflater =
        LiveBroadcastSettingNearbyTutorialBinding::inflate

    /**
     * sharedViewModel resolves the view model from the hosting activity's scope, so
     * openNearbySetting reaches the instance shared with other components of that activity.
     */
    private val viewModel by sharedViewModel<LiveBroadcastSettingViewModel>()

    private fun logLaterClick() {
        logGenericEvent(
            GenericLogEventTag
                .TagBuilder("button_setting_later")
                .prefix("Livestream_PromotePopUp")
                .keyword("11fc29b0-fbb2-47f2-b4ff-5a2c71832867")
                .build()
        )
    }

    private fun logGoToSettingClick() {
        logGenericEvent(
            GenericLogEventTag
                .TagBuilder("button_go_to_setting_page")
                .prefix("Livestream_PromotePopUp")
                .keyword("e8d7c7ff-c72c-4748-961f-0441ce2cd200")
                .build()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run in onCreate, before the dialog is built, for the frameless style and
        // theme to take effect.
        setStyle(STYLE_NO_FRAME, 2131952887)
        // This page name matches the class annotation and the prefix used by both click logs.
        setPage("Livestream_PromotePopUp")
        forceRefreshPageInfo()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If binding is null, no listeners or banner are set, yet the shown flag below is still
        // written.
        binding?.run {
            nearbyLaterButton.clicks {
                logLaterClick()
                // dismissAllowingStateLoss avoids the exception a plain dismiss throws when the
                // click arrives after the host has saved its state.
                dismissAllowingStateLoss()
            }
            nearbyNowButton.clicks {
                // The view model is called before dismissing, while the fragment is still
                // attached.
                viewModel.openNearbySetting()
                logGoToSettingClick()
                dismissAllowingStateLoss()
            }
            // with(LoadImageExt) brings loadResourceWithCorners into scope, since it is an
            // extension declared inside that object.
            with(LoadImageExt) {
                nearbyTutorialBanner.loadResourceWithCorners(2131231195, cornerRadius = 4)
            }
        }
        // Remember that the tutorial has been shown
        Setting.deviceSetting.setNearbyTutorialShown(true)
    }
}
