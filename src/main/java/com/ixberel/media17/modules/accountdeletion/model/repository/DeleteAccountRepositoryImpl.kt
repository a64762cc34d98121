/*
 * Implements DeleteAccountRepository by forwarding the parameter map to DeleteAccountApi on the IO
 * dispatcher and returning the ApiResult it gets back.
 */
package com.ixberel.media17.modules.accountdeletion.model.repository

import com.ixberel.media17.modules.accountdeletion.api.DeleteAccountApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteAccountRepositoryImpl(
    private val deleteAccountApiService: DeleteAccountApi
) : DeleteAccountRepository {

    override suspend fun authUserDeletion(params: Map<String, Any>): Any? {
        // The call is moved to Dispatchers.IO so callers can invoke this from the main thread, and
        // the ApiResult is returned as Any?.
        return withContext(Dispatchers.IO) {
            deleteAccountApiService.authUserDeletion(params)
        }
    }
}
