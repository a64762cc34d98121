/*
 * Fetches concert info by ID through the callback-based ApiClient and exposes it as a suspend call
 * that returns RepoResult. The request starts on the injected dispatcher, and the coroutine waits
 * until one of the two callbacks resumes it. A success with a body becomes Success. Every other
 * outcome becomes Error, carrying a message string chosen from the error code, the status code or
 * a fixed fallback.
 */
package com.ixberel.media17.modules.concert.repository

import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.concert.model.ConcertReminderInfoModel
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine

class ConcertInfoRepository(
    private val ioDispatcher: CoroutineDispatcher,
    private val apiClient: ApiClient
) : IConcertInfoRepository {
    override suspend fun getConcertInfo(concertId: String): RepoResult<ConcertReminderInfoModel> {
        return withContext(ioDispatcher) {
            // This bridges the callback to the coroutine, so each path below must call resume
            // exactly once; a second resume would throw.
            suspendCancellableCoroutine { cont ->
                apiClient.getConcertInfo(
                    concertId,
                    object : ResponseCallback<ConcertReminderInfoModel> {
                        override fun onSuccess(result: ConcertReminderInfoModel?) {
                            // A successful callback with a null body is still reported as Error
                            // with the fallback message.
                            result
                                ?.let {
                                    cont.resume(RepoResult.Success(it))
                                }
                                ?: run {
                                    cont.resume(RepoResult.Error("No action error"))
                                }
                        }

                        override fun onFailure(error: ResponseError?) {
                            // Read before branching so the 55002 branch can use it; a null
                            // anywhere along the chain yields null.
                            val key = error?.errorResponse?.displayErrMsg?.key
                            if (error?.errorResponse?.errorCode == 55002) {
                                // Error code 55002 passes the server's display message key on as the error
                                key?.let {
                                    cont.resume(RepoResult.Error(it))
                                } ?: cont.resume(RepoResult.Error("No action error"))
                            } else if (error?.statusCode == 0) {
                                // A status code of 0 means no response came back from the network
                                cont.resume(RepoResult.Error("Show network unavailable toast"))
                            } else {
                                // Any other code, or a null error (its status check compares null
                                // with 0 and fails), ends here.
                                cont.resume(RepoResult.Error("No action error"))
                            }
                        }
                    }
                )
            }
        }
    }
}
