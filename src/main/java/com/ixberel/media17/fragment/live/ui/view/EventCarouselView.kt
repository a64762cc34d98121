/*
 * Shows a horizontally paging, snapping list of event cards with up to three dot indicators and a
 * live countdown for the card in view. setItems hands the list to the adapter and starts the
 * countdown. Whenever scrolling comes to rest, the countdown restarts for the first visible card
 * and that page is selected, which logs the swipe direction and redraws the dots. One timer serves
 * every card, so only the card in view ticks, and release() stops the handler, callback,
 * auto-scroll and timer.
 */
package com.ixberel.media17.fragment.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.extension.layoutInflater
import com.fenvolor.core.logevent.generic.extensions.trackTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.databinding.ComponentEventCarouselBinding
import com.ixberel.media17.fragment.live.model.CarouselUiModel
import com.ixberel.media17.fragment.live.model.CarouselUiModelType
import com.ixberel.media17.modules.pk.utils.timer.M17CountDownTimer
import com.ixberel.media17.modules.pk.utils.timer.M17FiveSecondsTimer
import com.ixberel.media17.utils.HandlerTimer
import com.ixberel.media17.utils.view.recyclerview.CarouselRecyclerView
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The custom view for carousel event list
 */
class EventCarouselView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val root: View = ComponentEventCarouselBinding.inflate(
        layoutInflater, this, true).root

    private val carouselView: CarouselRecyclerView = root.findViewById(R.id.carousel_events)
    private val indicatorContainer: LinearLayout = root.findViewById(R.id.carousel_indicator_container)
    private val firstIndicator: ImageView = root.findViewById(R.id.indicator_first)
    private val centerIndicator: ImageView = root.findViewById(R.id.indicator_center)
    private val lastIndicator: ImageView = root.findViewById(R.id.indicator_last)

    // Set by the first startCountDown call, so only the first list resets the carousel to its
    // start and selects the start page; later lists keep the current scroll.
    private val initialized = AtomicBoolean(false)

    // Adapter position of the last selected page; selectPage compares against it to choose which
    // swipe direction to log.
    private var currentPosition = 0

    private val carouselAdapter by lazy { EventCarouselAdapter() }

    private val carouselLayoutManager by lazy {
        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    private val eventCountDownHandler by lazy { HandlerTimer() }

    // A single timer reused for whichever card is visible; it is stopped before each new
    // countdown, in release and in onDetachedFromWindow.
    private val eventCountDownTimer by lazy {
        M17CountDownTimer.createTimer<M17FiveSecondsTimer>()
    }

    init {
        carouselView.adapter = carouselAdapter
        carouselView.layoutManager = carouselLayoutManager
        // With no item animator, the per-second notifyItemChanged calls redraw the card without a
        // change animation.
        carouselView.itemAnimator = null
        carouselView.setHasFixedSize(true)

        // Set snap helper for snap effect
        val pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(carouselView)

        // Update count down and indicators when scrolling stops
        carouselView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Only the idle state is handled, so a fling past several cards triggers one
                // update once it settles.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Start count down for the visible event
                    updateCountDown()

                    // Update position on scroll end
                    val position = carouselLayoutManager.findFirstVisibleItemPosition()
                    selectPage(position)
                }

                super.onScrollStateChanged(recyclerView, newState)
            }
        })
    }

    fun setHolderClickCallback(callback: EventCarouselAdapter.EventCarouselAdapterCallback) {
        carouselAdapter.callback = callback
    }

    fun setItems(events: List<CarouselUiModel>) {
        carouselAdapter.submitList(events)
        startCountDown()
    }

    // Lifecycle Methods

    fun release() {
        // Stops the handler that carries the delayed countdown update posted by startCountDown.
        eventCountDownHandler.stop()

        carouselAdapter.callback = null
        carouselView.stopAutoScroll()

        eventCountDownTimer.stop()
    }

    // Detaching only stops the timer; the carousel pauses its own auto-scroll while detached. The
    // handler and the callback are cleared only by release().
    override fun onDetachedFromWindow() {
        eventCountDownTimer.stop()

        super.onDetachedFromWindow()
    }

    // Private Methods

    private fun startCountDown() {
        if (!initialized.get()) {
            initialized.set(true)

            carouselView.resetToStart()
            selectPage(carouselAdapter.getStartPosition())
        }

        // A running countdown is stopped when a new list arrives, and the update for the visible
        // event comes one second later.
        if (eventCountDownTimer.isRunning) {
            eventCountDownTimer.stop()
        }
        eventCountDownHandler.postDelayed({ updateCountDown() }, 1000)
    }

    private fun logSwipeLeft() {
        GenericLogEventTag.TagBuilder("carousel_events_swipe_left")
                .keyword("events_swipe_left")
                .prefix("current")
                .build().trackTag()
    }

    private fun logSwipeRight() {
        GenericLogEventTag.TagBuilder("carousel_events_swipe_right")
                .keyword("events_swipe_right")
                .prefix("current")
                .build().trackTag()
    }

    private fun updateCountDown() {
        // Only the first visible card gets a countdown. Its end time is read in seconds per event
        // type, and a missing time becomes 0, which gives a non-positive duration.
        val positionStart = carouselLayoutManager.findFirstVisibleItemPosition()
        val positionEnd = carouselAdapter.itemCount
        if (positionStart >= 0 && positionEnd >= 0) {
            val carouselModel = carouselAdapter.getModelAt(positionStart) ?: return

            val endTimeInSec: Long = when (carouselModel.carouselUiModelType) {
                CarouselUiModelType.ONLINE_EVENT -> carouselModel.onlineEvent?.endTime?.toLong() ?: 0
                CarouselUiModelType.LEAGUE_EVENT -> carouselModel.streamerEvent?.endTime?.toLong() ?: 0
                CarouselUiModelType.CUSTOM_EVENT -> {
                    // Custom events prefer the real end time and fall back to the planned end
                    // time.
                    carouselModel.streamerEvent?.realEndTime?.toLong()
                            ?: carouselModel.streamerEvent?.endTime?.toLong() ?: 0
                }
            }

            // Converts seconds to milliseconds. For example, an end of 1,000,060 s with the clock
            // at 1,000,000 s gives 60,000 ms, ticked every 1000 ms.
            val countDownTime = (endTimeInSec - Singleton.getCurrentUtcSeconds()) * 1000

            if (countDownTime > 0) {
                eventCountDownTimer.start(countDownTime, 1000, { millisUntilFinished ->
                    val countDownModel = carouselAdapter.getModelAt(positionStart) ?: return@start
                    countDownModel.countDownTime = millisUntilFinished
                    carouselAdapter.notifyItemChanged(positionStart, countDownModel)
                }, {
                    val countDownModel = carouselAdapter.getModelAt(positionStart) ?: return@start
                    countDownModel.countDownTime = 0
                    carouselAdapter.notifyItemChanged(positionStart, countDownModel)
                })
            } else {
                // An event that has already ended, or that has no end time, shows zero time left
                // and starts no timer.
                carouselModel.countDownTime = 0
                carouselAdapter.notifyItemChanged(positionStart, carouselModel)
            }
        }
    }

    private fun selectPage(position: Int) {
        // Ignore invalid positions
        if (position < 0) {
            return
        }

        // A higher position logs a swipe right, a lower one a swipe left, and the same position
        // logs nothing; for example, 3 after 2 logs right.
        val currentPosition = currentPosition
        if (position != currentPosition) {
            if (position > currentPosition) {
                logSwipeRight()
            } else {
                logSwipeLeft()
            }
        }

        this.currentPosition = position

        updateIndicatorVisibility()

        updateIndicators(position)
    }

    // The three dots stand for left edge, middle and right edge, not one dot per item. With 5
    // items, index 0 lights the first dot, indices 1 to 3 the center and index 4 the last.
    private fun updateIndicators(position: Int) {
        val indicatorNormal = R.drawable.shape_circle_white_30
        val indicatorFocus = R.drawable.shape_circle_white_98

        val realSize = carouselAdapter.getRealItemCount()
        val largestIndex = realSize - 1
        // The adapter position is mapped to an index among the real items before it is compared
        // with the edges.
        val dataIndex = carouselAdapter.getDataIndex(position)

        val isCenter = (dataIndex in 1 until largestIndex)
        val isRightEdge = (dataIndex == largestIndex)

        if (isCenter) {
            firstIndicator.setImageResource(indicatorNormal)
            centerIndicator.setImageResource(indicatorFocus)
            lastIndicator.setImageResource(indicatorNormal)
        } else if (isRightEdge) { // At the right edge of data, Indicator should on the right
            // With 1 item, index 0 counts as the right edge and lights the first dot. With 2
            // items, index 1 lights the center dot; the last dot is set too but stays hidden.
            firstIndicator.setImageResource(if (largestIndex == 0) indicatorFocus else indicatorNormal)
            centerIndicator.setImageResource(if (largestIndex == 1) indicatorFocus else indicatorNormal)
            lastIndicator.setImageResource(indicatorFocus)
        } else { // At the left edge of data, Indicator should on the left
            firstIndicator.setImageResource(indicatorFocus)
            centerIndicator.setImageResource(indicatorNormal)
            lastIndicator.setImageResource(indicatorNormal)
        }
    }

    private fun updateIndicatorVisibility() {
        val realSize = carouselAdapter.getRealItemCount()

        // Dots appear one per item up to three, and the whole row hides when there is one item or
        // none.
        firstIndicator.visibility   = if (realSize >= 1) View.VISIBLE else View.GONE
        centerIndicator.visibility  = if (realSize >= 2) View.VISIBLE else View.GONE
        lastIndicator.visibility    = if (realSize >= 3) View.VISIBLE else View.GONE

        indicatorContainer.visibility = if (realSize > 1) View.VISIBLE else View.GONE
    }
}
