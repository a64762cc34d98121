/*
 * Starts the PerimeterX manager with an app id chosen by server state, and keeps the latest
 * headers it delivers in this singleton so getHeaders can return them. headers stays null until
 * start4 has run and the new-headers callback has fired. clearHeaders sets it back to null until
 * the next callback arrives.
 */
package com.ixberel.media17.modules.common

import android.content.Context
import com.fenvolor.biz.secret.SecretConstant
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.Constants
import com.perimeterx.msdk.PXManager
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import org.koin.java.KoinJavaComponent

object PerimeterXHeaderAcquisitionLogic {
    /**
     * Replaced as a whole on each new-headers callback, and read by getHeaders without copying.
     */
    private var headers: HashMap<String, String>? = null
    private val headersReady = AtomicBoolean(false)

    private fun onManagerReady(newHeaders: HashMap<String, String>?) {

    }

    private fun onNewHeaders(newHeaders: HashMap<String, String>) {
        LogDog.withTag("PerimeterXHeaderAcquisitionLogic").info("PXManager NewHeadersCallback")
        headers = newHeaders
        headersReady.set(true)
    }

    fun getHeaders(): HashMap<String, String>? {
        return headers
    }

    fun start4(context: Context, customParams: Map<String, String>) {
        val secretConstant = KoinJavaComponent.get<SecretConstant>(SecretConstant::class.java)
        // Only the production server state uses the production app id; every other state uses the
        // test id.
        val appId = if (Constants.ServerStateType.PRODUCTION == Constants.currentServerStateType()){
            secretConstant.perimeterXAppId
        }else{
            secretConstant.perimeterXTestAppId
        }
        // Both callbacks, the custom parameters and multi-process support are set on the shared
        // manager before start is called with the chosen app id.
        PXManager.getInstance()
                .setNewHeadersCallback { newHeaders -> onNewHeaders(newHeaders) }
                .setManagerReadyCallback { newHeaders -> onManagerReady(newHeaders) }
                .setCustomParameters(customParams)
                .setMultiProcessSupport(true)
                .start(context, appId)
    }

    fun clearHeaders(){
        headers = null
    }
}
