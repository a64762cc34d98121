/*
 * Shows one clip event's page: a header with the event description sits above a two-column
 * staggered grid of that event's clips, and the top bar has back, share and gallery buttons. The
 * event id, title and description come from the launching intent. When no title arrives, a
 * listener on a second store searches for the matching CellClipEvent and fills in the title and
 * description on the main thread. The activity registers itself with an event-specific
 * ClipDataStore, whose callbacks are posted to the handler and funnel into updateClipList, which
 * either builds a fresh ClipsListAdapter or appends to the current one; onDestroy removes both
 * store listeners.
 */
package com.ixberel.media17.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.handmark.pulltorefresh.library.decoration.PullToRefreshItemDecoration
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.adapter.nodata.NoDataHeaderRecycleAdapter
import com.ixberel.media17.adapter.recycleview.ClipsListAdapter
import com.ixberel.media17.adapter.recycleview.base.HeaderRecyclerViewAdapter
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.SharePlatformLogic
import com.ixberel.media17.datastore.ClipDataStore
import com.ixberel.media17.model.CellClipEvent
import com.ixberel.media17.model.ClipModel
import com.ixberel.media17.model.DraftClipModel
import com.ixberel.media17.model.data.BannerData
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.view.SharePlatformListener
import com.ixberel.media17.view.SharePlatformView
import com.ixberel.ui.view.feedback.FeedbackImageView

class ClipEventActivity : BaseActivity(), ClipDataStore.ClipDataListener, View.OnClickListener {

    /**
     * eventId keys the clip store and is passed to ClipsActivity, GalleryActivity and sharing. It
     * stays null when its extra is absent.
     */
    private var eventId: String? = null
    /**
     * Null only when the title extra is absent, and that null is what makes init start the lookup
     * in the general store.
     */
    private var eventTitle: String? = null
    private var eventDescription: String? = null

    private var intentExtras: Bundle? = null

    private lateinit var refreshView: PullToRefreshRecyclerView
    private var itemDecoration: PullToRefreshItemDecoration? = null
    /**
     * The event's own store, with this activity as listener; it is created in init and
     * unregistered in onDestroy.
     */
    private var clipDataStore: ClipDataStore? = null
    /**
     * Set only when the title was missing from the intent; the listener is kept so onDestroy can
     * detach exactly that object.
     */
    private var generalStore: ClipDataStore? = null
    private var generalStoreListener: ClipDataStore.ClipDataListener? = null
    private var clipsAdapter: ClipsListAdapter? = null
    private lateinit var progressBar: ProgressBar
    /**
     * Highest adapter index that has already triggered a load-more, so repeated onLoadMore calls
     * for the same or a lower index do not reload; reset to 0 on pull-to-refresh and on an empty
     * rebuild.
     */
    private var lastLoadedIndex = -1

    /**
     * Inflated once and handed to every new ClipsListAdapter and to the empty view, so the
     * description text survives adapter rebuilds.
     */
    private lateinit var headerView: View
    private lateinit var descriptionView: TextView
    private lateinit var galleryButton: LinearLayout

    /**
     * Share payload taken from the first ClipModel by filterClipModels; the three fields stay
     * empty strings until clips arrive.
     */
    var userId = ""
    var userName = ""
    var imageUrl = ""

    /**
     * initViews must run before init, because init reads the lateinit views it assigns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_clip_event)

        initViews()
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        generalStoreListener?.let { generalStore?.removeListener(it) }
        clipDataStore!!.removeListener(this)
    }

    /**
     * containsKey leaves a field null when its key is missing; when the key is present, getString
     * with an empty-string default gives a non-null value.
     */
    private fun readIntentExtras() {
        intentExtras = intent.extras

        if (intentExtras != null) {
            if (intentExtras!!.containsKey(EXTRA_CLIP_EVENT_ID)) {
                eventId = intentExtras!!.getString(EXTRA_CLIP_EVENT_ID, "")
            }
            if (intentExtras!!.containsKey(EXTRA_CLIP_EVENT_DESCRIPTION)) {
                eventDescription = intentExtras!!.getString(EXTRA_CLIP_EVENT_DESCRIPTION, "")
            }
            if (intentExtras!!.containsKey(EXTRA_CLIP_EVENT_TITLE)) {
                eventTitle = intentExtras!!.getString(EXTRA_CLIP_EVENT_TITLE, "")
            }
        }
    }

    private fun initViews() {
        // Inflated with no parent because it is attached later as a RecyclerView header by the
        // adapter.
        headerView = layoutInflater.inflate(R.layout.header_clip_event, null)
        descriptionView = headerView!!.findViewById(R.id.event_description)
        refreshView = findViewById(R.id.refreshView)
        galleryButton = findViewById(R.id.gallery_btn)
        progressBar = findViewById(R.id.loading_view)
    }

    /**
     * Runs in init and again after the general-store lookup finds the title, re-applying icons and
     * listeners; an empty title leaves the label as the layout set it.
     */
    private fun setupHeaderButtons() {
        val textView = findViewById<TextView>(R.id.title_label)
        if (!TextUtils.isEmpty(eventTitle)) {
            textView.text = eventTitle
        }

        val backBtn = findViewById<ImageView>(R.id.layout_top_btnBack)
        backBtn.setImageResource(R.drawable.icon_top_back)
        backBtn.visibility = View.VISIBLE
        backBtn.setOnClickListener(ClickFinish(this))

        val shareBtn = findViewById<FeedbackImageView>(R.id.layout_top_btnMycoins)
        shareBtn.setImageResource(R.drawable.icon_top_share)
        shareBtn.visibility = View.VISIBLE
        shareBtn.setOnClickListener(ShareClick(this))
    }

    /**
     * Runs each time a new adapter is built, replacing the layout manager and animator before the
     * adapter is attached.
     */
    private fun setupRecyclerView(adapter: HeaderRecyclerViewAdapter) {
        val recyclerView = refreshView!!.refreshableView
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        val itemAnimator = DefaultItemAnimator()
        itemAnimator.setAddDuration(500)
        itemAnimator.setRemoveDuration(500)
        recyclerView.itemAnimator = itemAnimator

        initRecyclerView(recyclerView)

        recyclerView.adapter = adapter
    }

    /**
     * Swaps the grid for a NoDataHeaderRecycleAdapter in a single-column layout, sized to fill
     * what remains below the top bar and header. For example, refreshView 1600 px, top bar 120 px
     * and header 400 px give an empty area of 1080 px. Height is taken from the refreshView field,
     * not the parameter. Any exception is logged and the list is left as it was.
     */
    private fun showEmptyView(extraView: View?, recyclerView: PullToRefreshRecyclerView?, layoutId: Int) {
        if (recyclerView == null) {
            return
        }
        try {
            val emptyView = this.layoutInflater.inflate(layoutId, recyclerView, false)
            val inputPlace = findViewById<View>(R.id.contact_title_layout)
            val layout = recyclerView.refreshableView
            layout.setHasFixedSize(true)
            layout.layoutManager = GridLayoutManager(this, 1)
            var h = inputPlace!!.measuredHeight

            if (extraView != null) {
                h = refreshView.measuredHeight - h - extraView.height
            } else {
                h = refreshView.measuredHeight - h
            }
            val adapter = NoDataHeaderRecycleAdapter(extraView, emptyView, h)
            layout.adapter = adapter

        } catch (e: Exception) {
            LogDog.e(e)
        }

    }

    /**
     * Keeps only ClipModel entries, in their original order. The first clip supplies the share
     * fields; an error while reading it is swallowed, so some fields may already be set. An empty
     * result leaves the share fields unchanged.
     */
    private fun filterClipModels(datasSource: ArrayList<Any>): ArrayList<Any> {
        val output = ArrayList<Any>()

        for (i in datasSource.indices) {
            if (datasSource[i] is ClipModel) {
                output.add(datasSource[i])
            }
        }

        try {
            if (output.size != 0) {
                userId = (output[0] as ClipModel).getUserID()
                imageUrl = (output[0] as ClipModel).getImageURL()
                userName = (output[0] as ClipModel).getUserInfo().getDisplayName()
            }
        } catch (e: Exception) {
        }

        return output
    }

    /**
     * With loadMoreMode true, or when no adapter exists yet, a new adapter is built from the
     * filtered list; otherwise the filtered items are appended. onItemsChanged and the initial
     * cached load pass true, and onItemsLoaded passes false.
     */
    private fun updateClipList(itemList: ArrayList<Any>, loadMoreMode: Boolean) {
        if (progressBar!!.visibility == View.VISIBLE) {
            progressBar!!.visibility = View.GONE
        }
        if (loadMoreMode || clipsAdapter == null) {
            clipsAdapter = ClipsListAdapter(this, headerView, filterClipModels(itemList), resources.getDimensionPixelSize(R.dimen.feed_horizontal_spacing), object : ClipsListAdapter.ClipsListAdapterListener {

                // Only an index beyond lastLoadedIndex loads more, using the adapter's current
                // data count as the offset. For example, with lastLoadedIndex 19, idx 20 loads and
                // records 20, and a second call with 20 is ignored.
                override fun onLoadMore(idx: Int) {
                    if (lastLoadedIndex < idx) {
                        lastLoadedIndex = idx
                        clipDataStore!!.loadItems(clipsAdapter!!.dataCount)

                    }
                }

                override fun onEventClipPressed(pressType: ClipsListAdapter.ClipsListAdapterListener.PressType, clipIdx: Int, clipTab: Int, clipEventIdentifier: String) {

                }

                // Opens the clip viewer at the pressed position, flagged as coming from this event
                // page.
                override fun onClipPressed(pressType: ClipsListAdapter.ClipsListAdapterListener.PressType, clipIdx: Int, clipModel: ClipModel) {
                    val intent = Intent(this@ClipEventActivity, ClipsActivity::class.java)
                    intent.putExtra(CLIP_EXTRA_CLIP_IDX, clipIdx)
                    intent.putExtra(CLIP_ENTER_FROM_EVENT_PAGE, true)
                    intent.putExtra(CLIP_EVENT_ID_EXTRA, eventId)
                    startActivity(intent)
                }

                override fun onBannerClicked(bannerData: BannerData.Banners) {

                }

                override fun onClipEventClicked(clipEventData: CellClipEvent) {

                }

                override fun onDraftPressed(pressType: ClipsListAdapter.ClipsListAdapterListener.DraftPressType, draftClipModel: DraftClipModel) {

                }
            })// new adapter
            // The store's draft updates are pointed at the newest adapter each time one is built.
            clipDataStore!!.setDraftClipUpdateListener(clipsAdapter)
            setupRecyclerView(clipsAdapter!!)
        } else {
            clipsAdapter!!.appendItems(filterClipModels(itemList))
        }

        // An empty list on the rebuild path replaces the grid with the empty view.
        if (itemList.isEmpty() && loadMoreMode) {
            lastLoadedIndex = 0
            showEmptyView(headerView, refreshView, R.layout.view_empty_user_profile)
        }

        refreshView!!.x()
    }

    private fun init() {
        // The handler is created before any store listener is added, because the callbacks post to
        // it.
        handler = Handler(mainLooper)
        // Extras must be read before setupHeaderButtons, which uses the title.
        readIntentExtras()
        setupHeaderButtons()

        val padding = resources.getDimensionPixelOffset(R.dimen.clip_list_item_padding)
        val spacing = resources.getDimensionPixelOffset(R.dimen.clip_list_item_spacing)
        itemDecoration = PullToRefreshItemDecoration(padding, spacing, padding, padding, padding)

        if (!TextUtils.isEmpty(eventDescription)) {
            descriptionView!!.text = eventDescription
        }

        refreshView!!.M(itemDecoration)
        // Pull-to-refresh drops the adapter so the next store callback builds a fresh one, then
        // resets the store and the load-more guard.
        refreshView!!.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<RecyclerView> {
            override fun onRefresh(refreshView: PullToRefreshBase<RecyclerView>) {
                clipsAdapter = null
                clipDataStore!!.reset()
                lastLoadedIndex = 0
            }
        })

        if (eventTitle == null) {
            // Title unknown: look the event up in the general clip store
            val store = ClipDataStore.getStoreByName(null)
            generalStore = store
            store.addListener(object : ClipDataStore.ClipDataListener {
                override fun onItemsLoaded(items: List<Any>) {}

                override fun onItemsChanged(items: List<Any>?, atFront: Boolean) {
                    if (items != null) {
                        try {
                            for (i in items.indices) {
                                if (items[i] is CellClipEvent) {
                                    // compareTo equal to 0 means an exact string match; a null
                                    // eventId throws here and the catch ends the scan.
                                    if ((items[i] as CellClipEvent).eventID.compareTo(eventId!!) == 0) {
                                        this@ClipEventActivity.eventDescription = (items[i] as CellClipEvent).description
                                        this@ClipEventActivity.eventTitle = (items[i] as CellClipEvent).hashtag

                                        // The view updates are posted to the main-looper handler
                                        // so they run on the main thread.
                                        handler!!.post {
                                            setupHeaderButtons()

                                            if (!TextUtils.isEmpty(eventDescription)) {
                                                descriptionView.text = eventDescription
                                                // Makes a long description scroll inside the list:
                                                // the touch listener stops the parent from
                                                // intercepting, and returning false leaves the event
                                                // to the TextView.
                                                descriptionView.movementMethod = ScrollingMovementMethod()
                                                descriptionView.setOnTouchListener(View.OnTouchListener { view, motionEvent ->
                                                    view.parent.requestDisallowInterceptTouchEvent(true)
                                                    false
                                                })
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                }

                override fun onClipRemoved(clip: ClipModel) {}
            }.also { generalStoreListener = it })

            // reset runs after addListener, so change callbacks from the reload reach the lookup
            // listener.
            store.reset()
        }

        clipDataStore = ClipDataStore.getStoreByNameOrEvent(null, eventId)
        clipDataStore!!.addListener(this)

        // There are three start states: cached items are shown at once, a loaded but empty store
        // shows the empty view, and otherwise the spinner shows until a callback arrives.
        if (clipDataStore!!.streamItems.size > 0) {
            updateClipList(clipDataStore!!.streamItems, true)
        } else if (clipDataStore!!.isLoaded) {
            showEmptyView(headerView, refreshView, R.layout.view_empty_user_profile)
        } else {
            progressBar!!.visibility = View.VISIBLE
        }

        galleryButton!!.setOnClickListener(this)
    }

    /**
     * Posts the append path (loadMoreMode false) to the main thread.
     */
    override fun onItemsLoaded(items: List<Any>) {
        handler!!.post { updateClipList(items as ArrayList<Any>, false) }
    }

    /**
     * Runs on the calling thread, without going through the handler; nothing happens before the
     * first adapter exists.
     */
    override fun onClipRemoved(clip: ClipModel) {
        if (clipsAdapter != null) {
            clipsAdapter!!.removeClip(clip)
        }
    }

    /**
     * Posts the rebuild path (loadMoreMode true) to the main thread.
     */
    override fun onItemsChanged(items: List<Any>, atFront: Boolean) {
        handler!!.post { updateClipList(items as ArrayList<Any>, true) }
    }

    /**
     * Opens the gallery for this event, passing its id and title.
     */
    override fun onClick(v: View) {
        if (v == galleryButton) {
            val intent = Intent()
            intent.putExtra(EXTRA_CLIP_EVENT_ID, eventId)
            intent.putExtra(EXTRA_CLIP_EVENT_TITLE, eventTitle)
            intent.setClass(this@ClipEventActivity, GalleryActivity::class.java)
            startActivity(intent)
        }
    }

    private class ClickFinish(private val activity: ClipEventActivity) : View.OnClickListener {

        override fun onClick(v: View) {
            activity.finish()
        }
    }

    /**
     * Logs a share impression, then opens the share flow with the event id, the first clip's user
     * data and the title; any exception is swallowed.
     */
    private class ShareClick(private val activity: ClipEventActivity) : View.OnClickListener {

        override fun onClick(v: View) {
            try {
                LogEventUtil.logClipShareImpression(activity.eventId)
                SharePlatformLogic.getInstance().shareClip(activity, ShareListener(this), activity.eventId, activity.userId, activity.userName, activity.imageUrl, true, activity.eventTitle, null)
            } catch (e: Exception) {
            }

        }

        /**
         * Only a successful share is logged, keyed by the platform type's key and the event id.
         */
        private class ShareListener(val share: ShareClick) : SharePlatformView.ShareBundle.ShareProcessListener {

            override fun onShareStart(activity: FragmentActivity, type: SharePlatformListener.SharePlatformType) {

            }

            override fun onShareComplete(activity: FragmentActivity, type: SharePlatformListener.SharePlatformType, sharedItemId: String?, success: Boolean) {
                if (success) {
                    try {
                        LogEventUtil.logClipShare(type.getKey(), share.activity.eventId)
                    } catch (e: Exception) {
                        LogDog.e(e)
                        Logs.e(e)
                    }

                }
            }
        }
    }

    companion object {

        /**
         * Public extra keys for intents that open this activity; GalleryActivity is launched with
         * the id and title keys.
         */
        const val EXTRA_CLIP_EVENT_ID = "clip_event_id"
        const val EXTRA_CLIP_EVENT_TITLE = "clip_event_title"
        const val EXTRA_CLIP_EVENT_DESCRIPTION = "clip_event_description"

        /**
         * Private keys for the extras put on the ClipsActivity launch intent.
         */
        private const val CLIP_EXTRA_CLIP_IDX = "ClipsActivity.EXTRA_CLIP_IDX"
        private const val CLIP_EVENT_ID_EXTRA = "ClipsActivity.CLIP_EVENT_ID"
        private const val CLIP_ENTER_FROM_EVENT_PAGE = "ClipsActivity.ENTER_FROM_EVENT_PAGE"
    }
}
