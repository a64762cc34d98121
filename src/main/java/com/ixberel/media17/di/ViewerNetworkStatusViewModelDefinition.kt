/*
 * Koin definition that builds ViewerNetworkStatusViewModel with no injected dependencies and
 * ignores definition parameters.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.viewernetworkstatus.viewmodel.ViewerNetworkStatusViewModel
import org.koin.core.definition.Definition

val ViewerNetworkStatusViewModelDefinition: Definition<ViewerNetworkStatusViewModel> = { _ ->
    ViewerNetworkStatusViewModel()
}
