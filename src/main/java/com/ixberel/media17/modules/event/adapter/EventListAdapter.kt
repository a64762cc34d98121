/*
 * Shows a list of events as banner rows (live events, partner events, a dismissible onboarding
 * card and separator lines) below an optional header, and reports taps and long presses to a
 * ClickBannerInterface. getItemViewType picks a layout resource ID per item, createItemViewHolder
 * inflates the matching holder, and onBindViewHolder routes to the bind method for that type. For
 * live banners, bindLiveEvent stores the Event as the countdown view's tag. A one-second
 * CountDownTimer started by startCountdown then calls refreshCountdowns, which reads that tag back
 * from each visible row to redraw the remaining time without rebinding.
 */
package com.ixberel.media17.modules.event.adapter

import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.Story17Application
import com.ixberel.media17.adapter.recycleview.base.HeaderRecyclerViewAdapter
import com.ixberel.media17.adapter.recycleview.viewholder.B2bEventViewHolder
import com.ixberel.media17.adapter.recycleview.viewholder.EventOnBoardingViewHolder
import com.ixberel.media17.adapter.recycleview.viewholder.LiveEventSeperationHolder
import com.ixberel.media17.adapter.recycleview.viewholder.LiveEventViewHolder
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.databinding.ItemEventTagBinding
import com.ixberel.media17.modules.event.model.Event
import com.ixberel.media17.modules.event.model.SingleEvent
import com.ixberel.media17.modules.event.model.Stage
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.loadimage.CustomTransformationType
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.ArrayUtils

/**
 * In compact mode banners get rounded corners on all sides, the info and countdown layout is
 * hidden, and refreshCountdowns does nothing.
 */
class EventListAdapter(
    context: Context?,
    header: View?,
    items: ArrayList<Any>,
    compact: Boolean,
    bannerListener: ClickBannerInterface?,
) : HeaderRecyclerViewAdapter(context, items, header) {
    /**
     * Set in onAttachedToRecyclerView and cleared on detach; refreshCountdowns returns early while
     * it is null.
     */
    private var recyclerView: RecyclerView? = null
    private val screenWidth: Int
    private val screenHeight: Int
    private val compact: Boolean
    /**
     * Created from the first parent passed to createItemViewHolder, then reused for every later
     * holder.
     */
    private var inflater: LayoutInflater? = null
    /**
     * Only one timer is kept: startCountdown cancels any previous one before replacing it, and
     * cancelCountdown stops it and clears it.
     */
    private var countDownTimer: CountDownTimer? = null
    private val bannerListener: ClickBannerInterface?
    private val horizontalPadding: Int

    /**
     * onBannerClick fires on a tap on a banner. onEventInfoUpdated fires after a long press has
     * fetched fresh details for a running event.
     */
    interface ClickBannerInterface {
        fun onBannerClick(event: Event?)
        fun onEventInfoUpdated(event: Event?)
    }

    init {
        // The context is dereferenced with !! here, so constructing the adapter with a null
        // context throws.
        horizontalPadding = context!!.getResources().getDimensionPixelOffset(R.dimen.banner_padding_horizontal)
        val metrics: DisplayMetrics = context!!.getResources().getDisplayMetrics()
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
        this.compact = compact
        this.bannerListener = bannerListener
    }

    /**
     * Only hides the card. It never sets it back to visible, so a holder that was hidden stays
     * hidden when it is reused.
     */
    private fun applyOnBoardingVisibility(holder: EventOnBoardingViewHolder, hidden: Boolean) {
        if (hidden) {
            holder.rootView.setVisibility(View.GONE)
        }
    }

    private fun bindB2bEvent(holder: B2bEventViewHolder, event: Event) {
        holder.eventImage.setOnClickListener(View.OnClickListener { view -> onBannerClicked(event, view) })
        if (!TextUtils.isEmpty(event.bannerURL))
            // When the URL is empty no image is loaded, so the view keeps whatever it showed
            // before.
            holder.loadUrlSizedPlaceholder(holder.eventImage, event.bannerURL, R.drawable.d_placeholderimage, null, null, 5)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    private fun bindLiveEvent(holder: LiveEventViewHolder, event: Event) {
        holder.root.setPadding(horizontalPadding, 0, horizontalPadding, 0)
        holder.loadUrlSizedCorner(
            holder.eventImage,
            event.bannerURL,
            R.drawable.d_placeholderimage,
            R.drawable.d_placeholderimage,
            null,
            5,
            if (compact) CustomTransformationType.CustomCornerType.ALL else CustomTransformationType.CustomCornerType.TOP
        )

        holder.loadUrlSizedPlaceholder(
            holder.eventEndImage,
            event.bannerURL,
            R.drawable.d_placeholderimage,
            R.drawable.d_placeholderimage,
            null,
            5
        )

        holder.eventContainer.setOnClickListener(object : View.OnClickListener {
            @DeprecatedGenericLogEvent
            override fun onClick(v: View) {
                bannerListener?.onBannerClick(event)
            }
        })

        // Holders are recycled, so tags left from the previous event are cleared before this
        // event's tags are added.
        holder.tagsList.removeAllViewsInLayout()
        if (ArrayUtils.isCollectionNotEmpty(event.tagNames)) {
            for (i in event.tagNames.indices) {
                val binding = ItemEventTagBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), null, false
                )
                val tag = binding.root.findViewById<TextView>(R.id.tag_name)
                tag.background = AppCompatResources.getDrawable(context!!, R.drawable.sh_bg_dark_transparent_999_cornered_4)
                val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.setMargins(0, 0, 4.intDpToPixels(), 0)
                tag.layoutParams = layoutParams
                tag.text = event.tagNames[i]
                // Each new tag is measured together with the tags already added. If they would
                // together be wider than 80% of the screen width, the tag is shown as "..." and
                // the loop stops. For example, on a 1080 px screen the limit is 864, so a 100 px
                // tag after 800 px of tags (900) becomes the ellipsis.
                tag.measure(screenWidth, screenHeight)
                holder.tagsList.measure(screenWidth, screenHeight)
                val measureAll = tag.measuredWidth + holder.tagsList.measuredWidth
                if (measureAll > screenWidth * 0.80) {
                    tag.text = "..."
                    holder.tagsList.addView(tag)
                    break
                } else {
                    holder.tagsList.addView(tag)
                }
            }
        }
        holder.root.setOnLongClickListener(
            View.OnLongClickListener { view ->
                onBannerLongClicked(
                    event, view
                )
            }
        )
        // The event is stored on the view so updateCountdownView, and later refreshCountdowns, can
        // read it back from the row itself.
        holder.countdownText.setTag(event)
        if (compact) {
            holder.bannerInfoLayout.visibility = View.GONE
        } else {
            updateCountdownView(holder.countdownText, holder.bannerInfoLayout, holder.eventImage, holder.eventMask)
        }
    }

    private fun bindOnBoardingClick(holder: EventOnBoardingViewHolder) {
        holder.okButton.setOnClickListener(View.OnClickListener { view -> onOnBoardingOkClicked(holder, view) })
    }

    private fun onBannerClicked(event: Event, view: View) {
        if (bannerListener != null) {
            bannerListener.onBannerClick(event)
        }
    }

    /**
     * Always returns true, so the long press is consumed in both branches. For an event that has
     * ended it only shows a toast and makes no request. Otherwise it fetches the single event and
     * copies its name and qualification into the listed Event before notifying the listener.
     */
    private fun onBannerLongClicked(target: Event, view: View): Boolean {
        if (target.isAlreadyEnd) {
            ToastCompat.makeFromText(
                Story17Application.getActivity(),
                context!!.getString(R.string.text_event_time_expired),
                Toast.LENGTH_SHORT
            )
                .apply {
                    setGravity(Gravity.BOTTOM, 0, 200)
                    show()
                }
            return true
        } else {
            ApiClient.getInstance().getSingleEventType(target.id, object : ResponseCallback<SingleEvent> {
                override fun onSuccess(event: SingleEvent?) {
                    // With no listener, or a null response, the fetched data is dropped and the
                    // listed Event is left unchanged.
                    if (bannerListener != null && event != null) {
                        target.setTitle(event.getName())
                        target.setQualified(event.isQualified)
                        bannerListener.onEventInfoUpdated(target)
                    }
                }

                override fun onFailure(e: ResponseError) {
                    ToastCompat.makeFromText(
                        Story17Application.getActivity(),
                        context!!.getString(R.string.text_failed_to_join_event),
                        Toast.LENGTH_SHORT
                    ).apply {
                        setGravity(Gravity.BOTTOM, 0, 200)
                        show()
                    }
                }
            })
            return true
        }
    }

    /**
     * Splits seconds into days, hours, minutes and seconds, padding the last three to two digits.
     * For example, 90061 gives 1 day, then 90061 % 86400 = 3661, which gives 01 hour, 01 minute
     * and 01 second. A negative value shows all zeros.
     */
    private fun formatCountdown(totalSeconds: Int): String {
        if (totalSeconds < 0) {
            return context!!.getString(R.string.text_time_remaining, "0", "00", "00", "00")
        } else {
            val day = (totalSeconds / 86400)
            val hour = (totalSeconds % 86400) / 3600
            val minute = ((totalSeconds % 86400) % 3600) / 60
            val second = ((totalSeconds % 86400) % 3600) % 60
            return context!!.getString(
                R.string.text_time_remaining,
                day.toString(),
                if (hour < 10) ("0$hour") else hour.toString(),
                if (minute < 10) ("0$minute") else minute.toString(),
                if (second < 10) ("0$second") else second.toString()
            )
        }
    }

    /**
     * Hides the card and saves the hide setting, so later binds also hide it through
     * applyOnBoardingVisibility. The item is then removed from the list. The NO_POSITION check
     * skips clicks that arrive while the holder is not bound to a position.
     */
    private fun onOnBoardingOkClicked(holder: EventOnBoardingViewHolder, view: View) {
        val position: Int = holder.adapterPosition
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        holder.rootView.setVisibility(View.GONE)
        Setting.getUserSetting().setHideEventOnBoard(true)
        items.removeAt(position)
        notifyItemRemoved(position)
        GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("event_ok").keyword("button_okay").prefix("current").build())
    }

    /**
     * Uses the first stage that is still running and has isEndTimeCountdown set. More than 24
     * hours left (for example 100000 s > 86400) selects the _2 background, otherwise the _3 one.
     * If the event has ended, or no stage qualifies, the mask is shown in place of the image and
     * info layout.
     */
    private fun updateCountdownView(
        textView: TextView,
        eventLayout: LinearLayout,
        eventImage: ImageView,
        eventMask: ConstraintLayout
    ) {
        // If the view's tag is not an Event, nothing is changed.
        val event: Any? = textView.tag
        if (event is Event) {
            // Treated as ended unless a stage is still counting down
            var isEnd = true
            if (!event.isAlreadyEnd) {
                val stages: List<Stage> = event.stages
                val currentTimeUtcSeconds: Long = Singleton.getCurrentTimeSeconds().toLong()
                for (stage in stages) {
                    if (currentTimeUtcSeconds < stage.endTime && stage.isEndTimeCountdown) {
                        val countdownTime = (stage.endTime - currentTimeUtcSeconds).toInt()
                        textView.text = formatCountdown(countdownTime)
                        if (countdownTime > 24 * 3600)
                            eventLayout.background = context!!.resources.getDrawable(R.drawable.sh_eventtitle_cornered_8_2)
                        else
                            eventLayout.background = context!!.resources.getDrawable(R.drawable.sh_eventtitle_cornered_8_3)
                        isEnd = false
                        break
                    }
                }
            }
            if (isEnd) {
                eventLayout.visibility = View.GONE
                eventImage.visibility = View.GONE
                eventMask.visibility = View.VISIBLE
            } else {
                eventLayout.visibility = View.VISIBLE
                eventImage.visibility = View.VISIBLE
                eventMask.visibility = View.GONE
            }
        }
    }

    /**
     * The view type is a layout resource ID from getItemViewType. Any ID not matched here,
     * including the split-line layout, creates a separator holder.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        @LayoutRes val layout: Int = viewType
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.context)
        }
        when (layout) {
            R.layout.item_b2b_banner -> {
                return B2bEventViewHolder.create(inflater!!, parent)
            }

            R.layout.item_banner -> {
                return LiveEventViewHolder.inflate(inflater!!, parent)
            }

            R.layout.item_banner_on_boarding -> {
                val holder: EventOnBoardingViewHolder = EventOnBoardingViewHolder.create(inflater!!, parent)
                // The OK click listener is attached once at creation. It reads the holder's
                // current position when clicked, so it stays correct after the holder is recycled.
                bindOnBoardingClick(holder)
                return holder
            }

            else -> {
                return LiveEventSeperationHolder.inflate(inflater!!, parent)
            }
        }
    }

    /**
     * The checks run in order. The separator flag wins over the onboarding flag, and an Event with
     * a null type is a live banner while any other type is a partner (B2B) banner. Items that are
     * not Events become separators.
     */
    override fun getItemViewType(position: Int): Int {
        if (isHeaderPosition(position)) {
            return 0
        }
        val item: Any = items.get(position)
        if (item is Event) {
            val event: Event = item
            if (event.isSeparateLine) {
                return R.layout.item_split_line
            }
            if (event.isOnBoarding) {
                return R.layout.item_banner_on_boarding
            }

            if (event.type == null) {
                return R.layout.item_banner
            }
            return R.layout.item_b2b_banner
        }
        return R.layout.item_split_line
    }

    public override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item: Any = items.get(position)
        when (getItemViewType(position)) {
            R.layout.item_b2b_banner -> {
                bindB2bEvent(holder as B2bEventViewHolder, item as Event)
            }

            R.layout.item_banner -> {
                bindLiveEvent(holder as LiveEventViewHolder, item as Event)
            }

            R.layout.item_banner_on_boarding -> {
                val hidden: Boolean = Setting.getUserSetting().hideEventOnBoard
                applyOnBoardingVisibility(holder as EventOnBoardingViewHolder, hidden)
            }

            else -> {}
        }
    }

    public override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        println("Event onDetachedFromRecyclerView: $recyclerView")
        this.recyclerView = null
    }

    /**
     * Updates only the rows currently attached to the RecyclerView. Rows without a countdown_text
     * view, such as separators, are skipped. Any exception is logged rather than thrown, because
     * this runs on every timer tick.
     */
    fun refreshCountdowns() {
        try {
            if (compact) {
                return
            }

            val rv: RecyclerView = this.recyclerView ?: return
            val layoutManager: LinearLayoutManager = rv.getLayoutManager() as LinearLayoutManager? ?: return

            val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
            val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
            // Loops over child indexes from 0 up to the number of visible items minus one.
            // Children that are missing are skipped.
            for (i in 0..lastVisiblePosition - firstVisiblePosition) {
                val view = layoutManager.getChildAt(i) ?: continue

                val textView = view.findViewById<TextView>(R.id.countdown_text)
                val eventLayout = view.findViewById<LinearLayout>(R.id.event_layout)
                val eventImage = view.findViewById<ImageView>(R.id.image_event)
                val eventMask = view.findViewById<ConstraintLayout>(R.id.event_mask)

                if (textView != null) {
                    updateCountdownView(textView, eventLayout, eventImage, eventMask)
                }
            }
        } catch (e: Exception) {
            LogDog.getInstance().logThrowable(e)
        }
    }

    fun cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
    }

    // Ticks every second until one day from now, refreshing the visible countdowns
    @Suppress("UNUSED_ANONYMOUS_PARAMETER")
    fun startCountdown() {
        // The total duration is the target time minus Singleton's current UTC seconds, converted
        // to milliseconds, with one tick every 1000 ms.
        val countDownSeconds = System.currentTimeMillis() / 1000 + 86400
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(
            (countDownSeconds - Singleton.getCurrentUtcSeconds()) * 1000,
            1000
        ) {
            override fun onTick(millisUntilFinished: Long) {
                if (millisUntilFinished != 0L) {
                    refreshCountdowns()
                }
            }

            override fun onFinish() {
                // nothing to do
            }
        }.start()
    }

    override fun onLoadMore() {
    }
}
