/*
 * Runs a three-step tour of the live broadcast settings inside a dialog fragment. The tour begins
 * only when a fragment result under "request_start_tutorial" arrives: true moves to the hashtag
 * step, and false hands control back to LiveBroadcastActivity. When the view starts and no result
 * has come in, a LiveBroadcastTutorialStartDialogFragment is shown once. currentStep always names
 * the step to draw next, so each updateLabelsForStep call draws one step and advances from HashTag
 * to Event to Category, where it stops. Skip, done and a false result all end in
 * onSettingTutorialFinished on the hosting activity.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.extensions.trackTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.databinding.FragmentLiveBoardcastSettingTutorialBinding
import com.ixberel.media17.modules.livebroadcast.activity.LiveBroadcastActivity
import com.ixberel.media17.modules.livebroadcast.interfaces.LiveBroadcastContract
import com.ixberel.media17.modules.livebroadcast.view.LiveBroadcastSettingLabelView
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment

/**
 * The page name here matches the prefix logNextEvent sends, while logSkipEvent sends the prefix
 * "none".
 */
@GenericLogEventPage(page = "Streamsetting.Intro.Dialog")
class LiveBroadcastSettingTutorialFragment :
    BaseBindingDialogFragment<FragmentLiveBoardcastSettingTutorialBinding>() {

    companion object {
        @JvmStatic
        fun newInstance(): LiveBroadcastSettingTutorialFragment {
            return LiveBroadcastSettingTutorialFragment()
        }
    }

    /**
     * Holds the last value read from the result bundle and is read only inside the result
     * listener.
     */
    private var startTutorial = false
    /**
     * Set the first time the start dialog is shown; once it is non-null, later ON_START events do
     * not show the dialog again.
     */
    private var startDialog: LiveBroadcastTutorialStartDialogFragment? = null
    /**
     * Turns true on the first result and never resets, so the start dialog is not shown once an
     * answer has arrived.
     */
    private var resultReceived: Boolean = false
    /**
     * Names the step the next updateLabelsForStep call will draw, not the step on screen; it stays
     * NONE until the tutorial starts.
     */
    private var currentStep: TutorialStep = TutorialStep.NONE


    /**
     * The tour runs HashTag, Event, Category; NONE is the state before it starts.
     */
    sealed class TutorialStep {
        object HashTag : TutorialStep()
        object Event : TutorialStep()
        object Category : TutorialStep()
        object NONE : TutorialStep()
    }

    /**
     * Gives the base class the generated inflate function; binding can be null, which is why every
     * use below goes through binding?.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLiveBoardcastSettingTutorialBinding
        get() = FragmentLiveBoardcastSettingTutorialBinding::inflate

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as? LiveBroadcastContract.ActivityView)?.setSlideVisibility(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate so the answer can be taken before the view exists. If binding is
        // null at that moment, nothing is drawn, currentStep stays HashTag, and the first update
        // in bindClickListeners draws that step.
        setFragmentResultListener("request_start_tutorial") { _, bundle ->
            resultReceived = true
            startTutorial = bundle.getBoolean("start_tutorial")
            if (startTutorial) {
                applyTutorialBackground()
                // The update below draws HashTag and leaves currentStep at Event, so a true result
                // puts step 1 on screen with Event stored as next.
                currentStep = TutorialStep.HashTag
                updateLabelsForStep()
            } else {
                // A false result ends the tutorial without drawing any step.
                returnToBroadcastActivity()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // When activity is null, no observer is added and no start dialog is shown, but the click
        // listeners are still bound.
        activity?.let { activity ->
            // Shows the start dialog once, unless its result has already arrived.
            viewLifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_START)
                fun onViewLifeStart(){
                    if (startDialog == null && !resultReceived) {
                        LiveBroadcastTutorialStartDialogFragment.newInstance().let {
                            // Shown on the activity's fragment manager rather than this
                            // fragment's, under a fixed tag.
                            it.show(activity.supportFragmentManager, "LiveBroadcastTutorialStartFragment")
                            startDialog = it
                            // The flag is recorded when the dialog is shown, not when the user
                            // answers it.
                            Setting.deviceSetting.isStartTutorialShown = true
                        }
                    }
                }
            })
        }

        // Runs after the observer is added. Its first update draws NONE, marking all four labels
        // selected, unless a result has already moved currentStep on.
        bindClickListeners()
    }

    /**
     * Does nothing when the host is not a LiveBroadcastActivity.
     */
    private fun returnToBroadcastActivity() {
        (activity as? LiveBroadcastActivity)?.onSettingTutorialFinished()
    }

    private fun bindClickListeners() {
        binding?.run {
            updateLabelsForStep()
            // The handlers are crossed with their names: skip calls onNextClicked, next calls
            // onRefreshClicked and done calls onCloseClicked.
            descriptionLabel.btnSkip.setOnClickListener { onNextClicked(it) }
            descriptionLabel.btnNext.setOnClickListener { onRefreshClicked(it) }
            descriptionLabel.btnDone.setOnClickListener { onCloseClicked(it) }
        }
    }

    /**
     * Skip logs which step was showing and then ends the tutorial.
     */
    private fun onNextClicked(v: View) {
        logSkipEvent()
        returnToBroadcastActivity()
    }

    /**
     * Each press of next draws the stored step and advances it; at Category the step stops
     * changing and this button is hidden.
     */
    private fun onRefreshClicked(v: View) {
        updateLabelsForStep()
    }

    /**
     * Done ends the tutorial without logging.
     */
    private fun onCloseClicked(v: View) {
        returnToBroadcastActivity()
    }

    /**
     * Sends one btn_next tag for each step drawn, naming the step just shown; the Category step
     * sends none.
     */
    private fun logNextEvent(component: String) {
        GenericLogEventTag.TagBuilder("btn_next")
            .keyword("nextButton")
            .prefix("Streamsetting.Intro.Dialog")
            .component(ComponentType.LIVE_BROADCAST_SETTING_TUTORIAL_STEP.value, component)
            .build()
            .trackTag()
    }

    /**
     * currentStep has already been moved past the step on screen, so it is mapped back to the
     * step being shown. At Category the two match, and before the tutorial starts this reports
     * "unKnownType".
     */
    private fun logSkipEvent() {
        GenericLogEventTag.TagBuilder("btn_skip")
            .keyword("skipButton")
            .prefix("none")
            .component(
                ComponentType.LIVE_BROADCAST_SETTING_TUTORIAL_STEP.value,
                when (currentStep) {
                    is TutorialStep.HashTag -> "addHashTag"
                    is TutorialStep.Category -> "chooseCategory"
                    is TutorialStep.Event -> "addHashTag"
                    else -> "unKnownType"
                }
            )
            .build()
            .trackTag()
    }

    /**
     * Replaces the root background only once the tutorial starts, and does nothing when there is
     * no binding.
     */
    private fun applyTutorialBackground() {
        binding?.let {
            it.root.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.shape_rectangle_ff5f5f5f_137dp)
        }
    }

    private fun setLabelSelected(label: LiveBroadcastSettingLabelView, selected: Boolean) {
        // Finds circleMask, image and text inside the label by id, so every label layout must
        // contain views with these ids.
        label.findViewById<View>(R.id.circleMask).background = ContextCompat.getDrawable(
            requireContext(),
            if (selected) R.drawable.shape_oval_ffff0c0c
            else R.drawable.shape_oval_ffffffff
        )
        // SRC_IN keeps the icon's shape and replaces its colour with the selected or the normal
        // colour.
        label.findViewById<ImageView>(R.id.image).setColorFilter(
            ContextCompat.getColor(
                requireContext(),
                if (selected) R.color.bg_labelSelected
                else R.color.bg_labelNormal
            ),
            PorterDuff.Mode.SRC_IN
        )
        label.findViewById<TextView>(R.id.text).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (selected) R.color.bg_labelSelected
                else R.color.bg_labelNormal
            )
        )
    }

    // Shows the current step and moves on to the next one.
    private fun updateLabelsForStep() {
        // When binding is null, nothing is drawn and currentStep does not advance either.
        binding?.run {
            when (currentStep) {
                TutorialStep.HashTag -> {
                    setLabelSelected(viewsLabel.labelHashtag, true)
                    setLabelSelected(viewsLabel.labelCategory, false)
                    setLabelSelected(viewsLabel.labelEvent, false)
                    setLabelSelected(viewsLabel.labelMore, false)
                    descriptionLabel.run {
                        image.setImageResource(R.drawable.icon_broadcast_data)
                        image.imageTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(requireContext(), R.color.tutorial_icon_tint)
                        )
                        tvDescription.setText(R.string.live_broadcast_setting_tutorial_hashtag_description)
                        tvIndex.text = "1"
                        tvTitle.setText(R.string.live_broadcast_setting_tutorial_step_hashtag)
                    }
                    // Advancing after drawing is what lets the next press show step 2.
                    currentStep = TutorialStep.Event
                    logNextEvent("addHashTag")
                }

                TutorialStep.Event -> {
                    setLabelSelected(viewsLabel.labelHashtag, false)
                    setLabelSelected(viewsLabel.labelEvent, true)
                    setLabelSelected(viewsLabel.labelCategory, false)
                    setLabelSelected(viewsLabel.labelMore, false)
                    descriptionLabel.run {
                        image.setImageResource(R.drawable.icon_broadcast_delivery)
                        image.imageTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(requireContext(), R.color.tutorial_icon_tint)
                        )
                        tvDescription.setText(R.string.live_broadcast_setting_tutorial_event_description)
                        tvIndex.text = "2"
                        tvTitle.setText(R.string.live_broadcast_setting_tutorial_step_event)
                    }
                    // Leaves Category stored, so the next press shows step 3.
                    currentStep = TutorialStep.Category
                    logNextEvent("chooseEvent")
                }

                // This is the last step: currentStep stays Category, so later calls redraw it.
                // Skip and next are hidden, which leaves done as the only way out.
                TutorialStep.Category -> {
                    setLabelSelected(viewsLabel.labelHashtag, false)
                    setLabelSelected(viewsLabel.labelEvent, false)
                    setLabelSelected(viewsLabel.labelCategory, true)
                    setLabelSelected(viewsLabel.labelMore, false)
                    descriptionLabel.run {
                        btnSkip.visibility = View.GONE
                        btnNext.visibility = View.GONE
                        btnDone.visibility = View.VISIBLE
                        image.setImageResource(R.drawable.icon_tutorial_check)
                        image.imageTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(requireContext(), R.color.tutorial_icon_tint)
                        )
                        tvDescription.setText(R.string.live_broadcast_setting_tutorial_category_description)
                        tvIndex.text = "3"
                        tvTitle.setText(R.string.live_broadcast_setting_tutorial_step_category)
                    }
                }

                // Before the tour starts, all four labels are marked selected and the description
                // keeps its layout content. currentStep is not changed, so calls made here keep
                // redrawing this state.
                TutorialStep.NONE -> {
                    setLabelSelected(viewsLabel.labelHashtag, true)
                    setLabelSelected(viewsLabel.labelCategory, true)
                    setLabelSelected(viewsLabel.labelEvent, true)
                    setLabelSelected(viewsLabel.labelMore, true)
                }
            }
        }
    }
}
