/*
 * Shows a group call's member list as two tabs, all viewers and hands-up participants, each hosted
 * as a child SingleFriendListFragment, plus a search box that hides the tabs and lists matches in
 * its own ExpandFriendListAdapter. Typed text goes to FriendListViewModel.searchFriend, and its
 * searchResults fill that adapter. Pubnub action events handed in at creation are passed to both
 * child lists and also applied to the search rows. Row taps become invite, add, approve or dialog
 * actions, and name taps go through a UserNameCardViewModel owned by the GroupCallFragment found
 * by tag. The bottom bar shares the call's referral code.
 */
package com.ixberel.media17.modules.groupcall.ui.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvolor.core.extension.safeSend
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.extensions.sendLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.SharePlatformLogic
import com.ixberel.media17.databinding.FragmentFriendListBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.generic.extensions.logViewKeyword
import com.ixberel.media17.modules.groupcall.model.GroupCallActionPubnub
import com.ixberel.media17.modules.groupcall.model.GroupCallMemberDataWrapper
import com.ixberel.media17.modules.groupcall.model.GroupCallMemberStatus
import com.ixberel.media17.modules.groupcall.model.GroupCallViewHolderType
import com.ixberel.media17.modules.groupcall.model.repository.GroupCallMemberType
import com.ixberel.media17.modules.groupcall.ui.adapter.ExpandFriendListAdapter
import com.ixberel.media17.modules.groupcall.utils.GroupCallUtils
import com.ixberel.media17.modules.groupcall.viewmodel.DialogControllerViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.FriendListViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.GroupCallIntent
import com.ixberel.media17.modules.groupcall.viewmodel.GroupCallViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.UserNameCardViewModel
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.setting.Setting
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

@GenericLogEventPage(page = "GroupStream_FriendList")
class FriendListFragment : BaseBindingFragment<FragmentFriendListBinding>() {
    /**
     * The ordinals are the values kept in selectedTab. Only ALL_VIEWER (actionButton) and HANDS_UP
     * (confirmButton) have buttons, and showTabFragment shows the all-viewers list for STREAMER
     * and CREW.
     */
    enum class TabType {
        ALL_VIEWER,
        STREAMER,
        CREW,
        HANDS_UP
    }

    companion object {
        /**
         * The call ID and entrance go into the arguments bundle, but the LiveData is only stored
         * in a field. An instance the system recreates without this method therefore has a null
         * actionLiveData: no event observation is set up, and the child lists receive null.
         */
        fun newInstance(
            groupCallID: String,
            data: LiveData<GroupCallActionPubnub>?,
            entrance: Int
        ): FriendListFragment {
            return FriendListFragment().apply {
                arguments = bundleOf(
                    "BUNDLE_KEY_GROUP_CALL_ID" to groupCallID,
                    "BUNDLE_KEY_GROUP_CALL_ENTRANCE" to entrance
                )
                actionLiveData = data
            }
        }
    }

    /**
     * Holds a TabType ordinal. It starts at ALL_VIEWER, which matches the button styling and first
     * tab shown in onViewCreated.
     */
    private var selectedTab = 0
    private var actionLiveData: LiveData<GroupCallActionPubnub>? = null
    private val friendListViewModel by viewModel<FriendListViewModel>()
    private val groupCallViewModel by sharedViewModel<GroupCallViewModel>()
    /**
     * Resolved lazily, on first use in observeViewModels, from the activity's fragment manager by
     * the GroupCallFragment content tag. The ViewModel is scoped to that fragment, so both share
     * one instance. If no fragment with that tag exists yet, it throws IllegalStateException.
     */
    private val userNameCardViewModel by lazy {
        val parent = activity?.supportFragmentManager?.findFragmentByTag("fragment_content_${GroupCallFragment::class.java.name}")
            ?: throw IllegalStateException("parent fragment should be GroupCallFragment")

        parent.getViewModel<UserNameCardViewModel>()
    }

    /**
     * Created anew in each onViewCreated and must exist before showTabFragment runs. Both receive
     * the same actionLiveData as this fragment.
     */
    private lateinit var handsupFragment: SingleFriendListFragment
    private lateinit var allViewerFragment: SingleFriendListFragment

    private val dialogControllerViewModel by sharedViewModel<DialogControllerViewModel>()
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentFriendListBinding =
        FragmentFriendListBinding::inflate

    private fun observeViewModels() {
        // A reply to the params posted by onNameClicked is what makes the dialog controller show
        // its dialog.
        userNameCardViewModel.reply.observerKt(viewLifecycleOwner) { dialogControllerViewModel.setVisible(true) }
        friendListViewModel.searchResults.observerKt(viewLifecycleOwner) {
            // Null results are ignored. An empty list shows the empty layout and clears the rows.
            if (it != null) {
                binding?.friendItem?.emptyLayout?.setVisible(it.isEmpty())
                searchFriendListAdapter.updateFriends(it, GroupCallViewHolderType.Normal)
            }
        }

        // Search rows receive the same live status events as the tab lists, so a member's row can
        // change while a search is shown.
        actionLiveData?.observerKt(viewLifecycleOwner) { it?.let {
            GroupCallUtils.dispatchPubnubEvent(it, searchFriendListAdapter)
        } }
    }

    /**
     * Example: on the all-viewers tab, calling selectTab(3) first restyles actionButton as
     * unselected and sets selectedTab to 3. The second pass then highlights confirmButton.
     * Ordinals other than 0 and 3 change no button in either pass.
     */
    private fun selectTab(tab: Int) {
        // The first pass resets the button of the current tab, the second highlights the newly selected one.
        for (index in 0 until 2) {
            var isSelected = index == 1

            if (selectedTab == TabType.ALL_VIEWER.ordinal) {
                binding?.actionButton?.styleTabButton(isSelected)
            } else if (selectedTab == TabType.HANDS_UP.ordinal) {
                binding?.confirmButton?.styleTabButton(isSelected)
            }

            selectedTab = tab
        }
    }

    private fun onAllViewerClick(view: View) {
        selectTab(TabType.ALL_VIEWER.ordinal)
        showTabFragment(TabType.ALL_VIEWER)
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so this default of 2 only applies when there are
     * no arguments at all. A value of 3 opens the hands-up tab.
     */
    private var entrance = 2

    private fun onHandsUpClick(view: View) {
        view.logViewKeyword("sortingButton")
        selectTab(TabType.HANDS_UP.ordinal)
        showTabFragment(TabType.HANDS_UP)
    }

    private fun onClearSearchClick(view: View) {
        // Setting an empty text fires onTextChanged with an empty keyword. That clears the rows,
        // hides the search views and shows the tabs again.
        binding?.messageInput?.setText("", TextView.BufferType.EDITABLE)
    }

    private fun logActionButton() {
        context?.let {
            GenericLogEventTag.TagBuilder("friend_list_action_button")
                .keyword("actionButton")
                .traceApiName("groupCallAction")
                .build()
                .sendLogEvent(it)
        }
    }

    private val searchFriendListAdapter: ExpandFriendListAdapter by lazy {
        createExpandAdapter()
    }

    @SuppressLint
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModels()

        // observeViewModels has already run, so the observers are in place before the group call
        // ID is set.
        friendListViewModel.groupCallId = arguments?.getString("BUNDLE_KEY_GROUP_CALL_ID") ?: ""
        entrance = arguments?.getInt("BUNDLE_KEY_GROUP_CALL_ENTRANCE") ?: 2

        handsupFragment = SingleFriendListFragment.createInstance(GroupCallMemberType.Participants, actionLiveData)
        allViewerFragment = SingleFriendListFragment.createInstance(GroupCallMemberType.AllViewers, actionLiveData)

        binding?.actionButton?.styleTabButton(true)
        binding?.confirmButton?.styleTabButton(false)
        // The all-viewers tab is always committed first. When entrance is 3, the hands-up tab
        // replaces it in a second transaction, so two back-stack entries are added.
        showTabFragment(TabType.ALL_VIEWER)

        binding?.actionButton?.setOnClickListener(::onAllViewerClick)
        binding?.confirmButton?.setOnClickListener(::onHandsUpClick)

        if (entrance == 3) {
            selectTab(TabType.HANDS_UP.ordinal)
            showTabFragment(TabType.HANDS_UP)
        }

        binding?.headerText?.text = resources.getString(
            R.string.call_setting_group_call_bottom_sheet_member_list_upper_limit,
            GroupCallUtils.configuration.maxMemberCount.toString()
        )

        binding?.deleteIcon?.setOnClickListener(::onClearSearchClick)
        binding?.messageInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // A null sequence is treated like an empty keyword.
                val keyword = p0?.toString() ?: ""
                // An empty keyword sends no search, so the old matches are cleared here.
                if(keyword.isEmpty()){
                    searchFriendListAdapter.updateFriends(
                        emptyList<GroupCallMemberDataWrapper>(),
                        GroupCallViewHolderType.Normal
                    )
                }
                searchFriendListAdapter.searchText = keyword
                // The search frame replaces the tabs only while the keyword is non-empty.
                setSearchVisible(keyword.isNotEmpty())
                friendListViewModel.searchFriend(keyword)
            }

            override fun afterTextChanged(p0: Editable?) {}

        })

        binding?.messageInput?.setOnTouchListener( object : View.OnTouchListener {
            @DeprecatedGenericLogEvent
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                v.logViewKeyword("searchTextViewStartEditing")
                // Returning false leaves the touch unconsumed, so the field still gets focus and
                // editing. The log is sent for every touch event delivered here, not once per
                // edit.
                return false
            }
        })


        binding?.friendItem?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = searchFriendListAdapter
        }
        binding?.friendItem?.imageView?.setImageResource(R.drawable.ic_friendlist_emptysearch)
        binding?.friendItem?.titleText?.text = getString(R.string.friend_list_empty_search)

        binding?.bottomBar?.setOnClickListener(object : View.OnClickListener {
            @DeprecatedGenericLogEvent
            override fun onClick(it: View) {
                it.logViewKeyword("socialButton")
                // Does nothing until the group call info has a value.
                val roomData = groupCallViewModel.groupCallInfoLiveData.value ?: return
                // Uses the host member's display name, or the current user's own display name from
                // settings when there is no host member or no members list.
                val displayName = roomData.members?.firstOrNull { member -> member.isHost }?.displayName
                    ?: Setting.getUserSetting().displayName
                // With an empty referral code, the tap is logged but nothing is shared.
                if(roomData.referralCode.isNotEmpty()){
                    SharePlatformLogic.getInstance().shareGroupCallSocial(requireActivity(), displayName, roomData.referralCode)
                }
            }
        })
    }

    private fun setSearchVisible(visible: Boolean) {
        binding?.apply {
            searchFriendListFrame.setVisible(visible)
            deleteIcon.setVisible(visible)

            tabList.setVisible(!visible)
            pageContent.setVisible(!visible)
        }
    }

    /**
     * Every call is added to the child back stack, including a tap on the tab that is already
     * shown, so entries build up with each switch.
     */
    private fun showChildFragment(fragment: Fragment) {
        childFragmentManager.commit {
            addToBackStack(null)
            replace(R.id.fragment_content_list, fragment)
        }
    }

    private fun Button.styleTabButton(isSelected: Boolean) {
        if (isSelected) {
            setBackgroundResource(R.drawable.base_button)
            setTextColor(Color.parseColor("#f69355"))
        } else {
            setBackgroundResource(R.drawable.default_button)
            setTextColor(Color.parseColor("#a9a4b0"))
        }
    }

    private fun showTabFragment(type: TabType) {
        when (type) {
            TabType.ALL_VIEWER -> {
                showChildFragment(allViewerFragment)
            }
            TabType.HANDS_UP -> {
                showChildFragment(handsupFragment)
            }
            else -> showChildFragment(allViewerFragment)
        }
    }
    /**
     * The holder actions act on this adapter itself: setStatus and updateMember are its own
     * methods, called from within apply.
     */
    fun createExpandAdapter(): ExpandFriendListAdapter {
        return ExpandFriendListAdapter().apply {
            holderAction = object : ExpandFriendListAdapter.HolderAction {
                override fun onNameClicked(openID: String) {
                    userNameCardViewModel.postParams(ProfileContract.ParamType.OPENID, openID)
                }

                override fun onMemberClicked(data: GroupCallMemberDataWrapper) {
                    // After an add, approve or invite request, the row's status is set locally
                    // right away: Connecting for Queuing and RaisingHands, Invited for None. Ready
                    // opens the member dialog instead, and any other status is ignored. Approving
                    // raised hands is the one action here that sends no action-button log.
                    when (data.status) {
                        GroupCallMemberStatus.Ready -> {
                            logActionButton()
                            dialogControllerViewModel.setMember(data)
                        }
                        GroupCallMemberStatus.Queuing -> {
                            logActionButton()
                            friendListViewModel.addFriend(data.userID)
                            setStatus(data.userID, GroupCallMemberStatus.Connecting)
                        }
                        GroupCallMemberStatus.RaisingHands -> {
                            friendListViewModel.approveFriend(data.userID)
                            setStatus(data.userID, GroupCallMemberStatus.Connecting)
                        }
                        GroupCallMemberStatus.None -> {
                            logActionButton()
                            friendListViewModel.inviteFriend(data.userID)
                            setStatus(data.userID, GroupCallMemberStatus.Invited)
                        }
                        else -> {}
                    }
                }

                // The member's current mute flag is sent to the group call view model, and then
                // the row at that position is refreshed with the same member.
                override fun onMuteChanged(position: Int, member: GroupCallMemberDataWrapper) {
                    groupCallViewModel.intentChannel.safeSend(
                        GroupCallIntent.OtherMuteStatusChanged(
                            member.userID,
                            member.isMute
                        )
                    )

                    updateMember(position, member)
                }
            }
        }
    }
}
