/*
 * Registers a Koin factory, so each request gets a new BaseBonusBoxDialogViewModel.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.bonusbox.viewmodel.BaseBonusBoxDialogViewModel
import org.koin.dsl.module

val bonusBoxModule = module {
    factory { BaseBonusBoxDialogViewModel() }
}
