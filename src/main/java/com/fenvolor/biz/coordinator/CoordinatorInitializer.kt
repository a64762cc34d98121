/*
 * AndroidX Startup initializer that registers ExploreCoordinator's factory in Koin, so code that
 * knows only the ExploreCoordinatorFactory interface gets this implementation.
 */
package com.fenvolor.biz.coordinator

import android.content.Context
import androidx.startup.Initializer
import com.ixberel.media17.modules.coordinator.ExploreCoordinatorFactory
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module

internal class CoordinatorInitializer : Initializer<Unit> {

  override fun dependencies(): List<Class<out Initializer<*>>> {
    // Declares no prerequisite initializers, yet loadKoinModules needs Koin to be started already.
    return emptyList()
  }

  override fun create(context: Context) {
    loadKoinModules(module {
      factory<ExploreCoordinatorFactory> { ExploreCoordinator.Factory() }
    })
  }
}
