/*
 * Shows a league's members in a tabbed pager and, for the league owner, adds an invitations tab
 * and a search box for finding users to invite. onCreate runs four steps in a fixed order:
 * readArguments copies intent extras into fields and the view model, init builds the
 * owner-dependent UI and the candidates adapter, startObserving binds view-model LiveData to the
 * views, and initAction attaches listeners. The order matters because init reads leagueInfo and
 * memberList set by readArguments, and observers and listeners call into the adapter created in
 * init. Search text goes to the view model, and results come back through LiveData that switch
 * between the result list, the empty view and the touch-blocking mask.
 */
package com.ixberel.media17.modules.league.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.fenvolor.core.extension.isVisible
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.activity.BaseBindingActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.ActivityLeagueManageMemberBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.groupcall.keyboard.KeyboardElement
import com.ixberel.media17.modules.groupcall.keyboard.viewmodel.KeyboardViewModel
import com.ixberel.media17.modules.league.adapter.LeagueCandidatesAdapter
import com.ixberel.media17.modules.league.fragment.LeagueMemberInviteFragment
import com.ixberel.media17.modules.league.fragment.LeagueMemberManageFragment
import com.ixberel.media17.modules.league.model.LeagueDisplayInfo
import com.ixberel.media17.modules.league.model.LeagueInfoModel
import com.ixberel.media17.modules.league.viewmodel.LeagueManageMemberViewModel
import com.ixberel.media17.modules.setting.Setting
import org.koin.androidx.viewmodel.ext.android.viewModel

class LeagueManageMemberActivity : BaseBindingActivity<ActivityLeagueManageMemberBinding>() {
    /**
     * Position of the member-manage tab, whose title is rewritten with the member count.
     */
    private var manageTabIndex = 0
    private var candidatesAdapter: LeagueCandidatesAdapter? = null
    private var leagueInfo: LeagueInfoModel? = null
    private var isOwner = false
    override val bindingInflater: (LayoutInflater) -> ActivityLeagueManageMemberBinding =
        ActivityLeagueManageMemberBinding::inflate
    private val leagueViewModel: LeagueManageMemberViewModel by viewModel()
    private val keyboardViewModel by viewModel<KeyboardViewModel>()
    private var keyboardElement: KeyboardElement = KeyboardElement()
    /**
     * Position of the invitations tab; a non-owner has only one tab, so getTabAt returns null here
     * and the title update is skipped.
     */
    private val invitationTabIndex = 1
    private var leagueId: String = ""
    /**
     * Starts empty and is replaced in readArguments by the passed list, or by an empty list if the
     * extra is missing; with no extras at all it stays empty and the member label shows 0.
     */
    private var memberList: ArrayList<LeagueDisplayInfo>? = arrayListOf()
    private var leagueName: String = ""

    @SuppressLint
    private fun initAction() {
        // Every text change, including the setText("") done by the cancel button, sends the
        // current string to the view model, including an empty one.
        binding.searchEditTxt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The cancel button is shown only while there is text to clear.
                binding.cancelButton.setVisible(s.isNotEmpty())
                leagueViewModel.searchLeagueCandidates(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {}
        })

        with(binding) {
            // Focus is cleared before the text so that the empty-search observer, which shows the
            // mask only while the field is focused, sees the field unfocused.
            cancelButton.clicks {
                searchEditTxt.clearFocus()
                searchEditTxt.setText("")
                hideKeyboard()
            }
            toolbarBack.clicks {
                finish()
            }
            // Both views use the same rule: down, up and cancel events are consumed, while others
            // such as moves are passed on.
            maskView.setOnTouchListener { view, event -> consumeMaskTouch(view, event) }
            emptyView.setOnTouchListener { view, event -> consumeEmptyTouch(view, event) }

        }

    }

    // Swallows touches so they do not reach the views underneath
    private fun consumeMaskTouch(view: View, event: MotionEvent): Boolean {
        // Returning true for these actions marks them handled; any other action returns false.
        return when (event.action) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> true

            else -> false
        }
    }

    /**
     * Same rule as consumeMaskTouch, applied to the empty-result view.
     */
    private fun consumeEmptyTouch(view: View, event: MotionEvent): Boolean {
        return when (event.action) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> true

            else -> false
        }
    }

    private fun readArguments(bundle: Bundle?) {
        // With no extras the fields keep their defaults: empty id and name, null league info and
        // an empty member list, and the view model receives nothing.
        bundle ?: return
        leagueId = bundle.getString(ARG_LEAGUE_ID, "")
        leagueInfo = bundle.getParcelable(KEY_LEAGUE_INFO)
        // The view model gets the league id before it is given the member list to publish.
        leagueViewModel.setLeagueId(leagueId)
        leagueName = bundle.getString(ARG_LEAGUE_NAME, "")
        memberList = bundle.getParcelableArrayList(KEY_LEAGUE_MEMBER_LIST) ?: arrayListOf()
        leagueViewModel.publishDisplayInfo(memberList)
    }

    private fun startObserving() {
        leagueViewModel.getCanInviteLoadingLiveData().observe(this, observerKt {
            binding.progress.setVisible(it)
        })

        // The member count updates both the manage tab title and the "count of max" label; init
        // sets the label first from memberList size, and this replaces it.
        leagueViewModel.getMemberCountLiveData().observe(this, observerKt {
            binding.tabs.getTabAt(manageTabIndex)?.text =
                getString(R.string.league_bottom_tab_league_member_manage, it.toString())
            binding.labelText.text = getString(
                R.string.league_manage_member_member_sum,
                it.toString(),
                leagueViewModel.getMaxMembers().toString()
            )
        })

        leagueViewModel.getInvitationCountLiveData().observe(this, observerKt {
            binding.tabs.getTabAt(invitationTabIndex)?.text =
                getString(R.string.league_bottom_tab_member_invite, it.toString())
        })

        leagueViewModel.getUserIdLiveData().observe(this, observerKt {
            AppLogic.getInstance().openUserProfile(this, GoToUserProfileData(it, GoToUserProfileData.IdType.USERID))
        })

        leagueViewModel.getErrorMessageLiveData().observe(this, observerKt {
            // A null or empty message falls back to the generic connection-error string.
            if (it.isNullOrEmpty()) {
                val error = getString(R.string.connet_erroe)
                showToast(String.format(error))
            } else {
                showToast(it)
            }
        })

        leagueViewModel.getResultCodeLiveData().observe(this, observerKt {
            // Code 0 means an invitation was sent and 2 means one was cancelled; any other code
            // shows the generic success text.
            when (it) {
                0 -> {
                    val msg = getString(R.string.league_invitation_sent_toast)
                    showToast(String.format(msg))
                }

                2 -> {
                    val msg = getString(R.string.league_invitation_cancelled_toast)
                    showToast(String.format(msg))
                }

                else -> {
                    val msg = getString(R.string.success_info)
                    showToast(String.format(msg))
                }
            }
        })

        leagueViewModel.getCandidatesLiveData().observe(this, observerKt { pair ->

            binding.maskView.setVisible(false)

            val isForce = pair.first
            val candidateList = pair.second

            // Results are displayed only if the pair's first value forces it or the list or empty
            // view is already showing; for example, with the flag false and both views hidden, the
            // update is ignored and both stay hidden.
            if (isForce || isContentVisible()) {
                // A null or empty list shows the empty view instead of the list.
                if (candidateList.isNullOrEmpty()) {
                    binding.rvLeagueCandidates.setVisible(false)
                    binding.emptyView.setVisible(true)
                } else {
                    binding.emptyView.setVisible(false)
                    candidatesAdapter?.setCandidates(candidateList)
                    binding.rvLeagueCandidates.setVisible(true)
                }
            }
        })

        // An empty search hides both result views and shows the mask only while the search field
        // still has focus.
        leagueViewModel.getEmptySearchLiveData().observe(this, observerKt {

            binding.emptyView.setVisible(false)
            binding.rvLeagueCandidates.setVisible(false)

            binding.maskView.setVisible(binding.searchEditTxt.isFocused)

        })


        // The mask covers the screen while typing into an empty search box with the keyboard up,
        // or while a query is entered but no results are shown yet
        keyboardViewModel.visibility.observe(this, observerKt {
            binding.maskView.setVisible(
                (binding.searchEditTxt.text.isEmpty() && binding.searchEditTxt.isFocused && it) ||
                    (binding.searchEditTxt.text.isNotEmpty() && !isContentVisible())
            )
        })

        // Whether invitations are currently allowed is passed to the adapter, which uses it for
        // its rows.
        leagueViewModel.getCanInviteLiveData().observe(this, observerKt {
            candidatesAdapter?.setCanInvite(it)
        })

    }

    /**
     * Counts as visible if either the result list or the empty view is shown.
     */
    private fun isContentVisible() = binding.rvLeagueCandidates.isVisible || binding.emptyView.isVisible


    private fun bindTabTitle(titles: List<String>, tab: TabLayout.Tab, position: Int) {
        tab.text = titles[position]
    }

    private fun init() {

        // Owner status compares the stored user id with the league owner's id and controls the
        // invitations tab and the search box.
        isOwner = Setting.userSetting.getUserId() == leagueInfo?.owner?.userID

        val deviceMaxCount = Setting.deviceSetting.getLeagueRegulation()

        // The maximum member count is overridden only when the device settings hold a league
        // regulation; otherwise the view model keeps its own value.
        if (deviceMaxCount != null) leagueViewModel.setMaxMembers(deviceMaxCount.maxMemberCount)

        binding.labelText.text = getString(
            R.string.league_manage_member_member_sum,
            memberList?.size.toString(),
            leagueViewModel.getMaxMembers().toString()
        )

        // The titles list sets the pager size: one page for a non-owner and two for an owner, so
        // the invitations page exists only for the owner.
        val titles = mutableListOf(getString(R.string.league_my_tab_joined))
        if (isOwner) titles.add(getString(R.string.league_my_tab_invitation))

        if (!isOwner) {
            // Non-owners lose the search box and the tab strip, leaving only the members page.
            binding.searchLayout.setVisible(false)
            binding.tabs.setVisible(false)
        }


        binding.rvLeagueCandidates.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@LeagueManageMemberActivity, LinearLayoutManager.VERTICAL, false)
            // Profile clicks open that user's profile, invite clicks send an invitation,
            // onConfirmClicked cancels a pending invitation, and onCancelInvite shows the
            // league-full toast with the maximum member count.
            candidatesAdapter = LeagueCandidatesAdapter(object : LeagueCandidatesAdapter.CandidatesListener {
                override fun onProfileClicked(model: UserModel) {
                    AppLogic.getInstance().openUserProfile(this@LeagueManageMemberActivity, GoToUserProfileData(model))
                }

                override fun onInviteClicked(model: UserModel) {
                    leagueViewModel.inviteUser(model)
                }

                override fun onCancelInvite() {
                    showToast(getString(R.string.leagues_members_full, leagueViewModel.getMaxMembers().toString()))
                }

                override fun onConfirmClicked(model: UserModel) {
                    leagueViewModel.cancelInvitingUser(model)
                }

                override fun onLoadMore() {}

            }
            )
            adapter = candidatesAdapter
        }
        // The pager's item count comes from titles.size, so page count and tab titles always
        // match.
        binding.viewPager.adapter = ViewPagerFragmentAdapter(this, leagueId, leagueName, leagueInfo, titles.size)
        // Each tab's label is taken from titles at the same position as its page.
        TabLayoutMediator(binding.tabs, binding.viewPager, { tab, position ->
            bindTabTitle(titles, tab, position)
        }).attach()
        // Binds keyboardViewModel, whose visibility value drives the mask observer in
        // startObserving.
        keyboardElement.bindConfig(KeyboardElement.KeyboardConfig(this, keyboardViewModel, this))
    }

    private fun showToast(text: String) {
        // Each toast inflates a fresh custom layout with no parent, sets its text and shows it for
        // the long duration.
        val toastContainer = layoutInflater.inflate(R.layout.league_default_toast, null)
        toastContainer.findViewById<TextView>(R.id.toastTextView).text = text
        ToastCompat.makeCustomView(this, toastContainer, Toast.LENGTH_LONG).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Arguments must be read before init, and init must run before observers and listeners,
        // which use the adapter it creates.
        super.onCreate(savedInstanceState)
        readArguments(intent.extras)
        init()
        startObserving()
        initAction()
    }

    companion object {
        /**
         * Extra keys that callers must use when building the launch intent.
         */
        const val ARG_LEAGUE_ID = "leagueId"
        const val KEY_LEAGUE_INFO = "leagueInfo"
        const val KEY_LEAGUE_MEMBER_LIST = "leagueMemberList"
        const val ARG_LEAGUE_NAME = "leagueName"
    }

    /**
     * Builds the pager pages from the league data captured when the activity is created.
     */
    private class ViewPagerFragmentAdapter(
        fragmentActivity: FragmentActivity,
        private val leagueId: String,
        private val leagueName: String,
        private val leagueInfo: LeagueInfoModel?,
        private val itemCount: Int
    ) : FragmentStateAdapter(fragmentActivity) {
        override fun getItemCount(): Int = itemCount

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                // Position 0 gets the league id, name and info; position 1 takes no arguments, and
                // any other position yields a blank fragment, which the item count of one or two
                // never reaches.
                0 -> LeagueMemberManageFragment.newInstance(leagueId,leagueName,leagueInfo)
                1 -> LeagueMemberInviteFragment.newInstance()
                else -> Fragment()
            }
        }
    }
}
