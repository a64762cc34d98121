/*
 * Shows a user's energy rank panel and superfan list, fed by one of two EnergyRankViewModel
 * instances chosen from the arguments. onViewCreated sets up the panel, the info button and the
 * list before wiring observers. The observers rebind the panel, switch between the empty view and
 * the list, and dim the panel when a decay freeze end time is present or the target is live
 * streaming. When opened from a livestream for someone other than the signed-in user, the view
 * model comes from the nearest interaction-page ancestor fragment. Otherwise it is the Koin shared
 * view model.
 */
package com.ixberel.media17.modules.incentive.energyrank.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.FragmentEnergyRankBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.isFragmentActive
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.incentive.components.levelpanel.initExpand
import com.ixberel.media17.modules.incentive.energyrank.binding.bindRank
import com.ixberel.media17.modules.incentive.energyrank.binding.resetPanel
import com.ixberel.media17.modules.incentive.energyrank.binding.setDimmed
import com.ixberel.media17.modules.incentive.energyrank.viewmodel.EnergyRankViewModel
import com.ixberel.media17.modules.incentive.superfan.activity.SuperfanLeaderboardActivity
import com.ixberel.media17.modules.incentive.superfan.adapter.SuperfanAdapter
import com.ixberel.media17.modules.incentive.superfan.model.AboutEnergyRankArgs
import com.ixberel.media17.modules.incentive.superfan.model.AboutEnergyRankType
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import com.ixberel.media17.modules.setting.Setting
import org.koin.android.compat.SharedViewModelCompat
import org.koin.androidx.viewmodel.ext.android.getViewModel
import kotlin.LazyThreadSafetyMode

@GenericLogEventPage(page = "EnergyRank")
class EnergyRankFragment : BaseBindingFragment<FragmentEnergyRankBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentEnergyRankBinding =
        FragmentEnergyRankBinding::inflate

    /**
     * Read from the fragment arguments, so newInstance must have stored them before the first
     * access.
     */
    private val args: EnergyRankPanelArgs by BundleArgsCreator(EnergyRankPanelArgs::class.java)

    // 由最近的互動頁父 Fragment 取得共用的 ViewModel
    private val interactionViewModel: EnergyRankViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Matching uses the exact runtime class via javaClass, so a subclass of one of these
        // fragments does not count as an owner.
        val ownerClasses = setOf(
            SingleLiveInteractionModuleFragment::class.java,
            GroupCallInteractionFragment::class.java,
            ArchivePlayerFragment::class.java,
            LiveBroadcastInteractionFragment::class.java,
            RemoteControlInteractionFragment::class.java
        )
        // Walks up from this fragment through parentFragment, and the first match owns the view
        // model. For example, this fragment inside a panel inside LiveBroadcastInteractionFragment
        // matches on the third step.
        var fragment: Fragment? = this
        while (fragment != null) {
            if (ownerClasses.contains(fragment.javaClass)) {
                return@lazy fragment.getViewModel<EnergyRankViewModel>()
            }
            fragment = fragment.parentFragment
        }
        // Thrown on first access when no ancestor matches, which only happens if getViewModel
        // selects this instance.
        throw IllegalArgumentException(
            "Can not find ViewModelStoreOwner:" + ownerClasses.joinToString { it.simpleName }
        )
    }

    /**
     * Koin's sharedViewModel, which shares one instance with the host activity.
     */
    private val viewModel: EnergyRankViewModel by SharedViewModelCompat.sharedViewModel(
        this,
        EnergyRankViewModel::class.java
    )
    private val superfanAdapter by lazy(LazyThreadSafetyMode.NONE) { SuperfanAdapter() }

    companion object {
        /**
         * Stores the arguments on the fragment so the BundleArgsCreator delegate can read them
         * later.
         */
        @JvmStatic
        fun newInstance(args: EnergyRankPanelArgs): EnergyRankFragment =
            EnergyRankFragment().also { it.setArgs(args) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs first so the panel is reset and the adapter attached before any observer
        // binds data.
        initView()
        initObservers()
    }

    /** 隱藏上下分隔線 */
    fun hidePlaceholders() {
        // The top divider keeps its space, while the bottom one is removed from layout.
        binding?.topDivider?.visibility = View.INVISIBLE
        binding?.bottomDivider?.visibility = View.GONE
    }

    // region 初始化
    private fun initObservers() {
        // The view model is resolved once for all observers. loadData resolves it again by the
        // same rule.
        val vm = getViewModel()

        // Pushes rank info passed in the arguments into the view model before the observers are
        // registered.
        args.energyRankInfo?.let { vm.setEnergyRank(it) }

        vm.energyRankLiveData.observe(viewLifecycleOwner) { energyRank ->
            binding?.viewLevelPanel?.let { bindRank(it, energyRank, isCurrentUser()) }

            // Dimming is only ever turned on here. Undimming happens only through resetPanel in
            // initView.
            if (energyRank.hasDecayFreezeEndTime) {
                binding?.viewLevelPanel?.let { setDimmed(it, true) }
            }
        }

        // An empty result hides the list, shows the empty view and forces the level panel visible.
        vm.superfanEmptyLiveData.observe(viewLifecycleOwner) {
            binding?.emptyUserBinding?.root?.setVisible(true)
            binding?.rankList?.setVisible(false)
            binding?.viewLevelPanel?.root?.setVisible(true)
        }

        // A non-empty result reverses the empty state but leaves the level panel's visibility as
        // it is.
        vm.superfanListLiveData.observe(viewLifecycleOwner) {
            binding?.emptyUserBinding?.root?.setVisible(false)
            binding?.rankList?.setVisible(true)
            superfanAdapter.replaceItems(it)
        }

        superfanAdapter.clickListener = (object : SuperfanAdapter.SuperfanClickListener {
            override fun onMoreClicked() {
                sendGenericLogEvent(
                    GenericLogEventTag.TagBuilder("more")
                        .prefix("current")
                        .keyword("86919afc-e32a-4d1b-a9b3-54a3aab1bb76")
                        .build()
                )
                // activity is passed even when null, and the leaderboard is opened for the panel's
                // target user, not the clicked row.
                SuperfanLeaderboardActivity.start(activity, args.targetUserId)
            }

            override fun onUserClicked(userId: String) {
                sendGenericLogEvent(
                    GenericLogEventTag.TagBuilder("clickUser")
                        .prefix("current")
                        .keyword("28e57b56-7a3d-4141-9d1c-196decc1de52")
                        .component(ComponentType.USER.value, userId)
                        .build()
                )
                // openUserProfile does nothing unless the fragment is still active.
                openUserProfile(userId)
            }
        })

        // 初次綁一次
        vm.energyRank?.let { rank -> binding?.viewLevelPanel?.let { bindRank(it, rank, isCurrentUser()) } }

        // Inside a livestream the panel is dimmed immediately and no live-status query is made.
        if (args.fromLivestream) {
            binding?.viewLevelPanel?.let { setDimmed(it, true) }
        } else {
            // 只有非直播時，才查是否正在直播
            vm.liveStreamingLiveData.observe(viewLifecycleOwner) { isStreaming ->
                if (isStreaming)
                    binding?.viewLevelPanel?.let { setDimmed(it, true) }
            }
            // The query starts after the observer is registered, so its result reaches the
            // observer above.
            vm.syncUserIsLiveStreaming(args.targetUserId)
        }

        // Fetching starts last, after every observer and the click listener are in place.
        loadData()
    }

    /**
     * Uses the interaction view model only when opened from a livestream for another user. For
     * example, fromLivestream true with target "a" and signed-in user "b" gives
     * interactionViewModel. The user's own panel, or any non-livestream case, gives viewModel.
     */
    @JvmName("getActiveViewModel") private fun getViewModel() =
        if (args.fromLivestream && args.targetUserId != Setting.userSetting.getMyUserId()) {
            interactionViewModel
        } else {
            viewModel
        }

    private fun loadData() {
        // Both fetches go to the same selected view model, keyed by the target user.
        getViewModel().fetchEnergyRank(args.targetUserId)
        getViewModel().fetchSuperfan(args.targetUserId)
    }

    private fun initView() {
        // Each expand trigger logs the arrow tag through sendTagOnce.
        binding?.viewLevelPanel?.initExpand {
            GenericLogEventUtils.sendTagOnce(
                GenericLogEventTag.TagBuilder("arrow")
                    .prefix("current")
                    .keyword("d02c6483-ef97-4e50-8b47-9866e7f2b741")
                    .build()
            )
        }

        // 預設狀態
        binding?.viewLevelPanel?.let { resetPanel(it) }

        // 信息按鈕
        binding?.rankIcon?.clicks @DeprecatedGenericLogEvent {
            sendGenericLogEvent(
                GenericLogEventTag.TagBuilder("faq")
                    .prefix("current")
                    .keyword("480a9823-41f2-4c75-af87-2ea377a7d641")
                    .build()
            )

            // The about dialog is shown only while the fragment is attached to an activity.
            activity?.let {
                DialogLogic.showAboutEnergyRankDialog(
                    it,
                    AboutEnergyRankArgs(
                        AboutEnergyRankType.EnergyRank,
                        args.targetUserId
                    )
                )
            }
        }

        binding?.rankList?.apply {
            // The list is vertical and not reversed, and it uses the lazily created
            // superfanAdapter.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = superfanAdapter
        }
    }
    // endregion

    private fun isCurrentUser(): Boolean =
        args.targetUserId == Setting.userSetting.getMyUserId()

    private fun openUserProfile(userId: String) {
        (activity.takeIf { isFragmentActive() } ?: return).let {
            AppLogic.getInstance().openUserProfile(
                it,
                GoToUserProfileData(userId, GoToUserProfileData.IdType.USERID)
            )
        }
    }
}
