/*
 * Registers a Koin factory at app startup through androidx.startup, so that requests for the
 * media17 explore-fragment factory type get this module's ExploreFragmentV2.Factory.
 */
package com.fenvolor.biz.explore

import android.content.Context
import androidx.startup.Initializer
import com.fenvolor.biz.explore.fragment.ExploreFragmentV2
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module

class ExploreInitializer : Initializer<Unit> {

    /**
     * No other initializer has to run before this one.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    override fun create(context: Context) {
        // Binds the media17 factory type to the explore module's implementation
        loadKoinModules(module {
            factory<com.ixberel.media17.fragment.main.ExploreFragmentV2.Factory> { ExploreFragmentV2.Factory() }
        })
    }
}
