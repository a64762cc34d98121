/*
 * Shows three pull-to-refresh clan lists in a ViewPager (all clans, joined clans and invitation
 * requests), filled page by page from ApiManager.getClanList with a separate cursor per tab. Each
 * tab has its own list, adapter, cursor, end flag, idle flag and highest scroll position.
 * pagerAdapter binds a page's widgets and starts a refresh load whenever the pager instantiates
 * that page. The list adapters then ask for the next page when the end of the list is reached.
 * Accepted invitations, and results arriving in onActivityResult with request codes 1 to 3, are
 * merged back into these lists. Tab taps and page changes move the pager, recolor the tab labels
 * and swap the generic log page key.
 */
package com.ixberel.media17.fragment.clan

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.adapter.clan.ClanListAllAdapter
import com.ixberel.media17.adapter.clan.ClanListJoinedAdapter
import com.ixberel.media17.adapter.clan.ClanListRequestAdapter
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.fragment.clan.utils.LogKeyMapping
import com.ixberel.media17.model.ClanModel
import com.ixberel.media17.model.ClanModel.ClanInfoModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.picasso.Media17Picasso
import com.ogaclejapan.smarttablayout.SmartTabLayout

/**
 * The host activity's intent must carry extras, because onActivityCreated reads them with a
 * non-null assertion. The optional extras read are createShow and tabFirstPosition.
 */
class ClanListFragment : BaseFragment() {

    /**
     * Two views inflated in onCreateView whose touch listeners return true for every event, so any
     * touch that reaches them goes no further.
     */
    private lateinit var leftTouchBlocker: View
    private lateinit var rightTouchBlocker: View

    private lateinit var createButton: Button
    /**
     * Internal so that CreateClanClickListener can show it before the create check and
     * CreateClanResultCallback can hide it after; it is looked up in the fragment's root view in
     * onActivityCreated.
     */
    internal lateinit var createProgress: ProgressBar
    private lateinit var allListView: PullToRefreshListView
    private lateinit var allProgress: ProgressBar
    private lateinit var allImage: ImageView

    /**
     * Becomes true once a reply carries an empty cursor, which stops further All loads; a refresh
     * clears it.
     */
    private var allEnded: Boolean = false
    /**
     * Highest row position reported by each tab's end-of-list callback. A new page is requested
     * only for a larger position, so repeated callbacks for the same last row do not fetch twice.
     */
    private var allScrollPosition: Int = 0
    private var joinedScrollPosition: Int = 0
    private var requestScrollPosition: Int = 0
    /**
     * Cursor sent with the next All request; a refresh resets it so that the first page is fetched
     * again.
     */
    private var cursor = ""
    /**
     * True while no All request is in flight. A load sets it false before calling the API and the
     * reply sets it true again, so a second call made before the reply arrives is ignored.
     */
    private var allLoading = true
    /**
     * Backing list of the All tab, handed to its adapter. onActivityResult edits entries by
     * position and then notifies allAdapter.
     */
    var allClans: ArrayList<ClanInfoModel> = ArrayList()
    /**
     * Null until a non-empty page or an error reply arrives. A refresh reply sets it to null, so
     * the refreshed page builds a fresh adapter.
     */
    private var allAdapter: ClanListAllAdapter? = null

    /**
     * Joined list; besides paging it also grows through addJoinedClan when an invitation is
     * accepted, and through onActivityResult with request code 3.
     */
    var joinedClans: ArrayList<ClanInfoModel> = ArrayList()
    private var joinedAdapter: ClanListJoinedAdapter? = null
    /**
     * These stay null until pagerAdapter instantiates page 1. loadJoinedClans dereferences the
     * progress bar and list view with !!, so it must not run before that.
     */
    private var joinedListView: PullToRefreshListView? = null
    private var joinedProgress: ProgressBar? = null
    private var joinedEnded: Boolean = false
    private var joinedCursor = ""
    private var joinedLoading = true

    /**
     * Request list; onActivityResult with request code 3 removes entries from it by clan ID.
     */
    var requestClans: ArrayList<ClanInfoModel> = ArrayList()
    private var requestAdapter: ClanListRequestAdapter? = null
    /**
     * These are set only when the pager instantiates the Request page; loadRequestClans uses !! on
     * the progress bar and list view, so it needs them set.
     */
    private var requestListView: PullToRefreshListView? = null
    private var requestProgress: ProgressBar? = null
    private var requestImage: ImageView? = null
    private var requestEnded: Boolean = false
    private var requestCursor = ""
    private var requestLoading = true

    /**
     * Internal so that the three tab click listeners can set its current item.
     */
    internal lateinit var viewPager: ViewPager
    private lateinit var allPage: View
    private lateinit var joinedPage: View
    private lateinit var requestPage: View
    /**
     * Page views in pager order: index 0 is All, 1 is Joined and 2 is Request. They are built once
     * in onActivityCreated and reused each time the pager instantiates a position.
     */
    private lateinit var pages: MutableList<View>

    private lateinit var tabAllText: TextView
    private lateinit var tabJoinedText: TextView
    private lateinit var tabRequestText: TextView

    private lateinit var createLayout: FrameLayout

    /**
     * Item selected at the end of onActivityCreated. It is taken from the tabFirstPosition extra
     * when present, otherwise 0.
     */
    private var initialTab: Int = 0

    /**
     * Key currently registered with GenericLogEventUtils. Page changes remove it, replace it with
     * the new tab's key and log that key. The base-class log hooks reuse whichever key is current.
     */
    private var logPageKey: String? = "Crew_All.List"

    /**
     * Needs the fragment view, so it runs from onActivityCreated. The close button's
     * CloseClickListener finishes the host activity.
     */
    private fun setupTopBar() {
        val titleView = requireView().findViewById(R.id.topBarTitle) as TextView
        titleView.text = requireActivity().resources.getString(R.string.clan_title)
        val closeImage = requireView().findViewById(R.id.topBarCloseButton) as ImageView
        closeImage.visibility = View.VISIBLE
        closeImage.setImageResource(R.drawable.img_ic_close_black)
        closeImage.setOnClickListener(CloseClickListener(this))
    }

    /**
     * Load all tab methods
     */
    private fun loadAllClans(refresh: Boolean) {
        // Clearing the end flag first means a pull-down after the last page still reaches the
        // server.
        if (refresh) {
            allEnded = false
        }
        // The gate skips the call once the end is reached or while a request is outstanding.
        // Example: if onScrollEnd fires twice quickly, the first call sets allLoading to false and
        // the second returns here without a request.
        if (!allEnded && allLoading) {
            allLoading = false
            // A refresh starts again from the first page; otherwise the cursor stored from the
            // previous reply is sent.
            if (refresh) {
                cursor = ""
            }
            // The spinner shows only while no adapter exists, so refreshes and later pages of an
            // existing list do not show it.
            if (allAdapter == null) {
                allProgress.visibility = View.VISIBLE
            }
            // The first argument "0" selects the All list, while the other tabs pass "1" and "2".
            // All three loaders pass "20" as the third argument.
            apiManager.getClanList("0", cursor, 20.toString(), object : ApiManager.GetClanListCallback {
                override fun onClanList(success: Boolean, message: String?, errCode: Int, clanModel: ClanModel?) {
                    // Every reply, whether it succeeded or failed, hides the spinner and reopens
                    // the gate first. The errCode 19 reload below relies on this, because it calls
                    // loadAllClans again through the same gate.
                    allProgress.visibility = View.GONE
                    allListView.x()
                    allLoading = true
                    // On a refresh the old rows are dropped only when the reply arrives, so the
                    // list keeps showing them while the request runs.
                    if (refresh) {
                        allEnded = false
                        allClans.clear()
                        allScrollPosition = 0
                    }
                    // The old adapter is first shown the emptied list and then dropped. If the
                    // refreshed page turns out empty, no new adapter is built and the list view
                    // keeps this now empty one.
                    if (refresh && allAdapter != null) {
                        allAdapter!!.setClans(allClans)
                        allAdapter!!.notifyDataSetChanged()
                        allAdapter = null
                    }
                    if (success && clanModel != null) {
                        // Example: a first page of 20 clans with cursor c1 leaves 20 entries and
                        // cursor c1. A next page of 5 clans with an empty cursor brings the list
                        // to 25 entries and sets allEnded.
                        if (clanModel.clans.size > 0) {
                            allClans.addAll(clanModel.clans)
                            if (allAdapter == null) {
                                // If the fragment is detached, the callback ends here: the clans
                                // have already been appended, but the cursor and end flag are not
                                // updated.
                                val host = activity ?: return
                                // The scroll-end callback loads more only for a position above the
                                // highest one seen. Example: positions 19 and then 19 again give
                                // one load, and a later 39 gives another.
                                allAdapter = ClanListAllAdapter(host, allClans, object : ClanListAllAdapter.OnListScrollEnd{
                                    override fun onScrollEnd(position: Int) {
                                        if (allScrollPosition < position) {
                                            allScrollPosition = position
                                            if (!allEnded) {
                                                loadAllClans(false)
                                            }
                                        }
                                    }
                                })
                                allListView.setAdapter(allAdapter)
                            } else {
                                // Once the end is reached the adapter is not notified, though the
                                // entries above were still appended to allClans.
                                if (!allEnded) {
                                    allAdapter!!.setClans(allClans)
                                    allAdapter!!.notifyDataSetChanged()
                                }
                            }
                        }
                        // An empty cursor marks the last page; any other value is kept for the
                        // next loadAllClans(false).
                        if (clanModel.cursor == "") {
                            allEnded = true
                        } else {
                            cursor = clanModel.cursor
                        }
                    } else {
                        // errCode 19 restarts this tab as a refresh. Any other failure empties the
                        // list, shows the server error toast and sets an adapter whose scroll-end
                        // callback does nothing.
                        if (errCode == 19) {
                            loadAllClans(true)
                        } else {
                            // requireActivity throws when the fragment is detached; the catch
                            // swallows that after allClans has already been emptied.
                            try {
                                allClans.clear()
                                ToastCompat.makeFromText(requireActivity(), getString(R.string.server_error_msg), Toast.LENGTH_SHORT).show()
                                allAdapter = ClanListAllAdapter(requireActivity(), allClans, object : ClanListAllAdapter.OnListScrollEnd{
                                    override fun onScrollEnd(position: Int) {
                                        //Do nothing since nothing to scroll
                                    }
                                })
                                allListView.setAdapter(allAdapter)
                            } catch (e: Exception) {
                                //do nothing
                            }
                        }
                    }
                }
            })

        }
    }

    /**
     * Joined tab loader, with the same gate and end rules as loadAllClans. It pages with its own
     * cursor, joinedCursor, in the same way.
     */
    private fun loadJoinedClans(refresh: Boolean) {
        if (refresh) {
            joinedEnded = false
        }
        if (!joinedEnded && joinedLoading) {
            joinedLoading = false
            if (refresh) {
                joinedCursor = ""
            }
            if (joinedAdapter == null) {
                joinedProgress!!.visibility = View.VISIBLE
            }
            apiManager.getClanList("1", joinedCursor, 20.toString(), object: ApiManager.GetClanListCallback{
                override fun onClanList(success: Boolean, message: String?, errCode: Int, clanModel: ClanModel?) {
                    joinedProgress!!.visibility = View.GONE
                    joinedListView!!.x()
                    joinedLoading = true
                    if (refresh) {
                        joinedEnded = false
                        joinedClans.clear()
                        joinedScrollPosition=0
                    }
                    // Unlike the All tab, the old adapter is dropped without first being shown the
                    // cleared list. The empty-page branch below then always installs a new one.
                    if (refresh && joinedAdapter != null) {
                        joinedAdapter = null
                    }
                    if (success && clanModel != null) {
                        if (clanModel.clans.size > 0) {
                            joinedClans.addAll(clanModel.clans)
                            if (joinedAdapter == null) {
                                // The same detach exit as in loadAllClans: the clans are appended,
                                // but the cursor and end flag keep their old values.
                                val host = activity ?: return
                                joinedAdapter = ClanListJoinedAdapter(host, joinedClans, object : ClanListJoinedAdapter.OnListScrollEnd{
                                    override fun onScrollEnd(position: Int) {
                                        if (joinedScrollPosition < position) {
                                            joinedScrollPosition = position
                                            if (!joinedEnded) {
                                                loadJoinedClans(false)
                                            }
                                        }
                                    }
                                })
                                joinedListView?.setAdapter(joinedAdapter)
                            } else {
                                if (!joinedEnded) {
                                    // The adapter's clanList is pointed at joinedClans again
                                    // before it is notified.
                                    joinedAdapter!!.clanList = joinedClans
                                    joinedAdapter!!.notifyDataSetChanged()
                                }
                            }
                        } else {
                            // For an empty result, a new adapter is built on the joined list with
                            // paging disabled, so that an accepted invitation shows in it.
                            val host = activity ?: return
                            joinedAdapter = ClanListJoinedAdapter(host, joinedClans, object : ClanListJoinedAdapter.OnListScrollEnd{
                                override fun onScrollEnd(position: Int) {
                                    //do nothing
                                }
                            })
                            joinedListView?.setAdapter(joinedAdapter)
                        }
                        // As in the All tab, an empty cursor ends paging and any other value is
                        // stored for the next call.
                        if (clanModel.cursor == "") {
                            joinedEnded = true
                        } else {
                            joinedCursor = clanModel.cursor
                        }
                    } else {
                        // As in the other loaders, errCode 19 reloads this tab from the start.
                        if (errCode == 19) {
                            loadJoinedClans(true)
                        } else {
                            // A detached fragment makes requireActivity throw here, and the catch
                            // ignores that after joinedClans has been cleared.
                            try {
                                joinedClans.clear()
                                ToastCompat.makeFromText(requireActivity(), getString(R.string.server_error_msg), Toast.LENGTH_SHORT).show()
                                joinedAdapter = ClanListJoinedAdapter(requireActivity(), joinedClans, object : ClanListJoinedAdapter.OnListScrollEnd{
                                    override fun onScrollEnd(position: Int) {
                                        //Do nothing since nothing to scroll
                                    }
                                })
                                joinedListView?.setAdapter(joinedAdapter)
                            } catch (e: Exception) {
                                //do nothing
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Request tab loader, with the same gate, cursor and end rules but list type "2". Its adapter
     * callbacks also carry invitation decisions, and each accepted invitation is passed to
     * addJoinedClan.
     */
    private fun loadRequestClans(refresh: Boolean) {
        if (refresh) {
            requestEnded = false
        }
        if (!requestEnded && requestLoading) {
            requestLoading = false
            if (refresh) {
                requestCursor = ""
            }
            if (requestAdapter == null) {
                requestProgress!!.visibility = View.VISIBLE
            }
            apiManager.getClanList("2", requestCursor, 20.toString(), object: ApiManager.GetClanListCallback {
                override fun onClanList(success: Boolean, message: String?, errCode: Int, clanModel: ClanModel?) {
                    requestProgress!!.visibility = View.GONE
                    requestListView!!.x()
                    requestLoading = true
                    if (refresh) {
                        requestEnded = false
                        requestClans.clear()
                        requestScrollPosition = 0
                    }
                    // As in the Joined tab, the old adapter is dropped on a refresh without being
                    // shown the cleared list.
                    if (refresh && requestAdapter != null) {
                        requestAdapter = null
                    }
                    if (success && clanModel != null) {
                        if (clanModel.clans.size > 0) {
                            requestClans.addAll(clanModel.clans)
                            if (requestAdapter == null) {
                                val host = activity ?: return
                                requestAdapter = ClanListRequestAdapter(host, requestClans, object : ClanListRequestAdapter.OnListScrollEnd{

                                    // An accepted invitation is appended to the joined list at
                                    // once; a rejected one needs no handling here.
                                    override fun onInviteAccepted(clanInfoModel: ClanInfoModel) {
                                        addJoinedClan(clanInfoModel)
                                    }

                                    override fun onInviteRejected(clanInfoModel: ClanInfoModel) {
                                        //do nothing
                                    }

                                    // onLoadMore is this adapter's end-of-list callback, with the
                                    // same highest-position rule as the other tabs.
                                    override fun onLoadMore(position: Int) {
                                        if (requestScrollPosition < position) {
                                            requestScrollPosition = position
                                            if (!requestEnded) {
                                                loadRequestClans(false)
                                            }
                                        }
                                    }

                                })
                                requestListView?.setAdapter(requestAdapter)
                            } else {
                                if (!requestEnded) {
                                    requestAdapter!!.setClans(requestClans)
                                    requestAdapter!!.notifyDataSetChanged()
                                }
                            }
                        } else {
                            // For an empty page, an adapter is set over the reply's clan list with
                            // load-more disabled; invitation accepts still reach addJoinedClan.
                            val host = activity ?: return
                            requestAdapter = ClanListRequestAdapter(host, clanModel.clans, object : ClanListRequestAdapter.OnListScrollEnd{
                                override fun onLoadMore(position: Int) {
                                    //do nothing
                                }

                                override fun onInviteAccepted(clanInfoModel: ClanInfoModel) {
                                    addJoinedClan(clanInfoModel)
                                }

                                override fun onInviteRejected(clanInfoModel: ClanInfoModel) {
                                    //do nothing
                                }


                            })
                            requestListView?.setAdapter(requestAdapter)
                        }
                        if (clanModel.cursor == "") {
                            requestEnded = true
                        } else {
                            requestCursor = clanModel.cursor
                        }
                    } else {
                        // errCode 19 reloads the request tab from its first page through the
                        // reopened gate.
                        if (errCode == 19) {
                            loadRequestClans(true)
                        } else {
                            try {
                                requestClans.clear()
                                ToastCompat.makeFromText(requireActivity(), getString(R.string.server_error_msg), Toast.LENGTH_SHORT).show()
                                // Even on failure the adapter keeps onInviteAccepted wired to
                                // addJoinedClan, so an accept still updates the joined list.
                                requestAdapter = ClanListRequestAdapter(requireActivity(), requestClans, object : ClanListRequestAdapter.OnListScrollEnd{
                                    override fun onInviteAccepted(clanInfoModel: ClanInfoModel) {
                                        addJoinedClan(clanInfoModel)
                                    }

                                    override fun onInviteRejected(clanInfoModel: ClanInfoModel) {
                                        //do nothing
                                    }

                                    override fun onLoadMore(position: Int) {
                                        //Do nothing since nothing to scroll
                                    }
                                })
                                requestListView?.setAdapter(requestAdapter)
                            } catch (e: Exception) {
                                //do nothing
                            }
                        }
                    }
                }

            })
        }
    }

    /**
     * Appends a clan to the joined list and redraws it. If joinedAdapter does not exist yet, only
     * the list is updated.
     */
    private fun addJoinedClan(clanInfoModel: ClanInfoModel) {
        joinedClans.add(clanInfoModel)
        joinedAdapter?.notifyDataSetChanged()

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Inflates the two touch blockers and the fragment layout, and returns only the layout as the
     * fragment's view. Child views are looked up later, in onActivityCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        leftTouchBlocker = inflater.inflate(R.layout.empty_touch_blocker_view, container, false)
        leftTouchBlocker.setOnTouchListener { v, event -> ignoreTouch(v, event) }
        rightTouchBlocker = inflater.inflate(R.layout.empty_touch_blocker_right_view, container, false)
        rightTouchBlocker.setOnTouchListener  { v, event -> ignoreTouchRight(v, event) }
        return inflater.inflate(R.layout.fragment_clan_list, container, false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        createProgress = requireView().findViewById(R.id.clan_list_all_view_progress) as ProgressBar
        createLayout = requireView().findViewById(R.id.clanCreateLayout) as FrameLayout

        setupTopBar()

        createButton = requireView().findViewById(R.id.clanCreateButton) as Button
        createButton.setOnClickListener(CreateClanClickListener(this))
        // A non-null assertion: an activity intent without extras makes this throw.
        val intent = requireActivity().intent.extras!!
        val createShow: String? = intent.getString("createShow")
        // The create layout is visible only when createShow is exactly "1"; any other value, or a
        // missing extra, hides it.
        if (createShow != null) {
            if (createShow == "1") {
                createLayout.visibility = View.VISIBLE
            } else {
                createLayout.visibility = View.GONE
            }
        } else {
            createLayout.visibility = View.GONE
        }

        if (intent.containsKey("tabFirstPosition")) {
            initialTab = intent.getInt("tabFirstPosition", 0)
        }

        requireActivity().layoutInflater
        val lval = LayoutInflater.from(requireActivity())
        // Pages are inflated without a parent. pagerAdapter adds each one to the pager when it
        // instantiates that position.
        allPage = lval.inflate(R.layout.clan_list_all_view, null)
        joinedPage = lval.inflate(R.layout.clan_list_joined_view, null)
        requestPage = lval.inflate(R.layout.clan_list_request_view, null)
        pages = ArrayList()
        pages.add(allPage)
        pages.add(joinedPage)
        pages.add(requestPage)

        viewPager = requireView().findViewById(R.id.clanListViewPager) as ViewPager
        viewPager.setAdapter(pagerAdapter)
        val viewPagerTab = requireView().findViewById(R.id.clanListTabStrip) as SmartTabLayout
        viewPagerTab.setViewPager(viewPager)
        // The listener is registered on the tab strip, which is bound to the pager just above and
        // receives its page changes.
        viewPagerTab.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float,
                                        positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // When the position maps to a tab type, the page key is swapped: the old key is
                // removed, the new one is logged and the events are flushed. A null type leaves
                // logging unchanged, but the labels are still recolored below.
                val tabType = LogKeyMapping.getTabType(position)
                if (tabType != null) {
                    logPageKey?.let {
                        GenericLogEventUtils.removeWithKey(this@ClanListFragment, it)
                    }
                    logPageKey = tabType.page
                    logPageKey?.let {
                        GenericLogEventUtils.logWithKey(this@ClanListFragment, it)
                    }
                    GenericLogEventUtils.flush()
                }

                // The selected tab's label gets "#28232d" and the other two get "#a9a4b0".
                // Positions outside 0 to 2 change no colors.
                when (position) {
                    0 -> {
                        tabAllText.setTextColor(Color.parseColor("#28232d"))
                        tabJoinedText.setTextColor(Color.parseColor("#a9a4b0"))
                        tabRequestText.setTextColor(Color.parseColor("#a9a4b0"))
                    }
                    1 -> {
                        tabAllText.setTextColor(Color.parseColor("#a9a4b0"))
                        tabJoinedText.setTextColor(Color.parseColor("#28232d"))
                        tabRequestText.setTextColor(Color.parseColor("#a9a4b0"))
                    }
                    2 -> {
                        tabAllText.setTextColor(Color.parseColor("#a9a4b0"))
                        tabJoinedText.setTextColor(Color.parseColor("#a9a4b0"))
                        tabRequestText.setTextColor(Color.parseColor("#28232d"))
                    }
                }

            }
        })

        // These lookups must stay before setCurrentItem, because the page listener writes to these
        // three lateinit labels and a page change before they are assigned would throw.
        tabAllText = requireView().findViewById(R.id.clanListTabAll) as TextView
        tabAllText.setOnClickListener(TabAllClickListener(this))
        tabJoinedText = requireView().findViewById(R.id.clanListTabJoined) as TextView
        tabJoinedText.setOnClickListener(TabJoinedClickListener(this))
        tabRequestText = requireView().findViewById(R.id.clanListTabRequest) as TextView
        tabRequestText.setOnClickListener(TabRequestClickListener(this))

        // The starting colors mark tab 0 as selected. When initialTab is another tab, the page
        // change from setCurrentItem reaches onPageSelected, which recolors the labels.
        tabAllText.setTextColor(Color.parseColor("#28232d"))
        tabJoinedText.setTextColor(Color.parseColor("#a9a4b0"))
        tabRequestText.setTextColor(Color.parseColor("#a9a4b0"))

        viewPager.setCurrentItem(initialTab)
    }

    /**
     * Request code 1 edits the All list, 2 the Joined list and 3 the Request list. Any exception
     * here, including one from null data or missing extras, is caught and discarded, and any list
     * changes already made remain.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            if ((requestCode == 1 || requestCode == 2 || requestCode == 3) && data!!.extras!!.containsKey("leave") && data.extras!!.getString("leave") == "y") {
                // The leaving clan arrives as JSON under clanInfoModel and is matched against
                // joinedClans by getClanID, not by object identity.
                val leaveModel: ClanInfoModel = Gson().fromJson<ClanInfoModel>(data.extras!!.getString("clanInfoModel"), ClanInfoModel::class.java)
                var i = 0
                while (i < joinedClans.size) {
                    if (joinedClans.get(i).getClanID() == leaveModel.getClanID()) {
                        joinedClans.removeAt(i)
                        joinedAdapter!!.notifyDataSetChanged()
                    }
                    i++
                }
            }
            // When a "leave" key is present, whatever its value, neither edit branch below runs.
            if (!data!!.extras!!.containsKey("leave") && (requestCode == 1 || requestCode == 2)) {
                // Bundle.getInt returns 0 for a missing key, so a result without a position edits
                // the first entry.
                val position: Int = data.extras!!.getInt("position")
                val title: String? = data.extras!!.getString("title")
                val desc: String? = data.extras!!.getString("desc")
                if (requestCode == 1)  {
                    allClans.get(position).name = title
                    allClans.get(position).description = desc
                    allAdapter!!.notifyDataSetChanged()
                } else if (requestCode == 2) {
                    joinedClans.get(position).name= title
                    joinedClans.get(position).description = desc
                    joinedAdapter!!.notifyDataSetChanged()
                }
            } else if (!data.extras!!.containsKey("leave") && requestCode == 3) {
                val request = data.extras!!.getString("request")
                val model: ClanInfoModel = Gson().fromJson<ClanInfoModel>(data.extras!!.getString("clanInfoModel"), ClanInfoModel::class.java)
                val id = model.getClanID()
                var i = 0
                while (i < requestClans.size) {
                    if (requestClans.get(i).getClanID() == id) {
                        requestClans.removeAt(i)
                        requestAdapter!!.notifyDataSetChanged()
                    }
                    i++
                }
                // "y" moves the clan into joinedClans; any other value only removes it from the
                // requests.
                if (request == "y") {
                    joinedClans.add(model)
                    joinedAdapter!!.notifyDataSetChanged()
                }
            }

        } catch (e: Exception) {
        }
    }

    /**
     * When the base class loads the log page, the current tab's key is logged again.
     */
    override fun onLoadGenericLogEventPage(renewPage: Boolean) {
        super.onLoadGenericLogEventPage(renewPage)
        logPageKey?.let {
            GenericLogEventUtils.logWithKey(this, it)
        }
    }

    /**
     * Removes whichever tab key is current, so a later onPageSelected or reload starts from a
     * clean state.
     */
    override fun onRemoveGenericLogEventPage() {
        super.onRemoveGenericLogEventPage()
        logPageKey?.let {
            GenericLogEventUtils.removeWithKey(this, it)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Serves the three prebuilt page views. instantiateItem adds the view for a position, binds
     * that tab's widgets and starts a refresh load. destroyItem only removes the view, so the
     * fragment fields survive and the next instantiation reloads the tab from its first page.
     */
    private val pagerAdapter: PagerAdapter = object : PagerAdapter() {

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(pages.get(position))
        }
        override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
            // instantiateItem returns the page view itself, so identity is the right match.
            return arg0 === arg1
        }
        override fun getCount(): Int {
            return pages.size
        }
        override fun getItemPosition(`object`: Any): Int {
            return super.getItemPosition(`object`)
        }

        // Any position other than 0 and 1 is treated as the Request page.
        override fun instantiateItem(container: ViewGroup, position: Int): Any {

            if (position == 0) {
                container.addView(pages.get(position))
                val view = pages.get(position)
                // The three page layouts use the same widget ids, so each lookup is scoped to this
                // page's own view.
                allImage = view.findViewById(R.id.clanAllMore) as ImageView
                allProgress = view.findViewById(R.id.clan_list_all_view_progress) as ProgressBar
                allListView = view.findViewById(R.id.clan_list_all_view_list) as PullToRefreshListView
                // Each instantiation runs a refresh, which resets this tab's cursor and end flag.
                loadAllClans(true)
                allListView.setOnRefreshListener { refreshView -> onAllRefresh(refreshView) }
                allListView.setOnScrollListener(object : AbsListView.OnScrollListener {
                    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                    }

                    // The tag passed to Picasso is this scroll listener object. Requests under
                    // that tag pause while the list is flung or dragged, and resume when it goes
                    // idle.
                    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                            Media17Picasso.getPicasso().pauseTag(this)
                        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                            Media17Picasso.getPicasso().pauseTag(this)

                        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            Media17Picasso.getPicasso().resumeTag(this)
                        }
                    }
                })

                return pages.get(position)
            } else if (position == 1) {
                container.addView(pages.get(position))
                val view = pages.get(position)
                joinedProgress = view.findViewById(R.id.clan_list_all_view_progress) as ProgressBar
                joinedListView = view.findViewById(R.id.clan_list_all_view_list) as PullToRefreshListView
                loadJoinedClans(true)
                joinedListView!!.setOnRefreshListener { refreshView -> onJoinedRefresh(refreshView) }
                joinedListView!!.setOnScrollListener(object : AbsListView.OnScrollListener {
                    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                    }

                    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                            Media17Picasso.getPicasso().pauseTag(this)
                        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                            Media17Picasso.getPicasso().pauseTag(this)

                        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            Media17Picasso.getPicasso().resumeTag(this)
                        }
                    }
                })
                return pages.get(position)
            } else {
                container.addView(pages.get(position))
                val view: View = pages.get(position)
                // This findViewById has no cast because requestImage is nullable and the type
                // comes from the field.
                requestImage = view.findViewById(R.id.clanAllMore)
                requestProgress = view.findViewById(R.id.clan_list_all_view_progress) as ProgressBar
                requestListView = view.findViewById(R.id.clan_list_all_view_list) as PullToRefreshListView
                loadRequestClans(true)
                requestListView!!.setOnRefreshListener { refreshView -> onRequestRefresh(refreshView) }
                requestListView!!.setOnScrollListener(object : AbsListView.OnScrollListener {
                    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                    }

                    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                            Media17Picasso.getPicasso().pauseTag(this)
                        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                            Media17Picasso.getPicasso().pauseTag(this)

                        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            Media17Picasso.getPicasso().resumeTag(this)
                        }
                    }
                })
                return pages.get(position)
            }
        }

        // Each pull-to-refresh gesture reloads the matching tab from its first page.
        private fun onAllRefresh(refreshView: PullToRefreshBase<*>?) {
            loadAllClans(true)
        }

        private fun onJoinedRefresh(refreshView: PullToRefreshBase<*>?) {
            loadJoinedClans(true)
        }

        private fun onRequestRefresh(refreshView: PullToRefreshBase<*>?) {
            loadRequestClans(true)
        }
    }

    companion object {
        /**
         * Both handlers return true, so every touch event on the blockers is consumed.
         */
        private fun ignoreTouch(v: View, event: MotionEvent): Boolean = true

        private fun ignoreTouchRight(v: View, event: MotionEvent): Boolean = true
    }
}
