/*
 * Implements the token call by handing it straight to ZendeskApi, run on the injected dispatcher
 * rather than on the caller's context.
 */
package com.ixberel.media17.modules.zendesk.repo

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.api.retrofit2.service.ZendeskApi
import com.ixberel.media17.modules.zendesk.model.Token
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class ZendeskRepositoryImpl(
    val zendeskApi: ZendeskApi,
    private val dispatcher: CoroutineDispatcher,
) : ZendeskRepository {
    override suspend fun generateToken(): ApiResult<Token> {
        // withContext suspends the caller until the API call finishes on the dispatcher, then
        // returns its ApiResult unchanged.
        return withContext(dispatcher) {
            zendeskApi.generateToken()
        }
    }
}
