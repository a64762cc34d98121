/*
 * Shows the user's joined clans in a pull-to-refresh list, loaded page by page from
 * ApiManager.getClanList using a cursor. onActivityCreated binds the views and sets up the title
 * bar, whose back icon uses BackClickListener, then starts the first load; pulling to refresh
 * reloads from the first page. Later pages load through the adapter's scroll-end callback.
 * canLoadMore blocks overlapping requests, noMoreData stops paging once the server returns an
 * empty cursor, and lastScrollIndex stops the same scroll position from fetching twice.
 */
package com.ixberel.media17.fragment.clan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.ixberel.media17.adapter.clan.ClanListJoinedAdapter
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.model.ClanModel

class ClanJoinedListFragment : BaseFragment() {

    private lateinit var refreshListView: PullToRefreshListView
    private lateinit var hintView: TextView
    private var adapter: ClanListJoinedAdapter? = null
    private lateinit var progressBar: ProgressBar
    /**
     * Collects every loaded page and is handed to each adapter. It is cleared on a refresh or a
     * failed response.
     */
    val clans = ArrayList<ClanModel.ClanInfoModel>()

    /**
     * Highest index the scroll-end callback has reported so far. A page is requested only when a
     * larger index arrives, and the value resets to 0 on refresh.
     */
    private var lastScrollIndex: Int = 0
    private var defaultEndFlag = false
    /**
     * False while a request is in flight, so refreshes and scroll triggers that arrive meanwhile
     * are dropped rather than queued.
     */
    private var canLoadMore = true
    private var noMoreData: Boolean = defaultEndFlag
    /**
     * Cursor for the next page. An empty value means the first page.
     */
    private var cursor = ""


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_clan_joined_list, container, false)
        return view
    }

    /**
     * init uses refreshListView and progressBar, which initViews assigns, so initViews must run
     * first.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initViews()
        initTitleBar()
        init()
    }

    private fun init() {
        refreshListView.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<ListView> {
            override fun onRefresh(refreshView: PullToRefreshBase<ListView>) {
                loadClans(true)
            }
        })

        loadClans(true)
    }

    private fun initViews() {
        hintView = view!!.findViewById(R.id.fragment_clan_tv_hint) as TextView
        refreshListView = view!!.findViewById(R.id.fragment_clan_pull_refresh_list) as PullToRefreshListView
        progressBar = view!!.findViewById(R.id.fragment_clan_progress) as ProgressBar
    }

    private fun initTitleBar() {
        // nav view
        val ivNavBack = view!!.findViewById(R.id.dark_bar_title_iv_back) as ImageView
        val tvTitleBack = view!!.findViewById(R.id.dark_bar_title_tv_title) as TextView

        tvTitleBack.text = getString(R.string.clan_joined)
        ivNavBack.visibility = View.VISIBLE
        ivNavBack.setImageResource(R.drawable.selector_ic_22_back)

        ivNavBack.setOnClickListener(BackClickListener(this))
    }

    private fun loadClans(isClear: Boolean) {

        // A refresh clears noMoreData so it can run after paging has ended. It is still skipped
        // while another request is pending.
        if (isClear) noMoreData = false

        if (noMoreData) return
        if (!canLoadMore) return

        canLoadMore = false

        if (isClear) {
            cursor = ""
        }

        // The spinner shows only while no adapter exists, which covers the first load. A refresh
        // keeps the old adapter until its response arrives.
        if (adapter == null) {
            progressBar.visibility = View.VISIBLE
        }

        apiManager.getClanList("1", cursor, 20.toString(), object : ApiManager.GetClanListCallback {
            override fun onClanList(success: Boolean, message: String?, code: Int, model: ClanModel?) {
                progressBar.visibility = View.GONE
                refreshListView.onRefreshComplete()
                // Loading is re-enabled before the branches below, so the code 19 retry and
                // scroll-triggered loads can start.
                canLoadMore = true
                if (isClear) {
                    noMoreData = false
                    clans.clear()
                    lastScrollIndex = 0
                }
                // Dropping the adapter on refresh makes the branches below build and attach a
                // fresh one over the cleared list.
                if (isClear && adapter != null) {
                    adapter = null
                }
                if (success && model != null) {
                    if (model.clans.size > 0) {
                        clans.addAll(model.clans)
                        if (adapter == null) {
                            adapter = ClanListJoinedAdapter(requireActivity(), clans,
                                    object : ClanListJoinedAdapter.OnListScrollEnd {
                                        override fun onScrollEnd(index: Int) {
                                            // For example, callbacks at indices 19, 19 and 39
                                            // request pages only for the first 19 and for 39, and
                                            // canLoadMore can still drop them.
                                            if (lastScrollIndex < index) {
                                                lastScrollIndex = index
                                                if (!noMoreData) {
                                                    loadClans(false)
                                                }
                                            }
                                        }
                                    })
                            if (refreshListView != null)
                                refreshListView.setAdapter(adapter)
                        } else {
                            if (!noMoreData) {
                                adapter?.clanList = clans
                                adapter?.notifyDataSetChanged()
                            }
                        }

                    } else {
                        // An empty page attaches an adapter with a no-op scroll listener, so
                        // scrolling stops requesting pages. clans keeps the earlier pages unless
                        // this load was a refresh.
                        adapter = ClanListJoinedAdapter(requireActivity(), clans,
                                object : ClanListJoinedAdapter.OnListScrollEnd {
                                    override fun onScrollEnd(index: Int) {
                                    }
                                })
                        if (refreshListView != null)
                            refreshListView.setAdapter(adapter)
                    }

                    // An empty cursor marks the last page. Any other cursor is stored for the next
                    // loadClans(false).
                    if (model.cursor == "") {
                        noMoreData = true
                    } else {
                        cursor = model.cursor
                    }
                } else {
                    // Code 19 reloads from the first page. canLoadMore is already true, so the
                    // call goes through.
                    if (code == 19) {
                        loadClans(true)
                    } else {
                        // Other failures empty the list, show a toast and attach an empty adapter.
                        // Exceptions here, such as requireActivity on a detached fragment, are
                        // ignored.
                        try {
                            clans.clear()
                            val toast = ToastCompat.makeFromText(activity,
                                    getString(R.string.invalid_response), Toast.LENGTH_SHORT)
                            toast.show()
                            adapter = ClanListJoinedAdapter(requireActivity(), clans,
                                    object : ClanListJoinedAdapter.OnListScrollEnd {
                                        override fun onScrollEnd(index: Int) {}
                                    })
                            if (refreshListView != null)
                                refreshListView.setAdapter(adapter)
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        })
    }
}
