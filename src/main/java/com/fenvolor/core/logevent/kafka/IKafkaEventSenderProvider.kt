package com.fenvolor.core.logevent.kafka

import android.content.Context
import com.fenvolor.core.logevent.grpc.GRPCInterceptor
import com.fenvolor.core.logevent.repository.IEventPacketRepository
import com.fenvolor.core.logevent.utils.IEventStatus

/**
 * The provider interface of [KafkaEventSender]
 */
internal interface IKafkaEventSenderProvider {

    /**
     * The context
     */
    val context: Context

    /**
     * The host of the metric service
     */
    val host: String

    /**
     * The instance of [IEventStatus], nullable
     */
    val status: IEventStatus?

    /**
     * The instance of packet repository, the usage
     * likes a queue that stored packets until the
     * [KafkaEventSender] send them.
     */
    val repository: IEventPacketRepository

    /**
     * The max retry count when sending fails
     */
    val maxRetry: Int

    /**
     * The interceptor of grpc connection.
     */
    val interceptor: GRPCInterceptor

    /**
     * Calculate the number of events from the length of its
     * event array. The calculating formula is up to the
     * implementation. The following is an example :
     *
     *      override fun calcEventCount(length: Long): Long {
     *          return length * 2
     *      }
     */
    fun calcEventCount(length: Long): Long
}
