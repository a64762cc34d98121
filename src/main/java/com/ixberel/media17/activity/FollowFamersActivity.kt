/*
 * Lists a celebrity's posts page by page, with the celebrity id and title taken from intent extras
 * and pull-to-refresh to start over. onCreate runs initViews before init, because init and
 * loadPosts dereference the views it finds. loadPosts asks for 18 posts from a cursor. The first
 * non-empty page creates the adapter, later pages are appended, and the adapter's near-end
 * callback requests the next page. loadedCount stops repeated near-end events at one list size
 * from issuing repeat requests, and requestGeneration lets a refresh discard responses still in
 * flight.
 */
package com.ixberel.media17.activity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.adapter.FollowFamersAdapter
import com.ixberel.media17.adapter.nodata.NoDataAdapter
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.CelebrityPostsModel
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.setting.Setting

class FollowFamersActivity : BaseActivity() {

    private var listView: PullToRefreshListView? = null
    private var progressBar: ProgressBar? = null
    private var emptyView: View? = null

    private var famersAdapter: FollowFamersAdapter? = null

    /**
     * Cursor for the next page, updated only from non-empty responses.
     */
    private var cursor: String? = null
    private var myUserId: String? = null

    private var toast: ToastCompat? = null
    private val self = this
    protected var extras: Bundle? = null
    /**
     * Both stay empty when the extras lack their keys; an empty famerId makes loadPosts return
     * without a request.
     */
    private var titleName = ""
    private var famerId = ""

    /**
     * Item count at which the latest page request was made; zero allows the next near-end event to
     * request again.
     */
    private var loadedCount: Int = 0
    /**
     * Bumped on each refresh; a response whose captured value differs is dropped.
     */
    private var requestGeneration: Int = 0

    private fun initViews() {
        emptyView = (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.layout_nodata_view, null, false)
        listView = findViewById(R.id.lvFollowFamerList)
        handlePicassoScrollListener(listView!!)
        progressBar = findViewById(R.id.lvProgress)
    }

    private fun readIntentExtras() {
        extras = intent.getExtras()
        if (extras != null) {
            if (extras!!.containsKey(BUNDLE_FAMER_TITLE_NAME)) {
                titleName = extras!!.getString(BUNDLE_FAMER_TITLE_NAME, "")
            }
            if (extras!!.containsKey(BUNDLE_FAMER_ID)) {
                famerId = extras!!.getString(BUNDLE_FAMER_ID, "")
            }
        }
    }

    private fun setupTitleBar() {
        val titleBar = findViewById<TextView>(R.id.vTitleText)
        titleBar.text = titleName
        val ivLeft = findViewById<ImageView>(R.id.ivLeft)
        ivLeft.setImageResource(R.drawable.ic_arrow_back)
        ivLeft.visibility = View.VISIBLE
        ivLeft.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

    }

    private fun loadPosts(cursor: String?) {
        if (famerId.isEmpty()) return

        // Captured so the callback can tell whether a refresh happened after this request.
        val generation = requestGeneration
        apiManager2.getCelebrityPosts(baseContext, famerId, 18, cursor, object : ApiManager.GetCelebrityPostsCallback {
            override fun onCelebrityPosts(success: Boolean, posts: CelebrityPostsModel?) {
                // Responses to requests made before the latest refresh are ignored.
                if (generation != requestGeneration) return
                listView!!.x()
                progressBar!!.visibility = View.GONE
                if (success && posts != null) {
                    if (posts.userPosts.size > 0) {
                        this@FollowFamersActivity.cursor = posts.cursor
                        if (famersAdapter == null) {
                            famersAdapter = FollowFamersAdapter(baseContext, posts.userPosts,
                                    object : FollowFamersAdapter.FollowFamersAdaterListener {
                                        override fun onScrolledNearEnd(itemsCount: Int) {
                                            // Only a count larger than the last one requests more:
                                            // after the first page of 18 it becomes 18 and loads
                                            // once, and further events at 18 are ignored until the
                                            // list grows.
                                            if (loadedCount < itemsCount) {
                                                loadedCount = itemsCount
                                                loadPosts(this@FollowFamersActivity.cursor)
                                            }
                                        }

                                        override fun onPostClicked(post: CelebrityPostsModel.CelebrityPost) {
                                            AppLogic.getInstance().openUserProfile(self, GoToUserProfileData(post.user))
                                        }
                                    })
                            listView!!.setAdapter(famersAdapter)
                        } else {
                            famersAdapter!!.addItems(posts.userPosts)
                            famersAdapter!!.notifyDataSetChanged()
                        }
                        // A page shorter than 18 is taken as the last one: loadedCount is raised
                        // to the adapter's count, e.g. 36 + 5 = 41, so near-end events at 41
                        // request nothing.
                        if (posts.userPosts.size < 18) {
                            loadedCount = if (famersAdapter != null) (famersAdapter?.getCount() ?: 0) ?: 0 else 0
                        }
                    } else {
                        // An empty page shows the no-data view only when nothing has been loaded
                        // yet.
                        if (famersAdapter == null) {
                            showNoData()
                        }
                    }
                } else {
                    if (famersAdapter == null) {
                        showNoData()
                    }
                    // Resetting lets the next near-end event retry, with the cursor still
                    // unchanged.
                    loadedCount = 0
                    // Dismissing the previous toast keeps error toasts from piling up.
                    toast?.dismiss()
                    toast = ToastCompat.makeFromText(self, getString(R.string.network_connect_error), Toast.LENGTH_SHORT)
                    toast!!.show()
                }
            }
        })
    }

    private fun showNoData() {
        // famersAdapter stays null here, so a later successful response builds a fresh adapter in
        // place of this one.
        listView!!.setAdapter(NoDataAdapter(emptyView!!))
    }

    private fun init() {
        myUserId = Setting.getUserSetting().getUserId()
        readIntentExtras()
        setupTitleBar()
        progressBar!!.visibility = View.VISIBLE

        listView!!.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<ListView> {
            override fun onRefresh(refreshView: PullToRefreshBase<ListView>) {
                // Dropping the adapter makes the next response rebuild the list from the first
                // page instead of appending.
                famersAdapter = null
                loadedCount = 0
                requestGeneration++
                loadPosts(null)
            }
        })
        loadPosts(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_followed_famer_list)
        initViews()
        init()
    }

    companion object {
        private val BUNDLE_FAMER_TITLE_NAME = "BUNDLE_FAMER_TITLE_NAME"
        private val BUNDLE_FAMER_ID = "BUNDLE_FAMER_ID"
    }
}
