/*
 * Full-screen dialog that shows VIP membership rewards in a two-column grid and reacts to a
 * RewardsViewModel. User actions such as pull-to-refresh, retry, and tapping a manual or auto
 * reward go to the view model. Its results come back through LiveData that this dialog observes:
 * the reward list, loading and error flags, and one-off events that update a reward, open a link,
 * show a toast or snackbar, start the style screen, or ask for confirmation. The grid adapter is
 * set up before the observers are registered, so list updates always find a VipRewardAdapter to
 * write into.
 */
package com.ixberel.media17.modules.vipmembership.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.makeToastForFragment
import com.ixberel.media17.R
import com.ixberel.media17.databinding.DialogVipMembershipRewardInfoBinding
import com.ixberel.media17.databinding.ViewSnackbarVipRedeemMsgBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.preventDoubleClick
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.fragment.dialog.SimpleDialog
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.userstyle.activity.UserStyleActivity
import com.ixberel.media17.modules.vipmembership.adapter.VipRewardAdapter
import com.ixberel.media17.modules.vipmembership.model.RewardCallToActionInfo
import com.ixberel.media17.modules.vipmembership.model.VipRewardInfo
import com.ixberel.media17.modules.vipmembership.viewmodel.RewardsViewModel
import com.ixberel.media17.utils.CalculationUtil
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

@GenericLogEventPage(page = "Profile_VIP.Membership.Reward")
class RewardInfoDialog :
    BaseBindingDialogFragment<DialogVipMembershipRewardInfoBinding>() {

    /**
     * Koin provides this view model scoped to this fragment, so the observers below and the click
     * handlers share one instance.
     */
    private val rewardsViewModel: RewardsViewModel by viewModel()

    /**
     * The isAdded check stops a second call from adding the same fragment twice while it is
     * already showing. The fragment is added under its simple class name as the tag.
     */
    fun showDialog(manager: FragmentManager) {
        if (!isAdded) {
            super.show(manager, RewardInfoDialog::class.java.simpleName)
        }
    }

    override val bindingInflater: (inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean) -> DialogVipMembershipRewardInfoBinding
        get() = { inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean ->
            DialogVipMembershipRewardInfoBinding.inflate(
                inflater,
                container,
                attachToParent
            )
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets a frameless dialog with the app theme. This must happen in onCreate, before the
        // dialog is built.
        setStyle(STYLE_NO_FRAME, R.style.AppTheme500)
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists only once the dialog has been created. Stretching it here in
        // onStart makes the frameless dialog fill the whole screen.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters here. initAction installs the VipRewardAdapter first. If the observers ran
        // first, an early reward-list emission would fail the adapter cast in updateRewardList and
        // be silently dropped.
        initAction()
        initObserver()
    }

    private fun initAction() {
        binding?.swipeRefreshLayout?.setOnRefreshListener {
            rewardsViewModel.syncRewardsInfo()
        }
        binding?.errorStatus?.let {
            // The retry button on the error view shows the spinner at once, before the request
            // starts, rather than waiting for loadingState to report it.
            it.textView1.clicks(onClick = {
                binding?.let(::showLoadingProgress)
                rewardsViewModel.syncRewardsInfo()
            })
        }

        binding?.imageView?.clicks(onClick = {
            dismiss()
        })
        binding?.recyclerView?.let {
            // Two rewards per row.
            it.layoutManager = GridLayoutManager(
                requireContext(),
                2
            )
            it.adapter =
                VipRewardAdapter().apply {
                    // Both click paths log the same click_reward event, tagged with the reward's
                    // ID. A manual click goes to dispatchRewardClick, and the view model answers
                    // through the events observed in initObserver. An auto click starts the auto
                    // redemption directly.
                    setOnClickRewardListener(object : VipRewardAdapter.OnClickRewardListener {
                        override fun onManualRewardClick(model: VipRewardInfo) {
                            GenericLogEventUtils.sendLogEvent(
                                GenericLogEventTag.TagBuilder("click_reward")
                                    .prefix("current")
                                    .component(ComponentType.ID.value, model.rewardID)
                                    .keyword("c2c6fd65-1a7e-4234-8be1-469cdbe01fe0")
                                    .build()
                            )
                            rewardsViewModel.dispatchRewardClick(model)
                        }

                        override fun onAutoRewardClick(model: VipRewardInfo) {
                            GenericLogEventUtils.sendLogEvent(
                                GenericLogEventTag.TagBuilder("click_reward")
                                    .prefix("current")
                                    .component(ComponentType.ID.value, model.rewardID)
                                    .keyword("c2c6fd65-1a7e-4234-8be1-469cdbe01fe0")
                                    .build()
                            )
                            rewardsViewModel.redeemedAutoReward(model)
                        }
                    })
                }
        }
    }

    private fun initObserver() {
        // Every observer is tied to viewLifecycleOwner, so it stops when the view is destroyed.
        // Each one still null-checks binding before touching views.
        rewardsViewModel.rewardsLiveData.observe(viewLifecycleOwner, observerKt {
            binding?.let { b -> updateRewardList(b, it) }
        })
        rewardsViewModel.loadingState.observe(viewLifecycleOwner, observerKt { isLoading ->
            if (isLoading) {
                binding?.let(::showLoadingProgress)
            } else {
                binding?.let(::hideLoadingProgress)
            }
        })
        rewardsViewModel.errorBannerState.observe(viewLifecycleOwner, observerKt { onError ->
            if (onError) {
                binding?.let(::hideErrorViews)
            } else {
                binding?.let(::showErrorState)
            }
            // The pull-to-refresh spinner is cleared on every error-banner emission, whichever
            // branch ran above. This is what ends a refresh started from swipeRefreshLayout.
            binding?.let(::stopRefreshing)
        })
        rewardsViewModel.redeemedRewardEvent.observe(viewLifecycleOwner, observerKt {
            // The changed reward is patched into the grid first, and then the reward's link is
            // opened with a generic ACTION_VIEW intent.
            binding?.let { b -> updateRewardInfo(b, it) }
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.link)))
        })
        rewardsViewModel.autoRedeemedEvent.observe(viewLifecycleOwner, observerKt {
            // A reward with a call-to-action gets the "manageable" message plus an action button.
            // A reward without one gets the plain message with the button hidden. In both cases
            // the grid item is updated afterwards.
            it.callToAction?.let { action ->
                showSnackBar(getString(R.string.vip_membership_reward_sent_message_manageable), action)
            } ?: run {
                showSnackBar(getString(R.string.vip_membership_reward_sent_message_not_manageable))
            }
            binding?.let { b -> updateRewardInfo(b, it) }
        })
        rewardsViewModel.redeemFailedEvent.observe(viewLifecycleOwner, observerKt {
            makeToastForFragment(R.string.vip_redeem_execution_failed)
        })
        rewardsViewModel.styleNavigationEvent.observe(viewLifecycleOwner, observerKt {
            openUserStyleActivity()
        })
        rewardsViewModel.redeemRequestEvent.observe(viewLifecycleOwner, observerKt {
            showApplyConfirmDialog(it)
        })
        rewardsViewModel.refreshFailedEvent.observe(viewLifecycleOwner, observerKt {
            makeToastForFragment(R.string.vip_get_info_failed)
        })
    }

    /**
     * The safe cast makes this a no-op when the RecyclerView has no VipRewardAdapter.
     */
    private fun updateRewardList(
        binding: DialogVipMembershipRewardInfoBinding,
        rewards: List<VipRewardInfo>
    ) {
        (binding.recyclerView.adapter as? VipRewardAdapter)?.setRewards(rewards)
    }

    private fun stopRefreshing(binding: DialogVipMembershipRewardInfoBinding) {
        binding.swipeRefreshLayout.isRefreshing = false
    }

    private fun openUserStyleActivity() {
        // This does nothing if the fragment is no longer attached to an activity.
        activity?.let { UserStyleActivity.launchWithStyle(it) }
    }

    @SuppressLint
    private fun updateRewardInfo(
        binding: DialogVipMembershipRewardInfoBinding,
        reward: VipRewardInfo
    ) {
        (binding.recyclerView.adapter as? VipRewardAdapter)?.updateReward(reward)
    }

    /**
     * Asks the user before a manual redemption. The dialog cannot be dismissed by back or an
     * outside tap, so the user must choose. The bottom button only closes it, and the left button
     * calls redeemedManualReward for this reward. It is hosted in childFragmentManager, so it
     * belongs to this dialog rather than the activity.
     */
    private fun showApplyConfirmDialog(rewardInfo: VipRewardInfo) {
        SimpleDialog().apply {
            isCancelable = false
            setTitle(R.string.vip_exchange_reward)
            setContent(R.string.dialog_content_confirm_apply_reward)
            setOnBottomClicks(R.string.cancel, onClick = {})
            setOnLeftClicks(
                R.string.vip_confirm_redemption,
                onClick = {
                    rewardsViewModel.redeemedManualReward(rewardInfo)
                })
        }.apply {
            showDialog(this@RewardInfoDialog.childFragmentManager)
        }
    }

    private fun showErrorState(binding: DialogVipMembershipRewardInfoBinding) {
        // The spinner is hidden first, so the error view never appears on top of an active loading
        // indicator.
        hideLoadingProgress(binding)
        binding.errorStatus.textView2.setText(R.string.vip_get_info_failed)
        binding.errorBgLayout.visibility = View.VISIBLE
        binding.errorStatus.root.visibility = View.VISIBLE
    }

    private fun hideErrorViews(binding: DialogVipMembershipRewardInfoBinding) {
        binding.errorBgLayout.visibility = View.GONE
        binding.errorStatus.root.visibility = View.GONE
    }

    private fun showLoadingProgress(binding: DialogVipMembershipRewardInfoBinding) {
        binding.loadingProgress.visibility = View.VISIBLE
    }

    private fun hideLoadingProgress(binding: DialogVipMembershipRewardInfoBinding) {
        binding.loadingProgress.visibility = View.GONE
    }

    /**
     * Builds a snackbar whose visible content is a custom inflated layout. The default Snackbar
     * text and background are made transparent or left empty. If callToAction is null, which is
     * the default, the action button is hidden.
     */
    private fun showSnackBar(
        text: String,
        callToAction: RewardCallToActionInfo? = null
    ) {
        binding?.root?.let {
            // The duration 4000 is a custom value in milliseconds rather than one of the LENGTH_
            // constants.
            val snackBar = Snackbar.make(it, "", 4000)
            // From here on, this local binding hides the fragment's binding property. Inside this
            // block, binding refers to the snackbar layout.
            val binding = ViewSnackbarVipRedeemMsgBinding.inflate(LayoutInflater.from(snackBar.context))
            (snackBar.view as Snackbar.SnackbarLayout).let { snackBarView ->
                snackBarView.setBackgroundColor(Color.TRANSPARENT)
                (snackBar.view.layoutParams as FrameLayout.LayoutParams).apply {
                    // Lifts the snackbar 80dp above the bottom edge, converted to pixels for the
                    // current density.
                    bottomMargin = CalculationUtil.dpToPx(80f, snackBarView.context)
                }.let {
                    snackBar.view.layoutParams = it
                }
                // Inserts the custom layout as the first child of the snackbar's own layout.
                snackBarView.addView(binding.root, 0)
            }
            binding.contentText.text = text
            if (callToAction != null) {
                binding.actCheck.visibility = View.VISIBLE
                // preventDoubleClick runs before the call-to-action is handed to the view model,
                // so a fast double tap does not trigger the action twice.
                binding.actCheck.clicks(onClick = { view ->
                    view.preventDoubleClick()
                    rewardsViewModel.handleCallToAction(callToAction)
                })
            } else {
                binding.actCheck.visibility = View.GONE
            }
            snackBar.show()
        }
    }
}
