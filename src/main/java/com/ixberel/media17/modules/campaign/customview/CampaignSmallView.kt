/*
 * Shows a small swipeable carousel of campaign events, with dot indicators, an optional specify
 * label and a per-second countdown. Each page is an icon loaded from the event's language-matched
 * icon list. Selecting a page drives the rest: the page change listener updates the dots, restarts
 * the countdown through updateTimer and toggles the label. A repeating tickTask reads the selected
 * position from countdownText's tag, refreshes the countdown text and swaps the static icon for a
 * frame animation once the remaining seconds fall within countdownThreshold. Page clicks are
 * logged and passed to the presenter, and detaching from the window releases the adapter, timer,
 * listener and presenter.
 */
package com.ixberel.media17.modules.campaign.customview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.duolingo.open.rtlviewpager.RtlViewPager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.campaign.interfaces.CampaignContract
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.HandlerTimer
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.TimeUtil
import com.ixberel.media17.view.animation.AnimationView
import java.util.Locale

class CampaignSmallView : FrameLayout
{
    // Only picks the role string, "streamer" or "viewer", that reportClick sends with the click
    // log.
    private var streamerMode : Boolean = false
    // Receives joinCampaign calls; while it is null, reportClick neither logs nor forwards a
    // click.
    private var presenter: CampaignContract.CampaignPresenter? = null

    private lateinit var viewPager : RtlViewPager
    private lateinit var indicatorContainer : LinearLayout
    private lateinit var pagerContainer : FrameLayout
    private lateinit var dotLeft : View
    private lateinit var dotCenter : View
    private lateinit var dotRight : View
    private lateinit var countdownText : TextView
    private lateinit var specifyLabel : TextView
    // Drives tickTask once per second; release destroys it and nulls it, and tickTask destroys it
    // when the countdown reaches zero.
    private var timer : HandlerTimer? = null
    private var pagerAdapter : CampaignPagerAdapter? = null
    private  var inflater : LayoutInflater? = null
    // Seconds before endTime at which the animation replaces the icon; with the default 0,
    // tickTask never starts the animation.
    private var countdownThreshold : Int = 0
    // Frames handed in this order to AnimationView in showAnimation; release clears the list.
    private var iconResIds : ArrayList<Int> = arrayListOf(
            R.drawable.f001_001, R.drawable.f001_002, R.drawable.f001_003, R.drawable.f001_004,
            R.drawable.f001_005, R.drawable.f001_006, R.drawable.f001_007, R.drawable.f001_008,
            R.drawable.f001_009, R.drawable.f001_010, R.drawable.f001_011, R.drawable.f001_012,
            R.drawable.f001_013, R.drawable.f001_014, R.drawable.f001_015, R.drawable.f001_016,
            R.drawable.f001_017, R.drawable.f001_018, R.drawable.f001_019, R.drawable.f001_020,
            R.drawable.f001_021, R.drawable.f001_022, R.drawable.f001_023, R.drawable.f001_024,
            R.drawable.f001_025, R.drawable.f001_026, R.drawable.f001_027, R.drawable.f001_028,
            R.drawable.f001_029, R.drawable.f001_030, R.drawable.f001_031, R.drawable.f001_032,
            R.drawable.f001_033, R.drawable.f001_034, R.drawable.f001_035, R.drawable.f001_036)

    // Property initializers, including pageChangeListener and tickTask, run before this body, so
    // bindViews can rely on pageChangeListener!! being non-null here.
    constructor(context : Context, attrs : AttributeSet?, defStyle : Int) : super(context, attrs, defStyle)
    {
        init()
    }

    private fun init()
    {
        // The layout is attached to this view, so the findViewById calls in bindViews resolve its
        // children.
        inflate(context, R.layout.view_campaign_small, this)
        inflater = LayoutInflater.from(context)
        bindViews()
        timer = HandlerTimer()
    }

    private fun bindViews()
    {
        viewPager = this.findViewById(R.id.campaignv_view_pager)
        pagerContainer = this.findViewById(R.id.campaignv_pager_container)
        indicatorContainer = this.findViewById(R.id.campaignv_indicators)
        dotLeft = this.findViewById(R.id.campaignv_dot_left)
        dotCenter = this.findViewById(R.id.campaignv_dot_center)
        dotRight = this.findViewById(R.id.campaignv_dot_right)
        countdownText = this.findViewById(R.id.campaignv_countdown_text)
        specifyLabel = this.findViewById(R.id.campaignv_specify_label)
        viewPager.visibility = View.VISIBLE
        pagerContainer.visibility = View.VISIBLE
        viewPager.addOnPageChangeListener(pageChangeListener!!)
        // The indicator row starts hidden; updateIndicators changes only the dot backgrounds,
        // never this visibility.
        indicatorContainer.visibility = View.INVISIBLE
    }


    //event----------------------------------------------------------------------------
    private var pageChangeListener : ViewPager.OnPageChangeListener? = object : ViewPager.SimpleOnPageChangeListener()
    {
        // Order matters: dots first, then the countdown is restarted for the new page, then the
        // label; getEvent uses !! and expects pagerAdapter to be set.
        override fun onPageSelected(position : Int)
        {
            currentPage = position
            val count = pagerAdapter?.getCount() ?: 0
            updateIndicators(count, position)

            val event = pagerAdapter!!.getEvent(position)
            updateTimer(event, position)
            updateSpecifyLabel(event)
        }

        override fun onPageScrollStateChanged(state : Int)
        {
            // The container that hosts the animation is hidden while a page is dragged or settling
            // and shown again only when scrolling stops, so the overlay does not sit over moving
            // pages.
            if(state == ViewPager.SCROLL_STATE_IDLE)
            {
                pagerContainer.visibility = View.VISIBLE
            }
            else
            {
                pagerContainer.visibility = View.INVISIBLE
            }
        }
    }

    // Called from ClickListener; the click is logged before the presenter is asked to join the
    // campaign.
    internal fun reportClick(eventId : Int, url : String?, icon : String?)
    {
        val prsntr = presenter ?: return
        LogEventUtil.logOnlineEventSticker(eventId, if(streamerMode) "streamer" else "viewer")
        prsntr.joinCampaign(eventId, url, icon)
    }

    // The pager loses its adapter and listener before the adapter's data is cleared, so it stops
    // asking for pages backed by an emptied list; destroying the timer stops tickTask.
    private fun release()
    {
        iconResIds.clear()
        viewPager.setAdapter(null)
        pageChangeListener?.let { viewPager.removeOnPageChangeListener(it) }
        pagerAdapter?.clearAll()
        timer?.destroy()
        timer = null
        pagerAdapter = null
        inflater = null
        pageChangeListener = null
        presenter = null
    }

    // Adds an animation only when the container is empty, so repeated ticks inside the threshold
    // do not stack animations; the page icon is hidden underneath, and the animation takes the
    // container's current width and height.
    private fun showAnimation(currPos : Int)
    {
        if(pagerAdapter != null)
        {
            if(pagerContainer.childCount <= 0)    //還沒有動畫
            {
                pagerAdapter!!.hideIcon(currPos)
                pagerContainer.visibility = View.VISIBLE
                pagerContainer.removeAllViews()
                val fps = 12
                val replayTimes = -1
                val width = pagerContainer.width
                val height = pagerContainer.height
                val animationView = AnimationView(context, fps, width, height, iconResIds)
                animationView.setReplayTimes(replayTimes)
                pagerContainer.addView(animationView)
                countdownText.setBackgroundResource(R.drawable.countdown_bg)
            }
        }
    }

    // Acts only when an animation child exists, so repeated calls do nothing more; it restores the
    // transparent countdown background and the page icon.
    private fun hideAnimation(currPos : Int)
    {
        if(pagerAdapter != null)
        {
            if(pagerContainer.childCount >= 1)
            {
                pagerContainer.removeAllViews()
                countdownText.setBackgroundResource(R.drawable.countdown_bg_transparent)
                pagerAdapter?.showIcon(currPos)
            }
        }
    }

    // Chooses the icon whose language equals the config_language string, else the first entry; for
    // example, icons [en, ja] with config "ja" gives ja's value. If no entry matches or the
    // match's value is empty, icons[0].value is used. Titles are chosen the same way with an
    // explicit loop.
    private fun loadIcon(event : LiveModel.Event?, view : ImageView)
    {
        val ensure = event ?: return
        var icon : String? = ""
        val icons = ensure.icons
        if(!ArrayUtils.isCollectionEmpty(icons))
        {
            icon = icons.firstOrNull { it != null && context.getString(R.string.config_language) == it.language }?.value ?: ""
            if(TextUtils.isEmpty(icon))
            {
                icon = icons[0].value
            }
        }

        var title : String? = ""
        val webViewTitles = ensure.webViewTitles
        if(!ArrayUtils.isCollectionEmpty(webViewTitles))
        {
            for(titles in webViewTitles)
            {
                if(titles != null && context.getString(R.string.config_language) == titles.language)
                {
                    title = titles.value
                    break
                }
            }

            if(TextUtils.isEmpty(title)) title = webViewTitles[0].value
        }

        // A null or empty icon, for example when icons[0].value is null, leaves the view
        // untouched.
        if(!TextUtils.isEmpty(icon))
        {
            // A value without "http", compared case-insensitively, is treated as a path and turned
            // into a full address by getCdnUrl.
            if(!icon!!.lowercase(Locale.getDefault()).contains("http"))
            {
                icon = Singleton.getInstance().getCdnUrl(icon)
            }

            if(!view.isShown)
            {
                view.visibility = View.VISIBLE
            }
            // The chosen title is kept in the view's tag; ClickListener reads this tag and passes
            // it to reportClick.
            view.tag = title
            LoadImageExt.loadUrlDefault(view, icon)
        }
    }

    private var currentPage : Int = 0
    // Runs every second. The page comes from countdownText's tag, which only updateTimer sets; a
    // null tag means no countdown. Exceptions are logged rather than thrown, so a bad tick does
    // not crash the handler loop.
    private var tickTask : Runnable = object : Runnable
    {
        override fun run()
        {
            try
            {
                val currPos = countdownText.tag
                if(currPos != null && currPos is Int && pagerAdapter != null)
                {
                    val event = pagerAdapter!!.getEvent(currPos)
                    if(event != null)
                    {
                        // Example: endTime 1000, now 940, threshold 60 gives countdown 60, which
                        // is within 60, so the animation starts; at now 1000 the countdown is 0,
                        // so the text hides, the animation goes and the timer is destroyed.
                        val countdown = event.endTime - Singleton.getCurrentUtcSeconds()
                        if(countdown <= 0)
                        {
                            countdownText.visibility = View.INVISIBLE
                            hideAnimation(currPos)
                            timer!!.destroy()
                        }
                        else if(countdownThreshold > 0)
                        {
                            if(countdown <= countdownThreshold) showAnimation(currPos)
                        }

                        // The text is still refreshed on the final tick; this local name shadows
                        // the field, hence the this@ qualifier.
                        val countdownText = TimeUtil.formatCountdownCompact(event.endTime)
                        this@CampaignSmallView.countdownText.text = countdownText
                    }
                }
            }
            catch(e : Exception)
            {
                LogDog.logThrowable(e)
            }
        }
    }

    // Stops any earlier tick and removes any running animation before deciding. A countdown runs
    // only when showTimer is 1 and endTime is still ahead. Example with threshold 60: 300 seconds
    // left shows the icon now and the animation later; 30 seconds left skips showIcon, and the
    // first tick, posted with no delay, starts the animation.
    private fun updateTimer(event : LiveModel.Event?, currPos : Int)
    {
        val ensure = event ?: return
        val endTime = ensure.endTime
        val countdown = endTime - Singleton.getCurrentUtcSeconds()
        stopTimer()
        hideAnimation(currPos)
        if(ensure.showTimer == 1 && countdown > 0)
        {
            countdownText.tag = currPos
            countdownText.visibility = View.VISIBLE
            startTimer()
            if(countdown > countdownThreshold)
            {
                pagerAdapter?.showIcon(currPos)
            }
        }
        else
        {
            countdownText.tag = null
            countdownText.visibility = View.INVISIBLE
            hideAnimation(currPos)
        }
    }

    private fun startTimer()
    {
        // First run is immediate, then one run every 1000 ms.
        timer!!.postRepeating(tickTask, 0L, 1000L)
    }

    private fun stopTimer()
    {
        // Only removes pending runs; the timer object is kept so startTimer can reuse it.
        if(timer != null) timer!!.removeCallback(tickTask)
    }

    // Three dots stand for any page count: first page lights the left dot, last page the right
    // dot, any other page the center dot. Example, size 5: position 0 gives left, 4 gives right, 1
    // to 3 give center. Size 2 uses only left and center, and sizes 0 and 1 change nothing.
    private fun updateIndicators(size : Int, currPos : Int)
    {
        if(size == 0 || size == 1)
        {
            return
        }

        if(size == 2)
        {
            if(currPos == 0)
            {
                dotLeft.setBackgroundResource(R.drawable.indicator_selected)
                dotCenter.setBackgroundResource(R.drawable.indicator_unselected)
            }
            else if(currPos == 1)
            {
                dotLeft.setBackgroundResource(R.drawable.indicator_unselected)
                dotCenter.setBackgroundResource(R.drawable.indicator_selected)
            }
            return
        }

        if(size == 3)
        {
            if(currPos == 0)
            {
                dotLeft.setBackgroundResource(R.drawable.indicator_selected)
                dotCenter.setBackgroundResource(R.drawable.indicator_unselected)
                dotRight.setBackgroundResource(R.drawable.indicator_unselected)
            }
            else if(currPos == 1)
            {
                dotLeft.setBackgroundResource(R.drawable.indicator_unselected)
                dotCenter.setBackgroundResource(R.drawable.indicator_selected)
                dotRight.setBackgroundResource(R.drawable.indicator_unselected)
            }
            else if(currPos == 2)
            {
                dotLeft.setBackgroundResource(R.drawable.indicator_unselected)
                dotCenter.setBackgroundResource(R.drawable.indicator_unselected)
                dotRight.setBackgroundResource(R.drawable.indicator_selected)
            }
            return
        }

        if(currPos == 0)
        {
            dotLeft.setBackgroundResource(R.drawable.indicator_selected)
            dotCenter.setBackgroundResource(R.drawable.indicator_unselected)
            dotRight.setBackgroundResource(R.drawable.indicator_unselected)
        }
        else if(currPos == size - 1)
        {
            dotLeft.setBackgroundResource(R.drawable.indicator_unselected)
            dotCenter.setBackgroundResource(R.drawable.indicator_unselected)
            dotRight.setBackgroundResource(R.drawable.indicator_selected)
        }
        else
        {
            dotLeft.setBackgroundResource(R.drawable.indicator_unselected)
            dotCenter.setBackgroundResource(R.drawable.indicator_selected)
            dotRight.setBackgroundResource(R.drawable.indicator_unselected)
        }
    }

    private fun updateSpecifyLabel(event : LiveModel.Event?)
    {
        val ensure = event ?: return
        // GONE rather than INVISIBLE, so the label takes no space for other event types.
        specifyLabel.visibility = if(ensure.eventType == LiveModel.EventType.SPECIFY)
        {
            View.VISIBLE
        }
        else
        {
            View.GONE
        }
    }

    //lifecycle-----------------------------------------------------------------------
    override fun onDetachedFromWindow()
    {
        super.onDetachedFromWindow()
        // Everything is released on detach, so this view is not set up again if it is re-attached.
        release()
    }

    // Consumes every touch so it does not reach the views below
    override fun onTouchEvent(event : MotionEvent) : Boolean
    {
        return true
    }


    // Read each time updateTimer runs and on every tick, and compared against endTime minus the
    // current UTC seconds.
    fun setCampaignAnimationCountDownTime(time: Int)
    {
        countdownThreshold = time
    }

    fun setCampaignPresenter(presenter: CampaignContract.CampaignPresenter?)
    {
        this.presenter = presenter
    }

    fun setIsStreamerMode(mode: Boolean)
    {
        this.streamerMode = mode
    }

    // Keeps the events and a per-position cache of inflated page views; clearAll needs events to
    // have been initialized.
    inner class CampaignPagerAdapter : PagerAdapter()
    {
        private lateinit var events : MutableList<LiveModel.Event>
        private var views: Array<View?>? = null

        fun clearAll()
        {
            events.clear()
            views = null
        }

        /**
         * Never returns null, and an out-of-range position throws, despite the null checks in
         * callers.
         */
        fun getEvent(adapterPos : Int) : LiveModel.Event
        {
            return events[adapterPos]
        }

        fun showIcon(adapterPos : Int)
        {
            views!![adapterPos]?.findViewById<View>(R.id.item_campaign_icon)?.visibility = View.VISIBLE
        }

        fun hideIcon(adapterPos : Int)
        {
            views!![adapterPos]?.findViewById<View>(R.id.item_campaign_icon)?.visibility = View.INVISIBLE
        }

        @Override
        override fun destroyItem(container : ViewGroup, position : Int, obj : Any)
        {
            // Clearing the cache slot makes instantiateItem inflate a fresh view the next time
            // this position is shown.
            container.removeView(obj as View)
            views!![position] = null
        }

        @Override
        override fun getCount() : Int
        {
            return events.size
        }

        @Override
        override fun instantiateItem(container : ViewGroup, position : Int) : Any
        {
            // A cached view is reused, but its icon is reloaded and a new click listener is
            // attached on every call.
            var view = views!![position]
            if (view == null)
            {
                view = inflater!!.inflate(R.layout.item_campaign, null)
                views!![position] = view
            }

            val event = events[position]
            val iconView = view.findViewById<ImageView>(R.id.item_campaign_icon)
            loadIcon(event, iconView)
            view.setOnClickListener( ClickListener(iconView, event) )
            container.addView(view)
            return view
        }

        /**
         * Captures the page's icon view and event so the click reads the tag that loadIcon set.
         */
        private inner class ClickListener(private val iconView : ImageView, private val event : LiveModel.Event) : View.OnClickListener {
            @Override
            @DeprecatedGenericLogEvent
            override fun onClick(view: View) {
                val icon = iconView.tag as String?
                GenericLogEventUtils.sendViewTag(view, GenericLogEventTag.TagBuilder("campaign_layout").prefix("current").component(ComponentType.EVENT.value, "" + event.idInt).build())
                reportClick(event.idInt, event.url, icon)
            }
        }

        @Override
        override fun isViewFromObject(view : View, obj : Any) : Boolean
        {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key.
            return view === obj
        }
    }
}
