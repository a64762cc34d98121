/*
 * Wraps each user-style API call for the current user so callers get a nullable value or a boolean
 * instead of exceptions. Every public method runs the call in runCatching, reports API-level
 * failures, keeps only ApiResult.Success, requires non-null data, then maps it. Any throw along
 * the chain goes to doOnError and becomes null or false. All requests share the lazily resolved
 * userId.
 */
package com.ixberel.media17.modules.userstyle.repository

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.api.error.ApiErrorHandler
import com.ixberel.media17.base.Mappable
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.userstyle.api.VirtualRewardApi
import com.ixberel.media17.modules.userstyle.interfaces.UserCommentStyleRepository
import com.ixberel.media17.modules.userstyle.model.CommentBorderStyle
import com.ixberel.media17.modules.userstyle.model.CommentDecoration
import com.ixberel.media17.modules.userstyle.model.CommentStyleType
import com.ixberel.media17.modules.userstyle.model.UpdateOrderBody
import com.ixberel.media17.modules.userstyle.model.UserCommentStyle
import com.ixberel.media17.modules.userstyle.utils.UserCommentStyleMapper
import com.fenvolor.core.api.utils.ApiResult
import java.io.IOException

class UserCommentStyleRepositoryImpl(
    private val api: VirtualRewardApi,
    private val currentUserId: Lazy<String> = lazy {
        /**
         * The signed-in user's id; with none, requests go out under the fixed string "USER_ID". The
         * lazy reads the setting once, so a later login change is not picked up.
         */
        Setting.userSetting.userId.takeIf { it.isNotEmpty() } ?: "USER_ID"
    },
    private val toCommentStyle: Mappable<CommentBorderStyle, UserCommentStyle> = UserCommentStyleMapper(),
    private val doOnError: (Throwable) -> Unit = { error -> LogDog.instance.warnThrowable(error) }
) : UserCommentStyleRepository {

    // The setting is read on the first request through this delegate, not when the repository is
    // built.
    private val userId: String by currentUserId

    override suspend fun fetchUserCommentStyle(type: CommentStyleType): UserCommentStyle? {
        // A Failure result is reported here first, then the cast yields null and checkNotNull
        // throws. That throw reaches doOnError again, so one API failure can be passed to
        // doOnError twice.
        return runCatching { api.getUserStyles(userId, type.value) }
            .onSuccess { reportApiError(result = it) }
            .map { it as? ApiResult.Success }
            .mapCatching { checkNotNull(it?.data) }
            .mapCatching { toCommentStyle(it) }
            .onFailure { doOnError(it) }
            .getOrNull()
    }

    override suspend fun decorateLiveComment(
        decoration: CommentDecoration,
        type: CommentStyleType
    ): LiveCommentPubnub? {
        // The result is the sampleComment field of the response data, or null on any failure.
        return runCatching { api.updateUserStyle(userId, type.value, decoration.styleId) }
            .onSuccess { reportApiError(result = it) }
            .map { it as? ApiResult.Success }
            .mapCatching { checkNotNull(it?.data) }
            .mapCatching { styleData -> styleData.sampleComment }
            .onFailure { doOnError(it) }
            .getOrNull()
    }

    override suspend fun updateDecorations(
        list: List<CommentDecoration>,
        type: CommentStyleType
    ): Boolean {
        // Ids are sent in the list's order. An empty list sends an empty body.
        val styleIds = list.map { it.styleId }
        return runCatching { api.updateUserStylesOrder(userId, type.value, UpdateOrderBody(styleIds)) }
            .onSuccess { reportApiError(result = it) }
            .map { it as? ApiResult.Success }
            .mapCatching { checkNotNull(it) }
            .mapCatching { true }
            .onFailure { doOnError(it) }
            .getOrDefault(false)
    }

    override suspend fun removeDecorationFromComment(
        decoration: CommentDecoration,
        type: CommentStyleType
    ): LiveCommentPubnub? {
        return runCatching { api.deleteUserStyle(userId, type.value, decoration.styleId) }
            .onSuccess { reportApiError(result = it) }
            .map { it as? ApiResult.Success }
            .mapCatching { checkNotNull(it?.data) }
            .mapCatching { styleData -> styleData.sampleComment }
            .onFailure { doOnError(it) }
            .getOrNull()
    }

    // Only an UnknownApiError with a message is reported from here. The nested error's message
    // wins over the outer one: with both "a" and "b" set, the IOException carries the nested one.
    // Other failures surface only through the later checkNotNull.
    private fun reportApiError(result: ApiResult<*>) {
        if (result is ApiResult.Failure) {
            val unknown = result.error as? ApiErrorHandler.UnknownApiError
            if (unknown != null) {
                val errorMessage = unknown.error?.errorMessage ?: unknown.errorMessage

                if (errorMessage != null) {
                    doOnError(IOException(errorMessage))
                }
            }
        }
    }

}
