/*
 * Registers two Koin singletons of IEventStatus, told apart by string qualifiers, each built once
 * by a factory function from the IFirebaseAnalytics that Koin resolves.
 */
package com.ixberel.media17.di

import com.fenvolor.core.logevent.utils.IEventStatus
import com.ixberel.media17.modules.logevent.kafka.KafkaEventStatus
import com.ixberel.media17.modules.logevent.matomo.MatomoEventStatus
import com.ixberel.media17.modules.logevent.utils.IFirebaseAnalytics
import org.koin.core.qualifier.named
import org.koin.dsl.module

val eventServiceModule = module{


    // Both bindings share the IEventStatus type, so callers must pass this exact qualifier string.
    single<IEventStatus>(named("kafka")) {
        createKafkaEventStatus(
            firebaseAnalytics =  get()
        )
    }

    // The qualifier "motomo" must be requested exactly as spelled here.
    single<IEventStatus>(named("motomo")) {
        createMatomoEventStatus(
            firebaseAnalytics =  get()
        )
    }
}

fun createKafkaEventStatus(firebaseAnalytics: IFirebaseAnalytics): IEventStatus {
    return KafkaEventStatus(
        firebaseAnalytics = firebaseAnalytics
    )
}

fun createMatomoEventStatus(firebaseAnalytics: IFirebaseAnalytics): IEventStatus{
    return MatomoEventStatus(firebaseAnalytics = firebaseAnalytics)
}
