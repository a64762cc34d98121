/*
 * Declares the Koin module that wires the Unity classes together and exposes it through
 * getUnityModule for loading into Koin.
 */
package com.ixberel.media17.modules.unity.di

import com.ixberel.media17.modules.unity.UnityAgent
import com.ixberel.media17.modules.unity.UnityGameEngine
import com.ixberel.media17.modules.unity.UnityGameManager
import com.ixberel.media17.modules.unity.UnityPlayerController
import com.ixberel.media17.modules.unity.UnityPlugin
import com.ixberel.media17.modules.unity.viewmodel.UnityViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

private val unityModule = module {

    // single keeps one shared UnityPlugin for the whole container.
    single {
        UnityPlugin()
    }

    // factory builds a new controller on every request.
    factory {
        UnityPlayerController()
    }

    single {
        // Each get() resolves a constructor argument by type from Koin.
        UnityAgent(get(),get())
    }

    factory {
        UnityGameManager(get(),get())
    }

    factory {
        UnityGameEngine(get())
    }

    // viewModel ties the instance to the Android ViewModel lifecycle.
    viewModel {
        UnityViewModel(get())
    }
}

fun getUnityModule() = unityModule
