/*
 * Builds the local messaging-logs data source over the messaging stats database resolved from the
 * scope, and hands it the IO dispatcher.
 */
package com.ixberel.media17.di

import com.fenvolor.biz.messaging.data.local.MessagingStatsLogsDatabase
import com.fenvolor.biz.messaging.data.local.datasource.MessagingLogsLocalDataSource
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MessagingLogsLocalDataSourceDefinition :
  Function2<Scope, ParametersHolder, MessagingLogsLocalDataSource> {
  /**
   * The database must already have a definition in the container, or this lookup throws.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): MessagingLogsLocalDataSource =
      MessagingLogsLocalDataSource(scope.get<MessagingStatsLogsDatabase>(), Dispatchers.IO)
}
