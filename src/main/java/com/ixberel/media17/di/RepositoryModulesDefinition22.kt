/*
 * Builds an event packet repository on the EventPacketDatabase registered under the
 * "event_kafka_packet.db" qualifier.
 */
package com.ixberel.media17.di

import com.fenvolor.core.logevent.repository.EventPacketDatabase
import com.fenvolor.core.logevent.repository.IEventPacketRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * The qualifier must match the database definition's name exactly, or Koin finds no definition.
 */
val RepositoryModulesDefinition22: Function2<Scope, ParametersHolder, IEventPacketRepository> = { scope, _ ->
    eventPacketRepository(
        database = scope.get<EventPacketDatabase>(named("event_kafka_packet.db"))
    )
}
