/*
 * Shows a full-screen, centered reward popup on a transparent window. Once the activity exists, it
 * marks the reward as shown in device settings. It then loads the icon from a CDN URL built from
 * the view model's current icon value, with a default gift drawable as the fallback. Tapping the
 * subtitle text asks the activity-scoped view model to fetch the gift and then closes the popup.
 */
package com.ixberel.media17.modules.onboarding.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.databinding.DialogOnboardingRewardBinding
import com.ixberel.media17.modules.onboarding.viewmodel.LiveInteractionOnBoardingViewModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadUrl

@GenericLogEventPage(page = "LiveScreen_tutorial_reward_popup")
class OnboardingRewardDialogFragment:
    BaseBindingDialogFragment<DialogOnboardingRewardBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogOnboardingRewardBinding =
        DialogOnboardingRewardBinding::inflate

    private val viewModel: LiveInteractionOnBoardingViewModel by activityViewModels()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Setting.getDeviceSetting().setOnboardingRewardShown(true)
        // The image load and the listener setup are skipped when the binding is null.
        binding?.run {
            // The icon value is read once rather than observed, so a later change does not reload
            // the image.
            iconImage.loadUrl(
                Singleton.getInstance().getCdnUrl(viewModel.iconUrlLiveData.value),
                R.drawable.gift_default_icon
            )
            // The subtitle text acts as the confirm button.
            subtitleText.setOnClickListener(this@OnboardingRewardDialogFragment::onConfirmClicked)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.DialogFragmentTheme);
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setGravity(Gravity.CENTER)
        // Clearing the window background means only the layout's own content is drawn over the
        // screen.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onConfirmClicked(v: View) {
        // The fetch goes to the activity-scoped view model, which outlives this dialog, so
        // dismissing right after still leaves the request with that view model.
        viewModel.fetchBaggagesGift()
        dismiss()
    }

    companion object {
        @JvmStatic
        fun newInstance(): OnboardingRewardDialogFragment {
            return OnboardingRewardDialogFragment()
        }
    }
}
