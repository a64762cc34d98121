/*
 * Declares how to build a Coordinator for a fragment, a container view ID and optional back and
 * close button flags.
 */
package com.ixberel.media17.modules.coordinator

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

interface ExploreCoordinatorFactory {
    fun createCoordinator(fragment: Fragment, @IdRes containerId: Int, showBackButton: Boolean?, showCloseButton: Boolean?): Coordinator
}
