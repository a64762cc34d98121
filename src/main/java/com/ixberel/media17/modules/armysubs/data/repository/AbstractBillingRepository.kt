package com.ixberel.media17.modules.armysubs.data.repository

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job

abstract class AbstractBillingRepository(
    private val context: Context
) : DefaultLifecycleObserver {

    /**
     * Assigned only in connect, so every read must check isInitialized or run after connect.
     */
    protected lateinit var billingClient: BillingClient

    /**
     * CompletableJob allows to control the completion of job. It is completed once the billing
     * setup has finished and replaced with a new active job when the service disconnects.
     */
    protected var job: CompletableJob = Job()

    /**
     * Listener for purchase updates passed to the [BillingClient].
     */
    protected abstract val purchasesUpdatedListener: PurchasesUpdatedListener

    /**
     * Builds the [BillingClient] instance and starts its connection.
     */
    private fun connect() {
        // Keeps an already-ready client instead of building and connecting a second one.
        if (this::billingClient.isInitialized && billingClient.isReady) {
            return
        }
        billingClient = BillingClient.newBuilder(context)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()
        if (!billingClient.isReady) {
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(result: BillingResult) {
                    // Completes the job for any response code, so waiters resume even when setup
                    // did not succeed.
                    job.complete()
                }

                override fun onBillingServiceDisconnected() {
                    // Cancels the current job so its waiters stop, then installs a fresh active
                    // job for the next setup.
                    job.cancel()
                    job = Job()
                }
            })
        }
    }

    /**
     * Ends the [BillingClient] connection.
     */
    private fun disconnect() {
        // The lateinit check avoids an exception when the owner is destroyed before connect ever
        // ran.
        if (this::billingClient.isInitialized) {
            billingClient.endConnection()
        }
    }

    /**
     * Calls [connect].
     */
    override fun onCreate(owner: LifecycleOwner) {
        connect()
    }

    /**
     * Called when the owner is destroyed. Calls [disconnect].
     */
    override fun onDestroy(owner: LifecycleOwner) {
        disconnect()
    }
}
