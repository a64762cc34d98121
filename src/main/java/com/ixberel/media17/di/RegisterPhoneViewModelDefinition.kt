/*
 * Builds a RegisterPhoneViewModel around a caller-passed SignupInfo, resolving two repositories,
 * an identify handler and a log event manager.
 */
package com.ixberel.media17.di

import com.ixberel.media17.fragment.register.viewmodel.RegisterPhoneViewModel
import com.ixberel.media17.model.data.SignupInfo
import org.koin.core.definition.Definition

/**
 * The caller must pass SignupInfo as the first definition parameter.
 */
internal val RegisterPhoneViewModelDefinition: Definition<RegisterPhoneViewModel> = { (signupInfo: SignupInfo) ->
    RegisterPhoneViewModel(
        signupInfo = signupInfo,
        registerRepository = get(),
        tutorialProgressRepository = get(),
        identifyHandler = get(),
        logEventManager = get()
    )
}
