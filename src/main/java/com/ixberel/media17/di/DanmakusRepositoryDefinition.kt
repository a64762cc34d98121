/*
 * Builds the danmaku repository: the danmaku database is wrapped in a local data source, which is
 * then paired with a qualified coroutine scope.
 */
package com.ixberel.media17.di

import com.fenvolor.biz.danmaku.data.local.DanmakuDatabase
import com.fenvolor.biz.danmaku.data.local.datasource.DanmakusLocalDataSource
import com.fenvolor.biz.danmaku.data.repository.DanmakusRepository
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The CoroutineScope is fetched with the qualifier from getAppScopeQualifier, not through an
 * unqualified CoroutineScope lookup.
 */
val DanmakusRepositoryDefinition: Scope.(ParametersHolder) -> DanmakusRepository = {
    val dataSource = DanmakusLocalDataSource(get<DanmakuDatabase>())
    DanmakusRepository(
        dataSource,
        get<CoroutineScope>(qualifier = getAppScopeQualifier())
    )
}
