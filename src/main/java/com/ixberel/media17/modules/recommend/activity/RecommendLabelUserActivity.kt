/*
 * Shows the users under one recommendation label. It reads the label id and name from the
 * launching intent, sets up the title bar, and has a presenter load users into a vertical list.
 * The presenter reports back through an anonymous view object: the first non-empty batch builds
 * the adapter, and later batches are appended to it. The adapter's end-of-list callback asks for
 * the next page, and taps open either a cell or a user. An empty batch hides the progress bar and
 * shows the error view.
 */
package com.ixberel.media17.modules.recommend.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.model.TabModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.recommend.RecommendLabelUserPresenterImpl
import com.ixberel.media17.modules.recommend.adapter.RecommendLabelUserAdapter
import com.ixberel.media17.modules.recommend.interfaces.RecommendContract
import com.ixberel.media17.modules.recommend.model.DetailsModel
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.Logs

class RecommendLabelUserActivity : BaseActivity() {

    private var extras: Bundle? = null

    private var labelId: String? = ""
    private var labelName: String? = ""
    private lateinit var errorView: View
    private var presenter: RecommendLabelUserPresenterImpl? = null

    /**
     * Stays null until the first non-empty batch arrives. showUsers uses this to choose between
     * creating the adapter and appending to it, and showEmptyState clears it so the next batch
     * rebuilds the list.
     */
    private var adapter: RecommendLabelUserAdapter? = null

    private lateinit var progressBar: ProgressBar
    private lateinit var recyclerView: RecyclerView
    private lateinit var titleView: TextView
    private lateinit var backButton: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recommend_label_user)

        findViews()
        init()
    }

    private fun findViews() {
        errorView = findViewById(R.id.follow_streamer_error)
        titleView = findViewById(R.id.tvTitle)
        backButton = findViewById(R.id.ivTitleLeft)
        progressBar = findViewById(R.id.indicator)
        recyclerView = findViewById(R.id.labelUserRecyclerView)
    }

    private fun readIntentExtras() {
        extras = intent.extras

        extras?.also {
            // 分類id
            if (it.containsKey("bundle_label_id")) {
                // The key may be present with a null value; getString then falls back to the empty
                // default. If the key is absent, the field keeps its initial empty value.
                labelId = it.getString("bundle_label_id", "")
            }

            // 分類名稱
            if (it.containsKey("bundle_label_name")) {
                labelName = it.getString("bundle_label_name", "")
            }
        }
    }

    private fun init() {
        // Must run first, because setupTitleBar reads labelName and initPresenter passes labelId
        // to the first load.
        readIntentExtras()
        setupTitleBar()
        initPresenter()
        progressBar.visibility = View.VISIBLE
    }

    private fun initPresenter() {
        presenter = RecommendLabelUserPresenterImpl(this,
            object : RecommendContract.RecommendLabelUserView {
                override fun showDetails(detailsList: ArrayList<DetailsModel>) {
                    // An empty batch counts as a failure, so hideProgress shows the error view
                    // instead of the list.
                    if (ArrayUtils.isCollectionNotEmpty(detailsList)) {
                        errorView.visibility = View.GONE
                        progressBar.visibility = View.GONE
                        showUsers(detailsList)
                    } else {
                        hideProgress()
                    }
                }

                override fun showEmptyState() {
                    // Clearing the adapter makes the next showUsers build a new adapter and
                    // reattach it to the RecyclerView. Loading then restarts for the same label.
                    adapter = null
                    presenter?.loadUsers(labelId)
                }

                override fun hideProgress() {
                    progressBar.visibility = View.GONE
                    errorView.visibility = View.VISIBLE

                }
            },
            apiClient)

        // First page request. Later pages come only from the adapter's onReachEnd.
        presenter?.loadUsers(labelId)
    }

    private fun setupTitleBar() {
        titleView.text = labelName

        backButton.setImageResource(R.drawable.ic_back_grey)
        backButton.visibility = View.VISIBLE

        backButton.setOnClickListener {
            finish()
        }
    }


    private fun showUsers(ret: ArrayList<DetailsModel>?) {
        try {
            if (ret != null) {
                if (adapter == null) {
                    adapter = RecommendLabelUserAdapter(this, ret, object : RecommendLabelUserAdapter.LabelUserAdapterListener {
                        override fun onReachEnd(position: Int) {
                            val presenter = presenter ?: return
                            // This guard stops repeated end-of-list callbacks from starting
                            // duplicate requests while one is running or after the last page.
                            if (!presenter.isLoading() && !presenter.isEndReached()) {
                                presenter.loadUsers(labelId)
                            }
                        }

                        override fun onItemPressed(position: Int, type: RecommendLabelUserAdapter.PressType, tabModel: TabModel?, userModel: UserModel?) {
                            val presenter = presenter ?: return

                                // Press types other than IMAGE and USER are ignored.
                                if (type == RecommendLabelUserAdapter.PressType.IMAGE) {
                                    presenter.openCell(this@RecommendLabelUserActivity, tabModel)
                                } else if (type == RecommendLabelUserAdapter.PressType.USER) {
                                    presenter.openUser(userModel)
                                }
                        }

                    })
                    // The layout manager and adapter are attached only when the adapter is first
                    // created; later batches reuse them.
                    recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                    recyclerView.setHasFixedSize(true)
                    recyclerView.adapter = adapter
                } else {
                    // Later pages are added to the existing adapter rather than replacing its
                    // items.
                    adapter?.appendItems(ret)
                }

            }
        } catch (ex: Exception) {
            // Any exception from building or updating the list is logged to both loggers, and the
            // screen keeps its current state.
            LogDog.logThrowable(ex)
            Logs.e(ex)
        }
    }

}
