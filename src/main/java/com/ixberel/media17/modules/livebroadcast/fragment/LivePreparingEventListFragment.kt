/*
 * Shows a full-height bottom sheet where the user picks one event from tabbed pages, one page per
 * tag, then confirms or closes. The starting selection, tags, events and callback come in through
 * newInstance and stay in constructor fields. onViewCreated fills the status card, attaches the
 * pager adapter and only then links the tabs. A pick on any detail page flows back through the
 * adapter's lambda into selectedEvent, the status card, a log event and viewModel.currentEvent.
 * The counter button hands viewModel.currentEvent to the listener and dismisses.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayoutMediator
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.dialog.GenericLogEventBottomSheetDialog
import com.fenvolor.core.logevent.generic.extensions.sendLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.databinding.FragmentLivePreparingEventListBinding
import com.ixberel.media17.model.CampaignListModel.Event
import com.ixberel.media17.model.EventTag
import com.ixberel.media17.modules.livebroadcast.utils.filterByTag
import com.ixberel.media17.modules.livebroadcast.viewmodel.LivePreparingViewModel
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.utils.LogEventUtil

/**
 * The constructor is private, so newInstance is the only way to build the sheet, and all inputs
 * live only as fields of this instance.
 */
@GenericLogEventPage(page = "Livestream_EventSelect")
class LivePreparingEventListFragment private constructor(
    private var selectedEvent: Event?,
    private val tags: List<EventTag>,
    private val events: List<Event>,
    private val hideEvents: Boolean,
    private val listener: EventListListener
) : GenericLogEventBottomSheetDialog() {

    /**
     * Assigned in onCreateView; any view method called before that throws.
     */
    private lateinit var binding: FragmentLivePreparingEventListBinding
    /**
     * Holds the pending choice that the counter button reports, kept apart from selectedEvent so
     * the status card can keep an earlier pick while pages change.
     */
    private val viewModel by viewModels<LivePreparingViewModel>()

    /**
     * A fun interface so callers can pass a lambda; it receives null when the user confirms with
     * nothing chosen.
     */
    fun interface EventListListener {
        fun onEventSelected(selectedEvent: Event?)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the style is set before the dialog is built.
        setStyle(STYLE_NO_FRAME, R.style.Theme_Animation_BottomSheetAnimation)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            FragmentLivePreparingEventListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // The callback was registered in initEventPager and is a field of this fragment, so it is
        // removed along with the view.
        binding.pager.unregisterOnPageChangeCallback(pageChangeListener)
        view?.viewTreeObserver?.addOnGlobalFocusChangeListener(null)
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Sizing runs on every start, so the sheet is expanded again each time it returns.
        setupBottomSheet()
    }


    /**
     * Order matters: the adapter must be on the pager before TabLayoutMediator attaches, and tab
     * margins can only be set once the mediator has created the tabs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        selectEvent(selectedEvent)
        initEventPager()
        setupTabLayout()
        setTabMargins()
        updateEventListVisibility()
        setupClickListeners()
    }

    private fun setupBottomSheet() {
        try {
            // Quietly does nothing when the dialog is not a bottom sheet or its sheet view is
            // missing.
            val dialog = dialog as? BottomSheetDialog ?: return
            // The sheet takes 95% of the screen height and opens fully expanded
            val screenHeight = activity?.resources?.displayMetrics?.heightPixels ?: 0
            // For a 2000 px screen this gives 1900 px; with no activity the height is 0.
            val bottomSheetHeight = (screenHeight * 0.95).toInt()
            val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet) ?: return
            val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
            // Tapping outside does not close the sheet, so it is closed from its own buttons.
            dialog.setCanceledOnTouchOutside(false)
            bottomSheet.layoutParams.height = bottomSheetHeight
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            // Peek height equal to the full height keeps a collapsed sheet the same size as an
            // expanded one.
            bottomSheetBehavior.peekHeight = bottomSheetHeight
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun initEventPager() {
        binding.pager.adapter = LiveBroadcastPreparingEventPageAdapter(
            this, selectedEvent, tags, events, hideEvents
        ) {
            // Detail pages report null when their choice is cleared, which resets the field, the
            // status card and the view model.
            if (it == null) {
                clearSelection()
            } else {
                updateSelectStatus(it)
            }
            // Kept so the status card's click area can reapply this pick later.
            selectedEvent = it
            logEventSelected(it)
            viewModel.currentEvent = it
        }
        binding.pager.registerOnPageChangeCallback(pageChangeListener)
    }

    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            if (tags.isEmpty()) {
                return
            }

            // Logs only for positions that have a tag and while the fragment is attached, since
            // requireContext would throw otherwise.
            if (position <= tags.size - 1 && context != null) {
                LogEventUtil.logLivestreamEventView(tags[position].ID)
                GenericLogEventTag.TagBuilder("tab_clicked")
                    .prefix("current")
                    .component(ComponentType.EVENT_CATEGORY.value, tags[position].ID)
                    .build()
                    .sendLogEvent(requireContext())
            }
        }
    }

    private fun updateEventListVisibility() {
        // The status card is hidden both when events are hidden and when there are none to pick.
        binding.statusSelector.root.visibility = if (hideEvents || events.isEmpty())
            View.GONE
        else
            View.VISIBLE
    }

    private fun setTabMargins() {
        val tabCount = binding.tabs.tabCount

        for (i in 0 until tabCount) {
            // The code treats the tab layout's first child as the container of the tab views,
            // indexed in tab order.
            val viewGroup = binding.tabs.getChildAt(0) as ViewGroup
            val tabView: View = viewGroup.getChildAt(i)

            val lp = tabView.layoutParams as ViewGroup.MarginLayoutParams

            with(lp) {
                marginEnd = resources.getDimensionPixelOffset(R.dimen.live_create_event_tab_end_margin)
            }

            tabView.requestLayout()
        }
    }

    private fun setupTabLayout() {
        // Titles come from tag names, and tag count equals the adapter's item count, so each
        // position has a tag.
        TabLayoutMediator(
            binding.tabs,
            binding.pager
        ) { tab, position ->
            tab.text = tags[position].name
        }.attach()
    }


    private fun setupClickListeners() = binding.apply {
        // Closes without calling the listener, so no choice is reported.
        label.setOnClickListener {
            dismiss()
        }

        counter.setOnClickListener {
            listener.onEventSelected(viewModel.currentEvent)
            dismiss()
        }

        statusSelector.clickArea.setOnClickListener {
            // Jumps to the first page, which lists all events, and makes the remembered pick
            // current again; does nothing when none is remembered.
            if (selectedEvent != null) {
                binding.pager.setCurrentItem(0, true)
                logEventSelected(selectedEvent)
                viewModel.currentEvent = selectedEvent
            }
        }
        statusSelector.clearButton.setOnClickListener {
            clearSelection()
        }
    }

    /**
     * Null picks are not logged.
     */
    private fun logEventSelected(selectedEvent: Event?) {
        if (selectedEvent != null) {
            GenericLogEventTag.TagBuilder("event_selected")
                .prefix("current")
                .component(
                    ComponentType.EVENT_CATEGORY.value,
                    selectedEvent.getId().toString()
                )
                .build()
                .sendLogEvent(requireContext(), this)
        }
    }

    /**
     * Updates the card and the view model but not selectedEvent; clearSelection resets that field
     * itself.
     */
    private fun selectEvent(event: Event?) {
        updateSelectStatus(event)
        viewModel.currentEvent = event
    }

    private fun updateSelectStatus(event: Event?) {
        val hasEvent = event != null
        binding.apply {
            statusSelector.cover.visibility = if (hasEvent) View.VISIBLE else View.INVISIBLE
            statusSelector.clearButton.visibility = if (hasEvent) View.VISIBLE else View.INVISIBLE
            statusSelector.backIcon.visibility = if (hasEvent) View.VISIBLE else View.GONE
            statusSelector.text.setText(
                if (hasEvent)
                    getString(R.string.live_preparing_select_event)
                else
                    getString(R.string.live_preparing_no_selected_event)
            )
            // Shows the default image when there is no event or its banner URL is null or empty.
            if (!hasEvent || event?.bannerURL.isNullOrEmpty()) {
                statusSelector.cover.setImageResource(R.drawable.default_img)
            } else {
                with(LoadImageExt) {
                    statusSelector.cover.loadUrlWithCorners(
                        event?.bannerURL,
                        R.drawable.default_img,
                        cornerRadius = 6
                    )
                }
            }
        }
    }

    private fun clearSelection() {
        selectedEvent = null
        selectEvent(null)
    }

    /**
     * selectedEvent is fixed when the adapter is built, so pages created later still receive the
     * starting selection rather than later picks.
     */
    class LiveBroadcastPreparingEventPageAdapter(
        fragment: Fragment,
        private val selectedEvent: Event?,
        private val tags: List<EventTag>,
        private val events: List<Event>,
        private val hideEvents: Boolean,
        private val listener: (event: Event?) -> Unit
    ) : FragmentStateAdapter(fragment) {

        override fun getItemCount(): Int = tags.size

        override fun createFragment(position: Int): Fragment {
            // Entries with ID -1 are left out of every page
            val realEvents = events.filter { it.getId() != -1 }
            // Page 0 lists every remaining event whatever its tag, and other pages only those
            // matching their tag ID. With tags A and B, page 0 shows all events left after the ID
            // filter, and page 1 shows filterByTag(B) of them.
            return if (position == 0)
                return LivePreparingEventListDetailFragment.newInstance(
                    tags[position].ID,
                    selectedEvent,
                    realEvents,
                    hideEvents,
                    listener
                )
            else
                return LivePreparingEventListDetailFragment.newInstance(
                    tags[position].ID,
                    selectedEvent,
                    realEvents.filterByTag(tags[position].ID),
                    hideEvents,
                    listener
                )
        }
    }

    /**
     * Builds the sheet directly from its inputs; nothing is put in arguments.
     */
    companion object {
        @JvmStatic
        fun newInstance(
            selectedEvent: Event?,
            tags: List<EventTag>,
            events: List<Event>,
            hideEvents: Boolean,
            listener: EventListListener
        ): LivePreparingEventListFragment =
            LivePreparingEventListFragment(
                selectedEvent,
                tags,
                events,
                hideEvents,
                listener
            )
    }
}
