/*
 * Shows a rank-up dialog driven by the StreamerGrowthViewModel that belongs to the hosting
 * activity. When the view is created, it requests the growth status, hides the dialog and observes
 * the status LiveData. A status with levelUpReminder set shows the dialog, fills in the badge and
 * rewards, and calls updateStreamerGrowthStatus. Any other value, including null, dismisses it.
 * onStart hides the dialog again so it stays invisible until a rank-up status is present.
 */
package com.ixberel.media17.modules.streamergrowth.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.extensions.trackTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.FragmentStreamerGrowthRankUpBinding
import com.ixberel.media17.modules.streamergrowth.model.StreamerGrowthStatus
import com.ixberel.media17.modules.streamergrowth.viewmodel.StreamerGrowthViewModel
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadUrl

@GenericLogEventPage("Profile_StreamerGrowth.rankup")
class StreamerGrowthRankUpDialog : BaseBindingDialogFragment<FragmentStreamerGrowthRankUpBinding>() {
    private lateinit var viewModel: StreamerGrowthViewModel

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentStreamerGrowthRankUpBinding =
        FragmentStreamerGrowthRankUpBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.TransparentBottomSheetDialogTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ViewModel is scoped to the activity, so this dialog reads the same status instance
        // as other screens in that activity.
        viewModel = ViewModelProvider(requireActivity()).get(StreamerGrowthViewModel::class.java)
        viewModel.fetchStreamerGrowthStatus()
        initView()
        observeViewModel()
    }

    /**
     * DialogFragment's onStart shows the dialog, so the hide after super.onStart undoes that
     * unless the current status already asks for the reminder.
     */
    override fun onStart() {
        super.onStart()
        // Stays hidden until a rank-up status arrives
        if (viewModel.status.value?.levelUpReminder != true) {
            dialog?.hide()
        }
    }

    private fun observeViewModel() {
        viewModel.status.observe(viewLifecycleOwner) { status ->
            onRankUpStatusChanged(status)
        }
    }

    private fun onRankUpStatusChanged(status: StreamerGrowthStatus?) {
        when {
            // A null status, or one with levelUpReminder false, falls to the else branch and
            // dismisses the dialog instead of showing it.
            status != null && status.levelUpReminder -> {
                dialog?.show()
                setLevelIcon(status.level)
                populateRewards(status.rewards)
                viewModel.updateStreamerGrowthStatus()
            }
            else -> {
                dismiss()
            }
        }
    }

    private fun initView() {
        // Stays hidden until a rank-up status arrives
        dialog?.hide()

        binding?.confirmButton?.setOnClickListener(object : View.OnClickListener {
            @DeprecatedGenericLogEvent
            override fun onClick(view: View?) {
                activity?.let {
                    // Logs the tap, starts a live broadcast for the current user, then finishes
                    // the hosting activity. With no attached activity the click does nothing.
                    GenericLogEventTag.TagBuilder("button_go_steaming").prefix("current").build().trackTag()
                    AppLogic.getInstance().startLiveBroadcastForCurrentUser(it, null)
                    it.finish()
                }
            }
        })

        binding?.crownImage?.setOnClickListener {
            dismiss()
        }
    }

    private fun setLevelIcon(level: Int) {
        // Only levels 1 to 5 have a badge. Any other level returns early and leaves the badge
        // image unchanged.
        val iconRes = when (level) {
            1 -> R.drawable.img_badge_master_beginning
            2 -> R.drawable.img_badge_master_bronze
            3 -> R.drawable.img_badge_master_silver
            4 -> R.drawable.img_badge_master_gold
            5 -> R.drawable.img_badge_master_diamond
            else -> return
        }
        binding?.badgeImage?.setImageResource(iconRes)
    }

    private fun populateRewards(rewards: List<StreamerGrowthStatus.Reward>) {
        // Clears earlier icons first, so repeated status updates replace the rewards instead of
        // stacking them.
        binding?.rewardList?.removeAllViews()
        binding?.rewardList?.orientation = LinearLayout.HORIZONTAL
        binding?.rewardList?.gravity = Gravity.CENTER
        rewards.forEachIndexed { index, reward ->
            val rewardView = ImageView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    32.intDpToPixels(),
                    32.intDpToPixels()
                ).apply {
                    // Only the last icon has no end margin. With three rewards the margins are 12,
                    // 12 and 0 dp, so the centered row has no trailing gap.
                    marginEnd = if (index == rewards.size - 1) 0 else 12.intDpToPixels()
                }
            }
            binding?.rewardList?.addView(rewardView)
            // Each 32 dp square icon is added to the row first, then loaded from that reward's
            // icon URL.
            rewardView.loadUrl(reward.rewardTypeIconURL)
        }
    }

    companion object
}
