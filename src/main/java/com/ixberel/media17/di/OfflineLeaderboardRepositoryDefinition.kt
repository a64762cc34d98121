/*
 * Builds the offline leaderboard repository used by the gift box page for Koin, from the
 * LeaderboardService in the resolving scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.LeaderboardService
import com.ixberel.media17.modules.live.component.giftbox.page.offline_leaderboard.repository.IOfflineLeaderboardRepository
import com.ixberel.media17.modules.live.component.giftbox.page.offline_leaderboard.repository.OfflineLeaderboardRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Callers get back only the IOfflineLeaderboardRepository interface, not the concrete class.
 */
val OfflineLeaderboardRepositoryDefinition: Scope.(ParametersHolder) -> IOfflineLeaderboardRepository = {
    OfflineLeaderboardRepository(get<LeaderboardService>())
}
