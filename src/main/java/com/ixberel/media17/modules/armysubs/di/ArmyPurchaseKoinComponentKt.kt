package com.ixberel.media17.modules.armysubs.di

import org.koin.core.KoinApplication

// Set by ArmyPurchaseKoinComponentInitializer#create
lateinit var koinApp: KoinApplication
