/*
 * Shows the streamer onboarding tips as one dialog that walks through the steps in onBoardingKeys
 * order, starting at the first one not yet recorded as shown. While the view is alive, a
 * main-thread handler moves to the next step every five seconds, and a tap moves on after a short
 * delay; each move swaps the layout inside rootView with a scene transition. Each step shown is
 * recorded, either as a device setting or as a user setting flag, and a view event is logged for
 * it. Steps that don't apply are skipped, and the dialog dismisses itself after the last step.
 * guestMode and pkMode must be set through the interface methods before the view is created, or
 * the first step is chosen with both set to false.
 */
package com.ixberel.media17.modules.onboarding.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.AutoTransition
import androidx.transition.Scene
import androidx.transition.TransitionManager
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.databinding.FragmentLiveboradcastRoomFeaturesPkTopicsBinding
import com.ixberel.media17.databinding.FragmentLiveboradcastRoomNewGameHintBinding
import com.ixberel.media17.databinding.FragmentLivebroadcastRoomFeaturesAllBinding
import com.ixberel.media17.databinding.FragmentLivebroadcastRoomFeaturesDailyTaskBinding
import com.ixberel.media17.databinding.FragmentLivebroadcastRoomFeaturesGroupCallTooltipBinding
import com.ixberel.media17.databinding.FragmentLivebroadcastRoomFeaturesMarketplaceTooltipBinding
import com.ixberel.media17.databinding.FragmentLivebroadcastRoomFeaturesShareBinding
import com.ixberel.media17.databinding.FragmentLivebroadcastRoomFeaturesViewersBinding
import com.ixberel.media17.extensions.isFragmentActive
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.onboarding.IStreamerOnboarding
import com.ixberel.media17.modules.onboarding.viewmodel.LiveBroadcastNewFunctionViewModel
import com.ixberel.media17.modules.pk.utils.PKConfiguration
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class LiveBroadcastRoomOnBoardingDialogFragment : BaseDialogFragment(), IStreamerOnboarding {
    companion object {
        /**
         * How long a step stays on screen before the dialog moves on by itself.
         */
        private const val DEFAULT_DELAY_MS = 5000L
        /**
         * Used both as the scene animation length and as the delay before a tap moves to the next
         * step.
         */
        private const val TRANSITION_DURATION_MS = 250L

        private const val KEY_SHARE_SHOWN = "on_boarding_broadcast_room_is_share_shown"
        private const val KEY_DAILY_TASK_SHOWN = "on_boarding_broadcast_room_is_daily_task_shown"
        private const val KEY_VIEWERS_SHOWN = "on_boarding_broadcast_room_is_viewers_shown"
        private const val KEY_GUIDES_SHOWN = "on_boarding_broadcast_room_is_guides_shown"
        private const val KEY_NEW_GAME_HINT_SHOWN = "on_boarding_new_game_hint_shown"
        private const val KEY_PK_CUSTOMIZE_TOPIC_DURATION = "IS_FIRST_TIME_PK_CUSTOMIZE_TOPIC_DURATION"
        private const val KEY_MARKETPLACE_SHOWN = "on_boarding_broadcast_room_is_marketplace_shown"
        private const val KEY_GROUP_CALL_SHOWN = "on_boarding_groupstream_room_tooltip_shown"

        /**
         * The order here is the step order. The array is read by index together with layoutIds and
         * dialogTags, so all three must keep the same length and order.
         */
        private val onBoardingKeys = arrayOf(
            KEY_SHARE_SHOWN,
            KEY_DAILY_TASK_SHOWN,
            KEY_VIEWERS_SHOWN,
            KEY_GUIDES_SHOWN,
            KEY_NEW_GAME_HINT_SHOWN,
            KEY_PK_CUSTOMIZE_TOPIC_DURATION,
            KEY_MARKETPLACE_SHOWN,
            KEY_GROUP_CALL_SHOWN)

        @JvmStatic
        fun newInstance(): LiveBroadcastRoomOnBoardingDialogFragment {
            return LiveBroadcastRoomOnBoardingDialogFragment()
        }

        @JvmStatic
        fun allOnBoardingShown(databaseLogic: DatabaseLogic, isGuestMode: Boolean) : Boolean {
            return onBoardingKeys.all { key ->
                when(key) {
                    KEY_MARKETPLACE_SHOWN -> {
                        if (isGuestMode) Setting.getUserSetting().isMarketplaceTooltipShown()
                        else true
                    }
                    KEY_GROUP_CALL_SHOWN -> {
                        Setting.getUserSetting().isGroupCallTooltipShown()
                    }
                    KEY_PK_CUSTOMIZE_TOPIC_DURATION -> {
                        if (PKConfiguration.getInstance().pkConfig.enable && !isGuestMode) Setting.getUserSetting().isPkTopicTooltipShown()
                        else true
                    }
                    else -> databaseLogic.getDeviceValue(key, false)
                }
            }
        }
    }

    private val handler = Handler(Looper.getMainLooper())
    private val databaseLogic = DatabaseLogic.getInstance()

    /**
     * Step layouts by index. Every layout must contain R.id.root_layout, because that view is the
     * scene root.
     */
    private val layoutIds = arrayOf(R.layout.fragment_livebroadcast_room_features_share,
        R.layout.fragment_livebroadcast_room_features_daily_task,
        R.layout.fragment_livebroadcast_room_features_viewers,
        R.layout.fragment_livebroadcast_room_features_all,
        R.layout.fragment_liveboradcast_room_new_game_hint,
        R.layout.fragment_liveboradcast_room_features_pk_topics,
        R.layout.fragment_livebroadcast_room_features_marketplace_tooltip,
        R.layout.fragment_livebroadcast_room_features_group_call_tooltip)

    /**
     * Analytics keys logged for each step by logTooltipEvent. The last four steps all log the same
     * key.
     */
    private val dialogTags = arrayOf("Streamshare.Intro.Dialog",
                                     "Streamdailytask.Intro.Dialog",
                                     "Streamviewer.Intro.Dialog",
                                     "Streamroomguide.Intro.Dialog",
                                     "none", "none", "none", "none")

    /**
     * Index into the three parallel arrays for the step now on screen. It is set in onCreateView
     * and advanced only by showNextStep.
     */
    private var currentIndex: Int = 0
    /**
     * Both modes are read when the first step is chosen and when later steps are skipped. They can
     * only be changed through setOnboardingFinished and setTipVisible.
     */
    var guestMode = false
        private set
    var pkMode = false
        private set
    private lateinit var rootView: ConstraintLayout

    /**
     * A single shared instance, so that removeCallbacks in restartAutoAdvance can cancel the
     * pending auto advance.
     */
    private var showNextRunnable: Runnable = Runnable { showNextStep() }
    private val viewModel: LiveBroadcastNewFunctionViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.DialogThemeDimNoReDraw)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Picks the first step not yet shown. For example, if share and daily task are stored as
        // shown but viewers is not, the result is 2. If every step counts as shown, indexOfFirst
        // returns -1 and the index falls back to 7, the group call tooltip.
        currentIndex = onBoardingKeys.indexOfFirst { key ->
            // Find the first step that has not been shown yet
            val shown = when(key) {
                KEY_MARKETPLACE_SHOWN -> {
                    if (guestMode) Setting.getUserSetting().isMarketplaceTooltipShown()
                    else true
                }
                KEY_GROUP_CALL_SHOWN -> {
                    Setting.getUserSetting().isGroupCallTooltipShown()
                }
                KEY_PK_CUSTOMIZE_TOPIC_DURATION -> {
                    if (pkMode) Setting.getUserSetting().isPkTopicTooltipShown()
                    else true
                }
                else -> databaseLogic.getDeviceValue(key, false)
            }
            !shown
        }.takeIf { it in layoutIds.indices } ?: run {
            // Fall back to the last step
            layoutIds.size - 1
        }

        // Inflate the layout of the current step
        return when(layoutIds[currentIndex]) {
            R.layout.fragment_livebroadcast_room_features_marketplace_tooltip -> {
                FragmentLivebroadcastRoomFeaturesMarketplaceTooltipBinding.inflate(inflater, container, false).root
            }
            R.layout.fragment_livebroadcast_room_features_group_call_tooltip -> {
                FragmentLivebroadcastRoomFeaturesGroupCallTooltipBinding.inflate(inflater, container, false).root
            }
            R.layout.fragment_liveboradcast_room_new_game_hint -> {
                FragmentLiveboradcastRoomNewGameHintBinding.inflate(inflater, container, false).root
            }
            R.layout.fragment_liveboradcast_room_features_pk_topics -> {
                FragmentLiveboradcastRoomFeaturesPkTopicsBinding.inflate(inflater, container, false).root
            }
            R.layout.fragment_livebroadcast_room_features_share -> {
                FragmentLivebroadcastRoomFeaturesShareBinding.inflate(inflater, container, false).root
            }
            R.layout.fragment_livebroadcast_room_features_viewers -> {
                FragmentLivebroadcastRoomFeaturesViewersBinding.inflate(inflater, container, false).root
            }
            R.layout.fragment_livebroadcast_room_features_daily_task -> {
                FragmentLivebroadcastRoomFeaturesDailyTaskBinding.inflate(inflater, container, false).root
            }
            // Default to using the all in one layout
            R.layout.fragment_livebroadcast_room_features_all -> {
                // Marks the new features as read when the all-in-one step is the first step,
                // matching what showNextStep does when it reaches this step later.
                viewModel.updateNewFunctionRead()
                FragmentLivebroadcastRoomFeaturesAllBinding.inflate(inflater, container, false).root
            }
            else -> {
                FragmentLivebroadcastRoomFeaturesAllBinding.inflate(inflater, container, false).root
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels every pending post, so that no step change runs against a view that has been
        // torn down.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The scene root that each later step layout is inflated into. It comes from whichever
        // layout onCreateView inflated.
        rootView = view.findViewById(R.id.root_layout)
        // Starts the auto-advance timer for the first step.
        handler.postDelayed(showNextRunnable, DEFAULT_DELAY_MS)

        // Bind tap listener with the entire parent view
        view.setOnClickListener {
            // Tapping anywhere on the content moves on after 250 ms instead of waiting out the
            // rest of the five seconds.
            restartAutoAdvance(it)
        }

        // The first step is recorded and logged here, because showNextStep only handles the steps
        // after it.
        markShown(onBoardingKeys[currentIndex])
        logTooltipEvent(dialogTags[currentIndex])

        dialog?.run {
            // Stops a touch outside the content from dismissing the dialog, so the walkthrough
            // keeps running.
            setCanceledOnTouchOutside(false)
        }

        // Update dialog if we have a root window
        dialog?.window?.run {
            // Makes the window fill the screen, anchored at the bottom, with a transparent
            // background behind the step layouts.
            val attributes = attributes.apply {
                gravity = Gravity.BOTTOM
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
            setBackgroundDrawableResource(R.color.transparent)
            this.attributes = attributes
        }
    }

    private fun dismissSafely() {
        try {
            // Allows dismissal even after state has been saved, which can happen because this runs
            // from a delayed callback. Any exception is logged instead of being thrown.
            dismissAllowingStateLoss()
        } catch (e: Exception) {
            LogDog.e(e)
        }
    }

    /**
     * Runs from the handler. If the fragment has lost its context or is no longer active, it
     * returns without advancing or scheduling anything.
     */
    private fun showNextStep() {
        val context = context ?: return
        if (!isFragmentActive()) return

        // Moving past index 7 ends the walkthrough: a page view event is logged and the dialog is
        // dismissed.
        if (++currentIndex < 0 || currentIndex >= layoutIds.size) {
            // Dismiss dialog if we have arrived at the end of the list
            GenericLogEventUtils.run {
                getPageName()?.let { addViewEvent(it, null) }
            }
            dismissSafely()
            return
        }

        // Skips the new game hint while its counter is below 10. For example, with a counter of 3,
        // index 4 moves straight on to 5. Each skip recurses, at most once per remaining step.
        if (layoutIds[currentIndex] == R.layout.fragment_liveboradcast_room_new_game_hint && Setting.getUserSetting().getNewGameHintCounter() < 10) {
            // Process next layout immediately
            showNextStep()
            return
        }

        // The PK topic step appears only in PK mode, and only if its tooltip has not been shown
        // before.
        if (layoutIds[currentIndex] == R.layout.fragment_liveboradcast_room_features_pk_topics && (Setting.getUserSetting().isPkTopicTooltipShown() || !pkMode)) {
            // Process next layout immediately
            showNextStep()
            return
        }

        // The marketplace step appears only in guest mode, and only if it has not been shown
        // before.
        if (layoutIds[currentIndex] == R.layout.fragment_livebroadcast_room_features_marketplace_tooltip && (Setting.getUserSetting().isMarketplaceTooltipShown() || !guestMode)) {
            // Process next layout immediately
            showNextStep()
            return
        }

        // The group call step is the last one, so skipping it makes the recursive call reach the
        // end of the list and dismiss.
        if (layoutIds[currentIndex] == R.layout.fragment_livebroadcast_room_features_group_call_tooltip && Setting.getUserSetting().isGroupCallTooltipShown()) {
            // Process next layout immediately
            showNextStep()
            return
        }

        // Transition to the next layout
        val transition = AutoTransition().apply {
            duration = TRANSITION_DURATION_MS
        }
        // Inflates the step layout into rootView, replacing its current children, and animates the
        // change.
        val nextScene = Scene.getSceneForLayout(rootView, layoutIds[currentIndex], context)
        TransitionManager.go(nextScene, transition)

        // Schedules the next step. Only one post is pending at a time, because each step posts
        // only once after the previous post has run or been cancelled.
        handler.postDelayed(showNextRunnable, DEFAULT_DELAY_MS)

        markShown(onBoardingKeys[currentIndex])
        if (layoutIds[currentIndex] == R.layout.fragment_livebroadcast_room_features_all) {
            viewModel.updateNewFunctionRead()
        }
        logTooltipEvent(dialogTags[currentIndex])
    }

    /**
     * Adds a page view event if a page name is available, logs the step key, then clears the
     * collected events.
     */
    private fun logTooltipEvent(dialogTag: String) {
        GenericLogEventUtils.getPageName()?.let { GenericLogEventUtils.addViewEvent(it, null) }
        GenericLogEventUtils.logWithKey(dialogTag, null)
        GenericLogEventUtils.clearLogEvents()
    }

    /**
     * Removes the pending auto advance before posting a new one, so repeated taps keep a single
     * pending step change and do not skip several steps.
     */
    private fun restartAutoAdvance(view: View) {
        handler.removeCallbacks(showNextRunnable)
        handler.postDelayed(showNextRunnable, TRANSITION_DURATION_MS)
    }

    /**
     * Maps each key to where it is stored: three keys go to user setting flags, the new game hint
     * key is not stored, and the rest become device settings.
     */
    private fun markShown(key: String) {
        when(key) {
            KEY_MARKETPLACE_SHOWN -> {
                Setting.getUserSetting().setMarketplaceTooltipShown(true)
            }
            KEY_GROUP_CALL_SHOWN -> {
                Setting.getUserSetting().setGroupCallTooltipShown(true)
            }
            KEY_NEW_GAME_HINT_SHOWN -> {
                // Not persisted here
            }
            KEY_PK_CUSTOMIZE_TOPIC_DURATION -> {
                Setting.getUserSetting().setPkTopicTooltipShown(true)
            }
            else -> {
                databaseLogic.putDeviceSetting(key, true)
            }
        }
    }

    /**
     * Sets guestMode, which controls whether the marketplace step is offered.
     */
    override fun setOnboardingFinished(finished: Boolean) {
        guestMode = finished
    }

    /**
     * Sets pkMode, which controls whether the PK topic step is offered.
     */
    override fun setTipVisible(visible: Boolean) {
        pkMode = visible
    }
}
