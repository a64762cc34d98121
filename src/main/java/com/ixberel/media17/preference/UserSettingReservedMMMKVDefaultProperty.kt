package com.ixberel.media17.preference

import com.google.gson.Gson
import java.lang.reflect.Type
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A user setting kept in the reserved (dynamic) MMKV store; only the Gson instance and the
 * repository are supplied here.
 */
class UserSettingReservedMMMKVDefaultProperty<T : Any?>(key: String, defaultValue: T, type: Type) :
    MMMKVDefaultProperty<T>(key, defaultValue, type), KoinComponent {

    override val gson: Gson by inject()

    override val repository: BasePropertyRepository by inject<DynamicMMKPropertyRepository>()
}
