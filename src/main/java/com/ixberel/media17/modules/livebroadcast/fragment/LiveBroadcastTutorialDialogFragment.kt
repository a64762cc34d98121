/*
 * Shows a full-screen, step-by-step tutorial dialog whose pages come from a list passed in through
 * the fragment arguments. newInstance stores the list, onViewCreated hands it to the view model,
 * and from then on the buttons only ask the view model to move, while LiveData observers redraw
 * the page, counter and button visibility. The tutorialType field is set whenever a known page is
 * drawn, and each button log event sends its value, so analytics report the page last shown.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import com.ixberel.media17.modules.livebroadcast.viewmodel.pageNumber
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.extensions.trackTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.databinding.FragmentLiveBroadcastTutorialBinding
import com.ixberel.media17.modules.livebroadcast.model.TutorialItemModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastTutorialViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.TutorialItemName
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.logevent.interfaces.StreamerTutorialComponentID
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment
import kotlin.jvm.JvmStatic
import org.koin.androidx.viewmodel.ext.android.getViewModel

@GenericLogEventPage(page = "Streamroom.Intro.Dialog")
class LiveBroadcastTutorialDialogFragment : BaseBindingDialogFragment<FragmentLiveBroadcastTutorialBinding>() {
    /**
     * Resolved on first use, which is onViewCreated, so the Koin lookup happens only once the
     * fragment is attached.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getViewModel<LiveBroadcastTutorialViewModel>()
    }

    /**
     * Sent by every log event; it keeps this placeholder until showItem draws one of the four
     * known pages.
     */
    private var tutorialType: String = "unKnownType"

    /**
     * dismissAllowingStateLoss avoids the exception thrown when dismissing after state is saved;
     * any other failure is logged instead of crashing the host screen.
     */
    private fun dismissSafely() {
        try {
            dismissAllowingStateLoss()
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLiveBroadcastTutorialBinding
        get() = FragmentLiveBroadcastTutorialBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Has to run in onCreate because the style is read when the dialog is built, which happens
        // before the view exists.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomDialogTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments setItems is never called; with arguments but no list under ARG_ITEMS
        // an empty list is passed.
        arguments?.let { args ->
            viewModel.setItems(args.getParcelableArrayList(ARG_ITEMS) ?: emptyList())
        }
        configureWindow()
        bindClickListeners()
        observeViewModel()
    }

    /**
     * The dialog already exists by onViewCreated, so its window can be changed here; touches
     * outside do not close it, and the window fills the screen, hides the status bar and keeps the
     * display awake while open.
     */
    private fun configureWindow() {
        dialog?.apply {
            setCanceledOnTouchOutside(false)
            window?.apply {
                setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
                addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                setGravity(Gravity.BOTTOM)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }

    private fun bindClickListeners() {
        binding?.tutorialLabelDescription?.apply {
            btnSkip.setOnClickListener {
                dismissSafely()
                // The skip event is logged after dismissal starts, with whatever tutorialType was
                // current when the button was tapped.
                logSkipEvent()
            }

            btnNext.setOnClickListener {
                viewModel.moveToNext()
                logNextEvent()
            }

            btnPrevious.setOnClickListener {
                viewModel.moveToPrevious()
                logPreviousEvent()
            }

            // Done closes the dialog without logging an event, unlike the other three buttons.
            btnDone.setOnClickListener {
                dismissSafely()
            }
        }
    }

    /**
     * Observers are tied to viewLifecycleOwner so they stop with the view, and each writes through
     * nullable binding so a late update after the view is gone does nothing.
     */
    private fun observeViewModel() {
        viewModel.currentPositionLive.observe(viewLifecycleOwner) { position ->
            showItem(position)
        }

        viewModel.currentItemLive.observe(viewLifecycleOwner) { item ->
            item?.let { binding?.btnlblTap?.bindItem(it) }
        }

        viewModel.itemCountLive.observe(viewLifecycleOwner) { count ->
            binding?.tutorialLabelDescription?.tvCount?.text = count.toString()
        }

        // The last page swaps Next and Skip for Done, so only one forward action is ever visible.
        viewModel.lastPageLive.observe(viewLifecycleOwner) { isLast ->
            binding?.tutorialLabelDescription?.apply {
                btnDone.isVisible = isLast
                btnNext.isVisible = !isLast
                btnSkip.isVisible = !isLast
            }
        }

        viewModel.canGoBackLive.observe(viewLifecycleOwner) { canGoBack ->
            binding?.tutorialLabelDescription?.btnPrevious?.isVisible = canGoBack
        }
    }

    private fun logNextEvent() {
        GenericLogEventTag
            .TagBuilder("btn_next")
            .keyword("nextButton")
            .prefix("Streamroom.Intro.Dialog")
            .component(ComponentType.LIVE_BROADCAST_STREAMER_TUTORIAL_STEP.componentId, tutorialType)
            .build().run {
                trackTag()
            }
    }

    private fun logPreviousEvent() {
        GenericLogEventTag
            .TagBuilder("btn_previous")
            .keyword("previousButton")
            .prefix("Streamroom.Intro.Dialog")
            .component(ComponentType.LIVE_BROADCAST_STREAMER_TUTORIAL_STEP.componentId, tutorialType)
            .build().run {
                trackTag()
            }
    }

    private fun logSkipEvent() {
        GenericLogEventTag
            .TagBuilder("btn_skip")
            .keyword("skipButton")
            .prefix("Streamroom.Intro.Dialog")
            .component(ComponentType.LIVE_BROADCAST_STREAMER_TUTORIAL_STEP.componentId, tutorialType)
            .build().run {
                trackTag()
            }
    }

    /**
     * Shows the position number without any offset and picks artwork, title, description and the
     * analytics tag by matching the position against each TutorialItemName page number. A position
     * that matches none of the four cases leaves the views and tutorialType as they were.
     */
    private fun showItem(position: Int) {
        binding?.tutorialLabelDescription?.apply {
            tvIndex.text = (position).toString()
            when(position) {
                TutorialItemName.LEADER_BOARD.pageNumber -> {
                    tutorialType = StreamerTutorialComponentID.LEADER_BOARD_TUTORIAL.filterName
                    image.setImageResource(R.drawable.img_tutorial_1)
                    tvTitle.setText(R.string.label_tutorial_title_1)
                    tvDescription.setText(R.string.label_tutorial_content_1)
                }
                TutorialItemName.DAILY_TASK.pageNumber -> {
                    tutorialType = StreamerTutorialComponentID.DAILY_TASK_TUTORIAL.filterName
                    image.setImageResource(R.drawable.img_tutorial_2)
                    tvTitle.setText(R.string.label_tutorial_title_2)
                    tvDescription.setText(R.string.label_tutorial_content_2)
                }
                TutorialItemName.SNACK.pageNumber -> {
                    tutorialType = StreamerTutorialComponentID.SNACK_TUTORIAL.filterName
                    image.setImageResource(R.drawable.img_tutorial_3)
                    tvTitle.setText(R.string.label_tutorial_title_3)
                    tvDescription.setText(R.string.label_tutorial_content_3)
                }
                TutorialItemName.EVENT_STICKER.pageNumber -> {
                    tutorialType = StreamerTutorialComponentID.EVENT_STICKER_TUTORIAL.filterName
                    image.setImageResource(R.drawable.img_tutorial_event_sticker)
                    tvTitle.setText(R.string.label_tutorial_title_4)
                    tvDescription.setText(R.string.label_tutorial_content_4)
                }
            }
        }
    }

    companion object {
        private const val ARG_ITEMS = "arg_items"

        @JvmStatic
        fun newInstance(items: List<TutorialItemModel>): LiveBroadcastTutorialDialogFragment {
            return LiveBroadcastTutorialDialogFragment().apply {
                arguments = bundleOf(ARG_ITEMS to items)
            }
        }
    }
}
