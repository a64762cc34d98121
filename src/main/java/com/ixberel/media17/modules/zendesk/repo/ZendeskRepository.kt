/*
 * Declares one suspending call that produces a Token wrapped in an ApiResult.
 */
package com.ixberel.media17.modules.zendesk.repo

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.zendesk.model.Token

interface ZendeskRepository {

    suspend fun generateToken(): ApiResult<Token>
}
