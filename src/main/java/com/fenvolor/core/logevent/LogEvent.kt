/*
 * Acts as the single global entry point for event logging, driven by one LogEventConfig.
 * initialize stores the config, creates the Matomo instance and starts the generic mapping version
 * check. The lazy values below all read that config, so they throw if touched before initialize.
 * toBaseServices turns requested service kinds into Kafka or Matomo senders. The generic log event
 * and flush both go through the one event service built on first use.
 */
package com.fenvolor.core.logevent

import android.content.Context
import androidx.annotation.MainThread
import com.fenvolor.core.logevent.factory.EventFactory
import com.fenvolor.core.logevent.generic.GenericMappingPresenterImpl
import com.fenvolor.core.logevent.generic.interfaces.IGenericLogEvent
import com.fenvolor.core.logevent.generic.utils.GenericLogEventImpl
import com.fenvolor.core.logevent.grpc.GRPCInterceptor
import com.fenvolor.core.logevent.kafka.IKafkaEventSenderProvider
import com.fenvolor.core.logevent.kafka.KafkaEventSender
import com.fenvolor.core.logevent.matomo.IEventService
import com.fenvolor.core.logevent.matomo.MatomoEventSender
import com.fenvolor.core.logevent.repository.IEventPacketRepository
import com.fenvolor.core.logevent.service.BaseService
import com.fenvolor.core.logevent.service.KafkaGrpcService
import com.fenvolor.core.logevent.service.MatomoService
import com.fenvolor.core.logevent.service.Service
import com.fenvolor.core.logevent.utils.IEventStatus
import org.matomo.sdk.Matomo

object LogEvent : ILogEvent {

    /**
     * Only markInitialized sets this, and initialize never does. Volatile makes the write visible
     * across threads.
     */
    @Volatile
    var initialized = false
        private set

    private lateinit var logEventConfig: LogEventConfig

    /**
     * Built on first access and shares the same event service that getEventService returns.
     */
    private val genericLogEventLazy =
        lazy { GenericLogEventImpl(getEventService()) }

    /**
     * Created once from the Matomo event config, so later config changes do not rebuild it.
     */
    private val eventServiceLazy =
        lazy { EventFactory.createService(logEventConfig.logEventManagerConfig.matomoEventConfig) }

    /**
     * The provider object is created once, but each getter reads logEventConfig at call time. A
     * later initialize with a new config is therefore seen, and interceptor returns a new
     * GRPCInterceptor on every read.
     */
    private val kafkaProviderLazy = lazy {
        object : IKafkaEventSenderProvider {
            /**
             * The conversion of the count is left entirely to the configured
             * trackEventCountForKafka function.
             */
            override fun calcEventCount(eventCount: Long): Long {
                return logEventConfig.kafkaEventSenderConfig.trackEventCountForKafka.invoke(eventCount)
            }

            override val maxRetry: Int get() {
                return logEventConfig.kafkaEventSenderConfig.limitation
            }

            override val repository: IEventPacketRepository get() {
                return logEventConfig.kafkaEventSenderConfig.repository
            }

            override val interceptor: GRPCInterceptor get() {
                return GRPCInterceptor(logEventConfig.interceptorConfig.grpcInterceptorInfoProvider)
            }

            override val status: IEventStatus? get() {
                return logEventConfig.kafkaEventSenderConfig.iEventStatus
            }

            override val host: String get() {
                return logEventConfig.kafkaEventSenderConfig.serviceEnvironment
            }

            override val context: Context get() {
                return logEventConfig.kafkaEventSenderConfig.application
            }
        }
    }

    private val genericLogEventImpl: GenericLogEventImpl
        get() = genericLogEventLazy.value
    private val kafkaEventSenderProvider: IKafkaEventSenderProvider
        get() = kafkaProviderLazy.value

    fun getEventService(): IEventService = eventServiceLazy.value


    /**
     * Output keeps the input order, and kinds other than Kafka and Matomo are dropped by
     * mapNotNull. A duplicate kind yields a separate service object; each Kafka entry gets a new
     * KafkaEventSender over the shared provider.
     */
    fun toBaseServices(services: List<Service>):List<BaseService> {
        return services.mapNotNull {
            when(it) {
                Service.KafkaService -> {
                    KafkaGrpcService(KafkaEventSender(kafkaEventSenderProvider))
                }
                Service.MatomoService -> {
                    MatomoService(
                        MatomoEventSender(
                            logEventConfig.matomoEventSenderConfig.repository,
                            logEventConfig.matomoEventSenderConfig.iEventStatus
                        )
                    )
                }
                else -> null
            }
        }
    }


    fun initialize(logEventConfig: LogEventConfig, context: Context,forceCheck:Boolean) {
        this.logEventConfig = logEventConfig
        // The returned Matomo instance is discarded here.
        Matomo.getInstance(context)
        // forceCheck is passed through unchanged to the version check.
        GenericMappingPresenterImpl(context.assets, context).checkNewVersion(forceCheck)
    }

    @MainThread
    fun flush() {
        // Forwards to the shared event service, which is created here if nothing has used it yet.
        getEventService().flush()
    }

    fun getGenericLogEvent(): IGenericLogEvent = genericLogEventImpl

    /**
     * Reading this before initialize throws, because the lateinit property is still unset.
     */
    val config: LogEventConfig get() = logEventConfig

    /**
     * Callers must invoke this themselves after setup, since initialize leaves the flag false.
     */
    fun markInitialized() {
        initialized = true
    }
}
