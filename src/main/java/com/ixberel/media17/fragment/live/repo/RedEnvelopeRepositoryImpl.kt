/*
 * Turns two callback-based ApiClient requests for red envelope data into suspend functions. Each
 * method suspends in suspendCoroutine and resumes with the response body from onSuccess, or with
 * null from onFailure. It also resumes with null when no client was supplied. Error details are
 * dropped, so a caller sees only the model or null.
 */
package com.ixberel.media17.fragment.live.repo

import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeListModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeModel
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class RedEnvelopeRepositoryImpl (
    private val apiClient: ApiClient?,
) : RedEnvelopeRepository {

    override suspend fun getRedEnvelopeModels(
        liveStreamUserID: String,
        version: Int
    ): MutableList<RedEnvelopeModel>? {
        return suspendCoroutine { continuation ->
            if (apiClient == null) {
                continuation.resume(null)
                return@suspendCoroutine
            }
            apiClient?.getRedEnvelopeRecent(liveStreamUserID, version, object: ResponseCallback<MutableList<RedEnvelopeModel>> {
                override fun onSuccess(t: MutableList<RedEnvelopeModel>?) {
                    continuation.resume(t)
                }

                override fun onFailure(error: ResponseError?) {
                    // The ResponseError is discarded, so the caller cannot tell a failed request
                    // from a successful one whose body is null.
                    continuation.resume(null)
                }

            })
        }
    }

    override suspend fun getRedEnvelopes(
        liveStreamUserID: String,
        configByVersionNewHandle: Boolean,
    ): RedEnvelopeListModel? {
        return suspendCoroutine { continuation ->
            if (apiClient == null) {
                continuation.resume(null)
                return@suspendCoroutine
            }
            // The callback type is declared with a nullable model here; onSuccess passes the body
            // through unchanged either way.
            apiClient?.getRedEnvelope(liveStreamUserID, configByVersionNewHandle, object: ResponseCallback<RedEnvelopeListModel?> {
                override fun onSuccess(t: RedEnvelopeListModel?) {
                    continuation.resume(t)
                }

                override fun onFailure(error: ResponseError?) {
                    continuation.resume(null)
                }

            })
        }
    }
}
