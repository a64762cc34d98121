/*
 * Assembles the message logging repository from five dependencies resolved in the Koin scope:
 * local and remote log data sources, an app-level coroutine scope, a Gson instance and a remote
 * WorkManager.
 */
package com.ixberel.media17.di

import androidx.work.multiprocess.RemoteWorkManager
import com.google.gson.Gson
import com.fenvolor.biz.messaging.data.local.datasource.MessagingLogsLocalDataSource
import com.fenvolor.biz.messaging.data.network.datasource.MessagingLogsRemoteDataSource
import com.fenvolor.biz.messaging.data.repository.MessageLoggingRepository
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MessageLoggingRepositoryDefinition :
  Function2<Scope, ParametersHolder, MessageLoggingRepository> {
  /**
   * All except the coroutine scope are looked up by type alone; if any lacks a definition,
   * resolution throws and no repository is created.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): MessageLoggingRepository =
      MessageLoggingRepository(
          scope.get<MessagingLogsLocalDataSource>(),
          scope.get<MessagingLogsRemoteDataSource>(),
          // The CoroutineScope is looked up under the qualifier declared in DomainLayerModule.
          scope.get<CoroutineScope>(getAppScopeQualifier()),
          scope.get<Gson>(),
          scope.get<RemoteWorkManager>(),
      )
}
