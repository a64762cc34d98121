/*
 * Holds, in a lazily built singleton, whether the app is rejoining a previous stream and the
 * feature events recovered from it. onLastStreamState sets the flag and rebuilds the event map
 * from the server's LastStreamState. initFeature then reads that map, or the JSON backup saved in
 * user settings under a per-feature key, and passes the result to the feature's RestoreAble.
 * onLastStreamState must run before initFeature for the rejoin path to be taken.
 */
package com.ixberel.media17.modules.livebroadcast.rejoin

import androidx.annotation.MainThread
import com.google.gson.Gson
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.livebroadcast.rejoin.interfaces.RestoreAble
import com.ixberel.media17.modules.livebroadcast.rejoin.model.LastStreamState
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.setting.repository.BaseSettingRepository

class RejoinManager private constructor() {

    companion object {
        @JvmStatic
        val instance: RejoinManager by lazy { RejoinManager() }
    }

    /**
     * Set to true only when a last stream state with stateCode 1 arrives, and reset when a last
     * stream state with any other stateCode arrives.
     */
    var isRejoining: Boolean = false
        private set

    // Events restored from the last stream state, keyed by feature name.
    private val events = mutableMapOf<String, RejoinEvent?>()

    private val gson by lazy { Gson() }

    /**
     * Deserializes with the feature's eventClazz; T is unchecked, so a wrong T fails only when the
     * caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : RejoinEvent> parseEvent(
        payload: String,
        feature: RejoinContract.Feature
    ): T = gson.fromJson(payload, feature.eventClazz as Class<T>)

    private fun populateEvents(data: LastStreamState) {
        // Every feature gets an entry, possibly null, from its parseFunc.
        RejoinContract.Feature.values().forEach {
            events[it.name] = it.parseFunc.invoke(data)
        }
    }

    @MainThread
    fun <T : RejoinEvent> initFeature(
        feature: RejoinContract.Feature,
        restoreAble: RestoreAble<T>
    ) {
        try {
            val tag = feature.name
            RejoinContract.logMessage("$tag initFeature")
            val repository: BaseSettingRepository = Setting.userSetting
            val key = "liveInfo_backup_feature_" + feature.name

            val payload = repository.get(key, "")
            when {
                // While rejoining, the server event wins and onRestore is called. The local backup
                // is parsed only when that event is null.
                this.isRejoining -> {
                    if (this.events[feature.name] == null) {
                        restoreAble.onRestore(this.parseEvent(payload, feature))
                    } else {
                        this.events[feature.name]?.let {

                            @Suppress("UNCHECKED_CAST")
                            restoreAble.onRestore(it as T)
                        }
                    }
                }
                // Outside a rejoin, an empty backup reports null.
                payload.isEmpty() -> restoreAble.onRestoreFinished(null)
                else -> restoreAble.onRestoreFinished(this.parseEvent(payload, feature))
            }
        } catch (exception: Exception) {
            // Failures, including unparsable JSON or exceptions thrown by the callbacks, are
            // logged and swallowed.
            LogDog.instance.logThrowable(exception)
            RejoinContract.logMessage(
                "${feature.name} initFeature failed, " +
                    "caused by Exception -> ${exception.message}"
            )
        }
    }

    fun onLastStreamState(remoteSource: LastStreamState) {
        // Any other stateCode clears the flag and the held events.
        if (1 == remoteSource.stateCode) {
            this.isRejoining = true
            this.events.clear()
            this.populateEvents(remoteSource)
        } else {
            this.isRejoining = false
            this.events.clear()
        }
    }
}
