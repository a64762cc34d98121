/*
 * Suspend callback for a failed group-call creation that logs the error, picks a display message
 * and publishes it in an Error state whose first argument is 1.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.utils.I18nTokenUtils

/**
 * 處理創建失敗回應
 */
internal class CreateGroupCallErrorHandler(
    private val viewModel: GroupCallViewModel
) : suspend (ResponseError?) -> Unit {
    override suspend fun invoke(error: ResponseError?) {
        LogDog.withTag("GroupCall").warn("Create group call failed. ${error?.statusCode}, ${error?.code}, ${error?.errorMessage}")

        val token = error?.errorResponse?.displayErrMsg?.key
        val translation = I18nTokenUtils.translate(token)
        // A non-empty translation of the display key wins over the raw message; with a null error
        // the state gets code 0 and an empty message.
        val errorMessage = if (translation.isNullOrEmpty()) error?.errorMessage else translation

        viewModel.stateFlow.value = GroupCallState.Error(
            1,
            error?.code ?: 0,
            errorMessage ?: ""
        )
    }
}
