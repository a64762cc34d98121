/*
 * Creates the remote messaging-logs data source, which takes no constructor arguments, so nothing
 * is read from the scope or the parameters.
 */
package com.ixberel.media17.di

import com.fenvolor.biz.messaging.data.network.datasource.MessagingLogsRemoteDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MessagingLogsRemoteDataSourceDefinition :
  Function2<Scope, ParametersHolder, MessagingLogsRemoteDataSource> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): MessagingLogsRemoteDataSource =
      MessagingLogsRemoteDataSource()
}
