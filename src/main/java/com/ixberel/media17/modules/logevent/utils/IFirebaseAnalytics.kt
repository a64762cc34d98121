/*
 * Defines the event types that can be sent to Firebase Analytics and the strings that name them.
 * Each EventServerType pairs a base name with an EventStatus, and getFullEventName joins the two
 * with an underscore. Subclasses add the payload the logger reads, such as URLs, a request time or
 * a component ID. The name objects fix the base names and status suffixes, and the extra-key
 * objects fix the bundle parameter names.
 */
package com.ixberel.media17.modules.logevent.utils

interface IFirebaseAnalytics {

    fun logEvent(eventServerType: EventServerType)

    /**
     * Name and status stay private. Callers see only the joined name, the bare base name from
     * getName, and each subclass's payload getters.
     */
    sealed class EventServerType(private val name: String, private val eventStatus: EventStatus) {

        fun getFullEventName(): String {
            // The when covers all three EventStatus objects, so it needs no else. For example,
            // Kafka with FailureRequest gives event_kafka_failure.
            val status = when (eventStatus) {
                is EventStatus.SuccessRequest -> EventStatusName.SUCCESS
                is EventStatus.FailureRequest -> EventStatusName.FAILURE
                is EventStatus.StartRequest -> EventStatusName.START
            }
            return "${name}_${status}"
        }

        fun getName(): String {
            return name
        }
    }

    sealed class EventStatus {
        object StartRequest : EventStatus()
        object SuccessRequest : EventStatus()
        object FailureRequest : EventStatus()
    }

    data class Matomo(
        private val eventStatus: EventStatus,
        private val urls: List<String>,
    ) : EventServerType(EventServerName.MATOMO, eventStatus) {
        fun getUrls(): List<String> {
            return urls
        }
    }

    data class Kafka(
        private val eventStatus: EventStatus,
        private val urls: List<String>,
    ) : EventServerType(EventServerName.KAFKA, eventStatus) {
        fun getUrls(): List<String> {
            return urls
        }
    }

    /**
     * When time is left at its null default, the logger sends no request_time parameter.
     */
    data class KafkaRequest(
        private val eventStatus: EventStatus,
        private val time: Double? = null,
    ) : EventServerType(EventServerName.KAFKA_REQUEST, eventStatus) {
        fun getTime(): Double? {
            return time
        }
    }

    data class MatomoRequest(
        private val eventStatus: EventStatus,
    ) : EventServerType(EventServerName.MATOMO_REQUEST, eventStatus)

    /**
     * The client key itself is the base name and the status is fixed to SuccessRequest.
     * getFullEventName would therefore append _success, which is why the logger calls getName for
     * this type.
     */
    data class MatomoClientEventKey(
        private val clientEventKey: String,
        private val componentID: String?,
    ) : EventServerType(clientEventKey, EventStatus.SuccessRequest) {
        fun getComponentID(): String? {
            return componentID
        }
    }

    object EventStatusName {
        const val START: String = "start"
        const val SUCCESS: String = "success"
        const val FAILURE: String = "failure"
    }

    object EventServerName {
        const val KAFKA: String = "event_kafka"
        const val KAFKA_REQUEST: String = "event_kafka_send"
        const val MATOMO: String = "event_matomo"
        const val MATOMO_REQUEST: String = "event_matomo_send"
    }

    object MatomoExtraKey {
        const val KEY_URL: String = "url"
        const val KEY_COMPONENT_ID: String = "componentID"
    }

    object KafkaExtraKey {
        const val KEY_TIME: String = "request_time"
    }
}
