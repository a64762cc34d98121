/*
 * Shows a streamer's daily energy rank screen and lets them start the live stream from it. Two
 * observed view-model streams drive the view: a rank result fills the progress bars and captions,
 * and a refresh signal swaps them for a retry layout. Click handlers log an event tag and then
 * hand off: starting or closing goes to the shared broadcast view model, and retrying goes to this
 * screen's own view model. On creation, the click handlers are wired before the observers, and the
 * content sections start hidden until data or an error arrives.
 */
package com.ixberel.media17.modules.incentive.energyrank.ui

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.extensions.send
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.FragmentTodayListBinding
import com.ixberel.media17.extensions.setSpanSafely
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.common.utils.UiUtils
import com.ixberel.media17.modules.incentive.energyrank.viewmodel.TodayListViewModel
import com.ixberel.media17.modules.incentive.superfan.model.AboutEnergyRankArgs
import com.ixberel.media17.modules.incentive.superfan.model.AboutEnergyRankType
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Fragment whose views are all reached through a nullable binding, so every update silently does
 * nothing once that binding is null.
 */
@GenericLogEventPage(page = "Livestream_StreamSetting_TodayList")
class TodayListFragment : BaseBindingFragment<FragmentTodayListBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentTodayListBinding
        get() = FragmentTodayListBinding::inflate

    /**
     * Koin's sharedViewModel scopes this to the host activity, so start and close requests reach
     * the same instance the activity holds.
     */
    private val liveBroadcastViewModel by sharedViewModel<LiveBroadcastViewModel>()
    /**
     * Scoped to this fragment; it supplies rank data, the refresh signal, userId and the retry
     * fetch.
     */
    private val viewModel by viewModel<TodayListViewModel>()

    private fun initObservers() {
        // Each emission is a pair whose parts may each be null; a null part leaves its section
        // showing earlier values, but the error layout is always hidden first.
        viewModel.rankResult.observe(viewLifecycleOwner) { (rank, progress) ->
            showErrorState(false)
            rank?.let {
                binding?.progressFirst?.max = it.requiredEnergy.toInt()
                binding?.progressFirst?.progress = it.currentEnergy.toInt()
                // At max rank the three energy views are hidden; the else branch only sets text
                // and does not change visibility.
                if (it.isMaxRank) {
                    binding?.energyIcon?.setVisible(false)
                    binding?.energyLevelUp?.setVisible(false)
                    binding?.energyProgressValue?.setVisible(false)
                } else {
                    binding?.energyProgressValue?.text =
                        "${UiUtils.formatCount((it.currentEnergy).toLong())}/${UiUtils.formatCount((it.requiredEnergy).toLong())}"
                }

                context?.let { context ->
                    binding?.captionSecond?.text = context.getString(R.string.you_are_level_x, "${it.rank}")
                    // The percentage is searched for inside the localized sentence so only it is
                    // enlarged, e.g. revenueShare 30 gives "30%", spanning those three characters
                    // at 22sp converted to pixels; if the text is not found (index -1),
                    // captionEighth keeps its previous text.
                    val revshareString = "${it.revenueShare}%"
                    val revenueText = context.getString(R.string.today_list_revenue, revshareString)
                    revenueText.indexOf(revshareString).let { start ->
                        if (start >= 0) {
                            val spannable = SpannableString(revenueText)
                            spannable.setSpanSafely(
                                AbsoluteSizeSpan(
                                    TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_SP, 22f, context.resources.displayMetrics
                                    ).toInt()
                                ),
                                start,
                                start + revshareString.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            binding?.captionEighth?.text = spannable
                        }
                    }
                    // The title wording depends on whether the share comes from a contract.
                    binding?.titleFirst?.text = if (it.revenueShareFromContract) context.getString(R.string.your_base_rate_is) else context.getString(R.string.rate)

                    // The remaining energy is required minus current, e.g. 1000 − 400 = 600,
                    // formatted the same way as the counts above, so the same formatted string can
                    // be found in the sentence and coloured orange.
                    val needEnergy = UiUtils.formatCount((it.requiredEnergy - it.currentEnergy).toLong())
                    val progressText = context.getString(R.string.energy_rank_progress, needEnergy)
                    progressText.indexOf(needEnergy).let { start ->
                        if (start >= 0) {
                            val spannable = SpannableString(progressText)
                            spannable.setSpanSafely(
                                ForegroundColorSpan(resources.getColor(R.color.orange, null)),
                                start,
                                start + needEnergy.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            binding?.energyLevelUp?.text = spannable
                        }
                    }
                }
            }

            progress?.let {
                binding?.progressThird?.max = it.energyMax
                binding?.progressThird?.progress = it.energyCurrent
                binding?.captionFourth?.text = "${UiUtils.formatCount((it.energyCurrent).toLong())}/${UiUtils.formatCount((it.energyMax).toLong())}"

                binding?.progressSecond?.max = it.babyCoinMax
                binding?.progressSecond?.progress = it.babyCoinCurrent
                binding?.captionThird?.text = "${UiUtils.formatCount((it.babyCoinCurrent).toLong())}/${UiUtils.formatCount((it.babyCoinMax).toLong())}"
            }
        }

        // Every signal shows the retry layout again and restyles it for this screen's background.
        viewModel.refreshSignal.observe(viewLifecycleOwner) {
            showErrorState(true)
            binding?.connectTryAgainLayout?.root?.setBackgroundColor(Color.TRANSPARENT)
            binding?.connectTryAgainLayout?.textView2?.setTextColor(resources.getColor(R.color.white, null))
            binding?.connectTryAgainLayout?.textView1?.setTextColor(resources.getColor(R.color.browser_actions_text_color, null))
            binding?.connectTryAgainLayout?.textView1?.setBackgroundResource(R.drawable.pink_rounded_line)
        }

        // Runs after both observers are registered, so the content stays hidden until one of them
        // shows it or hides it again.
        binding?.apply {
            layoutFirst.setVisible(false)
            captionFifth.setVisible(false)
            layoutSecond.setVisible(false)
        }
    }

    private fun initViews() {
        binding?.iconSeventh?.load(R.drawable.pk_friendship)

        binding?.captionSeventh?.clicks {
            GenericLogEventTag
                .TagBuilder("button_start.livestream")
                .prefix("current")
                .build()
                .send()
            // The start tag is sent even when no RTMP config is available, in which case nothing
            // is started.
            liveBroadcastViewModel.getRtmpCreateConfig()?.let { liveBroadcastViewModel.startLive(it) }
        }

        binding?.iconFirst?.clicks {
            GenericLogEventTag
                .TagBuilder("button_close")
                .prefix("current")
                .build()
                .send()
            liveBroadcastViewModel.closeTodayList()
        }

        binding?.iconThird?.clicks {
            GenericLogEventTag
                .TagBuilder("button_info")
                .prefix("current")
                .build()
                .send()
            // requireActivity throws if the fragment is detached when the click arrives.
            DialogLogic.showAboutEnergyRankDialog(
                requireActivity(),
                AboutEnergyRankArgs(AboutEnergyRankType.EnergyRank, viewModel.userId)
            )
        }

        binding?.connectTryAgainLayout?.textView1?.clicks {
            // Retry only asks for new data; the retry layout stays visible until rankResult emits
            // again.
            viewModel.fetchTodayList()
        }
    }

    /**
     * Keeps the retry layout and the three content sections mutually exclusive.
     */
    private fun showErrorState(show: Boolean) {
        binding?.connectTryAgainLayout?.root?.setVisible(show)
        binding?.layoutFirst?.setVisible(!show)
        binding?.layoutSecond?.setVisible(!show)
        binding?.captionFifth?.setVisible(!show)
    }

    /**
     * Views are wired before observers are attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initObservers()
    }

    companion object {

        /**
         * Takes no arguments; all data comes from the view models.
         */
        @JvmStatic
        fun newInstance() = TodayListFragment()
    }
}
