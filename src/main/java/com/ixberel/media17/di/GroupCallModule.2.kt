package com.ixberel.media17.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Singles here are built on first request, not when the container starts. The API service is
 * shared, each ticker request gets a new instance, and view models follow their owner's lifecycle.
 */
val groupCallModule: Module = module(
  createdAtStart = false,
  moduleDeclaration = {
    single { GroupCallApiServiceFactory.invoke(this, it) }
    factory { GroupCallTickerFactory.invoke(this, it) }
    viewModel { GroupCallHostHangUpViewModelFactory.invoke(this, it) }
    viewModel { ArmyViewModelFactory.invoke(this, it) }
    viewModel { LiveMessageEventViewModelFactory.invoke(this, it) }
    viewModel { GroupCallViewModelFactory.invoke(this, it) }
    viewModel { NoteViewModelFactory.invoke(this, it) }
    viewModel { FriendListViewModelFactory.invoke(this, it) }
    viewModel { MarqueeViewModelFactory.invoke(this, it) }
    viewModel { BarrageViewModelFactory.invoke(this, it) }
    viewModel { BottomBarViewModelFactory.invoke(this, it) }
    viewModel { KeyboardViewModelFactory.invoke(this, it) }
    viewModel { InteractionViewModelFactory.invoke(this, it) }
    viewModel { GuardianViewModelFactory.invoke(this, it) }
    viewModel { RockAreaViewModelFactory.invoke(this, it) }
    viewModel { ShareViewModelFactory.invoke(this, it) }
    viewModel { CommentListViewModelFactory.invoke(this, it) }
  }
)
