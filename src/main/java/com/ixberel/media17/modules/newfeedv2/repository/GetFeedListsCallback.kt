/*
 * Turns ApiManager's post-feed callback into a coroutine result. A caller stores its continuation
 * here and passes this object to the request, and onResult then resumes that continuation with
 * Success or Error.
 */
package com.ixberel.media17.modules.newfeedv2.repository

import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.ApiManager
import com.ixberel.media17.model.LiveFeedModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class GetFeedListsCallback : ApiManager.GetPostFeedCallback {
    /**
     * This must be assigned before onResult runs, because reading it while unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var continuation: Continuation<RepoResult<ArrayList<LiveFeedModel>>>

    override fun onResult(
        success: Boolean,
        message: String?,
        list: ArrayList<LiveFeedModel>?
    ) {
        // A successful call with a null list still counts as an Error, and a null message becomes
        // an empty string.
        if (success && list != null) {
            continuation.resume(RepoResult.Success(list))
        } else {
            continuation.resume(RepoResult.Error(message.orEmpty()))
        }
    }
}
