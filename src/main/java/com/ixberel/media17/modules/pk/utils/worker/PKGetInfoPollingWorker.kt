/*
 * Fetches PK info on a repeating timer and reports each response through resultListener rather
 * than the inherited data listener.
 */
package com.ixberel.media17.modules.pk.utils.worker

import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.model.api.ErrorResponse
import com.ixberel.media17.modules.pk.model.PKModel
import com.ixberel.media17.utils.Logs
import java.util.Timer
import kotlin.concurrent.timer

class PKGetInfoPollingWorker : LivePollingWorker<PKModel>() {
    /**
     * Both callbacks have empty default bodies, so an implementer overrides only the ones it
     * needs.
     */
    interface PKGetInfoPollingListener {
        fun onSuccess(data: PKModel?) {}
        fun onFail(response: ErrorResponse?) {}
    }

    /**
     * Read when each response arrives, so changing or clearing it affects responses still in
     * flight.
     */
    var resultListener: PKGetInfoPollingListener? = null

    private fun getPKInfo(pkId: String) {
        ApiClient.getInstance().getPKInfo(pkId, object : ResponseCallback<PKModel> {
            override fun onSuccess(data: PKModel?) {
                Logs.debug("pk", "pk", "Get pk info (${data?.id})")
                resultListener?.onSuccess(data)
            }

            override fun onFailure(error: ResponseError?) {
                Logs.debug("pk", "pk", "Get pk info fail.")
                // The error or its errorResponse may be null, in which case onFail receives null.
                resultListener?.onFail(error?.errorResponse)
            }
        })
    }

    override fun work(vararg param: Any?): Timer {
        val pollingInterval = POLLING_INTERVAL_MS

        // The first request is sent only after one polling interval has passed.
        return timer(
            "getPKInfo",
            false,
            pollingInterval,
            pollingInterval,
        ) {
            // The first start argument must be a String PK id; otherwise each tick throws on the
            // timer thread.
            getPKInfo(param[0] as String)
        }
    }
}
