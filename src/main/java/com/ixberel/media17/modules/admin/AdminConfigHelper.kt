/*
 * Keeps one lazily created instance that pulls AdminAPI and Gson from the global Koin context on
 * first use and parses a ViolationConfig from JSON kept in local app storage. fetchViolationConfig
 * asks the server for that config in the background and saves it as JSON under the same key. The
 * parsed violationConfig is computed only once per instance, so a later fetch reaches it only
 * through a new instance, such as after a process restart.
 */
package com.ixberel.media17.modules.admin

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.CoroutineExecutor
import com.ixberel.media17.base.dataOrNull
import com.ixberel.media17.modules.admin.api.AdminAPI
import com.ixberel.media17.modules.admin.model.ViolationConfig
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

/**
 * The private constructor leaves the companion's instanceHolder as the only place an instance is
 * built.
 */
class AdminConfigHelper private constructor(): KoinComponent {
    private val apiLazy = lazy { GlobalContext.get().get<AdminAPI>() }
    val api: AdminAPI by apiLazy

    private val gsonLazy = lazy { GlobalContext.get().get<Gson>() }
    val gson: Gson by gsonLazy

    // Cached config read from local storage, "{}" when nothing was stored yet
    private val violationConfigLazy = lazy {
        gson.fromJson<ViolationConfig>(
            DatabaseLogic.instance.getAppValue("violation_config", "{}"),
            object : TypeToken<ViolationConfig>() {}.type
        )
    }
    val violationConfig: ViolationConfig by violationConfigLazy

    fun fetchViolationConfig() {
        CoroutineExecutor.launchIO {
            // When dataOrNull yields null, nothing is written and the previously stored JSON stays
            // in place.
            api.skyEyeViolationConfig().dataOrNull()?.let {
                DatabaseLogic.instance.putAppSetting("violation_config", gson.toJson(it))
            }
        }
    }

    companion object {
        private val instanceHolder = lazy { AdminConfigHelper() }

        /**
         * Without this rename the property's Java getter would be getInstance(), which would clash
         * with the explicit getInstance() below.
         */
        @get:JvmName("instanceRef")
        val instance: AdminConfigHelper by instanceHolder

        @JvmStatic
        fun getInstance(): AdminConfigHelper = instance
    }
}
