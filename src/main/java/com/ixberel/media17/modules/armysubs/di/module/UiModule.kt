/*
 * Registers the view models of the subscription screens with Koin, so each screen gets its own
 * instance whose constructor arguments are resolved from the other modules.
 */
package com.ixberel.media17.modules.armysubs.di.module

import com.ixberel.media17.modules.armysubs.ui.records.ArmySubsDetailsViewModel
import com.ixberel.media17.modules.armysubs.ui.records.ArmySubsRecordsViewModel
import com.ixberel.media17.modules.armysubs.ui.subscribe.ArmyGiftRecipientPickerViewModel
import com.ixberel.media17.modules.armysubs.ui.subscribe.ArmyStreamerPickerViewModel
import com.ixberel.media17.modules.armysubs.ui.subscribe.ArmySubsPaymentViewModel
import com.ixberel.media17.modules.armysubs.ui.subscribe.ArmySubscribeViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Beans for ui layer: the view models of the army subscription screens.
 */
val uiModule = module {
    // Each get() is resolved by the type of its constructor parameter, so every type must be
    // defined in some loaded module.
    viewModel { ArmySubscribeViewModel(get(), get(), get(), get(), get(), get()) }
    // The second argument is looked up under the qualifier "EXTERNAL_COROUTINE_SCOPE"; resolution
    // fails unless a definition under that exact name is loaded.
    viewModel { ArmyStreamerPickerViewModel(get(), get(named("EXTERNAL_COROUTINE_SCOPE")), get()) }
    viewModel { ArmySubsPaymentViewModel(get(), get()) }
    viewModel { ArmyGiftRecipientPickerViewModel(get(), get(), get()) }
    viewModel { ArmySubsRecordsViewModel(get()) }
    viewModel { ArmySubsDetailsViewModel(get(), get()) }
}
