/*
 * Keeps one shared instance that reports search-related events through an MlEventRepository
 * resolved from Koin on first use. getOrCreate must run before any send method, because it sets
 * the companion scope. Each send launches a coroutine on the IO dispatcher in that scope and
 * returns without waiting for the result.
 */
package com.ixberel.media17.modules.search.util

import com.ixberel.media17.modules.search.inteface.MlEventRepository
import com.ixberel.media17.modules.search.model.MlEventBody
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext

class MlEventUtil {
    companion object  {
        private var INSTANCE : MlEventUtil? = null

        private lateinit var scope: CoroutineScope

        @JvmStatic
        fun getOrCreate(coroutineScope: CoroutineScope): MlEventUtil {
            // Once an instance exists, this returns at once, so later calls never replace the
            // scope set by the first call.
            return INSTANCE ?: synchronized(this) {
                scope = coroutineScope

                if (INSTANCE == null) {
                    MlEventUtil().also {
                        INSTANCE = it
                    }
                }else{
                    INSTANCE!!
                }

            }
        }

    }

    /**
     * Resolved from the Koin global context on the first send, so Koin must be started by then.
     */
    private val repository by lazy {
        GlobalContext.get().get<MlEventRepository>()

    }

fun sendProfileEvent(region: String, userId: String) {

    scope.launch(Dispatchers.IO) {
        repository.sendMlEvent(
            body = MlEventBody(
                region = region,
                action = "profile",
                userId = userId
            )
        )
    }
}

    fun sendStreamRoomEvent(region: String, liveStreamId: String) {

        scope.launch(Dispatchers.IO){
            repository.sendMlEvent(
                body = MlEventBody(
                        region = region,
                action = "livestream",
                liveStreamId = liveStreamId
                )
            )
        }
    }
}
