/*
 * Shows a pull-to-refresh list of reported posts fetched one page at a time, and lets a reviewer
 * open a poster's profile, freeze the poster, toggle their verified status or mark the report
 * processed. onCreate binds the views, reads the screen metrics, wires the listeners and starts
 * the first load. Each load replaces the list adapter with a new one built from the returned
 * posts. A page dialog holds two lists: choosing a count rebuilds the position list to match, and
 * Done turns the chosen position into pageOffset before reloading. Each action handler shows the
 * spinner, calls ApiManager, then hides it, shows a toast and updates the adapter on success.
 */
package com.ixberel.media17

import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.adapter.ReviewCountAdapter
import com.ixberel.media17.adapter.ReviewPosAdapter
import com.ixberel.media17.adapter.ReviewReportPostsAdapter
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.FeedModel
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.ui.view.dialog.CustomUIDialog
import com.ixberel.ui.view.dialog.fragment.CustomUIDialogFragment

class ReviewReportPostsActivity : BaseActivity(), View.OnClickListener,
    PullToRefreshBase.OnRefreshListener<ListView>,
    ReviewCountAdapter.ReviewCountAdapterListener,
    ReviewPosAdapter.ReviewPosAdapterListener,
    ReviewReportPostsAdapter.ReviewReportPostsAdapterListener {

    /**
     * Made visible whenever a load fails or returns no posts, so both cases look the same.
     */
    private var emptyImage: ImageView? = null

    private var titleText: TextView? = null
    private var backButton: ImageView? = null
    /**
     * Starts INVISIBLE. Its label is "position / count", both 1-based, built from the two
     * zero-based selections.
     */
    private var pageButton: Button? = null

    private var pullToRefreshList: PullToRefreshListView? = null
    private var progressBar: ProgressBar? = null

    private var countListView: ListView? = null
    private var posListView: ListView? = null

    /**
     * Filled in init before the first load; the load callback dereferences it with !!, so it must
     * be set before loadReportedPosts runs.
     */
    private var displayMetrics: DisplayMetrics? = null

    private var pageDialog: Dialog? = null

    /**
     * Built on the first dialog open: index i holds i + 1, giving the values 1 to 50.
     */
    private var countValues: IntArray? = null
    /**
     * Holds 1..n, where n is countSelection + 1. It starts as the single value 1 until a count is
     * chosen.
     */
    private var posValues: IntArray? = null

    /**
     * Zero-based indices into countValues and posValues. Changing the count resets the position to
     * 0.
     */
    private var countSelection = 0
    private var posSelection = 0

    /**
     * pageOffset is posSelection * pageSize. For example, position index 2 gives an offset of 100.
     */
    private var pageSize = 50
    private var pageOffset = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_review_reported_posts)

        // Views must be bound before init, because init configures them and starts the load.
        bindViews()

        init()
    }

    private fun bindViews(){
        titleText = findViewById(R.id.activity_title_text)
        backButton = findViewById(R.id.activity_back_button)
        pageButton = findViewById(R.id.activity_page_button)

        pullToRefreshList = findViewById(R.id.activity_report_post_list)
        progressBar = findViewById(R.id.activity_spinner)

        emptyImage = findViewById(R.id.activity_empty_image)

        // The spinner stays up until the first load callback hides it.
        progressBar?.visibility = View.VISIBLE
    }

    private fun init() {
        displayMetrics = DisplayMetrics()
        // getMetrics fills the object in place; the post adapter is constructed with these
        // metrics.
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        pullToRefreshList?.setOnRefreshListener(this)

        initViews()

        loadReportedPosts()
    }

    private fun initViews() {
        titleText?.text = getString(R.string.activity_report_posts_title_label)

        backButton?.setImageResource(R.drawable.btn_nav_close)
        backButton?.visibility = View.VISIBLE
        backButton?.setOnClickListener(this)

        // With both selections at 0, the label reads "1 / 1".
        pageButton?.text = "${posSelection + 1} / ${countSelection + 1}"
        pageButton?.visibility = View.INVISIBLE
        pageButton?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Matches the clicked view by reference against the stored buttons.
        when (v) {
            backButton -> {
                finish()
            }
            pageButton -> {
                showPageDialog()
            }
        }
    }

    /**
     * A pull reloads the current pageOffset; it does not reset to the first page. The spinner is
     * not shown, and the refresh indicator is cleared in the load callback.
     */
    override fun onRefresh(refreshView: PullToRefreshBase<ListView?>?) {
        loadReportedPosts()
    }

    override fun onStateClick(adapter: ReviewReportPostsAdapter, state: ReviewReportPostsAdapter.OnClickState, feed: FeedModel) {
        when (state) {
            // NAME and SELF both open the profile built from feed.userInfo.
            ReviewReportPostsAdapter.OnClickState.NAME, ReviewReportPostsAdapter.OnClickState.SELF -> {
                AppLogic.getInstance().openUserProfile(this, GoToUserProfileData(feed.userInfo))
            }
            ReviewReportPostsAdapter.OnClickState.FREEZE -> {
                CustomUIDialog.getInstance().showCustomDialog(
                    this,
                    "You Sure Freeze\uff1f",
                    "",
                    true,
                    getString(R.string.confirm),
                    getString(R.string.cancel),
                    object : CustomUIDialogFragment.CustomUIDialogListener {
                        override fun onButtonClick(onClickType: CustomUIDialogFragment.CustomUIDialogOnClickType) {
                            // Only a LEFT_BUTTON click freezes the user; other clicks do nothing
                            // here.
                            if (onClickType == CustomUIDialogFragment.CustomUIDialogOnClickType.LEFT_BUTTON) {
                                freezeUser(adapter, feed)
                            }
                        }
                    }
                )
            }
            ReviewReportPostsAdapter.OnClickState.VERTIFIED -> {
                toggleVerified(adapter, feed)
            }
            ReviewReportPostsAdapter.OnClickState.PPROCESS -> {
                processReport(adapter, feed)
            }
            else -> { }
        }
    }

    /**
     * Chooses the call by the local flag: 0 means verify, and any other value means remove
     * verification. The flag changes only on success, and notifyDataSetChanged then redraws the
     * row.
     */
    private fun toggleVerified(adapter: ReviewReportPostsAdapter, feed: FeedModel) {
        progressBar?.visibility = View.VISIBLE

        if (feed.userInfo.isVerified == 0) {
            ApiManager.verifyUser(this, feed.userInfo.userID, object : ApiManager.RequestCallback {
                override fun onResult(isOK: Boolean) {
                    progressBar?.visibility = View.GONE

                    if (isOK) {
                        try {
                            // Each toast is wrapped in try so that a failure to show it does not
                            // escape the network callback.
                            ToastCompat.makeFromText(this@ReviewReportPostsActivity, getString(R.string.progress_successful_label), Toast.LENGTH_SHORT).show()
                        } catch (e: Exception) { }

                        // Updating the flag locally makes the next tap take the remove branch
                        // without a reload.
                        feed.userInfo.isVerified = 1

                        adapter.notifyDataSetChanged()
                    } else {
                        try {
                            ToastCompat.makeFromText(this@ReviewReportPostsActivity, getString(R.string.progress_failed_label), Toast.LENGTH_SHORT).show()
                        } catch (e: Exception) { }
                    }
                }
            })
        } else {
            ApiManager.removeVerifiedUser(this, feed.userInfo.userID, object : ApiManager.RequestCallback {
                override fun onResult(isOK: Boolean) {
                    progressBar?.visibility = View.GONE

                    if (isOK) {
                        try {
                            ToastCompat.makeFromText(this@ReviewReportPostsActivity, getString(R.string.progress_successful_label), Toast.LENGTH_SHORT).show()
                        } catch (e: Exception) { }

                        // Reset to 0 so the next tap takes the verify branch.
                        feed.userInfo.isVerified = 0

                        adapter.notifyDataSetChanged()
                    } else {
                        try {
                            ToastCompat.makeFromText(this@ReviewReportPostsActivity, getString(R.string.progress_failed_label), Toast.LENGTH_SHORT).show()
                        } catch (e: Exception) { }
                    }
                }
            })
        }
    }

    /**
     * On success, the post is dropped from the adapter. Removal and the toast share one try, so an
     * exception in removeItem also skips the toast.
     */
    private fun processReport(adapter: ReviewReportPostsAdapter, feed: FeedModel) {
        progressBar?.visibility = View.VISIBLE

        ApiManager.processReportedPost(this, feed.postID, object : ApiManager.ProcessReportPostCallback {
            override fun onResult(isOK: Boolean) {
                progressBar?.visibility = View.GONE

                if (isOK) {
                    try {
                        adapter.removeItem(feed)

                        ToastCompat.makeFromText(this@ReviewReportPostsActivity, getString(R.string.progress_successful_label), Toast.LENGTH_SHORT).show()
                    } catch (e: Exception) { }
                } else {
                    try {
                        ToastCompat.makeFromText(this@ReviewReportPostsActivity, getString(R.string.progress_failed_label), Toast.LENGTH_SHORT).show()
                    } catch (e: Exception) { }
                }
            }
        })
    }

    private fun freezeUser(adapter: ReviewReportPostsAdapter, feed: FeedModel) {
        progressBar?.visibility = View.VISIBLE

        // Sends feed.userID, while toggleVerified sends feed.userInfo.userID.
        ApiManager.freezeUser(this, feed.userID, "", object : ApiManager.RequestCallback {
            override fun onResult(isOK: Boolean) {
                progressBar?.visibility = View.GONE

                // One try covers both branches, so a failed removeItem suppresses the success
                // toast.
                try {
                    if (isOK) {
                        adapter.removeItem(feed)

                        ToastCompat.makeFromText(this@ReviewReportPostsActivity, getString(R.string.progress_successful_label), Toast.LENGTH_SHORT).show()
                    } else {
                        ToastCompat.makeFromText(this@ReviewReportPostsActivity, getString(R.string.progress_failed_label), Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) { }
            }
        })
    }

    /**
     * Requests pageSize posts starting at pageOffset. On every outcome, the callback hides the
     * spinner and ends the pull-to-refresh state.
     */
    private fun loadReportedPosts() {
        ApiManager.getReviewReportPosts(this, pageSize, pageOffset, object : ApiManager.GetReviewReportPostCallback{
            override fun onReviewReportPosts(isOk: Boolean, posts: ArrayList<FeedModel>?) {
                progressBar?.visibility = View.GONE

                pullToRefreshList?.onRefreshComplete()

                if (isOk && posts != null) {
                    if (posts.size != 0) {
                        emptyImage?.visibility = View.GONE

                        // A new adapter is built on every load, so earlier local removals and
                        // verified changes are replaced by the server's data.
                        val firstListAdapter: ReviewReportPostsAdapter? = ReviewReportPostsAdapter(this@ReviewReportPostsActivity, displayMetrics!!, posts)
                        firstListAdapter?.setListener(this@ReviewReportPostsActivity)

                        pullToRefreshList?.setAdapter(firstListAdapter)
                    } else {
                        // An empty result clears the list exactly as a failed request does below.
                        pullToRefreshList?.setAdapter(null)
                        emptyImage?.visibility = View.VISIBLE
                    }
                } else {
                    pullToRefreshList?.setAdapter(null)
                    emptyImage?.visibility = View.VISIBLE
                }
            }

        })
    }

    private fun showPageDialog() {
        // Created only once and reused on later dialog opens.
        if (countValues == null) {
            countValues = IntArray(50)

            for (countValue in 1..50)
                countValues!![countValue - 1] = countValue
        }

        if (posValues == null) {
            // Before any count is chosen, the only position offered is 1.
            posValues = IntArray(1)
            posValues!![0] = 1
        }

        // The dialog, its lists and the Done handler are built once. Later opens reuse them, so
        // the previous selections and list contents persist.
        if (pageDialog == null) {
            pageDialog = Dialog(this, R.style.Dialog_Dim_Background)
            pageDialog!!.setContentView(R.layout.decorator_review_select_dialog)

            countListView = pageDialog!!.findViewById(R.id.decorator_review_select_dialog_count)
            posListView = pageDialog!!.findViewById(R.id.decorator_review_select_dialog_pos)

            val countAdapter: ReviewCountAdapter? = ReviewCountAdapter(this, countValues!!)
            countAdapter?.listener = this@ReviewReportPostsActivity
            countListView!!.adapter = countAdapter

            val posAdapter: ReviewPosAdapter? = ReviewPosAdapter(this, posValues!!)
            posAdapter?.listener = this@ReviewReportPostsActivity
            posListView!!.adapter = posAdapter

            // Done: show the chosen page on the button and close the dialog
            pageDialog!!.findViewById<Button>(R.id.decorator_review_select_dialog_done).setOnClickListener {
                // Done applies the selections. For example, posSelection 2 with countSelection 4
                // gives the label "3 / 5" and an offset of 2 * 50 = 100. The count affects only
                // the label and the position range, never pageSize.
                pageButton!!.text = "${posSelection + 1} / ${countSelection + 1}"
                pageDialog!!.dismiss()
                progressBar!!.visibility = View.VISIBLE
                pageOffset = posSelection * pageSize
                loadReportedPosts()
            }
        }

        pageDialog!!.show()
    }

    /**
     * The position is a zero-based index into countValues. Position 4 gives posValues [1, 2, 3, 4,
     * 5]. posSelection is reset to 0 so it stays inside the new, possibly shorter range.
     */
    override fun onCountSelected(adapter: ReviewCountAdapter, position: Int) {
        countSelection = position
        posSelection = 0
        try {
            if (posValues != null) {
                posValues = null
            }

            // The array's size changes with the count, so a new array and a new adapter replace
            // the old ones rather than being updated in place.
            posValues = IntArray(position + 1)

            for (i in 1..posValues!!.size) {
                posValues!![i - 1] = i
            }

            val posAdapter: ReviewPosAdapter? = ReviewPosAdapter(this, posValues!!)
            posAdapter?.listener = this@ReviewReportPostsActivity
            posListView!!.adapter = posAdapter
        } catch (e: Exception) {
            // Any exception while rebuilding the position list is logged, and the dialog stays
            // open.
            LogDog.instance.logException(e)
        }
    }

    /**
     * Stores the choice only; it takes effect when Done is pressed.
     */
    override fun onPosSelected(adapter: ReviewPosAdapter, position: Int) {
        posSelection = position
    }

}
