/*
 * Property delegate that hands out an ApiClient looked up from Koin at most once and cached for
 * later reads. When no client is held and no lookup is pending, reads get a lazily made
 * ApiClientEmpty.
 */
package com.fenvolor.biz.ed.prevent

import com.ixberel.media17.api.retrofit2.ApiClient
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class ApiClientDelegate<T> : ReadOnlyProperty<T, ApiClient>, KoinComponent {

    private var client: ApiClient? = null
    private var _pending: Boolean = true

    fun reset() {
        client = null
        // Clearing the pending flag stops any new lookup, so every later read returns the empty
        // client.
        _pending = false
    }

    private val apiClientEmpty: ApiClientEmpty by lazy {
        ApiClientEmpty()
    }

    private fun resolveClient(): ApiClient? {
        val client = client
        if (client != null) {
            return client
        }
        return synchronized(this) {
            if (_pending) {
                _pending = false
                this.client = get<ApiClient>()
            }
            this.client
        }
    }

    override fun getValue(thisRef: T, property: KProperty<*>): ApiClient {
        return resolveClient() ?: apiClientEmpty
    }
}
