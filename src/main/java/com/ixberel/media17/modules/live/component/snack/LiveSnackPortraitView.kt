/*
 * Binds the portrait bottom toolbar views into the fields of the shared snack component base, then
 * forwards snack button clicks, reward animation events and reward claims to the view model. Both
 * animation callbacks clear the effect container and report the end of the animation to the view
 * model. Claiming a reward opens a rule dialog; its click either claims with the payment result or
 * refreshes reward info, and its dismissal notifies the stream base interface. Toasts pass through
 * context, onboarding and block checks, and some hints are limited by per-device counters.
 */
package com.ixberel.media17.modules.live.component.snack

import com.ixberel.media17.modules.live.component.interactionViewModel
import android.content.DialogInterface
import android.view.View
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.ViewerLiverstreamPortraitBottomSimplifyV2Binding
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.laborreward.dialogfragment.LaborRewardRuleFragment
import com.ixberel.media17.modules.laborreward.interfaces.LaborRewardContract
import com.ixberel.media17.modules.laborreward.model.LaborRewardDisplayModel
import com.ixberel.media17.modules.laborreward.model.RewardType
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment

class LiveSnackPortraitView(fragment: LiveBaseModuleFragment<*>) :
    LiveSnackComponentView<ViewerLiverstreamPortraitBottomSimplifyV2Binding>(fragment) {

    override fun onBindView(binding: ViewerLiverstreamPortraitBottomSimplifyV2Binding) {
        super.onBindView(binding)

        container = binding.toolBar.effectStub
        countdownText = binding.toolBar.countdownView
        snackButton = binding.toolBar.snackButton.root
        avatarImage = binding.toolBar.snackButton.snackButton.iconImage
        progressContainer = binding.toolBar.snackButton.countDown.root
        progressBar = binding.toolBar.snackButton.countDown.progressBar
        progressIcon = binding.toolBar.snackButton.countDown.icon
        timerText = binding.toolBar.snackButton.countDown.label
        rewardImage = binding.toolBar.snackButton.countDown.leftIcon
        rewardIcon = binding.toolBar.snackButton.countDown.rightIcon
        timerContainer = binding.toolBar.snackButton.countDown.container
        hintText = binding.toolBar.snackButton.snackButton.labelText
        progressTrack = binding.toolBar.snackButton.countDown.topDivider
        anchorView = binding.toolBar.snackButton.snackButton.badgeFrame
        dimView = binding.toolBar.snackButton.snackButton.root

        titleText = binding.toolBar.overlayStub
        snackLayout = binding.toolBar.slideLayout

        snackIcon = binding.toolBar.leftPanel

        // Both branches apply the layout styles, but only a view model that has not started is
        // started, so binding the view again does not start it a second time.
        if (viewModel.isStarted()) {
            applyLayoutStyles()
        } else {
            applyLayoutStyles()
            viewModel.start()
        }

        snackButton?.setOnClickListener(this)

        // Observed with the fragment's view lifecycle, so the observer goes away with the view; a
        // false or null event shows no guide.
        interactionViewModel.showGuideMaskEvent().observe(fragment.viewLifecycleOwner) {
            if (it == true) {
                showSnackGuide()
            }
        }
    }

    override fun onRewardAnimationReady(animationId: String, model: LaborRewardDisplayModel?) {
        playRewardAnimation(animationId, model) {
            onFirstAnimationDone(it)
        }
    }

    override fun onRewardProgress(model: LaborRewardDisplayModel?, total: Int) {
        showSnackButtonAnimation(model, total) {
            onSecondAnimationDone(it)
        }
    }

    /**
     * Clears the effect container and reports the end of the animation; the isCountdown flag does
     * not change what happens.
     */
    private fun onFirstAnimationDone(isCountdown: Boolean) {
        clearContainer()
        viewModel.onAnimationEnd()
    }

    private fun onSecondAnimationDone(isCountdown: Boolean) {
        clearContainer()
        viewModel.onAnimationEnd()
    }

    override fun onRewardClaimed(
        displayReward: Int,
        labRewardTotal: Int,
        rewardType: RewardType?,
        isClipCamera: Boolean
    ) {
        super.onRewardClaimed(displayReward, labRewardTotal, rewardType, isClipCamera)
        // A new rule dialog opens only when no dialog fragment exists or the existing one is not
        // showing; otherwise the current one is kept.
        if (laborRewardRuleFragment?.isDialogShowing() != true) {
            laborRewardRuleFragment = DialogLogic.getInstance().showLaborRewardRuleDialog(
                activity, liveStreamNumber, streamerUserModel?.userID, streamerUserModel?.openID, displayReward, labRewardTotal, isClipCamera,
                object : LaborRewardRuleFragment.LaborRewardFragmentListener {
                    override fun onRewardClicked(
                        isPaySuccess: Boolean,
                        rewardType: RewardType?,
                        animationID: String,
                        pxResponseCode: Int
                    ) {
                        // A successful payment claims the reward with the animation id and px
                        // response code; a failed one refreshes the reward info with the flag set
                        // to true.
                        if (isPaySuccess) {
                            viewModel.claimReward(
                                liveStreamNumber,
                                rewardType,
                                animationID,
                                pxResponseCode
                            )
                        } else {
                            viewModel.refreshRewardInfo(liveStreamNumber, true)
                        }
                    }
                }
            )
        }
        // Runs whenever a dialog fragment exists, so the dismiss listener is set on a reused
        // dialog as well as on a new one.
        laborRewardRuleFragment?.setOnDismissListener { onDialogDismissed(it) }
    }

    override fun onRewardDismissed() {
        super.onRewardDismissed()
        // The about dialog opens only when it is enabled, the interaction view model says it
        // should show, and no about dialog is already showing.
        if (interactionViewModel.isAboutDialogEnabled() && interactionViewModel.shouldShowAboutDialog() && aboutSnackFragment?.isDialogShowing() != true) {
            aboutSnackFragment = DialogLogic.getInstance().showAboutSnackDialog(fragment, streamUserID, streamerUserModel?.openID.orEmpty())
        }
    }

    private fun onDialogDismissed(it: DialogInterface) {
        notifyStreamBaseInterface(true)
    }

    override fun normalClick(view: View?) {
        super.normalClick(view)
        // super.normalClick always runs, but the click does nothing more until the incentive
        // dynamic config is ready.
        if (!fragment.isIncentiveDynamicConfigReady) {
            return
        }
        // Only snack button clicks count, and only while the rule dialog is not added; a visible
        // hint is hidden before the reward info is refreshed with the flag false.
        if (view == snackButton && laborRewardRuleFragment?.isAdded != true) {
            if (hintText != null && hintText?.isShown == true) {
                hintText?.visibility = View.GONE
            }
            viewModel.refreshRewardInfo(liveStreamNumber, false)
        }
    }

    override fun initView() {
        // Removes any views left in the effect container before the base sets the view up again.
        container?.removeAllViews()
        super.initView()
    }

    override fun showToast(toastType: LaborRewardContract.ToastType) {
        // No toast is shown without a context, while the on-boarding dialog shows, or while the
        // interaction view model blocks them.
        if (context == null) {
            return
        }
        if (isOnBoardingShowing()) {
            return
        }
        if (interactionViewModel.isToastBlocked()) {
            return
        }
        // The numbers passed to showToastMessage are string resource ids
        when (toastType) {
            LaborRewardContract.ToastType.NEW -> {
                // The NEW hint is skipped entirely while incentive is on, and in that case the
                // ended flag is left unchanged.
                if (fragment.isIncentiveOn) {
                    return
                }
                viewModel.setEnded(false)
                // The counter is read with a default of 3 and is not written back in this branch.
                val remain = DatabaseLogic.instance.getDeviceValue("LABOR_REWARD_DISPLAY_HINT", 3)
                if (remain <= 0) {
                    return
                }
                viewModel.showToastMessage(2131886683)
            }
            LaborRewardContract.ToastType.FIRST_CLICK -> {
                viewModel.setEnded(false)
                // The counter goes down by one after each toast, so with the default of 3 the
                // toast shows on three clicks (3, 2, 1) and stops once it reaches 0.
                val remain = DatabaseLogic.instance.getDeviceValue("LABOR_REWARD_FIRST_CLICK", 3)
                if (remain <= 0) {
                    return
                }
                if (fragment.isIncentiveOn) {
                    viewModel.showToastMessage(2131886681)
                } else {
                    viewModel.showToastMessage(2131886680)
                }
                DatabaseLogic.instance.putDeviceSetting("LABOR_REWARD_FIRST_CLICK", remain - 1)
            }
            LaborRewardContract.ToastType.END -> {
                // The end toast shows only if the view model has not already shown it, but the
                // ended flag is set to true either way.
                if (!viewModel.isEndToastShown()) {
                    viewModel.showToastMessage(2131886682)
                }
                viewModel.setEnded(true)
            }
            else -> {
                // Any other type resets the ended flag and passes 0 instead of a string resource
                // id.
                viewModel.setEnded(false)
                viewModel.showToastMessage(0)
            }
        }
    }
}
