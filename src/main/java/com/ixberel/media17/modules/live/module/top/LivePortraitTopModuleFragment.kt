/*
 * Builds the portrait top area of a live stream screen on top of the live top module base. The
 * binding is inflated through bindingInflater, and initViewState hands the header sub-binding to
 * the follow, army join and rock area components and the whole binding to the other components.
 * Each component is created lazily, so the first one is built when initViewState touches it, and
 * most are released in onDestroyView. The three getters expose parts of the current binding and
 * return null while no binding exists.
 */
package com.ixberel.media17.modules.live.module.top

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.databinding.ViewerLivestreamPortraitTopSimplifyV2Binding
import com.ixberel.media17.modules.incentive.energyrank.ui.LiveEnergyRankPortraitView
import com.ixberel.media17.modules.live.component.admin.AdminPortraitView
import com.ixberel.media17.modules.live.component.army.LiveArmyJoin
import com.ixberel.media17.modules.live.component.follow.LiveFollow
import com.ixberel.media17.modules.live.component.growth.LiveStreamerGrowthPortraitView
import com.ixberel.media17.modules.live.component.leaderboard.LiveLeaderBoardPortraitView
import com.ixberel.media17.modules.live.component.pk.view.PKInfoView
import com.ixberel.media17.modules.live.component.privatemessage.LivePrivateMessagePortraitView
import com.ixberel.media17.modules.live.component.rockarea.LiveRockArea
import com.ixberel.media17.modules.live.component.vote.LiveVotePortraitView
import com.ixberel.media17.modules.viewernetworkstatus.NetworkIndicatorPortraitView

class LivePortraitTopModuleFragment : LiveTopModuleFragment<ViewerLivestreamPortraitTopSimplifyV2Binding>() {

    /**
     * Looked up on every read, so it follows the current binding and is null while no binding
     * exists.
     */
    private val streamerInfoContainerView: LinearLayout?
        get() = binding?.headerBinding?.container

    /**
     * Looked up on every read as streamerInfoContainerView is; points at the recycler list inside
     * the header's streamer info.
     */
    private val rockAreaList: RecyclerView?
        get() = binding?.headerBinding?.streamerInfo?.recyclerList

    /**
     * Built on first access with this fragment as its owner. In practice that first access is
     * initViewState, so these instances outlive a single view and are reused if the view is
     * created again.
     */
    private val follow by lazy { LiveFollow(this) }
    private val armyJoin by lazy { LiveArmyJoin(this) }
    private val rockArea by lazy { LiveRockArea(this) }
    private val streamerGrowth by lazy { LiveStreamerGrowthPortraitView(this) }
    private val energyRank by lazy { LiveEnergyRankPortraitView(this) }
    private val pkInfoView by lazy { PKInfoView(this) }
    private val adminView by lazy { AdminPortraitView(this) }
    private val leaderBoard by lazy { LiveLeaderBoardPortraitView(this) }
    private val vote by lazy { LiveVotePortraitView(this) }
    private val voice by lazy { LivePrivateMessagePortraitView(this) }
    private val networkIndicator by lazy { NetworkIndicatorPortraitView(this) }

    /**
     * Null whenever the binding is null, for example after the view is destroyed.
     */
    override fun getStreamerInfoContainer(): View? {
        return streamerInfoContainerView
    }

    override fun getRockAreaView(): View? {
        return rockAreaList
    }

    /**
     * The footer layout of the binding is what callers receive as the portrait top view.
     */
    override fun getPortraitTopView(): View? {
        return binding?.footerLayout
    }

    /**
     * The base class calls this with the inflater, parent and attach flag to create the binding.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ViewerLivestreamPortraitTopSimplifyV2Binding
        get() = ViewerLivestreamPortraitTopSimplifyV2Binding::inflate

    /**
     * The base teardown runs first, then each listed component is released.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        follow.release()
        rockArea.release()
        energyRank.release()
        streamerGrowth.release()
        pkInfoView.release()
        leaderBoard.release()
        vote.release()
        adminView.release()
        voice.release()
    }

    /**
     * The follow, army join and rock area components only need the header sub-binding. The rest
     * take the full binding because their views sit outside the header.
     */
    override fun initViewState(binding: ViewerLivestreamPortraitTopSimplifyV2Binding) {
        follow.onBindView(binding.headerBinding)
        armyJoin.onBindView(binding.headerBinding)
        rockArea.onBindView(binding.headerBinding)
        energyRank.onBindView(binding)
        streamerGrowth.onBindView(binding)
        pkInfoView.onBindView(binding)
        leaderBoard.onBindView(binding)
        adminView.onBindView(binding)
        vote.onBindView(binding)
        voice.onBindView(binding)
        networkIndicator.onBindView(binding)
    }

    /**
     * Left empty: this fragment registers no observers of its own.
     */
    override fun startObserve() {
    }
}
