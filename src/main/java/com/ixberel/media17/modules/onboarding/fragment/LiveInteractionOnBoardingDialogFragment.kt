/*
 * Shows a frameless dialog pinned to the bottom of the screen that teaches one live-screen
 * interaction. The interaction is picked by the step passed to newInstance. onCreateView inflates
 * the comment reminder when the step is 1, and the gift reminder for any other step. It also sets
 * the page name and keeps a reference to that layout's mask image. onActivityCreated runs after
 * onCreateView and attaches a click handler to whichever mask was found. The comment mask clears a
 * reset event on the activity-scoped view model. The gift mask records a device setting.
 */
package com.ixberel.media17.modules.onboarding.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import com.ixberel.media17.R
import com.ixberel.media17.databinding.LayoutLivestreamOnboardingReminderCommentToastBinding
import com.ixberel.media17.databinding.LayoutLivestreamOnboardingReminderGiftToastBinding
import com.ixberel.media17.modules.onboarding.viewmodel.LiveInteractionOnBoardingViewModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class LiveInteractionOnBoardingDialogFragment : BaseDialogFragment() {

    private var rootView: View? = null

    private var firstMaskImage: ImageView? = null

    private var giftMaskImage: ImageView? = null

    /**
     * Scoped to the activity, so this dialog shares one view model instance with the activity's
     * other users of it.
     */
    private val viewModel: LiveInteractionOnBoardingViewModel by activityViewModels()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only one mask is set for each instance, so the null-safe call leaves the other listener
        // unattached.
        firstMaskImage?.setOnClickListener(this::onFirstMaskClicked)
        giftMaskImage?.setOnClickListener(this::onGiftMaskClicked)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A missing arguments bundle gives null, and a missing key gives 0, so both fall through
        // to the gift layout.
        when (arguments?.getInt(KEY_STEP)) {
            1 -> {
                rootView = LayoutLivestreamOnboardingReminderCommentToastBinding
                    .inflate(inflater, container, false)
                    .root
                // The shown flag is written as soon as the layout is inflated, before any tap.
                Setting.getDeviceSetting().setCommentOnboardingShown(true)
                firstMaskImage = rootView?.findViewById(R.id.first_mask)
                setPage("LiveScreen_tutorial_first_mask")
            }
            else -> {
                rootView = LayoutLivestreamOnboardingReminderGiftToastBinding
                    .inflate(inflater, container, false)
                    .root
                giftMaskImage = rootView?.findViewById(R.id.gift_mask)
                setPage("LiveScreen_tutorial_gift_mask")
            }
        }
        return rootView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.DialogFragmentTheme);
    }

    override fun onStart() {
        super.onStart()

        dialog?.apply {
            // The height is a fraction of the screen height, truncated. For example, 2000 px ×
            // 0.43 gives 860 px.
            val ratio = resources.displayMetrics.heightPixels.times(
                HEIGHT_RATIO
            ).toInt()
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ratio)
            window?.setGravity(Gravity.BOTTOM)
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onFirstMaskClicked(v: View?) {
        viewModel.clearResetEvent()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onGiftMaskClicked(v: View?) {
        Setting.getDeviceSetting().setGiftOnboardingClicked(true)
    }

    companion object {
        private const val KEY_STEP = "STEP"

        const val HEIGHT_RATIO = 0.43

        @JvmStatic
        fun newInstance(step: Int): LiveInteractionOnBoardingDialogFragment {
            val fragment = LiveInteractionOnBoardingDialogFragment()
            fragment.arguments = bundleOf(KEY_STEP to step)
            return fragment
        }
    }

}
