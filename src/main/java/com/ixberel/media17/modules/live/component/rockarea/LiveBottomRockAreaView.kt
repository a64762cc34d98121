/*
 * Shows the live stream's rock-area ranking list at the bottom of the live screen, with a header
 * row for the army and guardian entries and a filter menu. It gets two shared view models from the
 * nearest ancestor fragment of a known interaction type. onBindView then sets up the RecyclerView,
 * pull-to-refresh, a one-second guardian countdown and LiveData observers. Each user list the
 * rock-area view model emits goes through updateUserList, which moves the guardian and army
 * entries into the header, pads the list to three rows and passes it to the adapter. Adapter click
 * events come back as LiveData and open profiles, the filter dialog, army subscription or the
 * guardian list, and initView stops what onBindView started.
 */
package com.ixberel.media17.modules.live.component.rockarea

import org.koin.android.compat.ViewModelCompat
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.adapter.recycleview.SimpleItemDecoration
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.FragmentLiveRockAreaV2Binding
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveInteractionViewModel
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.armysubs.ui.subscribe.ArmySubscribeActivity
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.live.component.BaseComponentView
import com.ixberel.media17.modules.live.component.rockarea.dialog.RockAreaFilterDialogFragment
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import com.ixberel.media17.modules.rockarea.interfaces.RockAreaContract
import com.ixberel.media17.modules.rockarea.model.RockAreaUser
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.picasso.transformation.RoundedTransformation
import com.ixberel.media17.utils.HandlerTimer
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.Logs
import kotlin.reflect.KClass
import org.koin.androidx.viewmodel.ext.android.getViewModel

class LiveBottomRockAreaView(
    fragment: LiveBaseModuleFragment<*>
) : BaseComponentView<FragmentLiveRockAreaV2Binding>(
    fragment
) {
    private lateinit var roundedTransformation: RoundedTransformation
    /**
     * Read from device settings in onBindView and passed to the adapter only when the adapter is
     * first created, so it must be set before anything touches rockAreaListAdapter.
     */
    private var displayMode = 0
    private var recyclerView: RecyclerView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Kept between list updates so that, under the SUPERFAN filter, a list without an army entry
     * still shows the last one in the header.
     */
    private var armyUser: RockAreaUser? = null
    private var guardianUser: RockAreaUser? = null
    /**
     * NONE mode skips locking, so this and the next lazy must only be read from one thread. The
     * search also throws if the host fragment sits outside all five listed owners.
     */
    private val interactionViewModelLazy = lazy(LazyThreadSafetyMode.NONE) {
        findSharedViewModel(
            fragment,
            setOf(
                SingleLiveInteractionModuleFragment::class.java,
                GroupCallInteractionFragment::class.java,
                ArchivePlayerFragment::class.java,
                LiveBroadcastInteractionFragment::class.java,
                RemoteControlInteractionFragment::class.java
            ),
            LiveInteractionViewModel::class
        )
    }
    private val rockAreaViewModelLazy = lazy(LazyThreadSafetyMode.NONE) {
        findSharedViewModel(
            fragment,
            setOf(
                SingleLiveInteractionModuleFragment::class.java,
                GroupCallInteractionFragment::class.java,
                ArchivePlayerFragment::class.java,
                LiveBroadcastInteractionFragment::class.java,
                RemoteControlInteractionFragment::class.java
            ),
            LiveRockAreaViewModel::class
        )
    }
    /**
     * Built on first access, which reads displayMode and the current filter-show value at that
     * moment. Later changes reach the adapter only through setFilterShow and the header calls.
     */
    private val rockAreaListAdapterLazy = lazy {
        RockAreaListAdapterV2(
            displayMode,
            themeType = RockAreaListAdapterV2.RockListTheme.THEME_SIMPLIFY.ordinal,
            showFilter = getInteractionViewModel().getFilterShowData().value
        )
    }
    private val rockAreaListAdapter by rockAreaListAdapterLazy

    private val rockAreaViewModel: LiveRockAreaViewModel
        get() = rockAreaViewModelLazy.value

    private val interactionViewModel: LiveInteractionViewModel
        get() = interactionViewModelLazy.value

    private val refreshTimer = HandlerTimer()
    /**
     * Guardian expiry from the latest list, or 0 when it has none. The one-second timer only
     * formats it while it is positive.
     */
    private var guardianExpireTime = 0L
    /**
     * Deepest fully visible row already logged; starting at -1 lets the first idle scroll log even
     * row 0.
     */
    private var lastVisiblePosition = -1
    private var guardianTimeString = ""

    /**
     * Walks up from [start] through its parent fragments and returns the view model of the first
     * fragment whose class is in [ownerClasses].
     */
    private fun <T : ViewModel> findSharedViewModel(
        start: Fragment,
        ownerClasses: Set<Class<*>>,
        clazz: KClass<T>
    ): T {
        var owner: Fragment? = start
        while (owner != null) {
            // Compares exact runtime classes, so a subclass of a listed fragment does not count as
            // an owner.
            if (ownerClasses.contains(owner.javaClass)) {
                return ViewModelCompat.getViewModel(owner, clazz.java)
            }
            owner = owner.parentFragment
        }
        // Thrown when the chain of parent fragments ends without a match.
        throw IllegalArgumentException(
            "Can not find ViewModelStoreOwner:" + ownerClasses.joinToString(transform = { it.simpleName })
        )
    }

    override fun onBindView(binding: FragmentLiveRockAreaV2Binding) {
        // Paired with destroyDashboardWorker in initView.
        interactionViewModel.startDashboardPolling()
        roundedTransformation = RoundedTransformation(intDpToPixels(180), 0)
        displayMode = Setting.getDeviceSetting().getRockAreaDisplayMode()
        val rock = binding.rockList.also {
            recyclerView = it
        }
        rock.layoutManager = LinearLayoutManager(rock.context)
        (rock.itemAnimator as? SimpleItemAnimator)
            ?.supportsChangeAnimations = false
        rock.addItemDecoration(
            SimpleItemDecoration(
                0,
                intDpToPixels(4)
            )
        )
        rock.setHasFixedSize(true)

        rock.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        val lastCompletelyVisibleItemPosition =
                            layoutManager.findLastCompletelyVisibleItemPosition()
                        // Logs only when the user reaches deeper than before. Scrolling back up
                        // and down again to the same row sends nothing.
                        if (lastCompletelyVisibleItemPosition > lastVisiblePosition) {
                            val currentStream = getInteractionViewModel().getCurrentUser()
                            LogEventUtil.logInStreamScrollDown(
                                "viewer",
                                currentStream?.userID,
                                "rocklist_all",
                                lastCompletelyVisibleItemPosition
                            )
                            lastVisiblePosition = lastCompletelyVisibleItemPosition
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }
        })
        // Before any data has arrived, three placeholder rows and a hidden header fill the list.
        if (rockAreaViewModel.users.value.isNullOrEmpty()) {
            // Type 4 is an empty placeholder row
            val emptyUser = RockAreaUser().apply {
                type = 4
            }
            val userList = listOf(emptyUser, emptyUser, emptyUser)
            rockAreaListAdapter.refreshRockAreaUserListAndNotifyData(
                userList,
                rockAreaViewModel.rockAreaType.value
            )
            rockAreaListAdapter.setRockAreaHeader(false)
        }
        // Fires right away and then every 1000 ms. Work is posted to contentFrame so the adapter
        // update runs on the main thread. Exceptions are recorded rather than stopping the timer.
        refreshTimer.postRepeating(
            {
                binding.contentFrame.post {
                    try {
                        if (guardianExpireTime > 0) {
                            rockAreaListAdapter.setGuardianTurnTime(
                                AppLogic.getInstance()
                                    .formatElapsedTime(context, guardianExpireTime)
                            )
                        }
                    } catch (ex: Exception) {
                        Logs.recordException(ex)
                    }
                }
            },
            0L,
            1000L
        )
        // refreshLayout is nullable in the binding, so swipeRefreshLayout stays null and there is
        // no pull-to-refresh when the layout lacks it.
        swipeRefreshLayout = binding.refreshLayout?.apply {
            setOnRefreshListener {
                // Bypasses the cache for the current filter type. The spinner is cleared by the
                // users observer once new data arrives.
                rockAreaViewModel.refreshRockArea(
                    useCache = false,
                    refresh = true,
                    cursorId = rockAreaViewModel.rockAreaType.value
                )
            }
        }
        observeLiveData()
    }

    fun attachRockAreaAdapter() {
        // Sets the adapter only if none is attached, so repeat calls keep the scroll state. After
        // initView has cleared recyclerView, this does nothing.
        recyclerView?.takeIf { it.adapter == null }?.adapter = rockAreaListAdapter
    }

    /**
     * Reverses onBindView: stops dashboard polling, drops the refresh listener, destroys the timer
     * and releases the RecyclerView reference.
     */
    override fun initView() {
        interactionViewModel.destroyDashboardWorker()
        swipeRefreshLayout?.setOnRefreshListener(null)
        refreshTimer.destroy()
        recyclerView = null
    }

    private fun openArmySubscribe(enableGiftButtonInWeb: Boolean) {
        val streamer = getInteractionViewModel().getUserInfo()
        // Nothing opens unless the streamer has a user ID and the fragment still has a context.
        streamer?.userID?.let { stammerId ->
            fragment.context?.let {
                val intent = Intent().apply {
                    setClass(it, ArmySubscribeActivity::class.java)
                    putExtra("streamerId", stammerId)
                    putExtra("streamId", getStreamID())
                    // The web page gets the inverse flag, so gifting is disabled exactly when
                    // enableGiftButtonInWeb is false.
                    putExtra("forceDisableGifting", !enableGiftButtonInWeb)
                }
                ContextCompat.startActivity(it, intent, null)
            }
        }
    }

    // Action types: 1 = army, 2 = guardian, 3 = filter
    private fun handleMenuAction(actionType: Int?, v: View?) {
        if (v != null && actionType != null) {
            when (actionType) {
                3 -> {
                    GenericLogEventUtils.logTag(
                        GenericLogEventTag.TagBuilder(v)
                            .prefix("Livestream_LiveScreen")
                            .keyword("b7918c6e-11b7-4b90-8283-e8ccfa357593")
                            .build()
                    )
                    // Confirming only changes the type. The rockAreaType observer in
                    // observeLiveData then issues the uncached refresh.
                    DialogLogic.showRockAreaFilterDialog(fragment, object : RockAreaFilterDialogFragment.ConfirmListener {
                        override fun onConfirm(rockListType: Int) {
                            rockAreaViewModel.setRockAreaType(rockListType)
                        }
                    })
                }

                1 -> {
                    logButtonClick(v, "button_army_in_rock_area")
                    val enabled = Setting.getUserSetting().isArmySubscriptionEnabled
                    val enableGiftButtonInWeb = Setting.getUserSetting().armyGiftEnabled
                    // Either setting alone is enough to open the subscription screen; with both
                    // off, the promotion dialog opens instead.
                    if (enabled || enableGiftButtonInWeb) {
                        openArmySubscribe(enableGiftButtonInWeb)
                    } else {
                        DialogLogic.getInstance().showArmyLinePromotionDialog(fragment.activity)
                    }
                }

                2 -> {
                    logButtonClick(v, "button_guardian_in_rock_area")
                    getInteractionViewModel().openGuardianListDialog(getStreamID())
                }
            }
        }
    }

    private fun logButtonClick(v: View, buttonName: String) {
        // The view tag is always sent; the group-screen event is added only while a group call is
        // active.
        GenericLogEventUtils.sendViewTag(v)
        if (getInteractionViewModel().hasGroupCall()) {
            GenericLogEventTag.TagBuilder(v)
                .prefix("GroupStream_GroupScreen")
                .keyword(buttonName)
                .build()
                .logGenericEvent()
        }
    }

    private fun observeLiveData() {
        // All observers here are tied to the fragment's view lifecycle, so they are removed when
        // its view is destroyed.
        rockAreaViewModel.users.observe(fragment.viewLifecycleOwner) { users ->
            updateUserList(users)
            swipeRefreshLayout?.isRefreshing = false
        }
        rockAreaListAdapter.getUserClickEvent().observe(fragment.viewLifecycleOwner) {
            getInteractionViewModel().openUserProfile(
                ProfileContract.ParamType.USER_ID,
                it,
                ""
            )
        }
        rockAreaListAdapter.getHeaderClickEvent().observe(fragment.viewLifecycleOwner) {
            handleMenuAction(it.first, it.second)
        }
        // LiveData sends the current value on subscription, so if a type is already set this also
        // triggers an uncached refresh right after binding.
        rockAreaViewModel.rockAreaType.observe(fragment.viewLifecycleOwner) {
            rockAreaViewModel.refreshRockArea(
                useCache = false,
                refresh = true,
                cursorId = it
            )
        }
        getInteractionViewModel().getFilterShowData().observe(fragment.viewLifecycleOwner) {
            // Null values are ignored and the adapter keeps its current filter flag.
            it?.run { setAdapterFlag(it) }
        }
        getInteractionViewModel().getFilterResetData().observe(fragment.viewLifecycleOwner) {
            // A reset value of true hides the filter and false shows it, the inverse of
            // getFilterShowData.
            setAdapterFlag(it.not())
            rockAreaViewModel.refreshRockArea(useCache = true)
            // A null type also counts as not ALL, so the list is switched back to ALL and
            // refreshed without the cache.
            if (rockAreaViewModel.rockAreaType.value?.equals(RockAreaContract.RockAreaType.ALL.ordinal) != true) {
                rockAreaViewModel.setRockAreaType(RockAreaContract.RockAreaType.ALL.ordinal)
                rockAreaViewModel.refreshRockArea(
                    useCache = false,
                    refresh = true,
                    cursorId = RockAreaContract.RockAreaType.ALL.ordinal
                )
            }
        }
    }

    private fun setAdapterFlag(show: Boolean) {
        rockAreaListAdapter.setFilterShow(show)
    }

    // User types: 2 = guardian, 3 = army, 4 = empty placeholder
    private fun updateUserList(users: List<RockAreaUser>?) {
        // Works on a copy so the list the LiveData holds is never changed. Null and empty input
        // both start from an empty list.
        val usersTmp = ArrayList<RockAreaUser>()
        if (!users.isNullOrEmpty()) {
            usersTmp.addAll(users)
        }

        // Only the first guardian is taken out of the rows. Its expiry feeds the timer, and with
        // no guardian the expiry resets to 0, which stops the timer's updates.
        val guardian = usersTmp.firstOrNull { it.type == 2 }
            .takeIf { it != null }
            ?.also {
                guardianExpireTime = it.guardianModel.expireTime
                usersTmp.remove(it)
            }
            ?: run { guardianExpireTime = 0L; null }
        val guardianTime = if (guardianExpireTime > 0) {
            AppLogic.getInstance().formatElapsedTime(context, guardianExpireTime)
        } else {
            ""
        }
        // An army user without a level is removed from the list but still used for the header
        val armyUser = usersTmp.firstOrNull { it.type == 3 }
            .takeIf { it != null }
            ?.also {
                // An army entry with level 0 or below leaves the rows but still goes to the
                // header. One with a positive level stays in both.
                if (it.armyLevel <= 0) {
                    usersTmp.remove(it)
                }
            }
        // Under SUPERFAN, a missing army entry keeps the previous header value; under any other
        // type the header takes the new value, even null.
        this.armyUser = if (
            rockAreaViewModel.rockAreaType
                .value == RockAreaContract.RockAreaType.SUPERFAN.ordinal && armyUser == null
        ) {
            this.armyUser
        } else {
            armyUser
        }
        this.guardianUser =
            if (
                rockAreaViewModel.rockAreaType
                    .value == RockAreaContract.RockAreaType.SUPERFAN.ordinal && guardian == null
            ) {
                guardianUser
            } else {
                guardian
            }
        // Follows the same SUPERFAN rule as guardianUser so the header's guardian and its time
        // string stay in step.
        this.guardianTimeString =
            if (
                rockAreaViewModel.rockAreaType
                    .value == RockAreaContract.RockAreaType.SUPERFAN.ordinal && guardian == null
            ) {
                guardianTimeString
            } else {
                guardianTime
            }
        rockAreaListAdapter.setRockAreaHeader(
            isShow = true,
            armyUser = this.armyUser,
            guardianUser = this.guardianUser,
            newGuardianTurnTime = this.guardianTimeString,
            showFilter = fragment.isIncentiveOn
        )
        // Pads to three rows with one shared placeholder instance; for example, one remaining user
        // gets two placeholders, while three or more get none.
        if (usersTmp.size < 3) {
            val user = RockAreaUser().apply {
                type = 4
            }
            for (i in 0..<(3 - usersTmp.size)) {
                usersTmp.add(user)
            }
        }
        rockAreaListAdapter.refreshRockAreaUserListAndNotifyData(usersTmp, rockAreaViewModel.rockAreaType.value)
    }
}
