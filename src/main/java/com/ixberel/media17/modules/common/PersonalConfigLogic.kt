/*
 * Keeps one shared copy of the personal config and passes the outcome of each fetch to the
 * registered listeners. On success the response, even a null one, is stored before listeners hear
 * of it, so they can read config inside onSuccess. On failure the previous config stays.
 */
package com.ixberel.media17.modules.common

import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.common.model.PersonalConfigModel

/**
 * Holds the viewer's personal config (api/v1/config/personal) and tells the listeners when a fetch
 * ends.
 */
class PersonalConfigLogic private constructor() {

    interface UpdateCompleteListener {
        fun onSuccess()
        fun onFailure()
    }

    private val listeners = ArrayList<UpdateCompleteListener>()

    var config: PersonalConfigModel? = null
        private set

    fun addListener(listener: UpdateCompleteListener?) {
        // Null listeners and duplicates are ignored, so each listener is told once per fetch.
        if (listener != null && !listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: UpdateCompleteListener?) {
        listeners.remove(listener)
    }

    fun update() = fetchConfig()

    fun fetchConfig() {
        ApiClient.getInstance().getPersonalConfig(object : ResponseCallback<PersonalConfigModel> {
            override fun onSuccess(response: PersonalConfigModel?) {
                config = response
                // A copy, since listeners remove themselves while being told.
                ArrayList(listeners).forEach { it.onSuccess() }
            }

            override fun onFailure(error: ResponseError) {
                ArrayList(listeners).forEach { it.onFailure() }
            }
        })
    }

    fun release() {
        listeners.clear()
        // A fetch still in flight can set config again after this.
        config = null
    }

    companion object {
        /**
         * The lazy delegate creates the shared instance on first use under a lock, so concurrent
         * first calls get the same object.
         */
        private val shared by lazy { PersonalConfigLogic() }

        @JvmStatic
        fun getInstance(): PersonalConfigLogic = shared
    }
}
