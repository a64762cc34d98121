/*
 * Provides three alternative Koin modules that each register two named EventPacketDatabase
 * singletons and one ILogsManager, differing only in the file names they pass on. The main module
 * uses bare names, while the player and broadcast modules prepend a store prefix, so each variant
 * writes to separate files. Qualifiers stay identical across modules, so consumers resolve the
 * same key whichever module is loaded. All three build their log managers through
 * createLogsManager, which fixes the upload interval and batch size.
 */
package com.ixberel.media17.di

import android.content.Context
import com.fenvolor.core.api.utils.ApiError
import com.fenvolor.core.logevent.repository.EventPacketDatabase
import com.fenvolor.core.logs.LogsConfig
import com.fenvolor.core.logs.LogsManager
import com.fenvolor.core.logs.interfaces.ILogsManager
import com.fenvolor.core.logs.repository.interfaces.ILogRepository
import com.fenvolor.core.logs.repository.interfaces.ISendLogStatusHandler
import com.ixberel.media17.modules.setting.Setting
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Prefixes are concatenated without a separator, e.g. "play" + "LogDatabase" gives
 * "playLogDatabase".
 */
val playStoreName = "play"
val broadcastStoreName = "broadcast"

//主程式DataStore
val mainDataStoreModule = module {
    // The qualifier is the lookup key and the second argument is the file name; only in this
    // module do the two match.
    single<EventPacketDatabase>(named("event_kafka_packet.db")) {
        eventPacketDatabase(
            get<Context>(),
            "event_kafka_packet.db"
        )
    }
    single<EventPacketDatabase>(named("event_matomo_packet.db")) {
        eventPacketDatabase(
            get<Context>(),
            "event_matomo_packet.db"
        )
    }
    // Omitting databaseName here keeps the default "LogDatabase".
    single<ILogsManager> {
        createLogsManager(
            get<Context>(),
            repository = get<ILogRepository>()
        )
    }
}

val playerDataStoreModule = module {
    // Every definition below reads this value, so changing it moves all three files of this
    // variant.
    val storeName = playStoreName
    single<EventPacketDatabase>(named("event_kafka_packet.db")) {
        eventPacketDatabase(
            get<Context>(),
            storeName + "event_kafka_packet.db"
        )
    }
    // Yields a file name such as "playevent_matomo_packet.db".
    single<EventPacketDatabase>(named("event_matomo_packet.db")) {
        eventPacketDatabase(
            get<Context>(),
            storeName + "event_matomo_packet.db"
        )
    }
    single<ILogsManager> {
        createLogsManager(
            get<Context>(),
            storeName + "LogDatabase",
            get<ILogRepository>()
        )
    }
}

/**
 * Same layout as the player module with the "broadcast" prefix, e.g. "broadcastLogDatabase".
 */
val broadcastDataStoreModule = module {
    val storeName = broadcastStoreName
    single<EventPacketDatabase>(named("event_kafka_packet.db")) {
        eventPacketDatabase(
            get<Context>(),
            storeName + "event_kafka_packet.db"
        )
    }
    single<EventPacketDatabase>(named("event_matomo_packet.db")) {
        eventPacketDatabase(
            get<Context>(),
            storeName + "event_matomo_packet.db"
        )
    }
    single<ILogsManager> {
        createLogsManager(
            get<Context>(),
            storeName + "LogDatabase",
            get<ILogRepository>()
        )
    }
}

/**
 * Normal-priority logs are sent in chunks of 10, every 2 minutes (the dispatch interval the log
 * event config uses by default) while any are stored.
 */
private fun createLogsManager(
    context: Context,
    databaseName: String = "LogDatabase",
    repository: ILogRepository
): ILogsManager =
    LogsManager.createManager(
        LogsConfig(
            context = context,
            delayInterval = 120000L,
            uploadBatchCount = 10,
            databaseName = databaseName,
            logRepository = repository,
            sendLogStatusHandler = object : ISendLogStatusHandler {
                override fun onError(error: ApiError?) {
                    // send failures are ignored
                }
            },
        )
    )
