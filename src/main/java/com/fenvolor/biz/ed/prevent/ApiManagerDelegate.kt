/*
 * Property delegate that hands out an ApiManager looked up from Koin at most once and cached for
 * later reads. When no manager is held and no lookup is pending, reads get a lazily made
 * ApiManagerEmpty.
 */
package com.fenvolor.biz.ed.prevent

import com.ixberel.media17.ApiManager
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class ApiManagerDelegate<T> : ReadOnlyProperty<T, ApiManager>, KoinComponent {

    private var manager: ApiManager? = null
    private var _pending: Boolean = true

    fun reset() {
        manager = null
        // Clearing the pending flag stops any new lookup, so every later read returns the empty
        // manager.
        _pending = false
    }

    private val apiManagerEmpty: ApiManagerEmpty by lazy {
        ApiManagerEmpty()
    }

    private fun resolveManager(): ApiManager? {
        val manager = manager
        if (manager != null) {
            return manager
        }
        return synchronized(this) {
            if (_pending) {
                _pending = false
                this.manager = get<ApiManager>()
            }
            this.manager
        }
    }

    override fun getValue(thisRef: T, property: KProperty<*>): ApiManager {
        return resolveManager() ?: apiManagerEmpty
    }
}
