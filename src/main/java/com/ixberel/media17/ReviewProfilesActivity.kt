/*
 * Shows a pull-to-refresh list of user profiles fetched from ApiManager.getReviewProfiles and lets
 * the operator act on each row. onCreate binds the views, then init reads the display metrics,
 * registers the refresh listener, sets up the header and loads the first page. Each pull calls
 * loadProfiles again and replaces the adapter. Row taps arrive through onStateClick, which either
 * opens a profile or calls an ApiManager endpoint and, on success, updates or removes that row in
 * the adapter. A dialog built on first use holds two linked lists that set selectedCount and
 * selectedPos, which the count button shows as "pos / count".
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
import com.ixberel.media17.adapter.ReviewProfilesAdapter
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.ui.view.dialog.CustomUIDialog
import com.ixberel.ui.view.dialog.fragment.CustomUIDialogFragment

/**
 * The activity is the listener for its own clicks, for the pull-to-refresh gesture and for all
 * three adapters, so every callback below runs on this one instance.
 */
class ReviewProfilesActivity : BaseActivity(), View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>, ReviewCountAdapter.ReviewCountAdapterListener, ReviewPosAdapter.ReviewPosAdapterListener, ReviewProfilesAdapter.ReviewProfilesAdapterListener {

    private var titleText: TextView? = null
    private var backButton: ImageView? = null
    var countButton: Button? = null
    private var refreshList: PullToRefreshListView? = null
    var progressBar: ProgressBar? = null
    private var emptyView: ImageView? = null

    /**
     * Filled once in init from the default display and passed to each new ReviewProfilesAdapter,
     * so it must be set before loadProfiles runs.
     */
    private var displayMetrics: DisplayMetrics? = null

    /**
     * Both arrays are built only when the dialog is first requested; posValues is replaced each
     * time a count is chosen.
     */
    private var countValues: IntArray? = null
    private var posValues: IntArray? = null

    private var countList: ListView? = null
    private var posList: ListView? = null

    /**
     * Created on first use in showPageDialog and kept afterwards, so later opens reuse the same
     * lists and confirm listener.
     */
    var countDialog: Dialog? = null

    /**
     * Sent with every getReviewProfiles request as the page size and offset.
     */
    private var pageSize = 50
    private var pageOffset = 0

    /**
     * Zero-based indexes into posValues and countValues; the button label adds one to each, so the
     * starting label reads 1 / 1.
     */
    var selectedPos = 0
    var selectedCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_review_profiles)
        // bindViews must run before init, because init and initViews dereference the bound views
        // with !!.
        bindViews()
        init()
    }

    private fun bindViews() {
        titleText = findViewById<View>(R.id.activity_switch_account_tv_title) as TextView
        backButton = findViewById<View>(R.id.activity_switch_account_iv_back) as ImageView
        countButton = findViewById<View>(R.id.btn_count) as Button
        refreshList = findViewById<View>(R.id.refresh_list) as PullToRefreshListView
        progressBar = findViewById<View>(R.id.activity_review_profiles_progressbar) as ProgressBar
        emptyView = findViewById<View>(R.id.activity_review_profiles_empty_view) as ImageView
        // The spinner is visible from the start and is hidden by the first loadProfiles callback.
        progressBar!!.visibility = View.VISIBLE

    }

    private fun init() {
        displayMetrics = DisplayMetrics()
        // getMetrics fills the object it is given in place, which is why displayMetrics is created
        // on the line before.
        this.windowManager.defaultDisplay.getMetrics(displayMetrics!!)

        refreshList!!.setOnRefreshListener(this)
        initViews()
        loadProfiles()
    }

    private fun initViews() {
        titleText!!.text = getString(R.string.robodog_title)
        backButton!!.setImageResource(R.drawable.ic_back)
        backButton!!.visibility = View.VISIBLE
        backButton!!.setOnClickListener(this)

        // The label is set from the current selections even though the button itself starts
        // invisible.
        countButton!!.text = "" + (selectedPos + 1) + " / " + (selectedCount + 1)
        countButton!!.visibility = View.INVISIBLE
        countButton!!.setOnClickListener(this)
    }

    private fun loadProfiles() {
        // The callback hides the spinner and replaces the adapter outright, so a refresh discards
        // the earlier rows instead of appending to them.
        ApiManager.getReviewProfiles(this@ReviewProfilesActivity, pageSize, pageOffset, object : ApiManager.GetReviewProfilesCallback {
            override fun onReviewProfiles(success: Boolean, profiles: ArrayList<UserModel>?) {
                progressBar!!.visibility = View.GONE
                refreshList!!.x()
                // A failed request, a null list and an empty list all end the same way: the
                // adapter is cleared and the empty image is shown.
                if (success && profiles != null) {
                    if (profiles.size != 0) {
                        emptyView!!.visibility = View.GONE
                        // Each successful load builds a fresh adapter over the returned list;
                        // later row actions shrink that list through adapter.removeUser.
                        val adapter = ReviewProfilesAdapter(this@ReviewProfilesActivity, displayMetrics!!, profiles)
                        adapter.setListener(this@ReviewProfilesActivity)
                        refreshList!!.adapter = adapter
                    } else {
                        refreshList!!.adapter = null
                        emptyView!!.visibility = View.VISIBLE
                    }
                } else {
                    refreshList!!.adapter = null
                    emptyView!!.visibility = View.VISIBLE
                }
            }
        })
    }

    override fun onClick(v: View) {
        // Views are matched by identity against the stored fields, so clicks from any other view
        // do nothing.
        when (v) {
            backButton -> {
                finish()
            }
            countButton -> {
                showPageDialog()
            }
        }
    }

    /**
     * Builds the choice arrays and the dialog on the first call only, then shows it; later calls
     * reopen the same dialog with whatever position list onCountSelected last installed.
     */
    private fun showPageDialog() {

        // Count choices are 1..50
        if (countValues == null) {
            countValues = IntArray(50)
            var i = 1
            while (i < 50 + 1) {
                countValues!![i - 1] = i
                i++
            }
        }

        if (posValues == null) {
            // Until a count is chosen, the position list offers only the single value 1.
            posValues = IntArray(1)
            posValues!![0] = 1
        }

        if (countDialog == null) {
            countDialog = Dialog(this, R.style.Theme_MyDialog)
            countDialog!!.setContentView(R.layout.layout_count_list)

            countList = countDialog!!.findViewById<View>(R.id.count_list) as ListView
            posList = countDialog!!.findViewById<View>(R.id.pos_list) as ListView
            val countAdapter = ReviewCountAdapter(this, countValues!!)
            // Both lists report to this activity, so taps land in onCountSelected and
            // onPosSelected.
            countAdapter.listener = this
            countList!!.adapter = countAdapter
            val posAdapter = ReviewPosAdapter(this, posValues!!)
            posAdapter.listener = this
            posList!!.adapter = posAdapter

            val confirmButton = countDialog!!.findViewById<View>(R.id.btn_confirm) as Button
            confirmButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Confirm only relabels the button from the current selections and shows the
                    // spinner; for example, selectedPos 1 and selectedCount 4 give 2 / 5.
                    countButton!!.text = "" + (selectedPos + 1) + " / " + (selectedCount + 1)
                    countDialog!!.dismiss()
                    progressBar!!.visibility = View.VISIBLE
                }
            })
        }

        countDialog!!.show()
    }

    /**
     * Pulling reruns the same request with the same paging values.
     */
    override fun onRefresh(refreshView: PullToRefreshBase<ListView>) {
        loadProfiles()
    }

    /**
     * pos is the zero-based row in the count list, which holds the values 1..50. Choosing row 2
     * (value 3) makes posValues [1, 2, 3], so positions 1 to 3 are offered.
     */
    override fun onCountSelected(adapter: ReviewCountAdapter, pos: Int) {
        selectedCount = pos
        try {
            if (posValues != null) {
                posValues = null
            }
            // Rebuild the position choices as 1..(pos + 1)
            posValues = IntArray(pos + 1)
            for (i in 1 until posValues!!.size + 1)
                posValues!![i - 1] = i
            val posAdapter = ReviewPosAdapter(this, posValues!!)
            posAdapter.listener = this
            // posList exists only after showPageDialog has built the dialog; the catch logs any
            // exception thrown during the rebuild instead of letting it propagate.
            posList!!.adapter = posAdapter
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

    }

    override fun onPosSelected(adapter: ReviewPosAdapter, pos: Int) {
        selectedPos = pos
    }

    override fun onStateClick(adapter: ReviewProfilesAdapter, state: ReviewProfilesAdapter.OnClickState, user: UserModel) {
        // SELF and NAME both open the tapped user's profile; PASS, REMOVE and VERTIFIED act at
        // once, while FREEZE first asks for confirmation.
        if (state == ReviewProfilesAdapter.OnClickState.SELF || state == ReviewProfilesAdapter.OnClickState.NAME) {
            AppLogic.getInstance().openUserProfile(this@ReviewProfilesActivity, GoToUserProfileData(user))
        } else if (state == ReviewProfilesAdapter.OnClickState.PASS) {
            passUser(adapter, user)
        } else if (state == ReviewProfilesAdapter.OnClickState.REMOVE) {
            removeUser(adapter, user)
        } else if (state == ReviewProfilesAdapter.OnClickState.FREEZE) {
            var title: String = "You Sure Freeze？"
            var content: String = ""
            var leftButton: String = getString(R.string.confirm)
            var rightButton: String = getString(R.string.cancel)
            CustomUIDialog.getInstance().showCustomDialog(this@ReviewProfilesActivity, title, content, true, leftButton, rightButton, object : CustomUIDialogFragment.CustomUIDialogListener {
                override fun onButtonClick(type: CustomUIDialogFragment.CustomUIDialogOnClickType) {
                    // Only the left button, labelled confirm, triggers the freeze; any other click
                    // type does nothing.
                    if (type == CustomUIDialogFragment.CustomUIDialogOnClickType.LEFT_BUTTON) {
                        freezeUser(adapter, user)
                    }
                }
            })
        } else if (state == ReviewProfilesAdapter.OnClickState.VERTIFIED) {
            toggleVerified(adapter, user)
        }
    }

    /**
     * The endpoint is chosen from the current flag: 0 calls verifyUser and sets the flag to 1 on
     * success, and any other value calls removeVerifiedUser and sets it to 0. The local model
     * changes only after the server reports success, and then the adapter redraws.
     */
    private fun toggleVerified(adapter: ReviewProfilesAdapter, user: UserModel) {
        progressBar!!.visibility = View.VISIBLE
        if (user.isVerified == 0) {
            ApiManager.verifyUser(this@ReviewProfilesActivity, user.userID, object : ApiManager.RequestCallback {
                override fun onResult(success: Boolean) {
                    progressBar!!.visibility = View.GONE
                    if (success) {
                        // Toast errors are swallowed so they cannot stop the flag update below.
                        try {
                            ToastCompat.makeFromText(this@ReviewProfilesActivity, getString(R.string.string_success), Toast.LENGTH_SHORT).show()
                        } catch (e: Exception) {
                        }

                        user.isVerified = 1
                        adapter.notifyDataSetChanged()
                    } else {
                        try {
                            ToastCompat.makeFromText(this@ReviewProfilesActivity, getString(R.string.string_fail), Toast.LENGTH_SHORT).show()
                        } catch (e: Exception) {
                        }
                    }
                }
            })
        } else {
            ApiManager.removeVerifiedUser(this@ReviewProfilesActivity, user.userID, object : ApiManager.RequestCallback {
                override fun onResult(success: Boolean) {
                    progressBar!!.visibility = View.GONE
                    if (success) {
                        try {
                            ToastCompat.makeFromText(this@ReviewProfilesActivity, getString(R.string.string_success), Toast.LENGTH_SHORT).show()
                        } catch (e: Exception) {
                        }

                        user.isVerified = 0
                        adapter.notifyDataSetChanged()
                    } else {
                        try {
                            ToastCompat.makeFromText(this@ReviewProfilesActivity, getString(R.string.string_fail), Toast.LENGTH_SHORT).show()
                        } catch (e: Exception) {
                        }
                    }
                }
            })
        }
    }

    /**
     * Pass, remove and freeze share one shape: show the spinner, call the endpoint with the user's
     * ID, hide the spinner, and on success drop the row from the adapter. Here the catch also
     * covers adapter.removeUser.
     */
    private fun passUser(adapter: ReviewProfilesAdapter, user: UserModel) {
        progressBar!!.visibility = View.VISIBLE
        ApiManager.processProfilePictureReview(this@ReviewProfilesActivity,user.userID,object : ApiManager.ProcessProfilePictureCallback{
            override fun onResult(success: Boolean) {
                progressBar!!.visibility = View.GONE
                try {
                    if (success) {
                        adapter.removeUser(user)
                        ToastCompat.makeFromText(this@ReviewProfilesActivity, getString(R.string.string_success), Toast.LENGTH_SHORT).show()
                    } else {
                        ToastCompat.makeFromText(this@ReviewProfilesActivity, getString(R.string.string_fail), Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    private fun removeUser(adapter: ReviewProfilesAdapter, user: UserModel) {
        progressBar!!.visibility = View.VISIBLE
        // Uses the same callback type as passUser and differs only in the endpoint it calls.
        ApiManager.adminDeleteProfilePicture(this@ReviewProfilesActivity,user.userID,object : ApiManager.ProcessProfilePictureCallback{
            override fun onResult(success: Boolean) {
                progressBar!!.visibility = View.GONE
                try {
                    if (success) {
                        adapter.removeUser(user)
                        ToastCompat.makeFromText(this@ReviewProfilesActivity, getString(R.string.string_success), Toast.LENGTH_SHORT).show()
                    } else {
                        ToastCompat.makeFromText(this@ReviewProfilesActivity, getString(R.string.string_fail), Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    private fun freezeUser(adapter: ReviewProfilesAdapter, user: UserModel) {
        progressBar!!.visibility = View.VISIBLE
        // Removes the row on success like passUser, although this endpoint reports back through
        // RequestCallback.
        ApiManager.freezeUser(this@ReviewProfilesActivity,user.userID,"",object : ApiManager.RequestCallback{
            override fun onResult(success: Boolean) {
                progressBar!!.visibility = View.GONE
                try {
                    if (success) {
                        adapter.removeUser(user)
                        ToastCompat.makeFromText(this@ReviewProfilesActivity, getString(R.string.string_success), Toast.LENGTH_SHORT).show()
                    } else {
                        ToastCompat.makeFromText(this@ReviewProfilesActivity, getString(R.string.string_fail), Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

}
