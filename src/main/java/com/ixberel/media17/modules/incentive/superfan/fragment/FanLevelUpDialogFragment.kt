/*
 * Shows a full-screen, non-cancelable dialog announcing a superfan level-up, filled from the
 * reward model held by a shared LiveSnackViewModel. showDialog attaches at most one instance per
 * host fragment's child fragment manager. onViewCreated then fills the title, description, level,
 * energy line and level icon in initUi, and wires the two buttons in initAction. If the view model
 * has no reward model, the dialog dismisses itself. initUi has to run before initAction because it
 * sets snackViewModel, which the see-more handler uses.
 */
package com.ixberel.media17.modules.incentive.superfan.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.DialogFanLevelUpBinding
import com.ixberel.media17.di.interactionSharedViewModel
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.isActivityAlive
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.incentive.superfan.util.FanLevelResMap
import com.ixberel.media17.modules.live.component.snack.LiveSnackViewModel
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.loadimage.CustomScaleType
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import com.ixberel.media17.utils.ext.isDialogAdded
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment

@GenericLogEventPage(page = "Liverstream_FanLevelUp.Dialog")
class FanLevelUpDialogFragment : BaseBindingDialogFragment<DialogFanLevelUpBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogFanLevelUpBinding =
        DialogFanLevelUpBinding::inflate

    private var snackViewModel: LiveSnackViewModel? = null

    companion object {
        private val TAG = FanLevelUpDialogFragment::class.java.simpleName
        fun getTag() = TAG

        @JvmStatic
        fun showDialog(
            activity: FragmentActivity?,
            fragment: Fragment?,
        ) {
            try {
                // Nothing is shown unless the activity is alive and a host fragment is given.
                if (activity != null && activity.isActivityAlive() && fragment != null) {
                    val childFragmentManager: FragmentManager = fragment.childFragmentManager
                    // The tag lookup in the child fragment manager stops a second copy from
                    // stacking on one that is already added.
                    if (childFragmentManager.isDialogAdded(getTag())) return
                    val dialog = FanLevelUpDialogFragment().apply {
                        // Back presses and outside taps do not close it, so only the two buttons
                        // can dismiss it.
                        isCancelable = false
                    }
                    DialogLogic.showInChildFragmentWithTag(fragment, dialog, getTag())
                }
            } catch (ex: RuntimeException) {
                LogDog.logThrowable(ex)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME with the fullscreen theme lets the layout cover the whole window without
        // the default dialog frame.
        setStyle(DialogFragment.STYLE_NO_FRAME, com.ixberel.media17.R.style.DialogFullscreenStyle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
        initAction()
    }

    private fun initUi() {
        // These host fragment classes are passed to interactionSharedViewModel when it resolves
        // the shared LiveSnackViewModel.
        val listCanFindActivityFragment = setOf(
            SingleLiveInteractionModuleFragment::class.java,
            GroupCallInteractionFragment::class.java,
            ArchivePlayerFragment::class.java,
            LiveBroadcastInteractionFragment::class.java,
            RemoteControlInteractionFragment::class.java
        )
        // The view model is kept in a field so the see-more click handler can call showAboutSnack
        // later.
        snackViewModel = interactionSharedViewModel<LiveSnackViewModel>(listCanFindActivityFragment).value
        // When the reward model is null, the trailing run block dismisses the dialog instead of
        // showing empty text.
        snackViewModel?.rewardModel?.also { rewardModel ->
            val superfanLevel = rewardModel.sentSnackInfo?.superfanLevel
            // A missing level-up info or a null isTopSuperfan counts as not full level, so the "up
            // to level" texts are used.
            val isFullLevel = rewardModel.sentSnackInfo?.superfanLevelUpInfo?.isTopSuperfan == true
            if (isFullLevel) {
                binding?.titleText?.text = context?.getString(R.string.MP_Live_FanLevel_FullLevel)
                binding?.descriptionText?.text = context?.getString(R.string.MP_Live_FanLevel_FullLevel_Value)
            } else {
                binding?.titleText?.text = context?.getString(R.string.MP_Live_FanLevel_UpTo, superfanLevel.toString())
                binding?.descriptionText?.text = context?.getString(R.string.MP_Live_FanLevel_Increase)
            }
            binding?.fanLevelText?.text = context?.getString(R.string.MP_Fans_FanType) + superfanLevel
            binding?.energyText?.apply {
                val energyNum = rewardModel.sentSnackInfo?.superfanLevelUpInfo?.newFullSnackEnergy.toString()
                val energyNumIncr = rewardModel.sentSnackInfo?.superfanLevelUpInfo?.fullSnackEnergyIncr
                // With newFullSnackEnergy 120 and fullSnackEnergyIncr 20 this gives "  120 (+
                // 20)". The first space is then covered by the icon and the second keeps a gap
                // before the number.
                text = "  $energyNum (+ $energyNumIncr)"
                // The first leading space is replaced by the energy icon
                val drawable: Drawable? = context?.resources?.getDrawable(R.drawable.ic_energy, null)
                if (drawable != null) {
                    // Sizing the icon to the text size in pixels makes it a square as tall as the
                    // line's font.
                    drawable.setBounds(0, 0, textSize.toInt(), textSize.toInt())
                    val imageSpan = ImageSpan(drawable, DynamicDrawableSpan.ALIGN_CENTER)
                    val ssb = SpannableString(text)
                    // The span covers only index 0, so exactly one leading space is swapped for
                    // the icon.
                    ssb.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    text = ssb
                }
            }
            superfanLevel?.let { level ->
                val resId = FanLevelResMap.getLevelIconRes(level)
                // isSuccess is true whenever FanLevelResMap returns a resource id. The outcome of
                // load itself is not checked, and the same id doubles as the error image.
                val isSuccess = resId?.let { iconResId ->
                    binding?.fanLevelIcon?.load(
                        imageResourceId = iconResId,
                        errorInt = iconResId,
                        scaleType = CustomScaleType.CenterInside,
                    )
                    true
                } ?: false
                // A level with no mapped icon hides the icon view rather than leaving it blank.
                if (!isSuccess) binding?.fanLevelIcon?.setVisible(false)
            }
        } ?: run { dismiss() }
    }

    private fun initAction() {
        binding?.gotItButton?.clicks {
            logClick("gotIt", "70c4bd8c-f6f5-4a28-8327-d0b7b47b8372")
            dismiss()
        }
        binding?.seeMoreButton?.clicks {
            logClick("seeMore", "bbc3e6f8-498e-40b6-8618-fb4420ae2df8")
            // The about-snack request goes to the shared view model before this dialog dismisses
            // itself.
            snackViewModel?.showAboutSnack()
            dismiss()
        }
    }

    /**
     * The prefix matches the page name in the class annotation, so click events are grouped under
     * this dialog's page.
     */
    private fun logClick(action: String, keyWord: String) {
        GenericLogEventUtils.logEvent(
            GenericLogEventTag.TagBuilder(action).prefix("Liverstream_FanLevelUp.Dialog").keyword(keyWord).build()
        )
    }
}
