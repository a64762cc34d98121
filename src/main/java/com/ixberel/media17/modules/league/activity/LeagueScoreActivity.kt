/*
 * Shows a league's performance list in a pull-to-refresh RecyclerView, with the data loaded by a
 * presenter. onCreate inflates the layout and binds the views. It then reads the league id from
 * the intent extras, sets up the header, builds the presenter and starts the first load. The
 * presenter reports back through an anonymous view that switches between the empty hint, the list
 * and the progress bar. Pulling down asks the same presenter to load again, and onDestroy releases
 * it.
 */
package com.ixberel.media17.modules.league.activity

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chanven.lib.cptr.PtrDefaultHandler
import com.chanven.lib.cptr.PtrFrameLayout
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.modules.common.ui.pulltorefresh.PullListLayout
import com.ixberel.media17.modules.league.LeagueScorePresenterImpl
import com.ixberel.media17.modules.league.adapter.LeagueScoreAdapter
import com.ixberel.media17.modules.league.interfaces.LeagueContract
import com.ixberel.media17.modules.league.model.LeagueScoreModel

@GenericLogEventPage(page = "League_LeaguePerformance")
class LeagueScoreActivity : BaseActivity() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var emptyLayout: LinearLayout
    private lateinit var pullLayout: PullListLayout

    private var presenter: LeagueContract.LeagueScorePresenter? = null
    private var adapter: LeagueScoreAdapter? = null
    private var leagueId: String? = null

    private fun initViews() {
        recyclerView = findViewById(R.id.recycler_league_score)
        recyclerView.layoutManager = LinearLayoutManager(this)
        progressBar = findViewById(R.id.progressbar)
        emptyLayout = findViewById(R.id.hint_layout)
        pullLayout = findViewById(R.id.swf_league_score)
    }

    private fun readLeagueId() {
        // The !! throws if the activity starts with no extras at all. If only the key is missing,
        // leagueId stays null and the presenter receives null.
        intent.extras!!.apply {
            if (containsKey("BUNDLE_LEAGUE_ID")) leagueId = getString("BUNDLE_LEAGUE_ID")
        }
    }

    /**
     * Must run after initViews, because the callbacks touch the lateinit views. Must also run
     * after readLeagueId, because the id is passed once at construction and later changes do not
     * reach the presenter.
     */
    private fun initPresenter() {
        presenter = LeagueScorePresenterImpl(
            apiClient,
            leagueId,
            object : LeagueContract.LeagueScoreView {
                override fun showPerformance(list: ArrayList<LeagueScoreModel.Performance>) {
                    // Hides the hint but leaves list visibility to showScores, which brings the
                    // list back after showEmpty has hidden it.
                    emptyLayout.visibility = View.GONE
                    showScores(list)
                }

                override fun showEmpty() {
                    emptyLayout.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                }

                override fun setLoading(loading: Boolean) {
                    progressBar.visibility = if (loading) View.VISIBLE else View.GONE
                    // Ending a load also stops a running pull-to-refresh animation, so a reload
                    // started by pulling does not leave the header spinning.
                    if (!loading && pullLayout != null && pullLayout.isRefreshing())
                        pullLayout.refreshComplete()
                }

                override fun isActive(): Boolean {
                    // Reports false once the activity is finishing.
                    return !isFinishing
                }
            }
        ).also {
            // The first load starts right after construction, before the refresh handler is
            // attached.
            it.loadPerformance()
        }
    }

    private fun initHeader() {
        val header = findViewById<RelativeLayout>(R.id.rl_controller)
        val title = findViewById<TextView>(R.id.text_title)
        title.setTypeface(title.typeface, Typeface.BOLD)
        title.text = getString(R.string.league_score_title)
        val backBtn = findViewById<ImageView>(R.id.btn_prev)
        backBtn.setImageResource(R.drawable.btn_back)
        backBtn.visibility = View.VISIBLE
        backBtn.setOnClickListener(LeagueScoreBackClickListener(this))
    }

    private fun showScores(list: ArrayList<LeagueScoreModel.Performance>) {
        // The first result creates the adapter and attaches it. Later results swap the data in
        // place and redraw every row.
        if (adapter == null) {
            adapter = LeagueScoreAdapter(list).also { recyclerView.adapter = it }
        } else {
            adapter?.setPerformances(list)
            adapter?.notifyDataSetChanged()
        }
        if (recyclerView.visibility != View.VISIBLE)
            recyclerView.visibility = View.VISIBLE
    }

    private fun init() {
        readLeagueId()
        initHeader()
        initPresenter()
        // A pull-down calls the same presenter's loadPerformance, so the results come back through
        // the same view callbacks.
        pullLayout.setPtrHandler(object : PtrDefaultHandler() {
            override fun a(frame: PtrFrameLayout) {
                presenter?.loadPerformance()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_league_score)
        // Must come before init, which uses pullLayout and starts callbacks that use the other
        // views.
        initViews()
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

}
