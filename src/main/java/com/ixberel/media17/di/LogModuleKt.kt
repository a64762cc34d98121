/*
 * Builds the Koin module that wires up log-event reporting, with one LogEventConfig factory and
 * one LogEventManager singleton. Each time the factory is resolved, provideLogEventConfig re-reads
 * device settings, user settings and stored app values, then combines them into per-channel
 * sub-configs: Matomo service and sender, Kafka sender, gRPC interceptor, mapping path and
 * verification key lists. The Kafka and Matomo channels each get their own repository and status
 * object through matching qualifier strings. Gate checks on stored version values decide which
 * services go into the service list.
 */
@file:JvmName("LogModuleKt")

package com.ixberel.media17.di

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import android.widget.Toast
import com.fenvolor.core.logevent.LogEventConfig
import com.fenvolor.core.logevent.grpc.IGrpcInterceptorInfoProvider
import com.fenvolor.core.logevent.kafka.KafkaEventSender
import com.fenvolor.core.logevent.matomo.MatomoEventService
import com.fenvolor.core.logevent.repository.IEventPacketRepository
import com.fenvolor.core.logevent.service.Service
import com.fenvolor.core.logevent.utils.IEventStatus
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.BuildConfig
import com.ixberel.media17.Singleton
import com.ixberel.media17.Story17Application
import com.ixberel.media17.extensions.isActivityAlive
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils
import com.ixberel.media17.modules.logevent.LogEventManagerImpl
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.DevUtils
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

private val logModule = module {
    // Because this is a factory, each lookup builds a new config from the current stored values.
    // Repository and status for one channel are resolved under the same qualifier string.
    factory<LogEventConfig> {
        provideLogEventConfig(
            application = get(),
            kafkaRepository = get(named("kafka")),
            matomoRepository = get(named("motomo")),
            kafkaEventStatus = get(named("kafka")),
            matomoEventStatus = get(named("motomo"))
        )
    }

    // The same manager is handed out on every lookup; its provider returns the LogEventManagerImpl
    // object itself.
    single<LogEventManager> {
        provideLogEventManager()
    }
}

/**
 * Kafka is always added before Matomo. The list is empty when both gates are off.
 */
private fun buildServiceList(): MutableList<Service> {
    val services = mutableListOf<Service>()
    if (isKafkaEventEnabled()) {
        services.add(Service.KafkaService)
    }
    if (isMatomoEventEnabled()) {
        services.add(Service.MatomoService)
    }
    return services
}

/**
 * Exposes the private module so callers can load it.
 */
fun getLogModule(): Module {
    return logModule
}

/**
 * Returns null when there is no top activity or it is no longer alive, so callers simply skip
 * showing UI.
 */
private fun findResumedActivity(): Activity? {
    val activity = Story17Application.getTopActivity()?:return null
    return if (activity.isActivityAlive()) {
        activity
    } else {
        null
    }
}

/**
 * A channel is on while the stored version is at most the constant. A missing key reads as 0, so
 * it is on. For example, a stored 0 gives 17013124 >= 0, which is on, and any stored value above
 * the constant turns it off.
 */
private fun isKafkaEventEnabled() = 17013124 >= DatabaseLogic.getInstance().getAppValue("key_db_kafka_event_enable_version", 0)

private fun isMatomoEventEnabled() = 17013124 >= DatabaseLogic.getInstance().getAppValue("key_db_matomo_event_enable_version", 0)

private fun provideLogEventConfig(
    application: Application,
    kafkaRepository: IEventPacketRepository,
    matomoRepository: IEventPacketRepository,
    kafkaEventStatus: IEventStatus,
    matomoEventStatus: IEventStatus
): LogEventConfig {
    val serverEnv = Setting.getDeviceSetting().matomoEnvironment()
    // Only the PROD and STAG paths get the full config; any other stored value selects the debug
    // config, which carries the user's open id.
    val eventServiceConfig = when (serverEnv) {
        // Debug builds pass the stored path through, so STAG stays STAG, while other builds always
        // send the PROD path. The dispatch interval falls back to 120000 when no value is stored.
        // The two lambdas receive error callbacks and discard them.
        MatomoEventService.ServiceEnvironment.PROD.path,
        MatomoEventService.ServiceEnvironment.STAG.path ->
            LogEventConfig.MatomoEventConfig(
                application,
                false,
                (if (BuildConfig.DEBUG_VERSION) serverEnv else MatomoEventService.ServiceEnvironment.PROD.path),
                DatabaseLogic.getInstance().getAppValue(
                    "MATOMO_QUEUE_DISPATCH_INTERVAL_CONFIG",
                    120000L
                ),
                buildServiceList(),
                // Event errors are ignored
                { clientEventKey: String, errorMessage: String, _: Int, _: Int -> },
                { path: String, errorMessage: String, _: Int -> },
                DevUtils.getDeviceId(application),
                "2.177.0.0"
            )

        else -> {
            LogEventConfig.MatomoEventDebugConfig(
                Setting.getUserSetting().openId,
                DevUtils.getDeviceId(application),
                "2.177.0.0"
            )
        }
    }
    val logEventManagerConfig = LogEventConfig.LogEventManagerConfig(
        matomoEventConfig = eventServiceConfig
    )
    val apiDomain = LogEventConfig.ApiDomain()
    // These getters are evaluated on every read, so the mapping directory and login token reflect
    // their values at access time, not at config build time.
    val genericMappingPath = object : LogEventConfig.GenericMappingPath {
        override val path: String
            get() = Singleton.getInstance().eventLogSpecDir
    }
    val interceptorInfoProvider = object : IGrpcInterceptorInfoProvider {
        override val token: String
            get() = TokenUtils.getLoginToken()

        override val version: String
            get() = "2.177.0.0"
    }
    val interceptorConfig = LogEventConfig.GrpcInterceptorConfig(
        grpcInterceptorInfoProvider = interceptorInfoProvider
    )
    // The retry limit defaults to 5 when nothing is stored. The device setting only chooses the
    // environment in debug builds, and otherwise the PROD path is used. Each event count the
    // sender reports is passed to the database under the key_db_kafka_count key.
    val kafkaEventSenderConfig = LogEventConfig.KafkaEventSenderConfig(
        application = application,
        repository = kafkaRepository,
        iEventStatus = kafkaEventStatus,
        limitation = DatabaseLogic.getInstance().getAppValue("key_db_kafka_event_max_retries_times", 5),
        serviceEnvironment = when (BuildConfig.DEBUG_VERSION) {
            true -> Setting.getDeviceSetting().serviceEnvironment()
            else -> KafkaEventSender.ServiceEnvironment.PROD.path
        },
        trackEventCountForKafka = { DatabaseLogic.getInstance().addAndGetEventCount("key_db_kafka_count", it)}
    )
    val matomoEventSenderConfig = LogEventConfig.MatomoSenderConfig(
        repository = matomoRepository,
        iEventStatus = matomoEventStatus
    )

    // The client event keys to verify come from two fixed lists, one for live-room events and one
    // for screen events.
    val logEventVerificationConfig = LogEventConfig.LogEventVerificationConfig(
        liveRoomClientEventKeys = LogEventVerificationConstants.liveRoomLogEvents,
        screenClientEventKeys = LogEventVerificationConstants.screenLogEvents
    )
    return LogEventConfig(
        apiDomain = apiDomain,
        genericMappingPath = genericMappingPath,
        logEventManagerConfig = logEventManagerConfig,
        interceptorConfig = interceptorConfig,
        kafkaEventSenderConfig = kafkaEventSenderConfig,
        matomoEventSenderConfig = matomoEventSenderConfig,
        verificationConfig = logEventVerificationConfig
    )
}

private fun provideLogEventManager(): LogEventManager {
    return LogEventManagerImpl
}

/**
 * Shows a non-cancelable dialog on the live top activity, so only the ok button closes it. The
 * button's handler does nothing beyond the standard dismissal.
 */
private fun showEventErrorDialog(clientEventKey: String, errorMessage: String) {
    findResumedActivity()?.run {
        AlertDialog.Builder(this)
            .setTitle("Event error")
            .setMessage("Client event key: $clientEventKey\nerrorMessage:$errorMessage")
            .setCancelable(false)
            .setPositiveButton("ok", ::onDialogOk)
            .show()
    }
}

private fun onDialogOk(dialog: DialogInterface, which: Int) {

}

/**
 * Shows a short toast through ToastCompat, and does nothing when there is no live activity.
 */
private fun showEventErrorToast(clientEventKey: String, errorMessage: String) {
    findResumedActivity()?.run {
        ToastCompat.makeText(this, "Event error Client event key: $clientEventKey\nerrorMessage:$errorMessage", Toast.LENGTH_SHORT).show()
    }
}
