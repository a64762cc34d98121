/*
 * Shows a clan's members in a two-page pager: joined members on page 0 and pending invitations on
 * page 1. Each page is a pull-to-refresh list that loads 20 users at a time from ApiManager and
 * follows a server cursor. Both page views are inflated in onActivityCreated, but their child
 * views are looked up only in the pager's instantiateItem, which also starts each page's first
 * load. Page changes recolor the two tab labels and send page enter and leave log events. A joined
 * member can be removed through a dialog that calls handleClanMember and puts the removed userID
 * in the activity's result.
 */
package com.ixberel.media17.fragment.clan

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.activity.LoadFragmentActivity
import com.ixberel.media17.adapter.clan.ClanMemberAdapter
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.model.ClanUsersModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ogaclejapan.smarttablayout.SmartTabLayout

@GenericLogEventPage(
    page = "Crew_Invite"
)
class ClanMemberFragment : BaseFragment() {
    /**
     * Assigned in onActivityCreated; the tab click listeners read it, so they only work once the
     * fragment's activity has been created.
     */
    lateinit var viewPager: ViewPager
        internal set
    private var joinedView: View? = null
    private var invitingView: View? = null
    /**
     * Index 0 is the joined page and index 1 the inviting page; the pager adapter's count and
     * positions follow this order.
     */
    private var pageViews: MutableList<View> = mutableListOf()
    private var joinedTab: TextView? = null
    private var invitingTab: TextView? = null
    private var joinedList: PullToRefreshListView? = null
    private var joinedProgress: ProgressBar? = null
    private var joinedEmptyView: RelativeLayout? = null
    private var joinedEmptyText: TextView? = null
    private var invitingList: PullToRefreshListView? = null
    private var invitingProgress: ProgressBar? = null
    private var invitingEmptyView: RelativeLayout? = null
    private var invitingEmptyText: TextView? = null
    private var joinedAdapter: ClanMemberAdapter? = null
    private var invitingAdapter: ClanMemberAdapter? = null
    private var removeDialog: Dialog? = null
    /**
     * Stays "" unless the launching intent's extras contain "clanID".
     */
    private var clanId: String? = ""
    /**
     * Paging cursors: "" requests the first page, and each non-empty response stores the server's
     * cursor so the next load continues from there.
     */
    private var joinedCursor: String? = ""
    private var invitingCursor: String? = ""
    private var pageCreated = false
    private var joinedUsers: MutableList<ClanUsersModel.UsersBean> = mutableListOf()
    private var invitingUsers: MutableList<ClanUsersModel.UsersBean> = mutableListOf()
    /**
     * -1 means no page has been selected yet, so the first selection logs a page enter but no tab
     * click or page leave.
     */
    private var selectedPage = -1
    private val pagerAdapter = object : PagerAdapter() {
        override fun getCount(): Int {
            return pageViews.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }

        override fun getItemPosition(`object`: Any): Int {
            return super.getItemPosition(`object`)
        }

        // The view stays in pageViews, so if the pager instantiates this position again the same
        // view is added back and its list bound and loaded again.
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(pageViews[position])
        }

        // Page 0 lists the joined members, every other page the pending invitations.
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The list, progress and empty views are looked up only here, and the load methods
            // dereference them with !!, so neither load method may run before its page has been
            // instantiated.
            if (position == 0) {
                container.addView(pageViews[position])
                this@ClanMemberFragment.joinedList = pageViews[position].findViewById(R.id.id_clan_member_list)
                joinedProgress = pageViews[position].findViewById(R.id.id_clan_loading_progress)
                joinedEmptyView = pageViews[position].findViewById(R.id.id_clan_member_empty_view)
                joinedEmptyText = pageViews[position].findViewById(R.id.id_clan_member_empty_text)
                joinedEmptyText!!.text = activity!!.getString(R.string.joined_member_list_empty)
                // Pulling to refresh hides the empty view and reloads from the first cursor, which
                // replaces the current list.
                joinedList!!.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<ListView> {
                    override fun onRefresh(refreshView: PullToRefreshBase<ListView>?) {
                        this@ClanMemberFragment.joinedEmptyView!!.visibility = View.GONE
                        this@ClanMemberFragment.loadJoinedMembers(true)
                    }
                })
                // The first load of a page is not a refresh, so it uses whatever cursor is stored
                // ("" at start).
                loadJoinedMembers(false)
            } else {
                container.addView(pageViews[position])
                this@ClanMemberFragment.invitingList = pageViews[position].findViewById(R.id.id_clan_member_list)
                invitingProgress = pageViews[position].findViewById(R.id.id_clan_loading_progress)
                invitingEmptyView = pageViews[position].findViewById(R.id.id_clan_member_empty_view)
                invitingEmptyText = pageViews[position].findViewById(R.id.id_clan_member_empty_text)
                invitingEmptyText!!.text = activity!!.getString(R.string.inviting_member_list_empty)
                invitingList!!.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<ListView> {
                    override fun onRefresh(refreshView: PullToRefreshBase<ListView>?) {
                        this@ClanMemberFragment.invitingEmptyView!!.visibility = View.GONE
                        this@ClanMemberFragment.loadInvitingMembers(true)
                    }
                })
                loadInvitingMembers(false)
            }

            pageCreated = true
            return pageViews[position]
        }
    }

    /**
     * hasMore turns true once any page of users has arrived since the last refresh; it only
     * decides whether an empty or failed response shows the empty view.
     */
    private var joinedHasMore = false
    /**
     * The loading flags block onNearEnd from starting a second request while one is still running.
     */
    private var joinedLoading = false
    private var invitingHasMore = false
    private var invitingLoading = false

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        // Only positions 0 and 1 change the colors; the tab of the current page gets "#28232d" and
        // the other tab gets "#736e7a".
        override fun onPageSelected(position: Int) {
            when (position) {
                0 -> {
                    joinedTab!!.setTextColor(Color.parseColor("#28232d"))
                    invitingTab!!.setTextColor(Color.parseColor("#736e7a"))
                }
                1 -> {
                    joinedTab!!.setTextColor(Color.parseColor("#736e7a"))
                    invitingTab!!.setTextColor(Color.parseColor("#28232d"))
                }
            }

            // Example: the posted initial selection with selectedPage -1 only enters
            // "Crew_Joined.Member"; a later move to page 1 logs the inviting tab tag, leaves the
            // joined page and enters the inviting page; selecting the page already shown logs
            // nothing.
            if (selectedPage != position) {
                if (selectedPage != -1) {
                    logTabClick(position)
                    GenericLogEventUtils.onPageLeave(this@ClanMemberFragment, getPageName(selectedPage))
                }

                logPageEvent(position)
            }

            selectedPage = position
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_clan_member, container, false)
    }

    /**
     * setupHeader runs first and reads the fragment's root view; the intent must carry extras,
     * because the bundle is dereferenced with !!.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initState()
        initViews()
        setupHeader()
        init()

        val bundle = activity!!.intent.extras
        if (bundle!!.containsKey("clanID")) {
            clanId = bundle.getString("clanID")
        }

        val inflater = LayoutInflater.from(activity!!)

        // Both pages inflate the same layout and so share view ids; instantiateItem tells them
        // apart only by position.
        joinedView = inflater.inflate(R.layout.layout_clan_member, null)
        invitingView = inflater.inflate(R.layout.layout_clan_member, null)
        pageViews = mutableListOf()
        pageViews.add(joinedView!!)
        pageViews.add(invitingView!!)

        viewPager = view!!.findViewById(R.id.id_clan_member_view_pager)
        viewPager.adapter = pagerAdapter
        viewPager.currentItem = 0
        // Posted so that it runs after the listener and both tab TextViews are set below. Setting
        // the item that is already current does not raise onPageSelected, so without this call the
        // tab colors and the first page event would not appear.
        viewPager.post { selectJoinedTab() }

        val viewPagerTab = view!!.findViewById<SmartTabLayout>(R.id.id_clan_member_view_tab)
        viewPagerTab.setViewPager(viewPager)
        // SmartTabLayout passes page changes from the pager on to this listener.
        viewPagerTab.setOnPageChangeListener(pageChangeListener)

        joinedTab = view!!.findViewById(R.id.joined_tab)
        joinedTab!!.setOnClickListener(ShowJoinedClickListener(this))
        invitingTab = view!!.findViewById(R.id.inviting_tab)
        invitingTab!!.setOnClickListener(ShowInvitingClickListener(this))
    }

    /**
     * When the fragment's log page is removed, leaves the page currently shown and flushes;
     * nothing is logged if no page was ever selected.
     */
    override fun onRemoveGenericLogEventPage() {
        if (selectedPage != -1) {
            GenericLogEventUtils.onPageLeave(this, getPageName(selectedPage))
            GenericLogEventUtils.flush()
        }
    }

    /**
     * On each resume, both lists reload from the first cursor, but only for pages that are already
     * bound; a non-null empty text marks a bound page. Any exception is logged instead of being
     * thrown.
     */
    override fun onResume() {
        super.onResume()
        try {
            if (invitingEmptyText != null) loadInvitingMembers(true)
            if (joinedEmptyText != null) loadJoinedMembers(true)
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * Page 0 maps to the joined name and every other value to the inviting name.
     */
    private fun getPageName(page: Int): String {
        if (page == 0) return "Crew_Joined.Member" else return "Crew_Inviting.Member"
    }

    private fun selectJoinedTab() {
        pageChangeListener.onPageSelected(0)
    }

    private fun initState() {}

    private fun init() {}

    private fun initViews() {}

    private fun setupHeader() {
        val title = view!!.findViewById<TextView>(R.id.header_title)
        title.text = getString(R.string.clan_member_list)

        val backButton = view!!.findViewById<ImageView>(R.id.title_button_left)
        backButton.setImageResource(R.drawable.ic_back)
        backButton.visibility = View.VISIBLE
        backButton.setOnClickListener(FinishClickListener(this))

        val rightButton = view!!.findViewById<Button>(R.id.title_button_right)
        rightButton.visibility = View.VISIBLE
        rightButton.setBackgroundColor(resources.getColor(android.R.color.transparent))
        rightButton.text = resources.getString(R.string.invite)
        rightButton.setOnClickListener(InviteClickListener(this))
    }

    /**
     * Loads one page of joined members into joinedUsers. Example: a first load returns 20 users
     * with cursor "c1", so the cursor becomes "c1", hasMore becomes true, 20 beans are added and
     * the adapter is created. Scrolling near the end loads again with "c1" and appends. If that
     * response is empty, the cursor and the list stay as they are, and the empty view stays hidden
     * because hasMore is already true.
     */
    private fun loadJoinedMembers(isRefresh: Boolean) {
        if (isRefresh) joinedCursor = ""

        if (joinedAdapter == null) {
            // The spinner is shown only while no adapter exists, so paging through an existing
            // list shows no spinner.
            joinedProgress!!.visibility = View.VISIBLE
        }

        joinedLoading = true
        apiManager.getClanMemberList(clanId, joinedCursor, "20", object : ApiManager.GetClanMemberListCallback {
            override fun onClanMemberList(success: Boolean, string: String?, clanUsersModel: ClanUsersModel?) {
                joinedProgress!!.visibility = View.GONE
                joinedLoading = false
                // A refresh drops the adapter and the loaded users before appending, so the new
                // response replaces the list and a new adapter is set on the list below.
                if (isRefresh) {
                    joinedAdapter = null
                    joinedHasMore = false
                    joinedUsers.clear()
                }
                if (isRefresh) {
                    joinedList!!.onRefreshComplete()
                }
                if (success && clanUsersModel != null) {
                    // An empty or failed response shows the empty view only if nothing has arrived
                    // since the last refresh.
                    if (clanUsersModel.users.size != 0) {
                        joinedCursor = clanUsersModel.cursor
                        joinedHasMore = true

                        for (i in clanUsersModel.users.indices) {
                            // Each user is copied field by field into a new bean, so joinedUsers
                            // holds its own objects.
                            val bean = ClanUsersModel.UsersBean()

                            bean.level = clanUsersModel.users!![i].level
                            bean.openID = clanUsersModel.users!![i].openID
                            bean.name = clanUsersModel.users!![i].name
                            bean.userID = clanUsersModel.users!![i].userID
                            bean.contribution = clanUsersModel.users!![i].contribution
                            bean.picture = clanUsersModel.users!![i].picture
                            bean.gloryroadInfo = clanUsersModel.users!![i].gloryroadInfo
                            bean.gloryRoadMode = clanUsersModel.users!![i].gloryRoadMode


                            joinedUsers.add(bean)
                        }

                        // Only the joined adapter gets a remove listener; its near-end callback
                        // pages on from the stored cursor.
                        if (joinedAdapter == null) {
                            joinedAdapter = ClanMemberAdapter(requireActivity(), ClanMemberAdapter.MemberAdapterType.MEMBER.ordinal!!, clanId!!)
                            joinedAdapter!!.items = joinedUsers
                            val listener = object : ClanMemberAdapter.ClanMemberListener {
                                override fun onNearEnd(position: Int) {
                                    // Stops paging once no cursor has been stored and while a
                                    // request is still running.
                                    if (joinedCursor != "" && !joinedLoading) {
                                        loadJoinedMembers(false)
                                    }
                                }
                            }

                            val removeListener = object : ClanMemberAdapter.ClanMemberRemoveListener {
                                override fun onRemoveMember(userName: String?, position: Int, userID: String?) {
                                    showRemoveDialog(userName, position, userID)
                                }
                            }

                            joinedAdapter!!.setListener(listener)
                            joinedAdapter!!.removeListener = removeListener
                            joinedList!!.setAdapter(joinedAdapter)
                            joinedAdapter!!.notifyDataSetChanged()
                        } else {
                            // Reassigns the same list the adapter already holds and then redraws
                            // it with the appended users.
                            joinedAdapter!!.items = joinedUsers
                            joinedAdapter!!.notifyDataSetChanged()
                        }
                    } else {
                        if (!joinedHasMore) {
                            joinedEmptyView!!.visibility = View.VISIBLE
                        }
                    }
                } else {
                    if (!joinedHasMore) {
                        joinedEmptyView!!.visibility = View.VISIBLE
                    }
                }
            }

        }
        )
    }

    /**
     * Works like loadJoinedMembers but uses the invite list endpoint and the INVITE adapter type,
     * gives the adapter no remove listener, and hides the empty view before each request.
     */
    private fun loadInvitingMembers(isRefresh: Boolean) {
        if (isRefresh) invitingCursor = ""

        if (invitingAdapter == null) {
            invitingProgress!!.visibility = View.VISIBLE
        }

        invitingEmptyView!!.visibility = View.GONE
        invitingLoading = true
        apiManager.getClanInviteMemberList(clanId, invitingCursor, "20", object : ApiManager.GetClanMemberListCallback {
            override fun onClanMemberList(success: Boolean, string: String?, clanUsersModel: ClanUsersModel?) {
                invitingProgress!!.visibility = View.GONE
                invitingLoading = false
                if (isRefresh) {
                    invitingAdapter = null
                    invitingHasMore = false
                    invitingUsers.clear()
                }
                if (isRefresh) {
                    invitingList!!.onRefreshComplete()
                }
                if (success && clanUsersModel != null) {
                    if (clanUsersModel.users.size != 0) {
                        invitingHasMore = true
                        invitingCursor = clanUsersModel.cursor

                        for (i in clanUsersModel.users.indices) {
                            val bean = ClanUsersModel.UsersBean()
                            bean.level = clanUsersModel.users[i].level
                            bean.openID = clanUsersModel.users[i].openID
                            bean.name = clanUsersModel.users[i].name
                            bean.userID = clanUsersModel.users[i].userID
                            bean.contribution = clanUsersModel.users[i].contribution
                            bean.picture = clanUsersModel.users[i].picture
                            bean.gloryroadInfo = clanUsersModel.users[i].gloryroadInfo
                            bean.gloryRoadMode = clanUsersModel.users[i].gloryRoadMode
                            invitingUsers.add(bean)
                        }

                        if (invitingAdapter == null) {
                            invitingAdapter = ClanMemberAdapter(requireActivity(), ClanMemberAdapter.MemberAdapterType.INVITE.ordinal!!, clanId!!)
                            invitingAdapter!!.items = invitingUsers
                            val listener = object : ClanMemberAdapter.ClanMemberListener {
                                override fun onNearEnd(position: Int) {
                                    if (invitingCursor != "" && !invitingLoading) {
                                        loadInvitingMembers(false)
                                    }
                                }
                            }

                            invitingAdapter!!.setListener(listener)
                            invitingList!!.setAdapter(invitingAdapter)
                            invitingAdapter!!.notifyDataSetChanged()
                        } else {
                            invitingAdapter!!.items = invitingUsers
                            invitingAdapter!!.notifyDataSetChanged()
                        }
                    } else {
                        if (!invitingHasMore) {
                            invitingEmptyView!!.visibility = View.VISIBLE
                        }
                    }
                } else {
                    if (!invitingHasMore) {
                        invitingEmptyView!!.visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    /**
     * Sends one tag for the tab that became current. It is called for every page change after the
     * first, so swipes are logged here as well as tab taps.
     */
    private fun logTabClick(newPosition: Int) {
        val tagEntryKey: String
        if (newPosition == 0) {
            tagEntryKey = "crew_member_click_member_tab"
            GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder(tagEntryKey)
                    .prefix("current")
                    .keyword("button_tab.${"joined"}")
                    .build())
        } else {
            tagEntryKey = "crew_member_click_inviting_tab"
            GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder(tagEntryKey)
                    .prefix("current")
                    .keyword("button_tab.${"inviting"}")
                    .build())
        }
    }

    /**
     * Enters the log page of the newly shown pager page and flushes right away.
     */
    private fun logPageEvent(newPosition: Int) {
        GenericLogEventUtils.onPageEnter(this, getPageName(newPosition))
        GenericLogEventUtils.flush()
    }

    /**
     * Switches the pager to the joined page; the page change listener then recolors the tabs and
     * logs.
     */
    class ShowJoinedClickListener(private val fragment: ClanMemberFragment) : View.OnClickListener {
        @DeprecatedGenericLogEvent
        override fun onClick(view: View) {

            fragment.viewPager.currentItem = 0

        }
    }

    class ShowInvitingClickListener(private val fragment: ClanMemberFragment) : View.OnClickListener {

        @DeprecatedGenericLogEvent
        override fun onClick(view: View) {

            fragment.viewPager.currentItem = 1

        }
    }

    /**
     * Finishes the host activity when the header's back button is tapped.
     */
    class FinishClickListener(private val fragment: ClanMemberFragment) : View.OnClickListener {
        override fun onClick(view: View) {
            fragment.activity!!.finish()
        }
    }

    /**
     * Logs the invite tag and then opens LoadFragmentActivity on the clan invite page, passing
     * this clan's id with isFromCreate set to false.
     */
    class InviteClickListener(private val fragment: ClanMemberFragment) : View.OnClickListener {
        @DeprecatedGenericLogEvent
        override fun onClick(view: View) {
            GenericLogEventUtils.sendTag(
                GenericLogEventTag.TagBuilder("crew_member_invite_button")
                    .prefix("current")
                    .keyword("button_right_top_invite")
                    .build()
            )

            val intent = Intent()
            intent.putExtra("BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.CLAN_INVITE_FRAGMENT.name)
            intent.setClass(fragment.activity!!, LoadFragmentActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean("isFromCreate", false)
            bundle.putString("clanID", fragment.clanId)
            intent.putExtras(bundle)
            fragment.startActivity(intent)
        }
    }

    /**
     * A new dialog is built on every call, with the user's name as its message; position and
     * userID are captured now and used later by the remove request.
     */
    private fun showRemoveDialog(userName: String?, position: Int, userID: String?) {
        if (removeDialog != null) {
            removeDialog = null
        }

        removeDialog = Dialog(activity!!, R.style.ClanDialog)
        removeDialog!!.setContentView(R.layout.layout_clan_dialog)
        val window = removeDialog!!.window!!
        window.setGravity(Gravity.CENTER)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        removeDialog!!.setCancelable(true)

        val buttonYes = removeDialog!!.findViewById<TextView>(R.id.dialog_yes)
        val buttonNo = removeDialog!!.findViewById<TextView>(R.id.dialog_no)
        val message = removeDialog!!.findViewById<TextView>(R.id.dialog_contents)
        message.text = userName
        // The dialog is cancelable, so dismissing it by back or outside tap also reaches the
        // dismiss listener and logs the page leave.
        removeDialog!!.setOnShowListener { di -> logRemoveDialogShown(di) }
        removeDialog!!.setOnDismissListener { di -> logRemoveDialogDismissed(di) }
        buttonYes.setOnClickListener(CancelRemoveClickListener(this))
        buttonNo.setOnClickListener(ConfirmRemoveClickListener(this, userID, position))
        removeDialog!!.show()
    }

    private fun logRemoveDialogShown(di: DialogInterface) {
        GenericLogEventUtils.onPageEnter(this, "Crew_RemoveMember.Dialog")
        GenericLogEventUtils.flush()
    }

    private fun logRemoveDialogDismissed(di: DialogInterface) {
        GenericLogEventUtils.onPageLeave(this, "Crew_RemoveMember.Dialog")
        GenericLogEventUtils.flush()
    }

    /**
     * Logs the cancel tag and dismisses the dialog, which fires the dismiss logging.
     */
    class CancelRemoveClickListener(private val fragment: ClanMemberFragment) : View.OnClickListener {

        @DeprecatedGenericLogEvent
        override fun onClick(view: View) {
            GenericLogEventUtils.sendTag(
                GenericLogEventTag.TagBuilder("cancel_button")
                    .prefix("current")
                    .keyword("button_cancel")
                    .build()
            )
            fragment.removeDialog!!.dismiss()
        }
    }

    /**
     * Logs the confirm tag, dismisses the dialog and asks the server to handle the member with
     * action 0 for this clan and userID.
     */
    class ConfirmRemoveClickListener(private val fragment: ClanMemberFragment, private val userID: String?, private val position: Int) : View.OnClickListener {

        @DeprecatedGenericLogEvent
        override fun onClick(view: View) {
            GenericLogEventUtils.sendTag(
                GenericLogEventTag.TagBuilder("remove_confirm_button")
                    .prefix("current")
                    .keyword("button_confirm")
                    .build()
            )
            fragment.removeDialog!!.dismiss()
            ApiManager.handleClanMember(fragment.activity, fragment.clanId, userID, 0, object : ApiManager.HandleClanMemberCallback {
                override fun onHandleClanMember(success: Boolean, string: String?) {
                    if (success) {
                        // position is the list index captured when the dialog opened, and the item
                        // is removed only from the joined adapter.
                        fragment.joinedAdapter!!.removeItem(position)
                        fragment.joinedAdapter!!.notifyDataSetChanged()
                        val currentMemberIntent = Intent()
                        currentMemberIntent.putExtra("userID", userID)
                        // The userID of the removed member goes into the host activity's RESULT_OK
                        // result.
                        fragment.activity!!.setResult(Activity.RESULT_OK, currentMemberIntent)
                    } else {
                        // On failure the member stays in the list and a short toast is shown.
                        ToastCompat.makeFromText(fragment.activity!!, fragment.getString(R.string.dialog_ok_tip), Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }
    }
}
