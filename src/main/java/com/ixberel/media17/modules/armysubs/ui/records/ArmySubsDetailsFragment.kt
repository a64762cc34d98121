/*
 * Shows the details of one army subscription record taken from the navigation arguments and lets
 * the user start unsubscribing where that is possible. onViewCreated binds the layout first, then
 * the click handlers, then the view model observer. The info, tier, price, period, timestamp and
 * origin views are filled once from the record, and updateUnsubscribeSection decides from status,
 * end time and origin whether the policy text and the unsubscribe button appear. Tapping
 * unsubscribe branches on the origin platform: Android asks the view model for a product name, and
 * its productName emission opens a redirect dialog, while iOS and web show instruction dialogs.
 */
package com.ixberel.media17.modules.armysubs.ui.records

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.ArmySubsDetailsFragmentBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.modules.army.fragment.ArmyTierDefinitionDialogFragment
import com.ixberel.media17.modules.armysubs.data.model.ArmySubsOrigin
import com.ixberel.media17.modules.armysubs.data.model.ArmySubsTier
import com.ixberel.media17.modules.armysubs.data.model.SubscribeStatus
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkArmySubsRecord
import com.ixberel.media17.modules.armysubs.ui.widget.ArmyInfoView
import com.ixberel.media17.modules.armysubs.ui.widget.ArmyTierTextView
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import java.time.Instant
import java.time.Period
import java.util.concurrent.TimeUnit

@GenericLogEventPage(page = "IAP_Army_Unsubscribe")
class ArmySubsDetailsFragment : BaseBindingFragment<ArmySubsDetailsFragmentBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ArmySubsDetailsFragmentBinding =
        ArmySubsDetailsFragmentBinding::inflate

    private val args by navArgs<ArmySubsDetailsFragmentArgs>()

    /**
     * The navigation arguments bundle is handed to the view model as its saved state, so both read
     * the same record arguments.
     */
    private val viewModel by stateViewModel<ArmySubsDetailsViewModel>(state = {
        args.toBundle()
    })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLayout()
        initAction()
        initObserver()
    }

    /**
     * When the subscribed user is missing, the counts fall back to 0 and the other fields to null;
     * the avatar path is turned into a CDN URL only when one is present.
     */
    private fun bindInfoView(view: ArmyInfoView, record: NetworkArmySubsRecord) {
        view.followerCount = record.subscribedUser?.followerCount ?: 0L
        view.likedCount = record.subscribedUser?.receivedLikeCount ?: 0L
        view.setStreamerAvatarUrl(record.subscribedUser?.picture?.let {
            Singleton.getInstance().getCdnUrl(it)
        })
        view.streamerName = record.subscribedUser?.displayName
        view.userLevel = record.subscribedUser?.level
    }

    private fun bindTierView(view: ArmyTierTextView, record: NetworkArmySubsRecord) {
        // Returns early and leaves the tier view untouched when the record yields no army level or
        // no tier for it.
        val tier = record.getArmyLevel()?.let { ArmySubsTier.getType(it) } ?: return
        view.applyTier(tier.tierTextStringRes, tier.tierIconDrawableRes)
    }

    private fun updateUnsubscribeSection(record: NetworkArmySubsRecord) {
        val binding = getBinding() ?: return

        // A cancelled subscription stays valid until its end time has passed.
        val isSubscribeValid = when (record.subscribeStatus) {
            SubscribeStatus.ACTIVE -> true
            SubscribeStatus.CANCELLED -> {
                // endTime is in epoch seconds and is converted to milliseconds before comparing
                // with the clock, e.g. 1000 becomes 1,000,000 ms.
                record.endTime != null
                        && TimeUnit.SECONDS.toMillis(record.endTime!!) > System.currentTimeMillis()
            }

            else -> false
        }

        // Gift subscriptions never show the policy section, even while still valid.
        val isVisible = isSubscribeValid && record.originalPlatform != ArmySubsOrigin.GIFT

        binding.dividerAboveUnsubscribePolicySection.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
        binding.sectionHeaderUnsubscribePolicy.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
        binding.textUnsubscribePolicy.setVisibility(if (isVisible) View.VISIBLE else View.GONE)

        // The button is stricter than the policy section: a cancelled but unexpired subscription
        // shows the policy text but no unsubscribe button, since only ACTIVE non-gift records
        // qualify.
        binding.unsubscribe.setVisibility(
            if (record.originalPlatform != ArmySubsOrigin.GIFT
                && record.subscribeStatus == SubscribeStatus.ACTIVE
            ) View.VISIBLE else View.GONE
        )
    }

    private fun initLayout() {
        val binding = getBinding() ?: return
        // Without a record nothing is bound and the unsubscribe views keep their layout defaults.
        val record = args.armyRecordData ?: return

        bindInfoView(binding.infoView, record)
        bindTierView(binding.tierText, record)
        binding.textView8.text = record.formattedPrice
        // The period string is parsed as an ISO-8601 period, so "P1M" becomes one month; a
        // malformed string makes Period.parse throw.
        binding.period.period = record.period?.let { Period.parse(it) }
        // startTime, endTime and prepayTime are all epoch seconds; a null value passes null to the
        // view.
        binding.timestamp3.timestamp = record.startTime?.let {
            Instant.ofEpochSecond(it)
        }

        binding.timestamp2.timestamp = record.endTime?.let {
            Instant.ofEpochSecond(it)
        }

        binding.timestamp1.timestamp = record.prepayTime?.let {
            Instant.ofEpochSecond(it)
        }

        // The origin label is set only when the platform is known, otherwise the layout text
        // stays.
        record.originalPlatform?.let { platform ->
            binding.origin.setText(platform.armySubscriptionPlatformStringRes)
        }

        updateUnsubscribeSection(record)
    }

    private fun initAction() {
        val binding = getBinding() ?: return
        binding.seeArmyRules.clicks {
            showTierDefinitionDialog()
        }
        binding.unsubscribe.clicks {
            // The record is re-read at click time; a gift or null origin falls to the else branch
            // and does nothing.
            val record = args.armyRecordData ?: return@clicks
            when (record.originalPlatform) {
                // No dialog is shown here; it appears only once the view model publishes
                // productName to the observer below.
                ArmySubsOrigin.ANDROID -> viewModel.getSubscriptionProductName()
                ArmySubsOrigin.IOS -> showIosUnsubscribeDialog()
                ArmySubsOrigin.WEB -> showWebUnsubscribeDialog()
                else -> Unit
            }
        }
    }

    private fun initObserver() {
        // Bound to the view lifecycle, so each value delivered while the view exists opens the
        // redirect dialog.
        viewModel.productName.observe(viewLifecycleOwner) { productName ->
            showRedirectConfirmDialog(productName)
        }
    }

    private fun showRedirectConfirmDialog(productName: String) {
        DialogLogic.getInstance().showNormalConfirmWithDimDialog(
            requireActivity(),
            true,
            getString(R.string.army_unsubscribe_leave),
            getString(R.string.army_unsubscribe_cancel_gp_redirect, productName),
            getString(R.string.dontgo),
            getString(R.string.cancel),
            Gravity.CENTER,
            object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                // The positive button, labelled with the stay string, adds no action of its own.
                override fun onPositiveClick() {}

                // The negative button, labelled cancel, is the one that leaves the app to manage
                // the subscription.
                override fun onNegativeClick() {
                    // The view model builds the manage-subscriptions URI, which is opened with an
                    // ACTION_VIEW intent.
                    val uri = viewModel.buildManageSubscriptionsUri()
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                }

                override fun onSingleClick() = Unit
            }
        )
    }

    private fun showTierDefinitionDialog() {
        // Shown on the child fragment manager through showSafely.
        ArmyTierDefinitionDialogFragment().showSafely(childFragmentManager)
    }

    private fun showIosUnsubscribeDialog() {
        // Purely informational: a single OK button and empty callbacks, because iOS subscriptions
        // cannot be cancelled from here.
        DialogLogic.getInstance().showNormalConfirmDialogWithListener(
            requireActivity(),
            true,
            getString(R.string.army_ios_unsubscribe_cancel_instruction),
            getString(R.string.army_unsubscribe_title),
            getString(R.string.ok),
            object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                override fun onPositiveClick() = Unit
                override fun onNegativeClick() = Unit
                override fun onSingleClick() = Unit
            }
        )
    }

    private fun showWebUnsubscribeDialog() {
        // Same informational dialog as for iOS, with the web cancellation instructions.
        DialogLogic.getInstance().showNormalConfirmDialogWithListener(
            requireActivity(),
            true,
            getString(R.string.army_web_unsubscribe_cancel_instruction),
            getString(R.string.army_unsubscribe_title),
            getString(R.string.ok),
            object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                override fun onPositiveClick() = Unit
                override fun onNegativeClick() = Unit
                override fun onSingleClick() = Unit
            }
        )
    }
}
