/*
 * Binds a stored preference to the MMKV repository registered as "settings", with Gson and that
 * repository taken from Koin.
 */
package com.ixberel.media17.preference

import com.google.gson.Gson
import java.lang.reflect.Type
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AppSettingMMMKVDefaultProperty<T>(key: String, default: T, type: Type) : MMMKVDefaultProperty<T>(key, default, type), KoinComponent {

    override val gson: Gson by inject()
    /**
     * The Koin lookup is lazy, so the qualified repository is resolved on the first read or write,
     * not at construction.
     */
    override val repository: BasePropertyRepository by inject<MMKPropertyRepository>(named("settings"))
}
