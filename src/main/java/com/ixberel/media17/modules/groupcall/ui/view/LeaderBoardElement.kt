/*
 * Drives the top leaderboard strip of a live broadcast, which shows a current score and an
 * achievement value through TextChangeAnimation and has a clickable label that opens the streamer
 * leaderboard dialog. bind checks the config and captures the activity, the presenter's LiveModel
 * and the user ID. It then binds the view and builds the animations in initViews, and only after
 * that subscribes to three LiveData sources. Score emissions animate straight into the score text.
 * Achievement values from both live info and the LiveModel pass through updateMaxScore, which
 * keeps the largest one seen. release drops the binding and cancels both animations.
 */
package com.ixberel.media17.modules.groupcall.ui.view

import com.ixberel.media17.modules.livebroadcast.viewmodel.presenterLiveModel
import com.ixberel.media17.modules.groupcall.viewmodel.scoreLiveData
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.distinctUntilChanged
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.PartialLivebroadcastTopLeaderboardBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.fragment.dialog.LiveStreamerLeaderboardDialogFragment
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.groupcall.viewmodel.LeaderBoardViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.LiveMessageEventViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.LogEventUtil
import org.koin.core.component.KoinComponent

class LeaderBoardElement : ViewElement(), KoinComponent {
    data class StreamerLeaderBoardConfig(
        val activity: FragmentActivity?,
        val viewLifecycleOwner: LifecycleOwner,
        val liveBroadcastViewModel: LiveBroadcastViewModel,
        val leaderBoardViewModel: LeaderBoardViewModel,
        val rootContainer: View?,
        val liveMessageEventViewModel: LiveMessageEventViewModel
    ) : Config()

    companion object {
        @JvmStatic
        fun createConfig(
            activity: FragmentActivity?,
            lifecycleOwner: LifecycleOwner,
            liveBroadcastViewModel: LiveBroadcastViewModel,
            leaderBoardViewModel: LeaderBoardViewModel,
            rootContainer: View?,
            liveMessageEventViewModel: LiveMessageEventViewModel
        ): StreamerLeaderBoardConfig {
            return StreamerLeaderBoardConfig(
                activity,
                lifecycleOwner,
                liveBroadcastViewModel,
                leaderBoardViewModel,
                rootContainer,
                liveMessageEventViewModel
            )
        }
    }

    private var binding: PartialLivebroadcastTopLeaderboardBinding? = null
    private var activity: FragmentActivity? = null

    /**
     * Captured once in bind from presenterLiveModel. The liveModelLiveData observer only feeds the
     * achievement value and never replaces this field, so the dialog opens with the model taken at
     * bind time.
     */
    private var liveModel: LiveModel? = null
    private var myUserID: String? = null

    var scoreAnimation: TextChangeAnimation? = null
        private set
    private var achievementAnimation: TextChangeAnimation? = null
    /**
     * Highest achievement value applied so far. It starts at 0 whatever text initViews sets, so
     * the first positive value from either source animates.
     */
    private var maxScore: Long = 0
    private var leaderboardDialog: LiveStreamerLeaderboardDialogFragment? = null

    private fun formatScore(score: Long): String {
        // A score that the formatter turns into an empty string is shown as "0".
        return Singleton.formatLongWithCommas(score).ifEmpty { "0" }
    }

    private fun observeLiveData(
        viewLifecycleOwner: LifecycleOwner,
        liveBroadcastViewModel: LiveBroadcastViewModel,
        leaderBoardViewModel: LeaderBoardViewModel,
        liveMessageEventViewModel: LiveMessageEventViewModel,
    ) {
        // distinctUntilChanged stops a repeated score from restarting the animation, and a null
        // score is shown as 0.
        leaderBoardViewModel.scoreLiveData
            .distinctUntilChanged()
            .observerKt(viewLifecycleOwner) { score ->
                scoreAnimation?.setTextAnimated(formatScore(score ?: 0))
            }

        liveMessageEventViewModel.liveInfoLiveData
            .distinctUntilChanged()
            .observerKt(viewLifecycleOwner) { liveInfo ->
                updateMaxScore(liveInfo?.achievementValue ?: 0)
            }

        // This source has no distinct filter, but updateMaxScore ignores values that are not
        // larger, so repeated values do nothing.
        liveBroadcastViewModel.liveModelLiveData
            .observerKt(viewLifecycleOwner) { liveModel ->
                updateMaxScore(liveModel?.achievementValue ?: 0)
            }
    }

    private fun showLeaderboardDialog() {
        // Any earlier dialog is closed and forgotten first, so repeated clicks leave at most one
        // dialog. If liveModel is null, the old dialog is still cleared but no new one opens.
        leaderboardDialog?.let {
            if (it.isDialogShowing()) {
                it.dismiss()
            }
            leaderboardDialog = null
        }

        liveModel?.let {
            leaderboardDialog = DialogLogic.getInstance().showLiveStreamerLeaderboardDialog(
                activity,
                it,
                true,
                it.liveStreamID,
                myUserID.orEmpty(),
                it.isSuperstarAvailable
            )
        }
    }

    // The achievement value is only animated when it grows.
    private fun updateMaxScore(score: Long) {
        // Both observers funnel into this check, so the largest value wins in any order. With
        // maxScore at 0, a value of 500 animates and is stored, a later 300 is skipped, and 800
        // animates again.
        if (score > maxScore) {
            achievementAnimation?.setTextAnimated(formatScore(score))
            maxScore = score
        }
    }

    override fun bind(config: Config) {
        if (config !is StreamerLeaderBoardConfig) {
            throw IllegalStateException("should be StreamerLeaderBoardConfig!! config:$config")
        }

        // Without a root container the element stays unbound, with no views, animations or
        // observers.
        val v = config.rootContainer ?: return
        activity = config.activity
        liveModel = config.liveBroadcastViewModel.presenterLiveModel
        myUserID = Setting.userSetting.getUserID()

        binding = PartialLivebroadcastTopLeaderboardBinding.bind(v)
        // initViews must run before observeLiveData. LiveData can deliver its current value during
        // observe, and the observers reach the animations only through safe calls, which would
        // silently skip that first update if the animations were still null.
        initViews()
        observeLiveData(
            config.viewLifecycleOwner,
            config.liveBroadcastViewModel,
            config.leaderBoardViewModel,
            config.liveMessageEventViewModel,
        )
    }

    override fun release() {
        binding = null
        super.release()

        // The animation fields are only cancelled here, not cleared.
        this.achievementAnimation?.cancelAnimation()
        this.scoreAnimation?.cancelAnimation()
    }

    fun initViews() {
        binding?.let {
            // findViewById may return null, and in that case the label gets no click listener and
            // the dialog cannot be opened from this view.
            it.root.findViewById<View>(R.id.leaderboardAchievement)?.setOnClickListener { _ ->
                LogEventUtil.logLeaderboardLabelClick("streamer")
                showLeaderboardDialog()

                GenericLogEventUtils.logTagEvent(
                    GenericLogEventTag.TagBuilder("layout_leaderboard")
                        .keyword("leaderboardButton")
                        .prefix("current")
                        .build()
                )
            }

            val achievementValue = liveModel?.achievementValue ?: 0

            it.tvAchievement.text = formatScore(achievementValue)

            achievementAnimation = TextChangeAnimation(it.tvAchievement)
            scoreAnimation = TextChangeAnimation(it.tvLeaderboardScore)
        }
    }
}
