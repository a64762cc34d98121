/*
 * Shows a two-page screen of live streams, a hot list and a latest list, each a pull-to-refresh
 * list inside a ViewPager with a tab strip and a title bar. onCreate inflates both page layouts
 * and hands them to PagerBaseAdapter. Its instantiateItem binds each page's widgets into the
 * activity's lateinit fields and fetches data through ApiManager when that page's list is empty.
 * Results are copied into hotStreams or latestStreams, which HotListAdapter and LatestListAdapter
 * read by position when binding rows. onResume clears both lists and installs a fresh pager
 * adapter when AppLogic flags a reload, so both pages fetch again. The title bar's region image
 * and button route each click through a logging routine in the companion object before opening
 * LiveHotCountryActivity.
 */
package com.ixberel.media17

import com.ixberel.media17.modules.loadimage.LoadImageExt
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.TextPaint
import android.text.style.URLSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogGroup
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogLabel
import com.fenvolor.core.logevent.generic.extensions.getLogSection
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.SharePlatformLogic
import com.ixberel.media17.extensions.SpanUtils
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.CursorTabModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.TabModel
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.FeedTagActionHandler
import com.ixberel.media17.view.FeedTagTextView
import com.ixberel.media17.view.MediaFastVideoView
import com.ixberel.media17.view.SharePlatformListener
import com.ixberel.media17.view.SharePlatformView
import com.ixberel.media17.view.TouchImage
import com.ogaclejapan.smarttablayout.SmartTabLayout

import java.util.ArrayList

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Page widgets and stream lists are kept as fields so the pager adapter, list adapters and click
 * listeners share one set of state. The widgets assigned in PagerBaseAdapter.instantiateItem are
 * lateinit and must not be read before their page has been created.
 */
class NowLiveStreamActivity : BaseActivity() {

    /**
     * onResume replaces this with a new instance when a reload is flagged, and the pager is
     * pointed at the new one.
     */
    private var pagerAdapter: PagerBaseAdapter? = null
    /**
     * Index 0 is the hot page and index 1 the latest page; PagerBaseAdapter adds, returns and
     * removes these same two views rather than inflating new ones.
     */
    private lateinit var pageViews: MutableList<View>
    /**
     * The tab labels are recoloured white for the selected page and gray1 for the other, both by
     * the page-change listener and by the tab click listeners.
     */
    private lateinit var hotTabView: TextView
    private lateinit var latestTabView: TextView
    /**
     * Used by both list adapters to inflate their row layouts.
     */
    private lateinit var inflater: LayoutInflater
    /**
     * Filled in onCreate from the default display; its widthPixels sizes every cover image as a
     * square.
     */
    private lateinit var displayMetrics: DisplayMetrics
    /**
     * Reassigned each time page 0 is instantiated.
     */
    private lateinit var hotListView: PullToRefreshListView
    /**
     * Rebuilt after every non-empty hot result rather than notified of changes.
     */
    private var hotAdapter: HotListAdapter? = null
    private lateinit var hotProgressBar: ProgressBar
    private lateinit var hotEmptyView: ImageView
    /**
     * Backing list for HotListAdapter, read by position in getView; while it is empty,
     * instantiating page 0 fetches again.
     */
    var hotStreams = ArrayList<LiveModel>()
    /**
     * Backing list for LatestListAdapter; while it is empty, instantiating page 1 fetches again.
     */
    var latestStreams = ArrayList<LiveModel>()
    private lateinit var latestListView: PullToRefreshListView
    private var latestAdapter: LatestListAdapter? = null
    private lateinit var latestProgressBar: ProgressBar
    private lateinit var latestEmptyView: ImageView
    private lateinit var titleImage: ImageView
    private lateinit var titleButton: Button
    /**
     * Set from the "user_id" extra when that key is present, otherwise it stays an empty string;
     * it is nullable because Bundle.getString can return null.
     */
    var userId: String? = ""
    /**
     * Public so the tab click listeners, which hold only the activity, can change the current
     * page.
     */
    lateinit var pager: ViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nowlivestream)

        val bundle = intent.extras
        if (bundle != null && bundle.containsKey("user_id")) {
            userId = bundle.getString("user_id")
        }

        // The inflater and display metrics are captured before the pages are created, because row
        // binding in both list adapters reads them.
        inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Must run after setContentView, because it looks up the title bar views in the inflated
        // layout.
        initTitleBar()

        val li = LayoutInflater.from(this)
        // The same layout is inflated twice without a parent so each copy can become its own page;
        // the ids inside each copy are looked up per page in instantiateItem.
        val layout1 = li.inflate(R.layout.listview_live, null)
        val layout2 = li.inflate(R.layout.listview_live, null)
        pageViews = ArrayList<View>()
        pageViews.add(layout1)
        pageViews.add(layout2)

        pager = findViewById<View>(R.id.pagerV) as ViewPager
        pagerAdapter = PagerBaseAdapter()
        pager.adapter = pagerAdapter

        // Page changes from swiping are mirrored into the tab label colours here, while taps on
        // the labels go through FirstTabClickListener and ThirdTabClickListener, which set the
        // same colours directly.
        val indicator = findViewById<View>(R.id.indicatorVT) as SmartTabLayout
        indicator.setViewPager(pager)
        indicator.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(position: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Only pages 0 and 1 exist. hotTabView and latestTabView are assigned at the end of
            // onCreate and are read here only when a page is selected.
            override fun onPageSelected(page: Int) {
                when (page) {
                    0 -> {
                        hotTabView.setTextColor(resources.getColor(R.color.white))
                        latestTabView.setTextColor(resources.getColor(R.color.gray1))
                    }
                    1 -> {
                        hotTabView.setTextColor(resources.getColor(R.color.gray1))
                        latestTabView.setTextColor(resources.getColor(R.color.white))
                    }
                }
            }
        })

        hotTabView = findViewById<View>(R.id.hotTV) as TextView
        hotTabView.setOnClickListener(FirstTabClickListener(this))
        latestTabView = findViewById<View>(R.id.latestTV) as TextView
        latestTabView.setOnClickListener(ThirdTabClickListener(this))
    }

    /**
     * Sets the title text and back arrow, wires the region image and button to the logging click
     * routines, and then shows either the image or the button depending on AppLogic's nowRegion.
     */
    private fun initTitleBar() {
        val titleText = findViewById<View>(R.id.titleNameTV) as TextView
        titleText.text = getString(R.string.now_lives)
        val backButton = findViewById<View>(R.id.backArrowIV) as ImageView
        backButton.setImageResource(R.drawable.btn_return)
        backButton.visibility = View.VISIBLE
        backButton.setOnClickListener(FinishClickListener(this))

        titleImage = findViewById<View>(R.id.titleIV) as ImageView
        titleButton = findViewById<View>(R.id.titleBt) as Button

        // Each click builds a runtime join point from the prebuilt static part, with the activity
        // as both this and target and the clicked view as its only argument. aroundImageClick
        // reads that view back as args[0] and uses the target for the page-name lookup.
        titleImage.setOnClickListener { v ->
            val event = Factory.makeJP(firstButtonPoint, this, this, v)
            aroundImageClick(this, v, event, ClickCheckerAspect.getInstance(), event as ProceedingJoinPoint)
        }

        // Works like the image click, but uses the static part for the second lambda and the
        // button variant of the routine.
        titleButton.setOnClickListener { v ->
            val event = Factory.makeJP(secondButtonPoint, this, this, v)
            aroundButtonClick(this, v, event, ClickCheckerAspect.getInstance(), event as ProceedingJoinPoint)
        }

        // An empty region shows the world icon, "global" shows the global icon, and any other
        // value is written verbatim as the button text with the image hidden. Exactly one of the
        // two views ends up visible, and onResume repeats this same mapping when a reload is
        // flagged.
        if ("" == AppLogic.getInstance().nowRegion) {
            titleImage.setImageResource(R.drawable.btn_world)
            titleImage.visibility = View.VISIBLE
            titleButton.visibility = View.GONE
        } else if ("global" == AppLogic.getInstance().nowRegion) {
            titleImage.setImageResource(R.drawable.btn_global)
            titleImage.visibility = View.VISIBLE
            titleButton.visibility = View.GONE
        } else {
            titleImage.visibility = View.GONE
            titleButton.visibility = View.VISIBLE
            titleButton.text = AppLogic.getInstance().nowRegion
        }
    }

    /**
     * Replaces every URLSpan in the view's text with a URLSpanline_none that has the same range
     * and URL, so links keep their URL but draw without an underline. The cast requires the text
     * to already be Spannable; both adapters call this right after applyTagLinks.
     */
    private fun stripLinkUnderlines(textView: FeedTagTextView) {
        val spannable = textView.text as Spannable
        val urlSpans = spannable.getSpans(0, spannable.length, URLSpan::class.java)
        for (span in urlSpans) {
            // Start and end are read before removeSpan, because a span that has been removed no
            // longer reports its range.
            val start = spannable.getSpanStart(span)
            val end = spannable.getSpanEnd(span)
            spannable.removeSpan(span)
            val span2 = URLSpanline_none(span.url)
            SpanUtils.setSpan(spannable, span2, start, end, 0)
        }
        textView.text = spannable
    }

    /**
     * Passes every share argument through to SharePlatformLogic. The process listener is used only
     * to show both page progress bars while sharing runs and to hide them on completion, whether
     * or not it succeeded. Both bars are lateinit fields set when their pages are instantiated, so
     * this must be called only after both pages exist.
     */
    internal fun shareLive(sharePlatformType: Int, shareTitle: String?, shareText: String?, shareUrl: String?, shareImage: String?, shareFlag: Boolean, shareTags: List<String>?) {
        SharePlatformLogic.getInstance().shareLiveStreamNoListener(this, object : SharePlatformView.ShareBundle.ShareProcessListener {
            override fun onShareStart(activity: FragmentActivity, type: SharePlatformListener.SharePlatformType) {
                hotProgressBar.visibility = View.VISIBLE
                latestProgressBar.visibility = View.VISIBLE
            }

            override fun onShareComplete(activity: FragmentActivity, type: SharePlatformListener.SharePlatformType, result: String?, success: Boolean) {
                hotProgressBar.visibility = View.GONE
                latestProgressBar.visibility = View.GONE
            }
        }, false, sharePlatformType, shareTitle, shareText, shareUrl, shareImage, false, shareFlag, shareTags)
    }

    /**
     * Acts only when AppLogic's reLoadRegion or reLoad flag is set, and clears both flags first so
     * each raised flag triggers one reload. It refreshes the region title and then rebuilds the
     * pager.
     */
    override fun onResume() {
        super.onResume()
        if (AppLogic.getInstance().reLoadRegion || AppLogic.getInstance().reLoad) {
            AppLogic.getInstance().reLoad = false
            AppLogic.getInstance().reLoadRegion = false
            if ("" == AppLogic.getInstance().nowRegion) {
                titleImage.setImageResource(R.drawable.btn_world)
                titleImage.visibility = View.VISIBLE
                titleButton.visibility = View.GONE
            } else if ("global" == AppLogic.getInstance().nowRegion) {
                titleImage.setImageResource(R.drawable.btn_global)
                titleImage.visibility = View.VISIBLE
                titleButton.visibility = View.GONE
            } else {
                titleImage.visibility = View.GONE
                titleButton.visibility = View.VISIBLE
                titleButton.text = AppLogic.getInstance().nowRegion
            }
            // The current page is saved before the adapter swap and restored afterwards, because
            // ViewPager resets to its first page when an existing adapter is replaced.
            val now = pager.currentItem
            // Both lists are emptied so the new adapter's instantiateItem sees size 0 and fetches
            // fresh data for the current region.
            hotStreams.clear()
            latestStreams.clear()
            if (pagerAdapter != null) pagerAdapter = null
            pagerAdapter = PagerBaseAdapter()
            pager.adapter = pagerAdapter
            pager.currentItem = now
        }
    }

    /**
     * A nested rather than inner class, so it holds the activity explicitly. It selects page 0 and
     * sets the hot label white and the latest label gray1.
     */
    private class FirstTabClickListener(private val activity: NowLiveStreamActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            activity.pager.currentItem = 0
            activity.hotTabView.setTextColor(activity.resources.getColor(R.color.white))
            activity.latestTabView.setTextColor(activity.resources.getColor(R.color.gray1))
        }
    }

    /**
     * Selects page 1, the latest list, and swaps the label colours the other way.
     */
    private class ThirdTabClickListener(private val activity: NowLiveStreamActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            activity.pager.currentItem = 1
            activity.hotTabView.setTextColor(activity.resources.getColor(R.color.gray1))
            activity.latestTabView.setTextColor(activity.resources.getColor(R.color.white))
        }
    }

    /**
     * Closes the activity when the back arrow is tapped.
     */
    private class FinishClickListener(private val activity: NowLiveStreamActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            activity.finish()
        }
    }

    /**
     * super.updateDrawState applies URLSpan's link colour and underline, and the underline is
     * turned off afterwards, so the order of the two calls matters.
     */
    private class URLSpanline_none(url: String) : URLSpan(url) {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.setUnderlineText(false)
        }
    }

    /**
     * Holds the two static join-point descriptors and the click routines that use them. The init
     * block fills both lateinit descriptors when the companion is first initialised, which happens
     * before any title click passes them to Factory.makeJP.
     */
    private companion object {
        private lateinit var secondButtonPoint: JoinPoint.StaticPart
        private lateinit var firstButtonPoint: JoinPoint.StaticPart

        init {
            initJoinPoints()
        }

        /**
         * Each static part describes a method execution of one title-bar lambda that takes a
         * single View named v and returns void. The image click uses firstButtonPoint and the
         * button click uses secondButtonPoint.
         */
        private fun initJoinPoints() {
            val factory = Factory("NowLiveStreamActivity.java", NowLiveStreamActivity::class.java)
            secondButtonPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda\$initTitleBar\$1", "com.ixberel.media17.NowLiveStreamActivity", "android.view.View", "v", "", "void"), 202)
            firstButtonPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda\$initTitleBar\$0", "com.ixberel.media17.NowLiveStreamActivity", "android.view.View", "v", "", "void"), 196)
        }

        /**
         * Starts LiveHotCountryActivity from the given activity.
         */
        private fun openLiveHotCountry(activity: NowLiveStreamActivity, view: View, point: JoinPoint) {
            val intent = Intent()
            intent.setClass(activity, LiveHotCountryActivity::class.java)
            activity.startActivity(intent)
        }

        /**
         * Runs click logging for the title image. The early returns, the normal end of the try
         * block and the catch block each call openLiveHotCountry, so navigation does not depend on
         * the logging succeeding. The event key is taken from annotations on the join point's
         * method, then the current page name, then the aspect's source page, then a page redirect
         * and a display-name override, in that order. An event is sent only when the key is
         * non-empty and the clicked view has a resource id.
         */
        private fun aroundImageClick(activity: NowLiveStreamActivity, view: View, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            try {
                // A null signature skips the annotation checks. A signature of another type throws
                // ClassCastException, which the catch block handles by still navigating.
                val signature = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                // args[0] is the view passed to Factory.makeJP in initTitleBar. It supplies the
                // id, resources and log tags, while the separate view parameter is only passed on
                // to openLiveHotCountry.
                val clickedView = args[0] as View
                var eventKey: String? = null
                if (signature != null) {
                    val method = signature.method
                    if (method != null) {
                        // A method marked DeprecatedGenericLogEvent navigates at once and sends no
                        // event.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            openLiveHotCountry(activity, view, point)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                            return
                        }
                        // With GenericLogEventCurrentPage, the last entry of the manager's path
                        // becomes the key; for example, a path ending in "Live" gives "Live". An
                        // empty path leaves the key null for the fallbacks below.
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val manager = GenericLogEventManager.getInstance()
                            val path = manager.getPath()
                            if (!path.isEmpty()) {
                                eventKey = path.last()
                            }
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val field = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            if (clickedView.id != View.NO_ID && field.resIds.contains(clickedView.id)) {
                                openLiveHotCountry(activity, view, point)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                    }
                }
                // viewId stays null for a view without an id, and a null viewId later stops the
                // event from being sent even when a key is found.
                var viewId: String? = null
                if (clickedView.id != View.NO_ID) {
                    viewId = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                }
                // When no annotation supplied a key, the manager's page name for the target
                // activity and clicked view is used.
                if (eventKey == null) {
                    val manager2 = GenericLogEventManager.getInstance()
                    val target = joinPoint.target
                    eventKey = manager2.getCurrentPageName(target, clickedView)
                }
                // A non-empty keyword tag on the view pulls the key from the aspect's source page
                // when the key is still null or empty.
                val extra = getLogKeyword(clickedView)
                if (extra != null && !extra.isEmpty() && (eventKey == null || eventKey.isEmpty())) {
                    val from = ClickCheckerAspect.getLogEventFrom(aspect)
                    eventKey = from.getPageName()
                }
                // A registered redirect replaces the key; for example, a key A redirected to B is
                // logged as B.
                if (eventKey != null) {
                    val manager3 = GenericLogEventManager.getInstance()
                    val redirectKey = manager3.getPageRedirect(eventKey)
                    if (redirectKey != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$eventKey to page name=$redirectKey")
                        eventKey = redirectKey
                    }
                }
                // A non-null display name from the manager overrides whatever key was found so
                // far, including a redirected one.
                val manager4 = GenericLogEventManager.getInstance()
                val page = manager4.getEventKeyDisplayName()
                if (page != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$page")
                    eventKey = page
                }
                // The event carries the key, the view's resource entry name and its section,
                // group, label and keyword tags; an empty key sends nothing.
                if (eventKey != null && !eventKey.isEmpty()) {
                    if (viewId != null) {
                        val section = getLogSection(clickedView)
                        val group = getLogGroup(clickedView)
                        val label = getLogLabel(clickedView)
                        ClickCheckerAspect.sendGenericLogEventFrom(aspect, eventKey, viewId, section, group, label, extra)
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$eventKey")
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=$extra")
                openLiveHotCountry(activity, view, point)
            } catch (e: Exception) {
                // Any exception in the logging is only logged, and the click still navigates.
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                openLiveHotCountry(activity, view, point)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }

        /**
         * Button counterpart of openLiveHotCountry that starts the same LiveHotCountryActivity.
         */
        private fun openLiveHotCountryFromButton(activity: NowLiveStreamActivity, view: View, point: JoinPoint) {
            val intent = Intent()
            intent.setClass(activity, LiveHotCountryActivity::class.java)
            activity.startActivity(intent)
        }

        /**
         * Resolves the event key and logs it exactly as aroundImageClick does, but for the title
         * button's join point. Each exit path likewise calls openLiveHotCountryFromButton.
         */
        private fun aroundButtonClick(activity: NowLiveStreamActivity, view: View, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            try {
                val signature = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                val clickedView = args[0] as View
                var eventKey: String? = null
                if (signature != null) {
                    val method = signature.method
                    if (method != null) {
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            openLiveHotCountryFromButton(activity, view, point)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                            return
                        }
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val manager = GenericLogEventManager.getInstance()
                            val path = manager.getPath()
                            if (!path.isEmpty()) {
                                eventKey = path.last()
                            }
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val field = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            if (clickedView.id != View.NO_ID && field.resIds.contains(clickedView.id)) {
                                openLiveHotCountryFromButton(activity, view, point)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                    }
                }
                var viewId: String? = null
                if (clickedView.id != View.NO_ID) {
                    viewId = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                }
                if (eventKey == null) {
                    val manager2 = GenericLogEventManager.getInstance()
                    val target = joinPoint.target
                    eventKey = manager2.getCurrentPageName(target, clickedView)
                }
                val extra = getLogKeyword(clickedView)
                if (extra != null && !extra.isEmpty() && (eventKey == null || eventKey.isEmpty())) {
                    val from = ClickCheckerAspect.getLogEventFrom(aspect)
                    eventKey = from.getPageName()
                }
                if (eventKey != null) {
                    val manager3 = GenericLogEventManager.getInstance()
                    val redirectKey = manager3.getPageRedirect(eventKey)
                    if (redirectKey != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$eventKey to page name=$redirectKey")
                        eventKey = redirectKey
                    }
                }
                val manager4 = GenericLogEventManager.getInstance()
                val page = manager4.getEventKeyDisplayName()
                if (page != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$page")
                    eventKey = page
                }
                if (eventKey != null && !eventKey.isEmpty()) {
                    if (viewId != null) {
                        val section = getLogSection(clickedView)
                        val group = getLogGroup(clickedView)
                        val label = getLogLabel(clickedView)
                        ClickCheckerAspect.sendGenericLogEventFrom(aspect, eventKey, viewId, section, group, label, extra)
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$eventKey")
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=$extra")
                openLiveHotCountryFromButton(activity, view, point)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                openLiveHotCountryFromButton(activity, view, point)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }

    /**
     * Binds latestStreams into rows of the shared live-item layout. It is recreated after each
     * non-empty latest result instead of being notified. getItem and getItemId return
     * placeholders, and rows read the list directly by position.
     */
    inner class LatestListAdapter internal constructor() : BaseAdapter() {
        val activity: NowLiveStreamActivity get() = this@NowLiveStreamActivity

        /**
         * The row count follows latestStreams.size at the moment the list view asks.
         */
        override fun getCount(): Int {
            return latestStreams.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        /**
         * Reuses a recycled row's ViewHolderLatest from its tag, or inflates a new row and caches
         * its child lookups in a new holder. Every visibility, text and listener is set on each
         * call, because a recycled row still carries the previous item's state.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val rowView: View
            var holder: ViewHolderLatest? = null
            if (convertView == null) {
                // Inflated without a parent; the ListView supplies the row's layout params when it
                // adds the row.
                rowView = inflater.inflate(R.layout.home_listview_item_live_global_nohost, null)
                holder = ViewHolderLatest()
                holder.avatar = rowView.findViewById<View>(R.id.avatarIV) as ImageView
                holder.nameText = rowView.findViewById<View>(R.id.cardNameTV) as TextView
                holder.timeText = rowView.findViewById<View>(R.id.cardTimeTV) as TextView
                holder.viewerCountText = rowView.findViewById<View>(R.id.viewersTV) as TextView
                holder.hiddenText = rowView.findViewById<View>(R.id.hiddenTV) as TextView
                holder.coverImage = rowView.findViewById<View>(R.id.coverIV) as TouchImage
                holder.videoView = rowView.findViewById<View>(R.id.videoView) as MediaFastVideoView
                holder.coverOverlay = rowView.findViewById<View>(R.id.coverOverlayIV) as ImageView
                holder.captionBadge = rowView.findViewById<View>(R.id.mediaIV) as ImageView
                holder.captionText = rowView.findViewById<View>(R.id.captionTV) as FeedTagTextView
                holder.titleText = rowView.findViewById<View>(R.id.titleTV) as TextView
                holder.hostText = rowView.findViewById<View>(R.id.hostTV) as TextView
                holder.shareIcon = rowView.findViewById<View>(R.id.shareIV) as ImageView
                holder.followIcon = rowView.findViewById<View>(R.id.followIV) as ImageView
                holder.giftIcon = rowView.findViewById<View>(R.id.giftIV) as ImageView
                holder.extraLayout = rowView.findViewById<View>(R.id.extraLL) as LinearLayout
                holder.verifiedIcon = rowView.findViewById<View>(R.id.verifiedIV) as ImageView
                holder.moreIcon = rowView.findViewById<View>(R.id.moreIV) as ImageView
                rowView.tag = holder
            } else {
                rowView = convertView
                holder = rowView.tag as ViewHolderLatest?
            }
            // openID is shown as the host's name on the card.
            holder!!.nameText.text = latestStreams[position].userInfo.openID
            try {
                // A failed time conversion leaves an empty time label instead of breaking the row.
                holder.timeText.text = Singleton.getInstance().getTimeAgo(latestStreams[position].beginTime)
            } catch (e: Exception) {
                holder.timeText.text = ""
            }
            // For example, a count of 42 reads "42 " followed by the localized viewers string.
            holder.viewerCountText.text = latestStreams[position].liveViewerCount.toString() + " " + getString(R.string.viewers)
            holder.viewerCountText.visibility = View.VISIBLE
            holder.hiddenText.visibility = View.GONE
            // An empty caption makes the caption view INVISIBLE rather than GONE, so the row keeps
            // the caption's space.
            if (latestStreams[position].caption.isNotEmpty()) {
                holder.captionText.visibility = View.VISIBLE
                holder.captionText.text = latestStreams[position].caption
            } else {
                holder.captionText.visibility = View.INVISIBLE
            }
            holder.extraLayout.visibility = View.GONE
            holder.captionBadge.visibility = View.VISIBLE
            // "THUMBNAIL_" is prefixed to the host's picture name before the CDN URL is built.
            val avatarUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + latestStreams[position].userInfo.picture)
            LoadImageExt.run { holder.avatar.loadUrlWithPlaceholders(avatarUrl, R.drawable.img_default, R.drawable.img_default) }
            // The avatar and the name each get a listener built from this adapter and the row
            // position.
            holder.avatar.setOnClickListener(LatestListAdapterClickListener1(this, position))
            holder.nameText.setOnClickListener(LatestListAdapterClickListener2(this, position))
            // Only the cover image is shown; the video view and the overlay are hidden for every
            // row.
            holder.coverImage.visibility = View.VISIBLE
            holder.videoView.visibility = View.GONE
            holder.coverOverlay.visibility = View.GONE
            // The cover is forced square at the screen width; for example, a 1080-pixel-wide
            // display gives a 1080 by 1080 cover.
            holder.coverImage.layoutParams.width = displayMetrics.widthPixels
            holder.coverImage.layoutParams.height = displayMetrics.widthPixels
            try {
                // The stream's own coverPhoto is used only in developer mode for one specific user
                // name. In every other case, the host's profile picture is shown as the cover.
                val coverUrl = if (Setting.getUserSetting().isDeveloperMode() && Setting.getUserSetting().getUserName().compareTo("sample.user") == 0) {
                    Singleton.getInstance().getCdnUrl(latestStreams[position].coverPhoto)
                } else {
                    Singleton.getInstance().getCdnUrl(latestStreams[position].userInfo.picture)
                }
                LoadImageExt.run { holder.coverImage.loadUrlWithPlaceholders(coverUrl, R.drawable.location_place_holder, R.drawable.location_place_holder) }
            } catch (error: OutOfMemoryError) {
                // OutOfMemoryError is an Error, not an Exception, so it needs its own catch; both
                // catches fall back to the default cover drawable.
                holder.coverImage.setImageResource(R.drawable.default_cover_photo_token)
            } catch (e: Exception) {
                holder.coverImage.setImageResource(R.drawable.default_cover_photo_token)
            }
            // Any touch listener left on a recycled cover is cleared before the enter click
            // listener is attached.
            holder.coverImage.setOnTouchListener(null)
            holder.coverImage.setOnClickListener(LatestListAdapterEnterClickListener(this, position))
            // Only the value 1 counts as verified.
            if (latestStreams[position].userInfo.isVerified == 1) {
                holder.verifiedIcon.visibility = View.VISIBLE
            } else {
                holder.verifiedIcon.visibility = View.GONE
            }
            val self = this@NowLiveStreamActivity
            // Tag links in the caption work as follows: URLs open through ACTION_VIEW, mentions
            // open the user's profile, and hashtags and emails do nothing.
            holder.captionText.applyTagLinks(object : FeedTagActionHandler {
                override fun onLinkClick(url: String?) {
                    // Parsing or resolving the URL can throw, for example when no app handles it.
                    // The user then gets a short not-available toast, and a failure of the toast
                    // itself is ignored.
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                    } catch (e: Exception) {
                        try {
                            ToastCompat.makeFromText(self, self.getString(R.string.not_available_at_the_moment), Toast.LENGTH_SHORT).show()
                        } catch (e2: Exception) {
                        }
                    }
                }

                override fun onHashtagClick(hashtag: String?) {}

                override fun onEmailClick(email: String?) {}

                override fun onMentionClick(mention: String?) {
                    // The hot page's progress bar is shown during the lookup and hidden when the
                    // callback returns, whatever the result. The profile opens only on success
                    // with a non-null user model.
                    hotProgressBar.visibility = View.VISIBLE
                    ApiManager.getUserInfo(mention, ApiManager.GetUserInfoCallback { success, message, userModel ->
                        hotProgressBar.visibility = View.GONE
                        if (success && userModel != null) {
                            AppLogic.getInstance().openUserProfile(self, GoToUserProfileData(userModel))
                        }
                    })
                }
            })
            // Runs after the caption text and tag links are set, so it sees the URL spans present
            // at that point.
            stripLinkUnderlines(holder.captionText)
            holder.moreIcon.visibility = View.VISIBLE
            holder.moreIcon.setOnClickListener(LatestListAdapterOptionsClickListener(this, position))
            return rowView
        }
    }

    /**
     * Caches a row's child views, looked up once when getView inflates the row and stored in the
     * row's tag. Every field is lateinit and set in that step, so a holder must come only from
     * rows created by getView.
     */
    private class ViewHolderLatest {
        lateinit var avatar: ImageView
        lateinit var nameText: TextView
        lateinit var timeText: TextView
        lateinit var viewerCountText: TextView
        lateinit var hiddenText: TextView
        lateinit var coverImage: TouchImage
        lateinit var videoView: MediaFastVideoView
        lateinit var coverOverlay: ImageView
        lateinit var captionBadge: ImageView
        lateinit var captionText: FeedTagTextView
        lateinit var titleText: TextView
        lateinit var hostText: TextView
        lateinit var verifiedIcon: ImageView
        lateinit var shareIcon: ImageView
        lateinit var followIcon: ImageView
        lateinit var giftIcon: ImageView
        lateinit var extraLayout: LinearLayout
        lateinit var moreIcon: ImageView
    }

    /**
     * Serves the two prebuilt pages. instantiateItem attaches the page view, re-binds the
     * activity's widget fields from it, installs the pull-to-refresh listener and fetches data
     * only when that page's list is empty. Because the same two views come back each time, a page
     * the pager destroys and recreates keeps its list and skips the fetch.
     */
    private inner class PagerBaseAdapter internal constructor() : PagerAdapter() {
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Any position other than 0 is treated as the latest page; getCount limits positions
            // to 0 and 1.
            if (position == 0) {
                container.addView(pageViews[0])
                val layout = pageViews[0]
                // The same view always yields the same children, so reassigning these on each
                // instantiation keeps them pointing into pageViews[0].
                hotEmptyView = layout.findViewById(R.id.emptyIV)
                hotProgressBar = layout.findViewById(R.id.progressBar)
                hotListView = layout.findViewById(R.id.pullToRefreshListV)
                // Pull-to-refresh on the hot list always refetches, whatever the list currently
                // holds.
                hotListView.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<ListView> {
                    override fun onRefresh(refreshView: PullToRefreshBase<ListView>) {
                        onHotRefresh()
                    }
                })
                // On first display, or after onResume has cleared the list, the spinner is shown
                // and the hot streams for the current region are fetched.
                if (hotStreams.size == 0) {
                    hotProgressBar.visibility = View.VISIBLE
                    ApiManager.getHotLiveStreams(AppLogic.getInstance().nowRegion, Integer.MAX_VALUE, 15, object : ApiManager.GetHotLiveStreamsCallback {
                        override fun onResult(success: Boolean, message: String?, collection: ArrayList<LiveModel>?) {
                            hotProgressBar.visibility = View.GONE
                            if (success && collection != null) {
                                // A successful non-empty result replaces the list and installs a
                                // new adapter. A successful empty result only shows the empty
                                // image and leaves the previous list and adapter in place.
                                if (collection.size != 0) {
                                    hotEmptyView.visibility = View.GONE
                                    hotStreams.clear()
                                    hotStreams.addAll(collection)
                                    hotAdapter = HotListAdapter()
                                    hotListView.adapter = hotAdapter
                                } else {
                                    hotEmptyView.visibility = View.VISIBLE
                                }
                            } else {
                                // A failed call shows the empty image and a service-unavailable
                                // toast; exceptions from these calls are swallowed.
                                try {
                                    hotEmptyView.visibility = View.VISIBLE
                                    ToastCompat.makeFromText(this@NowLiveStreamActivity, this@NowLiveStreamActivity.getString(R.string.service_unavailable), Toast.LENGTH_SHORT).show()
                                } catch (e: Exception) {
                                }
                            }
                        }
                    })
                } else {
                    // Data is already present, so the spinner is hidden without fetching.
                    hotProgressBar.visibility = View.GONE
                }
                return pageViews[0]
            } else {
                container.addView(pageViews[1])
                val layout = pageViews[1]
                latestEmptyView = layout.findViewById(R.id.emptyIV)
                latestProgressBar = layout.findViewById(R.id.progressBar)
                latestListView = layout.findViewById(R.id.pullToRefreshListV)
                // Pull-to-refresh on the latest list requests the same region-based tab data as
                // the first load, and ends the refresh animation before handling the result.
                latestListView.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<ListView> {
                    override fun onRefresh(refreshView: PullToRefreshBase<ListView>) {
                        ApiManager.getInstance().getHomeTabDatasByRegion(AppLogic.getInstance().nowRegion, "", "50", "latest", object : ApiManager.GetTabDatasCallback {
                            override fun onResult(success: Boolean, cursorTabModel: CursorTabModel?, resultCode: Int) {
                                latestListView.onRefreshComplete()
                                if (success && cursorTabModel != null) {
                                    latestProgressBar.visibility = View.GONE
                                    val tempLatestList = ArrayList<LiveModel>()
                                    // Only cells of type STREAM contribute their streams; for
                                    // example, cells [STREAM a, another type, STREAM b] become [a,
                                    // b]. Every cell must be a TabModel, or the cast throws.
                                    for (i in cursorTabModel.cells.indices) {
                                        val tabModel = cursorTabModel.cells[i] as TabModel
                                        if (tabModel.type == TabModel.StreamType.STREAM) {
                                            tempLatestList.add(tabModel.streams)
                                        }
                                    }
                                    // When no STREAM cells are found, the empty image is shown and
                                    // the old list is kept.
                                    if (tempLatestList.size != 0) {
                                        latestEmptyView.visibility = View.GONE
                                        latestStreams.clear()
                                        latestStreams.addAll(tempLatestList)
                                        latestAdapter = LatestListAdapter()
                                        latestListView.adapter = latestAdapter
                                    } else {
                                        latestEmptyView.visibility = View.VISIBLE
                                    }
                                } else {
                                    try {
                                        latestEmptyView.visibility = View.VISIBLE
                                        ToastCompat.makeFromText(this@NowLiveStreamActivity, this@NowLiveStreamActivity.getString(R.string.service_unavailable), Toast.LENGTH_SHORT).show()
                                    } catch (e: Exception) {
                                    }
                                }
                            }
                        })
                    }
                })
                // Initial load of the latest page, using the same request and filtering as the
                // refresh path; the spinner is hidden on both success and failure.
                if (latestStreams.size == 0) {
                    latestProgressBar.visibility = View.VISIBLE
                    ApiManager.getInstance().getHomeTabDatasByRegion(AppLogic.getInstance().nowRegion, "", "50", "latest", object : ApiManager.GetTabDatasCallback {
                        override fun onResult(success: Boolean, cursorTabModel: CursorTabModel?, resultCode: Int) {
                            if (success && cursorTabModel != null) {
                                latestProgressBar.visibility = View.GONE
                                val tempLatestList = ArrayList<LiveModel>()
                                for (i in cursorTabModel.cells.indices) {
                                    val tabModel = cursorTabModel.cells[i] as TabModel
                                    if (tabModel.type == TabModel.StreamType.STREAM) {
                                        tempLatestList.add(tabModel.streams)
                                    }
                                }
                                if (tempLatestList.size != 0) {
                                    latestEmptyView.visibility = View.GONE
                                    latestStreams.clear()
                                    latestStreams.addAll(tempLatestList)
                                    latestAdapter = LatestListAdapter()
                                    latestListView.adapter = latestAdapter
                                } else {
                                    latestEmptyView.visibility = View.VISIBLE
                                }
                            } else {
                                latestProgressBar.visibility = View.GONE
                                try {
                                    latestEmptyView.visibility = View.VISIBLE
                                    ToastCompat.makeFromText(this@NowLiveStreamActivity, this@NowLiveStreamActivity.getString(R.string.service_unavailable), Toast.LENGTH_SHORT).show()
                                } catch (e: Exception) {
                                }
                            }
                        }
                    })
                } else {
                    latestProgressBar.visibility = View.GONE
                }
                return pageViews[1]
            }
        }

        /**
         * Hot-list pull-to-refresh; the result goes to onHotResult, which also ends the refresh
         * animation.
         */
        private fun onHotRefresh() {
            ApiManager.getHotLiveStreams(AppLogic.getInstance().nowRegion, Integer.MAX_VALUE, 15, ApiManager.GetHotLiveStreamsCallback { success, message, streams ->
                onHotResult(success, message, streams)
            })
        }

        /**
         * Completes the refresh first, then replaces the list and adapter on a non-empty success.
         * Otherwise it shows the empty image, adding a toast when the call failed. Unlike the
         * first-load callback, it does not change hotProgressBar.
         */
        private fun onHotResult(success: Boolean, message: String?, collection: ArrayList<LiveModel>?) {
            hotListView.onRefreshComplete()
            if (success && collection != null) {
                if (collection.size != 0) {
                    hotEmptyView.visibility = View.GONE
                    hotStreams.clear()
                    hotStreams.addAll(collection)
                    if (hotAdapter != null) hotAdapter = null
                    hotAdapter = HotListAdapter()
                    hotListView.adapter = hotAdapter
                } else {
                    hotEmptyView.visibility = View.VISIBLE
                }
            } else {
                hotEmptyView.visibility = View.VISIBLE
                try {
                    ToastCompat.makeFromText(this@NowLiveStreamActivity, this@NowLiveStreamActivity.getString(R.string.service_unavailable), Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                }
            }
        }

        /**
         * Always 2, the size of pageViews.
         */
        override fun getCount(): Int {
            return pageViews.size
        }

        /**
         * instantiateItem returns the page view itself, so an identity match is enough.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }

        /**
         * The default reports POSITION_UNCHANGED, so notifyDataSetChanged never rebuilds pages;
         * onResume installs a new adapter instead.
         */
        override fun getItemPosition(obj: Any): Int {
            return super.getItemPosition(obj)
        }

        /**
         * Detaches the page from the container but keeps it in pageViews, so instantiateItem can
         * add the same view back later.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(pageViews[position])
        }
    }

    /**
     * Binds hotStreams into rows of the same layout as LatestListAdapter, following the same
     * binding steps. Only the source list, the holder type and the listener classes differ.
     */
    inner class HotListAdapter internal constructor() : BaseAdapter() {
        val activity: NowLiveStreamActivity get() = this@NowLiveStreamActivity

        override fun getCount(): Int {
            return hotStreams.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        /**
         * Recycles rows through the ViewHolderHot stored in the row tag, and rewrites all row
         * state on each call because recycled rows keep the previous item's values.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val rowView: View
            var holder: ViewHolderHot? = null
            if (convertView == null) {
                rowView = inflater.inflate(R.layout.home_listview_item_live_global_nohost, null)
                holder = ViewHolderHot()
                holder.avatar = rowView.findViewById<View>(R.id.avatarIV) as ImageView
                holder.nameText = rowView.findViewById<View>(R.id.cardNameTV) as TextView
                holder.timeText = rowView.findViewById<View>(R.id.cardTimeTV) as TextView
                holder.viewerCountText = rowView.findViewById<View>(R.id.viewersTV) as TextView
                holder.hiddenText = rowView.findViewById<View>(R.id.hiddenTV) as TextView
                holder.coverImage = rowView.findViewById<View>(R.id.coverIV) as TouchImage
                holder.videoView = rowView.findViewById<View>(R.id.videoView) as MediaFastVideoView
                holder.coverOverlay = rowView.findViewById<View>(R.id.coverOverlayIV) as ImageView
                holder.captionBadge = rowView.findViewById<View>(R.id.mediaIV) as ImageView
                holder.captionText = rowView.findViewById<View>(R.id.captionTV) as FeedTagTextView
                holder.titleText = rowView.findViewById<View>(R.id.titleTV) as TextView
                holder.hostText = rowView.findViewById<View>(R.id.hostTV) as TextView
                holder.shareIcon = rowView.findViewById<View>(R.id.shareIV) as ImageView
                holder.followIcon = rowView.findViewById<View>(R.id.followIV) as ImageView
                holder.giftIcon = rowView.findViewById<View>(R.id.giftIV) as ImageView
                holder.extraLayout = rowView.findViewById<View>(R.id.extraLL) as LinearLayout
                holder.verifiedIcon = rowView.findViewById<View>(R.id.verifiedIV) as ImageView
                holder.moreIcon = rowView.findViewById<View>(R.id.moreIV) as ImageView
                rowView.tag = holder
            } else {
                rowView = convertView
                holder = rowView.tag as ViewHolderHot?
            }
            holder!!.nameText.text = hotStreams[position].userInfo.openID
            try {
                holder.timeText.text = Singleton.getInstance().getTimeAgo(hotStreams[position].beginTime)
            } catch (e: Exception) {
                holder.timeText.text = ""
            }
            holder.viewerCountText.text = hotStreams[position].liveViewerCount.toString() + " " + getString(R.string.viewers)
            holder.viewerCountText.visibility = View.VISIBLE
            holder.hiddenText.visibility = View.GONE
            if (hotStreams[position].caption.isNotEmpty()) {
                holder.captionText.visibility = View.VISIBLE
                holder.captionText.text = hotStreams[position].caption
            } else {
                holder.captionText.visibility = View.INVISIBLE
            }
            holder.extraLayout.visibility = View.GONE
            holder.captionBadge.visibility = View.VISIBLE
            val avatarUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + hotStreams[position].userInfo.picture)
            LoadImageExt.run { holder.avatar.loadUrlWithPlaceholders(avatarUrl, R.drawable.img_default, R.drawable.img_default) }
            holder.avatar.setOnClickListener(NowLiveStreamActivityHotListAdapter1(this, position))
            holder.nameText.setOnClickListener(NowLiveStreamActivityHotListAdapter2(this, position))
            holder.coverImage.visibility = View.VISIBLE
            holder.videoView.visibility = View.GONE
            holder.coverOverlay.visibility = View.GONE
            holder.coverImage.layoutParams.width = displayMetrics.widthPixels
            holder.coverImage.layoutParams.height = displayMetrics.widthPixels
            try {
                // As in the latest list, coverPhoto is chosen only for the developer-mode user
                // check; otherwise the host's picture is the cover.
                val coverUrl = if (Setting.getUserSetting().isDeveloperMode() && Setting.getUserSetting().getUserName().compareTo("sample.user") == 0) {
                    Singleton.getInstance().getCdnUrl(hotStreams[position].coverPhoto)
                } else {
                    Singleton.getInstance().getCdnUrl(hotStreams[position].userInfo.picture)
                }
                LoadImageExt.run { holder.coverImage.loadUrlWithPlaceholders(coverUrl, R.drawable.location_place_holder, R.drawable.location_place_holder) }
            } catch (e: OutOfMemoryError) {
                holder.coverImage.setImageResource(R.drawable.default_cover_photo_token)
            } catch (e: Exception) {
                holder.coverImage.setImageResource(R.drawable.default_cover_photo_token)
            }
            holder.coverImage.setOnTouchListener(null)
            holder.coverImage.setOnClickListener(NowLiveStreamActivityHotListAdapter3(this, position))
            if (hotStreams[position].userInfo.isVerified == 1) {
                holder.verifiedIcon.visibility = View.VISIBLE
            } else {
                holder.verifiedIcon.visibility = View.GONE
            }
            val self = this@NowLiveStreamActivity
            holder.captionText.applyTagLinks(object : FeedTagActionHandler {
                override fun onLinkClick(url: String?) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                    } catch (e: Exception) {
                        try {
                            ToastCompat.makeFromText(self, self.getString(R.string.not_available_at_the_moment), Toast.LENGTH_SHORT).show()
                        } catch (e2: Exception) {
                        }
                    }
                }

                override fun onHashtagClick(hashtag: String?) {}

                override fun onEmailClick(email: String?) {}

                // Shows the hot page's own progress bar while the mentioned user is looked up.
                override fun onMentionClick(mention: String?) {
                    hotProgressBar.visibility = View.VISIBLE
                    ApiManager.getUserInfo(mention, ApiManager.GetUserInfoCallback { success, message, userModel ->
                        hotProgressBar.visibility = View.GONE
                        if (success && userModel != null) {
                            AppLogic.getInstance().openUserProfile(self, GoToUserProfileData(userModel))
                        }
                    })
                }
            })
            stripLinkUnderlines(holder.captionText)
            holder.moreIcon.visibility = View.VISIBLE
            // The more icon's listener is built from this adapter and position, like the avatar,
            // name and cover listeners.
            holder.moreIcon.setOnClickListener(HotListAdapterClickListener(this, position))
            return rowView
        }
    }

    /**
     * Holds the same child-view cache as ViewHolderLatest. Each adapter casts the row tag to its
     * own holder type, so a row built by one adapter must not be handed to the other.
     */
    private class ViewHolderHot {
        lateinit var avatar: ImageView
        lateinit var nameText: TextView
        lateinit var timeText: TextView
        lateinit var viewerCountText: TextView
        lateinit var hiddenText: TextView
        lateinit var coverImage: TouchImage
        lateinit var videoView: MediaFastVideoView
        lateinit var coverOverlay: ImageView
        lateinit var captionBadge: ImageView
        lateinit var captionText: FeedTagTextView
        lateinit var titleText: TextView
        lateinit var hostText: TextView
        lateinit var verifiedIcon: ImageView
        lateinit var shareIcon: ImageView
        lateinit var followIcon: ImageView
        lateinit var giftIcon: ImageView
        lateinit var extraLayout: LinearLayout
        lateinit var moreIcon: ImageView
    }
}
