/*
 * Shows a broadcaster's end-of-stream summary. On view creation it first opens a violation dialog
 * when a non-empty end reason was passed. It then fills the duration, follower and energy stats
 * from the LiveModel argument and asks EnergyRankViewModel for the streamer's rank, which arrives
 * later through LiveData and is drawn into the progress views. Back press and the cancel icon both
 * go through one exit path, which either posts a notification to open archive management or
 * finishes the host activity. Sharing snapshots the summary layout to a bitmap and hands the
 * resulting file to the share logic.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.extensions.sendLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.activity.base.OnBackPressedListener
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.SharePlatformLogic
import com.ixberel.media17.databinding.DialogCustomViolationBinding
import com.ixberel.media17.databinding.FragmentLiveBroadcastEngeryRankEndBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.extensions.setViewEffect
import com.ixberel.media17.extensions.showToast
import com.ixberel.media17.fragment.dialog.SimpleDialog
import com.ixberel.media17.fragment.notification.model.CategoryIds
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.e7Help.activity.E7HelpActivity
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.incentive.energyrank.model.EnergyRank
import com.ixberel.media17.modules.incentive.energyrank.viewmodel.EnergyRankViewModel
import com.ixberel.media17.modules.livebroadcast.args.LiveBroadcastEnergyRankEndFragmentArgs
import com.ixberel.media17.modules.livebroadcast.extension.formatCompactNumber
import com.ixberel.media17.modules.livebroadcast.extension.formatDuration
import com.ixberel.media17.modules.livebroadcast.extension.formatNumber
import com.ixberel.media17.modules.revenuemonth.RevenueMonthActivityV2
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.notify.ActivityNotify
import com.ixberel.media17.notify.NotifyProvider
import org.koin.androidx.viewmodel.ext.android.viewModel

@GenericLogEventPage(page = "Livestream_NewStreamEnding")
class LiveBroadcastEnergyRankEndFragment :
    BaseBindingFragment<FragmentLiveBroadcastEngeryRankEndBinding>(),
    OnBackPressedListener {

    /**
     * Read lazily from the fragment bundle written by create; reason is never null here because
     * create turns a null reason into an empty string.
     */
    private val args: LiveBroadcastEnergyRankEndFragmentArgs by BundleArgsCreator(
        LiveBroadcastEnergyRankEndFragmentArgs::class.java
    )

    private val viewModel: EnergyRankViewModel by viewModel()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLiveBroadcastEngeryRankEndBinding =
        FragmentLiveBroadcastEngeryRankEndBinding::inflate

    /**
     * Always reports the press as handled, so the default back behaviour never runs and leaving
     * goes through exitLiveEnd.
     */
    override fun onBackPressed(): Boolean {
        exitLiveEnd()
        return true
    }


    @DeprecatedGenericLogEventField(
        resIds = [
            R.id.eventNameTag,
            R.id.keywordTag,
            R.id.prefixTag
        ]
    )
    /**
     * Every tag sent here gets the "current" prefix; requireContext throws when the fragment is
     * detached, which is why the click handlers return early when activity is null.
     */
    private fun sendLogEvent(eventName: String, keyword: String? = null) {
        GenericLogEventTag.TagBuilder(eventName)
            .keyword(keyword)
            .prefix("current")
            .build()
            .sendLogEvent(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog is only built when args.reason is non-empty, so a normal stream end goes
        // straight to the stats.
        checkLiveEndReason()
        bindLiveStats()

        binding?.ivCancel?.clicks {
            if (activity == null) return@clicks
            sendLogEvent("imageView_cancel")
            exitLiveEnd()
        }

        binding?.ivShare?.clicks {
            if (activity == null) return@clicks
            sendLogEvent("imageView_share")
            shareLiveEndedLayout()
        }

        binding?.tvCheckRevenue?.clicks {
            sendLogEvent("check_revenue")
            it.setViewEffect()
            it.context.startActivity(Intent(it.context, RevenueMonthActivityV2::class.java))
            // Finishing the host right after starting the revenue screen removes this summary from
            // the back stack, so backing out of revenue does not return here.
            activity?.finish()
        }

        // Delivery is tied to the view lifecycle, and bindRank still returns early if binding is
        // null.
        viewModel.energyRankLiveData.observe(viewLifecycleOwner, observerKt { rank: EnergyRank ->
            bindRank(rank)
        })

        // Without a user ID no rank is fetched, so the rank views keep whatever the layout sets.
        args.liveModel?.userID?.let {
            viewModel.fetchEnergyRank(it)
        }
    }

    private fun checkLiveEndReason() {
        // An empty reason marks an ordinary end; create maps null to empty, so this one check
        // covers both cases.
        if (args.reason.isEmpty()) return
        val contextSafe = context ?: return
        val dialog = SimpleDialog()
        dialog.setPageName("Livestream_StreamEndding.Kill")
        val bindingDialog = DialogCustomViolationBinding.inflate(LayoutInflater.from(contextSafe))
        dialog.setContentView(bindingDialog.root)
        bindingDialog.firstText.text = args.reason
        bindingDialog.ivViolationButtonClose.clicks {
            GenericLogEventUtils.logEvent(
                GenericLogEventTag.TagBuilder(bindingDialog.ivViolationButtonClose)
                    .prefix("current")
                    .keyword("dd3d1aa4-21d9-4545-afe0-6dd085cb716e")
                    .build()
            )
            dialog.dismissAllowingStateLoss()
        }
        bindingDialog.btnViolationMore.clicks {
            GenericLogEventUtils.logEvent(
                GenericLogEventTag.TagBuilder(bindingDialog.btnViolationMore)
                    .prefix("current")
                    .keyword("497de90f-4913-4e76-8401-7ec8bcda48e0")
                    .build()
            )
            // Opens help for the TYPE_SKYEYE category using the context captured when the dialog
            // was built, then dismisses the dialog.
            E7HelpActivity.startWithTitle(
                contextSafe,
                CategoryIds.TYPE_SKYEYE.id,
                CategoryIds.TYPE_SKYEYE.componentName
            )
            dialog.dismissAllowingStateLoss()
        }
        // The dialog's own buttons are hidden, leaving the inflated layout's close and more
        // buttons as its controls.
        dialog.setButtonsVisible(false)
        // Using childFragmentManager scopes the dialog to this fragment rather than to the
        // activity.
        dialog.showDialog(childFragmentManager)
    }

    private fun captureView(view: View): Bitmap {
        // The bitmap takes the view's current laid-out size, and createBitmap throws
        // IllegalArgumentException when the width or height is 0.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    private fun exitLiveEnd() {
        // Archive management is posted only when the feature flag is on, the user's archive
        // setting is on and the stream was not premium. If any of these is false, the activity is
        // finished instead. The posting branch does not finish anything itself.
        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.STREAM_ARCHIVE) &&
            Setting.getUserSetting().isStreamArchiveEnabled() && !args.isPremiumContent
        ) {
            NotifyProvider.getInstance()
                .post(ActivityNotify(ActivityNotify.NotifyStatus.GoToArchiveManagement))
        } else {
            activity?.finish()
        }
    }

    /**
     * Used at max rank, where no further energy is needed, so the gap line and the numeric
     * progress text are removed from layout.
     */
    private fun hideRewardViews(binding: FragmentLiveBroadcastEngeryRankEndBinding) {
        binding.run {
            energyGapView.visibility = View.GONE
            tvEnergyGap.visibility = View.GONE
            tvEnergyProgress.visibility = View.GONE
        }
    }

    @SuppressLint
    private fun bindRank(rank: EnergyRank) {
        val binding = binding ?: return

        binding.tvEnergyRank.text = getString(R.string.EnergyRank_Rank, "${rank.rank}")
        binding.run {
            // At max rank the bar is drawn full by setting progress equal to max; for example,
            // requiredEnergy 5000 gives max 5000 and progress 5000.
            if (rank.isMaxRank) {
                hideRewardViews(this)
                energyProgressBar.max = rank.requiredEnergy.toInt()
                energyProgressBar.progress = rank.requiredEnergy.toInt()
            } else {
                energyProgressBar.max = rank.requiredEnergy.toInt()
                energyProgressBar.progress = rank.currentEnergy.toInt()
                // The gap is required minus current, cut to Int; for example, 12000 - 9500 = 2500.
                // It is wrapped in a font tag so HtmlCompat renders the number in that colour
                // inside the localized sentence.
                val requireText = "<font color=#D1D1D1>${
                    (rank.requiredEnergy - rank.currentEnergy).toInt().formatNumber()
                }</font>"
                tvEnergyGap.text =
                    HtmlCompat.fromHtml(
                        getString(R.string.EnergyRank_GapEnergy, requireText),
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                // Current over required, so 9500 and 12000 show as the two formatted numbers
                // joined by a slash.
                tvEnergyProgress.text =
                    "${rank.currentEnergy.toInt().formatNumber()}/${rank.requiredEnergy.toInt().formatNumber()}"
            }
        }
    }

    private fun bindLiveStats() {
        val liveModel = args.liveModel ?: return
        val binding = binding ?: return
        // Negative counts are shown as 0 in the main stat fields only.
        val newFollowerCount = if (liveModel.newFollowerCount < 0) 0 else liveModel.newFollowerCount
        val accumulationEnergy =
            if (liveModel.accumulationEnergy < 0) 0 else liveModel.accumulationEnergy
        binding.tvDuration.text = liveModel.duration.formatDuration()
        binding.tvNewFollowerCount.text = newFollowerCount.formatNumber()
        binding.tvEnergyCount.text = accumulationEnergy.formatNumber()

        // The deltas use the raw, unclamped values; for example, accumulationEnergy 800 and
        // lastAccumulationEnergy 500 give 300. A zero delta hides the follower and energy badges,
        // while the duration badge is always set.
        val durationDelta = liveModel.duration - liveModel.lastDuration
        val followerDelta = liveModel.newFollowerCount - liveModel.lastNewFollowerCount
        val energyDelta = liveModel.accumulationEnergy - liveModel.lastAccumulationEnergy

        binding.durationPlusCount.text = durationDelta.formatDuration(true)
        binding.newFollowerPlusCount.isVisible = followerDelta != 0
        binding.newFollowerPlusCount.text = followerDelta.formatCompactNumber(true)
        binding.energyPlusCount.isVisible = energyDelta != 0
        binding.energyPlusCount.text = energyDelta.formatCompactNumber(true)

        binding.layoutAcquisition.run {
            // Received points are written only when growth stats exist; otherwise the text view
            // keeps its previous value.
            liveModel.streamerGrowthStats?.let { tvReceivedPoints.text = it.receivedPoints.formatNumber() }
            tvEnergy.text = liveModel.accumulationEnergy.formatNumber()
            tvCommentCount.text = liveModel.commentCount.formatNumber()
            tvShareCount.text = liveModel.shareCount.formatNumber()
        }
    }

    /**
     * Works only while attached to an activity and the binding exists. The captured layout bitmap
     * and view go to AppLogic.captureViewToBitmap, whose callback shows a failure toast, or a
     * success toast followed by sharing the saved file path through the activity.
     */
    private fun shareLiveEndedLayout() {
        activity?.let {
            fun failedCallback() {
                showToast(getString(R.string.error_failed), 0)
            }
            binding?.let { binding ->
                val bitmap = captureView(binding.liveEndedLayout)
                if (bitmap == null) {
                    failedCallback()
                }
                AppLogic.captureViewToBitmap(binding.liveEndedLayout, bitmap, object : AppLogic.CallBackListener {
                    override fun onFailure() {
                        showToast(getString(R.string.error_failed), 0)
                    }

                    override fun onSuccess(file: String) {
                        showToast(getString(R.string.success_info), 0)
                        SharePlatformLogic.getInstance().shareLiveBroadcastEnd(it, file)
                    }
                })


            }
        }
    }


    companion object {
        @JvmStatic
        fun create(
            liveModel: LiveModel?,
            reason: String?,
            isPremiumContent: Boolean,
        ): LiveBroadcastEnergyRankEndFragment = LiveBroadcastEnergyRankEndFragment()
            .apply {
                setArgs(
                    LiveBroadcastEnergyRankEndFragmentArgs(
                        liveModel,
                        reason.orEmpty(),
                        isPremiumContent,
                    )
                )
            }
    }
}
