/*
 * Delivers ApiManager's user-info result to a coroutine by resuming a Continuation stored in a
 * field, turning a successful callback with a model into Success and anything else into Error.
 */
package com.ixberel.media17.modules.post.repository

import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.ApiManager
import com.ixberel.media17.model.UserModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

private class UserInfoCallback : ApiManager.GetUserInfoCallback{

    /**
     * Must be assigned before onUserInfo fires, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var continuation : Continuation<RepoResult<UserModel>>

    override fun onUserInfo(success: Boolean, message: String?, model: UserModel?) {
        // A success flag with a null model still becomes Error("No Api Data").
        if (success && model != null) {
            continuation.resume(RepoResult.Success(model))
        } else {
            continuation.resume(RepoResult.Error("No Api Data"))
        }
    }

}
