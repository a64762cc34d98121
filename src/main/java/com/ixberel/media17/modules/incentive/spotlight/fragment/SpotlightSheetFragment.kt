/*
 * Shows a spotlight panel with one layout for the streamer and another for audience members,
 * chosen by args.isStreamer. Its view model comes from the closest ancestor fragment of a listed
 * interaction type, so the panel reads and writes state held by that screen. onViewCreated starts
 * a fetch, resets the gift hero block and wires the views for the current role. It then observes
 * view model streams for availability, progress, rewards, heroes, claim results and snack
 * enablement, and each stream updates the binding. Audience card taps and the retry button call
 * back into the view model, and the audience taps also close an enclosing
 * BottomSheetDialogFragment.
 */
package com.ixberel.media17.modules.incentive.spotlight.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.FragmentSpotlightSheetBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.setViewEffect
import com.ixberel.media17.extensions.setViewEnabledAlpha
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.incentive.spotlight.model.SpotlightArgs
import com.ixberel.media17.modules.incentive.spotlight.model.SpotlightHeroes
import com.ixberel.media17.modules.incentive.spotlight.viewmodel.SpotlightBottomSheetViewModel
import com.ixberel.media17.modules.incentive.superfan.model.AboutEnergyRankArgs
import com.ixberel.media17.modules.incentive.superfan.model.AboutEnergyRankType
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SpotlightSheetFragment : BaseBindingFragment<FragmentSpotlightSheetBinding>() {

    /**
     * args is read through this delegate as SpotlightArgs; newInstance stores the value with
     * setArgs, which is how isStreamer and livestreamID reach this fragment.
     */
    private val argsCreator = BundleArgsCreator(SpotlightArgs::class.java)
    private val args by argsCreator

    // Shared with the nearest enclosing interaction fragment
    private val viewModel: SpotlightBottomSheetViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The search compares exact runtime classes, so a subclass of a listed fragment does not
        // end it.
        val stopClass = setOf(
            SingleLiveInteractionModuleFragment::class.java,
            GroupCallInteractionFragment::class.java,
            ArchivePlayerFragment::class.java,
            LiveBroadcastInteractionFragment::class.java,
            RemoteControlInteractionFragment::class.java
        )
        var tempFragment: Fragment = this@SpotlightSheetFragment

        // The walk starts with this fragment itself and climbs parentFragment. Reaching the top
        // without a match throws, and the message lists the simple names of the accepted classes.
        while (!stopClass.contains(tempFragment::class.java)) {
            tempFragment = tempFragment.parentFragment
                ?: throw IllegalArgumentException("Can not find ViewModelStoreOwner:${stopClass.joinToString(", ") { it.simpleName }}")
        }

        // Koin's getViewModel on the matched ancestor scopes the instance to that ancestor, so
        // other fragments that resolve it the same way share it.
        tempFragment.getViewModel<SpotlightBottomSheetViewModel>()
    }

    companion object {
        @JvmStatic
        fun newInstance(args: SpotlightArgs): SpotlightSheetFragment {
            val fragment = SpotlightSheetFragment()
            fragment.setArgs(args)
            return fragment
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSpotlightSheetBinding =
        FragmentSpotlightSheetBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The request is issued before the observers below are registered.
        viewModel.fetchSpotlightInfo()
        // The gift hero block starts in its empty "no gift" state and is only switched to the hero
        // layout when a top hero arrives.
        binding?.resetGiftHero()

        // The streamer hides both cards and gets the claim button. The audience gets the card
        // actions and has groupOne hidden. textSeven is set here for both roles, but the rewards
        // observer later overwrites it for the streamer only.
        if (args.isStreamer) {
            hideStreamerLayouts()
            binding?.showStreamerComponent()
        } else {
            initAudienceActions()
            binding?.showAudienceTexts()
        }

        // true hides the retry panel. false sends a log event and shows the panel, whose button
        // fetches again.
        viewModel.spotlightEnabledLiveData.observe(viewLifecycleOwner) {
            if (it) {
                hideApiRetry()
            } else {
                sendGenericNoActionEvent(
                    GenericLogEventTag.TagBuilder("apiRetry")
                        .prefix("current")
                        .keyword("c07072e9-46f4-4b8d-b6cb-5f16b9153244")
                        .build()
                )
                showApiRetry()
            }
        }

        // energyProgressTwo shows the energy values and energyProgressOne shows the baby coin
        // values, so the numbered names do not follow the data order.
        viewModel.progressbarModelLiveData.observe(viewLifecycleOwner) { progressbar ->
            binding?.energyProgressTwo?.setProgressMax(progressbar.energyMax)
            binding?.energyProgressTwo?.setProgress(progressbar.energyCurrent)
            binding?.energyProgressOne?.setProgressMax(progressbar.babyCoinMax)
            binding?.energyProgressOne?.setProgress(progressbar.babyCoinCurrent)
        }

        viewModel.streamerRewardsLiveData.observe(viewLifecycleOwner) { spotlightRewardsModel ->
            binding?.apply {
                textTen.text = spotlightRewardsModel.streamerRemainedRewards.toString()
                textEleven.text = spotlightRewardsModel.streamerRemainedRewards.toString()
                textSix.text = getString(R.string.spotlight_streamer_receive_full_rewards_time, spotlightRewardsModel.rewardValue.toString())
                // While claiming, the pending amount is shown instead of the reward value: with
                // pendingRewards 30 and rewardValue 100, textTwo shows "30" during a claim and
                // "100" otherwise.
                val tempValue = if (spotlightRewardsModel.isClaiming) spotlightRewardsModel.pendingRewards else spotlightRewardsModel.rewardValue
                textTwo.text = tempValue.toString()
                // Only the streamer layout changes textSeven and the claim button, so audience
                // members keep the text from showAudienceTexts.
                if (args.isStreamer) {
                    if (spotlightRewardsModel.isClaiming) {
                        textSeven.text = getString(R.string.spotlight_streamer_claimable_rewards)
                        spotlightClaimBtn.visibility = View.VISIBLE
                        imageThree.visibility = View.GONE
                    } else {
                        textSeven.text = getString(R.string.spotlight_streamer_can_not_receive_full_rewards)
                        spotlightClaimBtn.visibility = View.GONE
                        imageThree.visibility = View.VISIBLE
                    }
                }
            }
        }

        viewModel.heroesLiveData.observe(viewLifecycleOwner) {
            // There is no else branch, so a later update without a top hero leaves any hero layout
            // already shown in place.
            if (it.topHero != null) {
                binding?.showGiftHeroLayout()
                setTopHeroUI(it)
            }
        }

        viewModel.claimResultLiveData.observe(viewLifecycleOwner) {
            // Only a failed claim produces feedback here, as a short toast; a success shows
            // nothing from this observer.
            if (!it) {
                ToastCompat.makeFromView(
                    this@SpotlightSheetFragment.view,
                    getString(R.string.spotlight_api_error),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        viewModel.snackEnableLiveData.observe(viewLifecycleOwner) {
            // Only the card's enabled look follows this value; its click listener stays attached.
            binding?.cardTwo?.setViewEnabledAlpha(it)
        }

        binding?.imageOne?.clicks @DeprecatedGenericLogEvent {
            sendGenericLogEvent(
                GenericLogEventTag.TagBuilder("ivFaq")
                    .prefix("current")
                    .keyword("bf477631-8fb4-4166-8d82-e0a2982bbcb4")
                    .build()
            )
            // If the fragment is no longer attached to an activity, the FAQ dialog is skipped.
            activity?.let {
                DialogLogic.showAboutEnergyRankDialog(
                    it,
                    AboutEnergyRankArgs(
                        AboutEnergyRankType.SpotlightTime,
                        attach = viewModel.getConfigInfo()
                    )
                )
            }
        }
    }

    private fun dismissDialog() {
        // The sheet is closed only when the direct parent is a BottomSheetDialogFragment; any
        // other parent leaves it open.
        when (parentFragment) {
            is BottomSheetDialogFragment -> (parentFragment as? BottomSheetDialogFragment)?.dismiss()
            else -> return
        }
    }

    private fun hideStreamerLayouts() {
        binding?.cardTwo?.visibility = View.GONE
        binding?.cardOne?.visibility = View.GONE
    }

    private fun FragmentSpotlightSheetBinding.resetGiftHero() {
        giftHero.apply {
            contentLayout.visibility = View.GONE
            titleText.visibility = View.GONE
            contentLayout.visibility = View.GONE
            badgeImage.visibility = View.GONE
            // The color is written as a Long literal and converted with toInt, because ARGB values
            // above 0x7FFFFFFF do not fit an Int literal.
            priceText.setTextColor(0xFF707070.toInt())
            priceText.text = getString(R.string.spotlight_no_gift)
            avatarImage.setBackgroundResource(R.drawable.spotlight_gift_hero_item_account_bg_black)
        }
    }

    private fun FragmentSpotlightSheetBinding.showGiftHeroLayout() {
        giftHero.apply {
            contentLayout.visibility = View.VISIBLE
            titleText.visibility = View.VISIBLE
            badgeImage.visibility = View.VISIBLE
            priceText.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
            priceText.text = getString(R.string.spotlight_top_gift_hero)
            avatarImage.setBackgroundResource(R.drawable.spotlight_gift_hero_item_account_bg_white)
        }
    }

    private fun FragmentSpotlightSheetBinding.showAudienceTexts() {
        textFour.text = getString(R.string.spotlight_streamer_teach_success_rate)
        textSeven.text = getString(R.string.spotlight_streamer_careful_ammount)
        groupOne.visibility = View.GONE
    }

    private fun FragmentSpotlightSheetBinding.showStreamerComponent() {
        textFour.text = getString(R.string.spotlight_streamer_my_rewards)
        textSeven.text = getString(R.string.spotlight_streamer_receive_full_rewards_permission)
        groupTwo.visibility = View.GONE
        // The claim listener is registered only on the streamer path; the outcome arrives through
        // claimResultLiveData.
        spotlightClaimBtn.clicks {
            sendGenericLogEvent(
                GenericLogEventTag.TagBuilder("claimRewards")
                    .prefix("current")
                    .keyword("012eab48-666f-424c-8828-6212d3c544e3")
                    .traceApiName("claimSpotlightRewards")
                    .build()
            )
            // The claim targets the stream id passed in the arguments.
            viewModel.claimRewards(args.livestreamID)
        }
    }

    private fun setTopHeroUI(heroesModel: SpotlightHeroes) {
        binding?.giftHero?.apply {
            // The CDN key is the picture prefixed with THUMBNAIL_. A missing picture gives a null
            // URL, which is loaded as an empty string and falls back to the account placeholder.
            val pictureUrl = heroesModel.topHero?.picture?.let {
                Singleton.getInstance().getCdnUrl("THUMBNAIL_$it")
            }
            // Anonymous heroes show displayName and all others show openId; a missing value
            // becomes empty text.
            val nickName = if (heroesModel.topHero?.isAnonymous == true) {
                heroesModel.topHero?.displayName
            } else {
                heroesModel.topHero?.openId
            }
            avatarImage.loadCircle(pictureUrl ?: "", R.drawable.ic_account_circle)
            levelText.text = nickName ?: ""
            titleText.text = viewModel.getTopHeroBbcText()
            // The listener captures heroesModel from this update, so a tap reports the hero that
            // was current when it was bound.
            avatarImage.clicks {
                val logEventTargetID = if (heroesModel.topHero?.isAnonymous == true) {
                    "anonymous"
                } else {
                    heroesModel.topHero?.userId ?: ""
                }
                sendGenericLogEvent(
                    GenericLogEventTag.TagBuilder("topGiftHeroPhoto")
                        .prefix("current")
                        .keyword("ebb92041-dd5b-4bb3-9c54-5312caad4761")
                        .component(ComponentType.PROFILE.value, logEventTargetID)
                        .build()
                )
                // An anonymous hero is logged with the target "anonymous" and never passes a user
                // id on, so no profile request is emitted.
                if (heroesModel.topHero?.isAnonymous == true) return@clicks
                viewModel.emitUserId(heroesModel.topHero?.userId ?: "")
            }

            // Five slots are listed from 5 down to 1, which caps how many other heroes can be
            // shown.
            val viewList = listOf(iconImage5, iconImage4, iconImage3, iconImage2, iconImage1)
            if (heroesModel.otherHeroes.isNotEmpty()) {
                // Heroes are reversed and the view list runs from 5 down to 1, so the last hero
                // lands in otherGiftHero5. With seven heroes h1..h7, h7 to h3 fill slots 5 to 1
                // and h1 and h2 are dropped. All slots are hidden first, so slots left unused by
                // a shorter list do not keep older avatars.
                viewList.forEach { it.visibility = View.GONE }
                heroesModel.otherHeroes.reversed().forEachIndexed { index, s ->
                    if (index < viewList.size) {
                        viewList[index].loadCircle(s, R.drawable.ic_account_circle)
                        viewList[index].visibility = View.VISIBLE
                    }
                }
            } else {
                // With no other heroes the content row is hidden again, even though
                // showGiftHeroLayout turned it on just before.
                contentLayout.visibility = View.GONE
            }
        }
    }

    private fun initAudienceActions() {
        binding?.cardTwo?.clicks @DeprecatedGenericLogEvent { view ->
            sendGenericLogEvent(
                GenericLogEventTag.TagBuilder("sendSnack")
                    .prefix("current")
                    .keyword("f153d724-3e32-44b1-867f-d266f118cd3f")
                    .build()
            )
            // Each audience card logs the tap, plays the view effect, runs its view model action
            // and then closes the enclosing sheet.
            view.setViewEffect()
            viewModel.sendSnack()
            dismissDialog()
        }
        binding?.cardOne?.clicks @DeprecatedGenericLogEvent { view ->
            sendGenericLogEvent(
                GenericLogEventTag.TagBuilder("sendGift")
                    .prefix("current")
                    .keyword("0dc27a38-5c38-4449-ab69-8a7a71e488be")
                    .build()
            )
            view.setViewEffect()
            viewModel.showGiftBox()
            dismissDialog()
        }
        // Only the audience path calls syncSnackEnable, after the card listeners are in place.
        viewModel.syncSnackEnable()
    }

    private fun showApiRetry() {
        binding?.connectTryAgain?.apply {
            // A tap dims the button to mark a pending request and fetches again. A failure shows
            // the panel again and restores the alpha, and a success hides the panel.
            textView1.clicks { view ->
                view.setViewEffect()
                view.setViewEnabledAlpha(false)
                viewModel.fetchSpotlightInfo()
            }
            root.visibility = View.VISIBLE
            // The alpha is reset each time the panel is shown, so a button dimmed by an earlier
            // tap becomes usable again.
            textView1.setViewEnabledAlpha(true)
        }
    }

    private fun hideApiRetry() {
        // Called on every successful availability update, including when the panel was never
        // shown.
        binding?.connectTryAgain?.root?.visibility = View.GONE
    }
}
