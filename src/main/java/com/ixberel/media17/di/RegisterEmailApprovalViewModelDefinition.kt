package com.ixberel.media17.di

import com.ixberel.media17.fragment.register.viewmodel.RegisterEmailApprovalViewModel
import org.koin.core.definition.Definition

/** The first definition parameter is a Boolean flag passed straight to the view model. */
internal val RegisterEmailApprovalViewModelDefinition: Definition<RegisterEmailApprovalViewModel> = { (flag: Boolean) ->
    RegisterEmailApprovalViewModel(
        flag,
        registerRepository = get(),
        tutorialProgressRepository = get()
    )
}
