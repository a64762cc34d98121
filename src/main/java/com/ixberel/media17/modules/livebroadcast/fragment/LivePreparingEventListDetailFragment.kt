/*
 * Shows a vertical list of campaign events during live stream setup with the chosen one
 * highlighted, or a message with a tappable contract link when the user is not eligible or there
 * are no events. The fragment gives the adapter two callbacks: a row tap goes straight to the
 * caller's listener, and the info button logs a tag and opens the event detail screen. Once the
 * view exists it observes the parent fragment's shared view model, then re-marks and, if needed,
 * scrolls to each event the view model reports. The adapter keeps its own copy of the items and
 * the selected event, and rebinds every row whenever either changes.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import com.ixberel.media17.modules.loadimage.LoadImageExt
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.sendLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.FragmentLivePreparingEventListDetailBinding
import com.ixberel.media17.extensions.setSpanSafely
import com.ixberel.media17.model.CampaignListModel
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.event.activity.EventDetailActivity
import com.ixberel.media17.modules.livebroadcast.viewmodel.LivePreparingViewModel
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.revenuemonth.utils.inflateLayout
import com.ixberel.media17.utils.gacampaign.CampaignHelper

/**
 * All inputs arrive through the constructor and live only in these fields; nothing is written to
 * the fragment's arguments bundle.
 */
@GenericLogEventCurrentPage
class LivePreparingEventListDetailFragment(
    private val tagID: String,
    private val selectedEvent: CampaignListModel.Event?,
    private val events: List<CampaignListModel.Event>,
    private val notEligibleForAllEvents: Boolean,
    private val listener: (CampaignListModel.Event?) -> Unit)
    : BaseFragment() {

    private lateinit var binding: FragmentLivePreparingEventListDetailBinding
    private lateinit var viewModel: LivePreparingViewModel

    companion object {
        fun newInstance(
            tagID: String,
            selectedEvent: CampaignListModel.Event?,
            events: List<CampaignListModel.Event>,
            notEligibleForAllEvents: Boolean,
            listener: (CampaignListModel.Event?) -> Unit
        ): LivePreparingEventListDetailFragment {
            // Only forwards its parameters to the constructor.
            return LivePreparingEventListDetailFragment(tagID, selectedEvent, events, notEligibleForAllEvents, listener)
        }
    }

    class LiveBroadcastEventListItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Every row, the first included, gets the same top gap, and no other side is offset.
            outRect.top = view.resources.getDimensionPixelOffset(R.dimen.live_broadcast_order_item_padding)
        }
    }

    private fun createAdapter(): EventListDetailAdapter {
        // The row-tap callback is the caller's listener, passed unchanged. This lambda handles
        // only the info button: it logs the event id under the event-category component, then
        // builds the detail screen intent.
        return EventListDetailAdapter(listener) { event ->
            GenericLogEventTag.TagBuilder("info_btn_clicked")
                .prefix("current")
                .component(ComponentType.EVENT_CATEGORY.value, "${event.getId()}")
                .build()
                .sendLogEvent(requireContext())
            val nextIntent = Intent()
            // The campaign source comes from tagID, so the detail screen gets the setup screen's
            // campaign, and the live-action flag is always true here.
            val extras = bundleOf(
                "BUNDLE_EVENT_DETAIL_EVENT_NAME" to event.name,
                "BUNDLE_EVENT_DETAIL_EVENT_ID" to event.getId(),
                "BUNDLE_EVENT_DETAIL_EVENT_URL" to event.descriptionURL,
                "BUNDLE_EVENT_DISABLE_LIVE_ACTION" to true,
                "BUNDLE_EVENT_CAMPAIGN_SOURCE" to CampaignHelper.getStreamSetupCampaign(tagID),
            )
            nextIntent.putExtras(extras)
            // The click can arrive after the fragment is detached, and requireContext would throw
            // then, so the activity is started only while a context exists.
            if (context != null) {
                nextIntent.setClass(requireContext(), EventDetailActivity::class.java)
                startActivity(nextIntent)
            }
        }
    }

    private fun initEventList(adapter: EventListDetailAdapter) {
        val layoutManager = LinearLayoutManager(getContext())
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        binding.detailList.apply {
            addItemDecoration(LiveBroadcastEventListItemDecoration())
            setLayoutManager(layoutManager)
            setAdapter(adapter)
        }
    }

    /**
     * True only when the event is in events and its index falls outside the visible range. For
     * example, with rows 2..5 visible, index 7 gives true and index 3 gives false.
     */
    private fun needScrollEventList(event: CampaignListModel.Event?): Boolean {
        if (event == null)  return false
        // A match needs both the id and the name to be equal, the same rule the adapter uses for
        // highlighting.
        val index = events.indexOfFirst { it.getId() == event.getId() && it.name == event.name }
        if (index == -1) return false
        val firstVisibleIndex = (binding.detailList.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        val lastVisibleIndex = (binding.detailList.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        return (index !in firstVisibleIndex..lastVisibleIndex)
    }

    /**
     * Puts the matching row's top edge preparing_list_item_height pixels below the list's top,
     * with no visibility check. A null event or one not found in events leaves the scroll position
     * unchanged.
     */
    private fun scrollToSelectedEvent(event: CampaignListModel.Event?) {
        if (event == null)  return
        val index = events.indexOfFirst { it.getId() == event.getId() && it.name == event.name }
        if (index == -1) return
        (binding.detailList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, resources.getDimensionPixelOffset(R.dimen.preparing_list_item_height))
    }

    private fun setupNoDataDescription() {
        val text = getString(R.string.live_stream_setting_none2)

        val spannable = SpannableString(text)

        val bold = getString(R.string.live_stream_setting_none3)
        // If the bold part is not found, start is -1 and end is bold.length - 1. The check before
        // setting the span skips that case, so the text is shown without a link.
        val start = text.indexOf(bold)
        val end = start + bold.length

        val clickable = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The URL is read when the user taps, with an empty default. An empty value makes
                // the tap do nothing.
                val uri = DatabaseLogic.instance.getAppValue("CONTRACT_URL", "")

                if (uri.isNotEmpty()) {
                    Intent(Intent.ACTION_VIEW).apply {
                        setData(Uri.parse(uri));
                        startActivity(this)
                    }
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // The base call applies the default link drawing and this line then replaces only
                // the colour.
                ds.color = ContextCompat.getColor(requireContext(), R.color.media17_blue_2ad4ff)
            }
        }
        if (start != -1) {
            spannable.setSpanSafely(clickable, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        binding.detailText.text = spannable
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        binding.detailText.movementMethod = LinkMovementMethod.getInstance()
    }

    // MARK: Lifecycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLivePreparingEventListDetailBinding.inflate(inflater, container, false)
        // The view model is scoped to the parent fragment, so it is the same instance the parent
        // uses. requireParentFragment throws if this fragment is not nested in another.
        viewModel = ViewModelProvider(requireParentFragment()).get(LivePreparingViewModel::class.java)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is created and attached in both branches, so the observer below can always
        // call it.
        val adapter = createAdapter()
        initEventList(adapter)

        // The message replaces the list if either the flag is set or the list is empty, even when
        // events exist.
        if (notEligibleForAllEvents || events.isEmpty()) {
            binding.detailList.visibility = View.GONE
            binding.listHeader.visibility = View.VISIBLE

            setupNoDataDescription()
        } else {
            binding.detailList.visibility = View.VISIBLE
            binding.listHeader.visibility = View.GONE

            adapter.setEvents(events)
            adapter.setSelectedEvent(selectedEvent)
            // The first scroll is unconditional, unlike later updates, which scroll only when the
            // row is off screen.
            scrollToSelectedEvent(selectedEvent)
        }

        // Each value, null included, becomes the highlighted selection. A null value never
        // scrolls.
        viewModel.currentEventLive.observe(viewLifecycleOwner) {
            adapter.setSelectedEvent(it)
            if (needScrollEventList(it)) {
                scrollToSelectedEvent(it)
            }
        }
    }

    // MARK: Class

    class EventListDetailAdapter(private val adapterListener: (CampaignListModel.Event?) -> Unit,
                                 private val infoListener: (CampaignListModel.Event) -> Unit): RecyclerView.Adapter<EventListDetailAdapter.EventItemViewHolder>() {

        /**
         * Null means no row is highlighted.
         */
        private var selectedEvent: CampaignListModel.Event? = null
        private val items: ArrayList<CampaignListModel.Event> = arrayListOf()

        // MARK: RecyclerView

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: EventItemViewHolder, position: Int) {
            val event = items[position]
            // Loads the banner with 12 as the corner argument, and uses the same default drawable
            // for both drawable arguments.
            LoadImageExt.run { holder.coverImage.loadUrlWithCorners(
                items[position].bannerURL,
                R.drawable.exchange_gift_img_default,
                R.drawable.exchange_gift_img_default,
                null,
                12,
            ) }
            // A row is selected only if a selection exists and both its name and its id match this
            // row's event.
            val selected = selectedEvent?.name == event.name && selectedEvent != null && selectedEvent!!.getId() == event.getId()
            // A selected row shows the selection overlay and hides the plain border, and an
            // unselected row does the reverse.
            holder.selectedLayout.visibility = if (selected)  View.VISIBLE else View.GONE
            holder.coverBorder.visibility = if (selected)  View.GONE else View.VISIBLE
            // The listeners are set again on every bind so they hold the event now bound to this
            // recycled holder.
            holder.itemView.setOnClickListener { view ->
                onItemClick(event, view)
            }
            holder.infoButton.setOnClickListener { view ->
                onInfoClick(event, view)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventItemViewHolder {
            return EventItemViewHolder.create(parent)
        }

        // MARK: Method

        fun setSelectedEvent(event: CampaignListModel.Event?) {
            selectedEvent = event
            // Every row is rebound because the old selected row's position is not tracked, and
            // both the old and the new row must redraw.
            notifyDataSetChanged()
        }

        fun setEvents(newData: List<CampaignListModel.Event>) {
            // The items are copied into the adapter's own list, so later changes to the caller's
            // list do not show until setEvents is called again.
            items.clear()
            items.addAll(newData)
            notifyDataSetChanged()
        }

        private fun onItemClick(event: CampaignListModel.Event, view: View) {
            // Tapping the row that is already selected sends null, which asks to clear the
            // selection. The adapter does not change its own selection here; the highlight changes
            // only when setSelectedEvent is called, as the fragment's observer does.
            if (selectedEvent?.name == event.name && selectedEvent != null && selectedEvent!!.getId() == event.getId()) {
                adapterListener(null)
                return
            }
            adapterListener(event)
        }

        private fun onInfoClick(event: CampaignListModel.Event, view: View) {
            infoListener(event)
        }

        /**
         * The constructor is private, so holders are built only through create, which inflates the
         * item layout.
         */
        class EventItemViewHolder private constructor(
            view: View
        ) : AbstractViewHolder(view) {

            companion object {
                fun create(parent: ViewGroup): EventItemViewHolder {
                    val view = parent.inflateLayout(R.layout.live_preparing_event_list_detail_item)
                    return EventItemViewHolder(view)
                }
            }

            /**
             * Each view is looked up once per holder and reused on every bind.
             */
            val coverImage: ImageView = itemView.findViewById(R.id.event_cover)
            val selectedLayout: View = itemView.findViewById(R.id.event_selected_layout)
            val coverBorder: ImageView = itemView.findViewById(R.id.event_cover_border)
            val infoButton: ImageView = itemView.findViewById(R.id.event_info)
        }
    }
}
