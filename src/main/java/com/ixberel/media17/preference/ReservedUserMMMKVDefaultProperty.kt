package com.ixberel.media17.preference

import com.google.gson.Gson
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Key, default value and type are all null; only the Gson instance and the repository are supplied
 * here.
 */
class ReservedUserMMMKVDefaultProperty<T : Any?> protected constructor() :
    MMMKVDefaultProperty<T>(null, null, null), KoinComponent {

    override val gson: Gson by inject()

    override val repository: BasePropertyRepository by inject<DynamicMMKPropertyRepository>()
}
