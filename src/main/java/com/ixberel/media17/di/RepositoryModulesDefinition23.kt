/*
 * Builds an event packet repository on the EventPacketDatabase qualified as
 * "event_matomo_packet.db" instead of the kafka one.
 */
package com.ixberel.media17.di

import com.fenvolor.core.logevent.repository.EventPacketDatabase
import com.fenvolor.core.logevent.repository.IEventPacketRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Only the qualifier differs from definition 22, so renaming that database definition means
 * changing this string too.
 */
val RepositoryModulesDefinition23: Function2<Scope, ParametersHolder, IEventPacketRepository> = { scope, _ ->
    eventPacketRepository(
        database = scope.get<EventPacketDatabase>(named("event_matomo_packet.db"))
    )
}
