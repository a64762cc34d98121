/*
 * Binds a stored preference to the MMKV repository qualified by the package name, with Gson and
 * that repository taken lazily from Koin.
 */
package com.ixberel.media17.preference

import com.google.gson.Gson
import java.lang.reflect.Type
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class DeviceSettingMMMKVDefaultProperty<T>(key: String, default: T, type: Type) : MMMKVDefaultProperty<T>(key, default, type), KoinComponent {

    override val gson: Gson by inject()
    /**
     * This qualifier selects a different store from the "settings" one, so the same key here and
     * in app settings never collide.
     */
    override val repository: BasePropertyRepository by inject<MMKPropertyRepository>(named("com.ixberel.media17.preference"))
}
