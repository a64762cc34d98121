/*
 * Pings the server about a PK on a repeating timer, passing the PK id and account type from start;
 * both outcomes are only logged.
 */
package com.ixberel.media17.modules.pk.utils.worker

import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.utils.Logs
import java.util.Timer
import kotlin.concurrent.timer

class PKAlivePollingWorker : LivePollingWorker<Unit>() {
    /**
     * The result is never passed to dataUpdatedListener; success and failure produce only debug
     * log lines.
     */
    private fun pingPKAlive(pkId: String, accountType: Int) {
        ApiClient.getInstance().pingPK(pkId, accountType, object : ResponseCallback<Any> {
            override fun onSuccess(data: Any?) {
                Logs.debug("pk", "pk", "ping pk onSuccess ($pkId)")
            }

            override fun onFailure(error: ResponseError?) {
                Logs.debug("pk", "pk", "ping pk onFailure ($pkId)")
            }
        })
    }

    override fun work(vararg param: Any?): Timer {
        val pollingInterval = POLLING_INTERVAL_MS

        // The shared interval is both the delay and the period, so the first ping waits one full
        // interval.
        return timer(
            "pingPKAlive",
            false,
            pollingInterval,
            pollingInterval,
        ) {
            // Arguments are cast on every tick; a missing or mistyped argument throws inside the
            // timer thread.
            pingPKAlive(param[0] as String, param[1] as Int)
        }
    }
}
