/*
 * Shows the summary screen a streamer sees when a live broadcast ends. On view creation it reads
 * the live model and its growth stats from the presenter, fills in the duration, new followers,
 * daily-task stars, rising-star level, points and snack and hourly ranks, and hides each section
 * whose stat is -1 or whose feature is switched off. Back and cancel both go through exitPage,
 * which either posts a notification to open archive management or finishes the activity. Share
 * draws the ended-layout into a bitmap, saves it through AppLogic and passes the saved file path
 * to the share logic. setPresenter must run before the view is created, as newInstance does,
 * because bindLiveModel reads the lateinit presenter.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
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
import com.ixberel.media17.databinding.FragmentLiveBroadcastEndBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.showToast
import com.ixberel.media17.fragment.dialog.SimpleDialog
import com.ixberel.media17.fragment.notification.model.CategoryIds
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.e7Help.activity.E7HelpActivity
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.livebroadcast.args.LiveBroadcastEndFragmentArgs
import com.ixberel.media17.modules.livebroadcast.extension.formatDuration
import com.ixberel.media17.modules.livebroadcast.interfaces.LiveBroadcastContract
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamergrowth.args.StreamerGrowthActivityArgs
import com.ixberel.media17.notify.ActivityNotify
import com.ixberel.media17.notify.NotifyProvider

/**
 * Implements OnBackPressedListener so the host's back press is routed into the same exit logic as
 * the cancel button.
 */
@GenericLogEventPage(page = "Livestream_StreamEndding")
class LiveBroadcastEndFragment : BaseBindingFragment<FragmentLiveBroadcastEndBinding>(),
    OnBackPressedListener {

    companion object {
        /**
         * Only the violation reason and the premium flag go into the arguments bundle; the
         * presenter is stored straight into a field and is not part of the bundle.
         */
        @JvmStatic
        fun newInstance(
            presenter: LiveBroadcastContract.LiveBroadcastPresenter,
            reason: String,
            isPremiumContent: Boolean,
        ): LiveBroadcastEndFragment =
            LiveBroadcastEndFragment().apply {
                setArgs(
                    LiveBroadcastEndFragmentArgs(
                        reason = reason,
                        isPremiumContent = isPremiumContent,
                    )
                )
                setPresenter(presenter)
            }
    }

    /**
     * The base class inflates the view through this; the resulting binding is read with safe calls
     * everywhere, so a call made when binding is null simply does nothing.
     */
    override val bindingInflater: (
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ) -> FragmentLiveBroadcastEndBinding = FragmentLiveBroadcastEndBinding::inflate

    private val argsCreator = BundleArgsCreator(LiveBroadcastEndFragmentArgs::class.java)
    /**
     * Typed view of the fragment's arguments bundle, decoded by argsCreator into the class that
     * newInstance wrote.
     */
    private val args: LiveBroadcastEndFragmentArgs by argsCreator
    private lateinit var presenter: LiveBroadcastContract.LiveBroadcastPresenter

    /**
     * Renders the view's current drawing into a new ARGB_8888 bitmap of the view's own size; the
     * view must already be laid out, since Bitmap.createBitmap throws for a zero width or height.
     */
    private fun captureView(view: View): Bitmap? {
        val captureBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(captureBitmap)
        view.draw(canvas)
        return captureBitmap
    }

    /**
     * All three conditions must hold to post the archive-management notification: the
     * STREAM_ARCHIVE feature, the archive setting, and non-premium content. Premium content
     * therefore always finishes the activity, and the posted notification leaves the activity open
     * for whoever receives it.
     */
    private fun exitPage() {
        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.STREAM_ARCHIVE)
            && Setting.getInstance().isStreamArchiveEnabled() && !args.isPremiumContent
        ) {
            NotifyProvider.getInstance().post(ActivityNotify(ActivityNotify.NotifyStatus.GoToArchiveManagement))
        } else {
            activity?.finish()
        }
    }

    /**
     * Runs last in bindLiveModel so that, with the growth feature off, it overrides the VISIBLE
     * state the rising-star branch may have just set.
     */
    private fun hideGrowthViews() {
        if (!AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.STREAMER_GROWTH)) {
            binding?.layoutYourPerformance?.root?.visibility = View.GONE
            binding?.risingStarLevelIcon?.visibility = View.GONE
        }
    }

    /**
     * For a count n from 0 to 5, stars 0 to n-1 are active and the four backgrounds between stars
     * show for indices below n-1, so each background appears only when both stars beside it are
     * lit. Example: 3 lights stars 0, 1 and 2 and shows backgrounds 0 and 1. Any other value
     * matches no branch and leaves the views as they were.
     */
    private fun setDailyTaskIcons(completeCount: Int) {
        when (completeCount) {
            0 -> {
                // All inactive
                binding?.layoutYourPerformance?.taskIcon0?.setImageResource(R.drawable.ic_task_star_inactive)
                binding?.layoutYourPerformance?.taskIcon1?.setImageResource(R.drawable.ic_task_star_inactive)
                binding?.layoutYourPerformance?.taskIcon2?.setImageResource(R.drawable.ic_task_star_inactive)
                binding?.layoutYourPerformance?.taskIcon3?.setImageResource(R.drawable.ic_task_star_inactive)
                binding?.layoutYourPerformance?.taskIcon4?.setImageResource(R.drawable.ic_task_star_inactive)

                binding?.layoutYourPerformance?.taskBg0?.visibility = View.INVISIBLE
                binding?.layoutYourPerformance?.taskBg1?.visibility = View.INVISIBLE
                binding?.layoutYourPerformance?.taskBg2?.visibility = View.INVISIBLE
                binding?.layoutYourPerformance?.taskBg3?.visibility = View.INVISIBLE
            }
            1 -> {
                binding?.layoutYourPerformance?.taskIcon0?.setImageResource(R.drawable.ic_task_star_active)
                binding?.layoutYourPerformance?.taskIcon1?.setImageResource(R.drawable.ic_task_star_inactive)
                binding?.layoutYourPerformance?.taskIcon2?.setImageResource(R.drawable.ic_task_star_inactive)
                binding?.layoutYourPerformance?.taskIcon3?.setImageResource(R.drawable.ic_task_star_inactive)
                binding?.layoutYourPerformance?.taskIcon4?.setImageResource(R.drawable.ic_task_star_inactive)

                binding?.layoutYourPerformance?.taskBg0?.visibility = View.INVISIBLE
                binding?.layoutYourPerformance?.taskBg1?.visibility = View.INVISIBLE
                binding?.layoutYourPerformance?.taskBg2?.visibility = View.INVISIBLE
                binding?.layoutYourPerformance?.taskBg3?.visibility = View.INVISIBLE
            }
            2 -> {
                binding?.layoutYourPerformance?.taskIcon0?.setImageResource(R.drawable.ic_task_star_active)
                binding?.layoutYourPerformance?.taskIcon1?.setImageResource(R.drawable.ic_task_star_active)
                binding?.layoutYourPerformance?.taskIcon2?.setImageResource(R.drawable.ic_task_star_inactive)
                binding?.layoutYourPerformance?.taskIcon3?.setImageResource(R.drawable.ic_task_star_inactive)
                binding?.layoutYourPerformance?.taskIcon4?.setImageResource(R.drawable.ic_task_star_inactive)

                binding?.layoutYourPerformance?.taskBg0?.visibility = View.VISIBLE
                binding?.layoutYourPerformance?.taskBg1?.visibility = View.INVISIBLE
                binding?.layoutYourPerformance?.taskBg2?.visibility = View.INVISIBLE
                binding?.layoutYourPerformance?.taskBg3?.visibility = View.INVISIBLE
            }
            3 -> {
                binding?.layoutYourPerformance?.taskIcon0?.setImageResource(R.drawable.ic_task_star_active)
                binding?.layoutYourPerformance?.taskIcon1?.setImageResource(R.drawable.ic_task_star_active)
                binding?.layoutYourPerformance?.taskIcon2?.setImageResource(R.drawable.ic_task_star_active)
                binding?.layoutYourPerformance?.taskIcon3?.setImageResource(R.drawable.ic_task_star_inactive)
                binding?.layoutYourPerformance?.taskIcon4?.setImageResource(R.drawable.ic_task_star_inactive)

                binding?.layoutYourPerformance?.taskBg0?.visibility = View.VISIBLE
                binding?.layoutYourPerformance?.taskBg1?.visibility = View.VISIBLE
                binding?.layoutYourPerformance?.taskBg2?.visibility = View.INVISIBLE
                binding?.layoutYourPerformance?.taskBg3?.visibility = View.INVISIBLE
            }
            4 -> {
                binding?.layoutYourPerformance?.taskIcon0?.setImageResource(R.drawable.ic_task_star_active)
                binding?.layoutYourPerformance?.taskIcon1?.setImageResource(R.drawable.ic_task_star_active)
                binding?.layoutYourPerformance?.taskIcon2?.setImageResource(R.drawable.ic_task_star_active)
                binding?.layoutYourPerformance?.taskIcon3?.setImageResource(R.drawable.ic_task_star_active)
                binding?.layoutYourPerformance?.taskIcon4?.setImageResource(R.drawable.ic_task_star_inactive)

                binding?.layoutYourPerformance?.taskBg0?.visibility = View.VISIBLE
                binding?.layoutYourPerformance?.taskBg1?.visibility = View.VISIBLE
                binding?.layoutYourPerformance?.taskBg2?.visibility = View.VISIBLE
                binding?.layoutYourPerformance?.taskBg3?.visibility = View.INVISIBLE
            }
            5 -> {
                // All active
                binding?.layoutYourPerformance?.taskIcon0?.setImageResource(R.drawable.ic_task_star_active)
                binding?.layoutYourPerformance?.taskIcon1?.setImageResource(R.drawable.ic_task_star_active)
                binding?.layoutYourPerformance?.taskIcon2?.setImageResource(R.drawable.ic_task_star_active)
                binding?.layoutYourPerformance?.taskIcon3?.setImageResource(R.drawable.ic_task_star_active)
                binding?.layoutYourPerformance?.taskIcon4?.setImageResource(R.drawable.ic_task_star_active)

                binding?.layoutYourPerformance?.taskBg0?.visibility = View.VISIBLE
                binding?.layoutYourPerformance?.taskBg1?.visibility = View.VISIBLE
                binding?.layoutYourPerformance?.taskBg2?.visibility = View.VISIBLE
                binding?.layoutYourPerformance?.taskBg3?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Shown only when the end reason is non-empty; with no attached context it returns without
     * showing anything.
     */
    private fun showViolationDialog() {
        if (args.reason.isNotEmpty()) {
            val context = context ?: return

            val dialog = SimpleDialog()
            // Page name under which the dialog's events are grouped, separate from this fragment's
            // page.
            dialog.setPageName("Livestream_StreamEndding.Kill")

            val dialogBinding = DialogCustomViolationBinding.inflate(LayoutInflater.from(context))
            val contentView = dialogBinding.root
            dialog.setContentView(contentView)

            dialogBinding.firstText.text = args.reason
            // Each button logs its tagged event before acting, and dismisses with state loss
            // allowed so a dismiss after state is saved does not throw.
            dialogBinding.ivViolationButtonClose.clicks {
                GenericLogEventUtils.logEvent(
                    GenericLogEventTag.TagBuilder(dialogBinding.ivViolationButtonClose)
                        .prefix("current")
                        .keyword("dd3d1aa4-21d9-4545-afe0-6dd085cb716e")
                        .build()
                )
                dialog.dismissAllowingStateLoss()
            }
            dialogBinding.btnViolationMore.clicks {
                GenericLogEventUtils.logEvent(
                    GenericLogEventTag.TagBuilder(dialogBinding.btnViolationMore)
                        .prefix("current")
                        .keyword("497de90f-4913-4e76-8401-7ec8bcda48e0")
                        .build()
                )
                // Opens the help screen on the violation category, using its id and component
                // name, then closes the dialog.
                E7HelpActivity.start(context, CategoryIds.TYPE_SKYEYE.id, CategoryIds.TYPE_SKYEYE.componentName)
                dialog.dismissAllowingStateLoss()
            }

            // The custom content view brings its own close and more buttons, so the dialog's
            // built-in buttons are hidden.
            dialog.setButtonsVisible(false)
            // Shown through the child fragment manager, which ties the dialog's lifetime to this
            // fragment.
            dialog.showDialog(childFragmentManager)
        }
    }

    /**
     * The summary is bound first, so the violation dialog opens on top of an already filled
     * screen.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindLiveModel()
        showViolationDialog()
    }

    private fun bindLiveModel() {
        val liveModel = presenter.getLiveModel()
        val growthModel = liveModel?.streamerGrowthStats

        // The cancel listener is set before the early return so the user can always leave, even
        // when no stats arrived.
        binding?.imageViewCancel?.setOnClickListener { onCancelClick(it) }

        // With no live model or no growth stats, the layout keeps its inflated defaults, share and
        // performance clicks stay unwired, and hideGrowthViews is not reached.
        if (liveModel == null || growthModel == null) return

        // -1 in either the progress or the level marks the rising-star data as absent, which hides
        // the whole group including the separate top-level icon.
        if (growthModel.risingStarProgress == -1 ||
            growthModel.risingStarLevel == -1
        ) {
            binding?.layoutYourPerformance?.risingStarLevel?.visibility = View.GONE
            binding?.layoutYourPerformance?.llRisingStar?.visibility = View.GONE
            binding?.layoutYourPerformance?.risingStarBar?.visibility = View.GONE
            binding?.layoutYourPerformance?.risingStarLevelText?.visibility = View.GONE
            binding?.risingStarLevelIcon?.visibility = View.GONE
        } else {
            binding?.layoutYourPerformance?.risingStarLevel?.visibility = View.VISIBLE
            binding?.layoutYourPerformance?.llRisingStar?.visibility = View.VISIBLE
            binding?.layoutYourPerformance?.risingStarBar?.visibility = View.VISIBLE
            binding?.layoutYourPerformance?.risingStarLevelText?.visibility = View.VISIBLE
            binding?.risingStarLevelIcon?.visibility = View.VISIBLE

            // Progress is applied unchanged from the stats, so its range is whatever the bar's max
            // allows.
            binding?.layoutYourPerformance?.risingStarBar?.progress = growthModel.risingStarProgress
            setRisingStarLevelIcon(growthModel.risingStarLevel)
        }

        // Common Info

        binding?.tvDuration?.text = liveModel.duration.formatDuration()
        // Follower count and, below, achievement value and points are shown as raw integers with
        // no formatting.
        binding?.tvNewFollower?.text = growthModel.newFollower.toString()
        setDailyTaskIcons(growthModel.dailyTaskCompletedCount)

        // Top Info

        binding?.layoutAcquisition?.tvAchievementValue?.text = liveModel.achievementValue.toString()
        binding?.layoutAcquisition?.tvReceivedPoints?.text = growthModel.receivedPoints.toString()
        // The energy, comment and share rows of this shared layout are the energy-rank end screen's.
        binding?.layoutAcquisition?.run { listOf(tvEnergy, tvCommentCount, tvShareCount).forEach { it.visibility = View.GONE } }

        // snackRank is zero-based and is shown one higher, next to the total. Example: snackRank 0
        // with receivedSnackValue 12 becomes the ranking label plus " 1 / 12". Either value being
        // -1 hides the group.
        if (growthModel.snackRank == -1 || growthModel.receivedSnackValue == -1) {
            binding?.layoutAcquisition?.llSnackRank?.visibility = View.GONE
            binding?.layoutAcquisition?.snackRankContainer?.visibility = View.GONE
            binding?.layoutAcquisition?.snackRankText?.visibility = View.GONE
        } else {
            binding?.layoutAcquisition?.llSnackRank?.visibility = View.VISIBLE
            binding?.layoutAcquisition?.snackRankContainer?.visibility = View.VISIBLE
            binding?.layoutAcquisition?.snackRankText?.visibility = View.VISIBLE
            val snackRank =
                getString(com.ixberel.media17.R.string.ranking) + " ${growthModel.snackRank + 1} / ${growthModel.receivedSnackValue}"
            binding?.layoutAcquisition?.snackRankText?.text = snackRank
        }

        // Also zero-based: topHourlyRank 4 displays as the ranking label plus " 5"; -1 hides the
        // hourly group.
        if (growthModel.topHourlyRank == -1) {
            binding?.layoutAcquisition?.llHourlyRank?.visibility = View.GONE
            binding?.layoutAcquisition?.item3SubTitle?.visibility = View.GONE
            binding?.layoutAcquisition?.hourlyTopRankText?.visibility = View.GONE
        } else {
            binding?.layoutAcquisition?.llHourlyRank?.visibility = View.VISIBLE
            binding?.layoutAcquisition?.item3SubTitle?.visibility = View.VISIBLE
            binding?.layoutAcquisition?.hourlyTopRankText?.visibility = View.VISIBLE
            val hourlyTopRank =
                getString(com.ixberel.media17.R.string.ranking) + " ${growthModel.topHourlyRank + 1}"
            binding?.layoutAcquisition?.hourlyTopRankText?.text = hourlyTopRank
        }

        // The click keeps the live model bound here, so the growth screen opens for the user this
        // summary was built from.
        binding?.layoutYourPerformance?.root?.setOnClickListener { onPerformanceClick(liveModel,it) }
        binding?.imageViewShare?.setOnClickListener { onShareClick(it) }

        // Must stay after the rising-star branch, or growth views that branch made visible would
        // stay visible with the feature off.
        hideGrowthViews()
    }

    /**
     * Ignored when the fragment has no activity; otherwise the click is logged before leaving.
     */
    private fun onCancelClick(view: View) {
        activity ?: return
        sendGenericLogEvent("imageView_cancel")
        exitPage()
    }

    /**
     * Opens the growth screen with the action button and level-up reminder off, passing the live
     * model's userID as both the streamer and the user id.
     */
    private fun onPerformanceClick(liveModel: LiveModel, view: View) {
        val activity = activity ?: return
        sendGenericLogEvent("layout_your_performance")

        // This local shadows the fragment's args property for the rest of the method.
        val args = StreamerGrowthActivityArgs(
            isActionBtnShow = false,
            streamerId = liveModel.userID,
            showLevelUpReminder = false,
            userID = liveModel.userID,
        )
        AppLogic.getInstance().openStreamerGrowth(activity, args, -1)
    }

    /**
     * Only the ended-layout body is captured, not the full screen. The activity is read once at
     * click time and reused in the success callback for sharing.
     */
    private fun onShareClick(view: View) {
        val activity = activity ?: return
        sendGenericLogEvent("imageView_share")

        binding?.layoutLiveEnded?.let { bodyView ->
            val pic = captureView(bodyView)

            if (pic == null) {
                showToast(getString(R.string.error_failed), Toast.LENGTH_SHORT)
            }

            // AppLogic takes the view and the bitmap and reports back through the listener:
            // failure shows an error toast, while success shows a confirmation toast and then
            // shares the saved file path.
            AppLogic.captureViewToBitmap(
                bodyView,
                pic,
                object : AppLogic.CallBackListener {
                    override fun onFailure() {
                        showToast(
                            getString(R.string.error_failed),
                            Toast.LENGTH_SHORT
                        )
                    }

                    override fun onSuccess(filePath: String) {
                        showToast(
                            getString(R.string.success_info),
                            Toast.LENGTH_SHORT
                        )
                        SharePlatformLogic.getInstance().shareLiveBroadcastEnd(activity, filePath)
                    }
                }
            )
        }
    }

    /**
     * Levels 0 to 4 map to their own icons and any other value shows the superstar icon. -1 never
     * gets here because bindLiveModel filters it out. Both the in-card image and the top-level
     * icon are set together so they always match.
     */
    private fun setRisingStarLevelIcon(risingStarLevel: Int) {
        when (risingStarLevel) {
            0 -> {
                binding?.layoutYourPerformance?.risingStarLevel?.setImageResource(R.drawable.ic_beginner)
                binding?.risingStarLevelIcon?.setImageResource(R.drawable.ic_beginner)
            }
            1 -> {
                binding?.layoutYourPerformance?.risingStarLevel?.setImageResource(R.drawable.ic_ambitious)
                binding?.risingStarLevelIcon?.setImageResource(R.drawable.ic_ambitious)
            }
            2 -> {
                binding?.layoutYourPerformance?.risingStarLevel?.setImageResource(R.drawable.ic_explosive)
                binding?.risingStarLevelIcon?.setImageResource(R.drawable.ic_explosive)
            }
            3 -> {
                binding?.layoutYourPerformance?.risingStarLevel?.setImageResource(R.drawable.ic_popular)
                binding?.risingStarLevelIcon?.setImageResource(R.drawable.ic_popular)
            }
            4 -> {
                binding?.layoutYourPerformance?.risingStarLevel?.setImageResource(R.drawable.ic_star)
                binding?.risingStarLevelIcon?.setImageResource(R.drawable.ic_star)
            }
            else -> {
                binding?.layoutYourPerformance?.risingStarLevel?.setImageResource(R.drawable.ic_superstar)
                binding?.risingStarLevelIcon?.setImageResource(R.drawable.ic_superstar)
            }
        }
    }

    /**
     * Returning true tells the host the back press was handled, so exitPage alone decides between
     * archive management and finishing.
     */
    override fun onBackPressed(): Boolean {
        exitPage()
        return true
    }

    @DeprecatedGenericLogEventField(
        resIds = [
            R.id.tag_sub_page,
            R.id.tag_dynamic_keyword,
            R.id.tag_page,
            R.id.generic_log_event
        ]
    )
    /**
     * Builds a tag from the given name with the "current" prefix and sends it; requireContext
     * throws when detached, which is why each click handler checks the activity first.
     */
    @SuppressLint
    private fun sendGenericLogEvent(tagName: String) {
        val logEventTag = GenericLogEventTag.TagBuilder(tagName).prefix("current").build()
        logEventTag.sendLogEvent(requireContext())
    }

    /**
     * Must be called before onViewCreated; otherwise reading the lateinit presenter in
     * bindLiveModel throws.
     */
    fun setPresenter(
        presenter: LiveBroadcastContract.LiveBroadcastPresenter
    ) {
        this.presenter = presenter
    }
}
