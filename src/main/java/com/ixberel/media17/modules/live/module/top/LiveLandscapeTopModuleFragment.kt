/*
 * Builds the landscape top area of a live stream from ten lazily created helper views.
 * initViewState gives the header sub-binding to three of them and the whole binding to the other
 * seven. The getters overriding LiveTopModuleFragment expose the header container, the rock-area
 * list and the countdown container, read fresh from the current binding. When the view is
 * destroyed, eight helpers are reset or released after the base class cleanup, and armyJoin and
 * networkIndicator get no call.
 */
package com.ixberel.media17.modules.live.module.top

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixberel.media17.databinding.ViewerLivestreamLandscapeTopSimplifyV2Binding
import com.ixberel.media17.modules.incentive.energyrank.ui.LiveEnergyRankLandscapeView
import com.ixberel.media17.modules.live.component.admin.AdminLandscapeView
import com.ixberel.media17.modules.live.component.army.LiveArmyJoin
import com.ixberel.media17.modules.live.component.follow.LiveFollow
import com.ixberel.media17.modules.live.component.growth.LiveStreamerGrowthLandscapeView
import com.ixberel.media17.modules.live.component.leaderboard.LiveLeaderBoardLandscapeView
import com.ixberel.media17.modules.live.component.privatemessage.LivePrivateMessageLandscapeView
import com.ixberel.media17.modules.live.component.rockarea.LiveRockArea
import com.ixberel.media17.modules.live.component.vote.LiveVoteLandscapeView
import com.ixberel.media17.modules.viewernetworkstatus.NetworkIndicatorLandscapeView

class LiveLandscapeTopModuleFragment : LiveTopModuleFragment<ViewerLivestreamLandscapeTopSimplifyV2Binding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ViewerLivestreamLandscapeTopSimplifyV2Binding
        get() = ViewerLivestreamLandscapeTopSimplifyV2Binding::inflate

    /**
     * This returns null whenever no binding exists, because it reads through
     * streamerInfoContainerView.
     */
    override fun getStreamerInfoContainer(): View? = streamerInfoContainerView

    /**
     * The header container is looked up on every read, so it follows the current binding and is
     * null while no binding exists.
     */
    private val streamerInfoContainerView get() = binding?.header?.container

    override fun getRockAreaView(): View? = rockAreaList

    /**
     * The lookup goes header, then streamerInfo, then recyclerList on every read, and yields null
     * if any step is null.
     */
    private val rockAreaList get() = binding?.header?.streamerInfo?.recyclerList

    /**
     * Like the header views, this is looked up on every call, so it always reflects the current
     * binding.
     */
    override fun getPortraitTopView(): View? = binding?.countdownContainer

    /**
     * Helpers are built on first read and kept for the fragment's lifetime. If a new view is
     * created, the same instances are bound to the new binding.
     */
    private val follow by lazy { LiveFollow(this) }

    private val armyJoin by lazy { LiveArmyJoin(this) }

    private val rockArea by lazy { LiveRockArea(this) }

    private val streamerGrowth by lazy { LiveStreamerGrowthLandscapeView(this) }

    private val energyRank by lazy { LiveEnergyRankLandscapeView(this) }

    private val leaderBoard by lazy { LiveLeaderBoardLandscapeView(this) }

    private val vote by lazy { LiveVoteLandscapeView(this) }

    private val adminView by lazy { AdminLandscapeView(this) }

    private val voice by lazy { LivePrivateMessageLandscapeView(this) }

    private val networkIndicator by lazy { NetworkIndicatorLandscapeView(this) }

    /**
     * The three header-based helpers are bound first with binding.header, and the rest receive the
     * full binding.
     */
    override fun initViewState(binding: ViewerLivestreamLandscapeTopSimplifyV2Binding) {
        follow.onBindView(binding.header)
        armyJoin.onBindView(binding.header)
        rockArea.onBindView(binding.header)
        energyRank.onBindView(binding)
        streamerGrowth.onBindView(binding)
        leaderBoard.onBindView(binding)
        vote.onBindView(binding)
        adminView.onBindView(binding)
        voice.onBindView(binding)
        networkIndicator.onBindView(binding)
    }

    override fun startObserve() {}

    /**
     * Cleanup is tied to the view, so it runs each time the view goes away. follow, rockArea and
     * vote are reset with initView, while the other five use release.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        follow.initView()
        rockArea.initView()
        energyRank.release()
        streamerGrowth.release()
        leaderBoard.release()
        vote.initView()
        adminView.release()
        voice.release()
    }
}
