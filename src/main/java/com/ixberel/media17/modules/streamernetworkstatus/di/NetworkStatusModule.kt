/*
 * Registers the streamer and viewer network status view models with Koin as factories, so each
 * resolution builds a new instance.
 */
package com.ixberel.media17.modules.streamernetworkstatus.di

import com.ixberel.media17.modules.streamernetworkstatus.viewmodel.NetworkStatusViewModel
import com.ixberel.media17.modules.viewernetworkstatus.viewmodel.ViewerNetworkStatusViewModel
import org.koin.dsl.module

private val networkStatusModule = module {

    factory {
        NetworkStatusViewModel()
    }

    factory {
        ViewerNetworkStatusViewModel()
    }
}

/**
 * Gives other code access to the private module.
 */
fun getNetworkStatusModule() = networkStatusModule
