/*
 * Shows the signed-in user's guardian history as a pull-to-refresh list that loads more pages as
 * the user scrolls. onCreate and onRefresh request the first page with a null cursor, and every
 * response goes to onLoadResult. onLoadResult either creates the adapter or appends to it, and
 * stores the returned cursor. While binding rows near the bottom, the adapter calls
 * loadMoreIfNeeded, which uses loadedCount to send one request per list length and stops once a
 * page comes back shorter than GUARDIAN_COUNT. Tapping another user's row fetches that user's info
 * and opens their profile.
 */
package com.ixberel.media17.activity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.GuardianModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.model.data.HistoryOwner
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.setting.Setting

@GenericLogEventPage(page = "Profile_MyRevenue.Guardian")
class MyGuardianRevenueActivity : BaseActivity() {

    private lateinit var listView: PullToRefreshListView
    private lateinit var progressBar: ProgressBar
    private lateinit var emptyView: ImageView
    private lateinit var inflater: LayoutInflater
    /**
     * Null means no rows have been loaded in the current sequence; the first non-empty page
     * creates it, and onRefresh clears it so the next page replaces the list.
     */
    private var adapter: MyAdapter? = null
    /**
     * Id of the signed-in user, used both as the history owner in requests and to skip opening a
     * profile for the user's own rows.
     */
    var userId: String? = null
    /**
     * Cursor from the last non-empty page, passed to the next page request; failed or empty
     * responses leave it unchanged.
     */
    private var cursor: String? = null
    /**
     * Kept so the previous offline toast is dismissed before a new one is shown, rather than
     * stacking them.
     */
    private var toast: ToastCompat? = null
    /**
     * Highest last index that has already triggered a next-page request; it is set to the full
     * count after a short page, which blocks further loads.
     */
    private var loadedCount: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_guardian_revenue)
        userId = Setting.getInstance().getUserId()
        inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        initTitleBar()
        listView = findViewById(R.id.listView)
        progressBar = findViewById(R.id.progressBar)
        emptyView = findViewById(R.id.image_empty)
        // The spinner stays visible until onLoadResult hides it; if requestOwners returns early,
        // no callback arrives to hide it.
        progressBar.setVisibility(View.VISIBLE)
        handlePicassoScrollListener(listView)
        listView.setOnRefreshListener { this.onRefresh(it) }
        requestOwners(null)
    }

    private fun initTitleBar() {
        (findViewById<View>(R.id.text_title) as TextView).text = getString(R.string.receive_guardian)
        val back = findViewById<ImageView>(R.id.image_back)
        back.setImageResource(R.drawable.ic_nav_btn_back_white)
        back.visibility = View.VISIBLE
        back.setOnClickListener { onBackClicked(it) }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    override fun onPause() {
        super.onPause()

    }

    override fun onResume() {
        super.onResume()

    }

    private fun onRefresh(refreshView: PullToRefreshBase<*>?) {
        progressBar.setVisibility(View.VISIBLE)
        // Dropping the adapter makes the next successful result install a fresh one, so old rows
        // stay on screen until that response arrives.
        adapter = null
        loadedCount = 0
        requestOwners(null)
    }

    private fun requestOwners(c: String?) {
        // Without an api manager no request is sent and no callback follows.
        val api = apiManager ?: return
        api.getGuardianHistory(userId, GUARDIAN_COUNT, c) { success, error, model ->
            this@MyGuardianRevenueActivity.onLoadResult(success, error, model)
        }
    }

    private fun onLoadResult(success: Boolean, error: String?, result: GuardianModel?) {
        if (success) {
            // A successful but empty page takes the same offline-toast path as a failure.
            if (result != null && result.historyOwners.size > 0) {
                cursor = result.cursor
                if (adapter == null) {
                    adapter = MyAdapter(result.historyOwners)
                    listView.setAdapter(adapter)
                } else {
                    adapter!!.addOwners(result.historyOwners)
                    adapter!!.notifyDataSetChanged()
                }
                // A page shorter than 18 means the end was reached; for example, 18 + 10 rows sets
                // loadedCount to 28, so loadMoreIfNeeded(27) never passes its check again.
                if (result.historyOwners.size < GUARDIAN_COUNT) loadedCount = adapter!!.getCount()
                emptyView.setVisibility(View.GONE)
            } else {
                // Rows that are already shown are kept; the empty image appears only when nothing
                // has loaded.
                if (adapter == null) {
                    listView.setAdapter(null)
                    emptyView.setVisibility(View.VISIBLE)
                }
                toast?.dismiss()
                toast = ToastCompat.makeFromText(this, getString(R.string.message_offline), Toast.LENGTH_SHORT)
                toast!!.show()
            }
        } else {
            if (adapter == null) emptyView.setVisibility(View.VISIBLE)
            toast?.dismiss()
            toast = ToastCompat.makeFromText(this, getString(R.string.message_offline), Toast.LENGTH_SHORT)
            toast!!.show()
        }
        // Every branch ends here, so both the spinner and the pull-to-refresh indicator are
        // cleared after each response.
        progressBar.setVisibility(View.GONE)
        listView.onRefreshComplete()
    }

    /**
     * Holds owners in a list that addOwners extends in place; getItem and getItemId return
     * placeholders, so rows read owners directly by position.
     */
    private inner class MyAdapter(private var owners: ArrayList<HistoryOwner>) : BaseAdapter() {
        fun addOwners(history: ArrayList<HistoryOwner>?) {
            if (history != null && history.size > 0) {
                owners.addAll(history)
                this.notifyDataSetChanged()
            }
        }

        override fun getCount(): Int {
            return owners.size
        }

        override fun getItem(i: Int): Any? {
            return null
        }

        override fun getItemId(i: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var view = convertView
            var holder: ViewHolderGrid
            val item = owners.get(position)
            // New rows inflate the layout and cache their child views in a holder; recycled rows
            // reuse the holder stored in the tag.
            if (view == null) {
                holder = ViewHolderGrid()
                view = inflater.inflate(R.layout.adapter_receive_my_guardian, null)
                holder.container = view!!.findViewById(R.id.container)
                holder.timeView = view.findViewById(R.id.textView5)
                holder.avatar = view.findViewById(R.id.imageView_user)
                holder.nameView = view.findViewById(R.id.textView2)
                holder.badge = view.findViewById(R.id.image_badge)
                holder.priceView = view.findViewById(R.id.textView3)
                holder.badge.setVisibility(View.GONE)
                view.tag = holder
            } else {
                holder = view.tag as ViewHolderGrid
            }
            // Binding any of the last five rows asks for more. With 18 rows and loadedCount 0, row
            // 13 calls loadMoreIfNeeded(17) and sends a request; rows 14 to 17 pass 17 again and
            // are ignored.
            if (position >= getCount() - 5) loadMoreIfNeeded(owners.size - 1)
            val thumbnail = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + item.picture)
            holder.avatar.load(thumbnail, R.drawable.default_user)
            holder.nameView.text = item.displayName
            // createTime is multiplied by 1000 before it is formatted, so the formatter receives
            // milliseconds.
            holder.timeView.text = Singleton.formatGuardianDate(item.createTime * 1000L)
            holder.priceView.text = "${item.bidPrice}"
            holder.container.setOnClickListener(object : View.OnClickListener {
                @DeprecatedGenericLogEvent
                override fun onClick(v: View) {
                    // Disabling the row blocks repeated taps while the user-info request is in
                    // flight; both callbacks enable it again.
                    holder.container.setEnabled(false)
                    // Rows for the signed-in user do not open a profile.
                    if (userId != item.userID) {
                        GenericLogEventUtils.sendViewTag(v, GenericLogEventTag.TagBuilder("user_profile_clicked").component(ComponentType.USER.key, item.userID).build())
                        if (apiClient != null) {
                            apiClient.getUserInfo(item.userID, object : ResponseCallback<UserModel> {
                                override fun onSuccess(model: UserModel?) {
                                    AppLogic.getInstance().goToUserProfile(this@MyGuardianRevenueActivity, GoToUserProfileData(model))
                                    holder.container.setEnabled(true)
                                }

                                override fun onFailure(error: ResponseError?) {
                                    holder.container.setEnabled(true)
                                }
                            })
                        }
                    }
                }
            })
            return view
        }
    }

    private fun loadMoreIfNeeded(size: Int) {
        // loadedCount only increases, so each list length triggers at most one request for the
        // stored cursor.
        if (loadedCount < size) {
            loadedCount = size
            requestOwners(cursor)
        }
    }

    inner class ViewHolderGrid {
        lateinit var container: LinearLayout
        lateinit var timeView: TextView
        lateinit var avatar: ImageView
        lateinit var nameView: TextView
        lateinit var badge: ImageView
        lateinit var priceView: TextView
    }

    companion object {
        /**
         * Page size sent with every request; a response with fewer rows marks the last page.
         */
        val GUARDIAN_COUNT: Int = 18
    }
}
