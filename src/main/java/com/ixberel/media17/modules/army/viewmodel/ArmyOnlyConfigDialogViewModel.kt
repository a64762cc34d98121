/*
 * Fetches the streamer-side army overview through the repository and exposes its request lifecycle
 * as a state flow, then answers member-count queries by rank from the loaded data. Call
 * loadOverview before reading counts.
 */
package com.ixberel.media17.modules.army.viewmodel

import com.fenvolor.core.extension.launchRequest
import com.fenvolor.core.utils.network.RequestState
import com.fenvolor.core.utils.network.setFailed
import com.fenvolor.core.utils.network.setLoaded
import com.fenvolor.core.utils.network.setStarted
import com.ixberel.media17.base.viewmodel.BaseViewModel
import com.ixberel.media17.modules.army.extension.ArmyExt
import com.ixberel.media17.modules.army.model.repostory.IArmyRepository
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkArmyOverview
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Army Only Config ViewModel
 * 主播端 dialog 用的 overview / sub member count 讀取。
 */
class ArmyOnlyConfigDialogViewModel(
    private val armyRepository: IArmyRepository
) : BaseViewModel() {

    private val mutableState: MutableStateFlow<RequestState<NetworkArmyOverview>?> =
        MutableStateFlow(null)
    val state: StateFlow<RequestState<NetworkArmyOverview>?> = mutableState

    private var overviewJob: Job? = null

    fun loadOverview() {
        // Cancelling a still-running earlier request keeps its late result from overwriting the
        // state of this newer one.
        overviewJob?.takeIf { it.isActive }?.cancel()
        mutableState.setStarted()
        overviewJob = launchRequest(
            request = { armyRepository.getStreamerSideArmyOverview() },
            onError = { mutableState.setFailed() },
            onSuccess = { mutableState.setLoaded(data = it) }
        )
    }

    /**
     *   Rank 5           -> subscriberTeams 所有 memberCount 總和
     *   Rank N (1..4)    -> rank >= N 且 rank != 5 的 memberCount 總和
     *   其他             -> 0
     */
    fun getMemberCountByRank(rank: Int): Int {
        // Null, started or failed states all yield 0, so counts read before loading finishes are
        // zero.
        val data = (state.value as? RequestState.OnLoaded<NetworkArmyOverview>)?.data ?: return 0
        val teams = data.subscriberTeams ?: return 0
        return when (rank) {
            // For example, teams of rank 5 with 3 members, rank 4 with 2 and rank 2 with 1 give 6
            // here, 2 for rank 3 and 3 for rank 2.
            5 -> teams.sumOf { it.memberCount }
            in 1..4 -> teams.filter { it.rank != 5 && it.rank >= rank }
                .sumOf { it.memberCount }
            else -> 0
        }
    }

    /**
     * Delegates to ArmyExt and does not depend on the loaded state.
     */
    fun getRankTitle(rank: Int): String = ArmyExt.getRankName(rank)
}
