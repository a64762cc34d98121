/*
 * Groups the settings a log-event system is built from: the API domain, a mapping path, the event
 * manager's service config, a gRPC interceptor provider, the Kafka and Matomo sender settings, and
 * the event keys used for verification. LogEventManagerConfig holds an EventServiceConfig, so
 * either MatomoEventConfig or MatomoEventDebugConfig can be supplied there, and each reports its
 * own fixed event type.
 */
package com.fenvolor.core.logevent

import android.app.Application
import android.content.Context
import com.fenvolor.core.logevent.factory.EventFactory
import com.fenvolor.core.logevent.grpc.IGrpcInterceptorInfoProvider
import com.fenvolor.core.logevent.repository.IEventPacketRepository
import com.fenvolor.core.logevent.service.Service
import com.fenvolor.core.logevent.utils.IEventStatus

data class LogEventConfig(
    val apiDomain: ApiDomain,
    val genericMappingPath: GenericMappingPath,
    val logEventManagerConfig: LogEventManagerConfig,
    val interceptorConfig: GrpcInterceptorConfig,
    val kafkaEventSenderConfig: KafkaEventSenderConfig,
    val matomoEventSenderConfig: MatomoSenderConfig,
    val verificationConfig: LogEventVerificationConfig
) {

    data class LogEventVerificationConfig(
        val liveRoomClientEventKeys: List<String>,
        val screenClientEventKeys: List<String>
    )

    /**
     * Both values have defaults, so ApiDomain() can be built with no arguments; only the domain
     * string ends with a slash.
     */
    data class ApiDomain(
        val domain: String = "https://api-dsa.example/",
        val path: String = "api/v1"
    ) {
        companion object {
        }
    }

    /**
     * As an interface rather than a data class, its equality comes from the implementer, which in
     * turn affects equality of the enclosing LogEventConfig.
     */
    interface GenericMappingPath {
        val path: String
    }

    data class LogEventManagerConfig(
        val matomoEventConfig: EventServiceConfig
    )

    /**
     * Equality of this config rests on the provider's own equals.
     */
    data class GrpcInterceptorConfig(
        val grpcInterceptorInfoProvider: IGrpcInterceptorInfoProvider
    )

    /**
     * The lambda trackEventCountForKafka compares by reference, so two configs built with separate
     * lambdas are never equal.
     */
    data class KafkaEventSenderConfig(
        val application: Context,
        val repository: IEventPacketRepository,
        val iEventStatus: IEventStatus?,
        val limitation: Int,
        val serviceEnvironment: String,
        val trackEventCountForKafka: (Long) -> Long
    )

    /**
     * The eventError and pageError lambdas compare by reference, though two configs where both are
     * null can still be equal.
     */
    data class MatomoEventConfig constructor(
        val applicationContext: Application,
        val isShowLog: Boolean,
        val matomoService: String,
        val dispatchInterval: Long,
        val services: List<Service>,
        val eventError: ((String, String, Int, Int) -> Unit)?,
        val pageError: ((String, String, Int) -> Unit)?,
        val deviceId: String,
        val appVersion: String
    ) : EventServiceConfig {
        /**
         * Declared in the body with only a getter, so it has no backing field and takes no part in
         * equals, hashCode, copy or toString.
         */
        override val eventType: EventFactory.EventType
            get() = EventFactory.EventType.MATOMO

        companion object {
        }
    }

    data class MatomoSenderConfig(
        val repository: IEventPacketRepository,
        val iEventStatus: IEventStatus?
    )

    interface EventServiceConfig {
        val eventType: EventFactory.EventType
    }

    data class MatomoEventDebugConfig(
        val userOpenID: String,
        val deviceId: String,
        val appVersion: String
    ) : EventServiceConfig {
        /**
         * Always DEBUG_MODE, which is how this config is told apart from MatomoEventConfig's
         * MATOMO.
         */
        override val eventType: EventFactory.EventType
            get() = EventFactory.EventType.DEBUG_MODE
    }
}
