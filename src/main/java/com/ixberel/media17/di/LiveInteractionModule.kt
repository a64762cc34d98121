/*
 * Groups the live-room view model definitions into one Koin module. The module is built once when
 * this file's class is initialised, and getLiveInteractionModules exposes it, so every caller gets
 * the same Module instance.
 */
package com.ixberel.media17.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module that registers the view models of the live interaction components.
 */
private val liveInteractionModules: Module = module {
    // Each factory object serves as the definition lambda itself, so Koin calls it with the
    // requesting scope and parameters whenever a new view model is needed.
    viewModel(definition = LiveInteractionViewModelFactory)
    viewModel(definition = LiveInteractionModuleViewModelFactory)
    viewModel(definition = LiveInteractionOnBoardingViewModelFactory)
    viewModel(definition = RedEnvelopeViewModelFactory)
    viewModel(definition = IAPPromotionViewModelFactory)
    viewModel(definition = FollowNotificationViewModelFactory)
    viewModel(definition = MonsterViewModelFactory)
    viewModel(definition = StickerNotifyViewModelFactory)
    viewModel(definition = BaggageViewModelFactory)
    viewModel(definition = PKViewModelFactory)
    viewModel(definition = LiveLeaderBoardViewModelFactory)
    viewModel(definition = AdminViewModelFactory)
    viewModel(definition = LiveVoteViewModelFactory)
    viewModel(definition = LiveArmyViewModelFactory)
    // Invoked with this module inside the same builder block, so whatever it registers belongs to
    // this module.
    LiveInteractionModuleLambda.INSTANCE(this) // the room's other view models, their repositories and the message interactor
}

/**
 * Returns the prebuilt module; repeated calls do not rebuild or duplicate its definitions.
 */
fun getLiveInteractionModules(): Module = liveInteractionModules
