/*
 * A closed set of two singleton service markers, so a when over Service can be exhaustive.
 */
package com.fenvolor.core.logevent.service

sealed class Service {
    object MatomoService : Service()
    object KafkaService : Service()
}
