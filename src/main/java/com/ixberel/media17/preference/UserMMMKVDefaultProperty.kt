/*
 * Gives the MMMKVDefaultProperty base its key, default value and reflected type, and takes its
 * Gson and repository from Koin instead of building them.
 */
package com.ixberel.media17.preference

import com.google.gson.Gson
import java.lang.reflect.Type
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class UserMMMKVDefaultProperty<T : Any?>(key: String, defaultValue: T, type: Type) :
    MMMKVDefaultProperty<T>(key, defaultValue, type), KoinComponent {

    override val gson: Gson by inject()

    /**
     * Koin resolves this lazily on first access, using the binding registered under the
     * user_setting_mmkv qualifier.
     */
    override val repository: BasePropertyRepository by inject<MMKPropertyRepository>(named("user_setting_mmkv"))
}
