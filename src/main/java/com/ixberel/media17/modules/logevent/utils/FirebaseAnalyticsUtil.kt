/*
 * Sends EventServerType values to the FirebaseAnalytics instance supplied by Koin. Each logEvent
 * call launches a coroutine on the IO dispatcher and returns at once, so logging happens later and
 * separate calls may reach Firebase in any order. Matomo and Kafka values become one Firebase
 * event per URL with a url parameter. Client event keys use their bare name with an optional
 * componentID. Kafka send events carry an optional request_time, and every other type logs its
 * status-suffixed name with no parameters.
 */
package com.ixberel.media17.modules.logevent.utils

import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.logevent.utils.IFirebaseAnalytics.KafkaExtraKey
import com.ixberel.media17.modules.logevent.utils.IFirebaseAnalytics.MatomoExtraKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Uses one event name in firebase and another key for every url
 */
object FirebaseAnalyticsUtil : KoinComponent, IFirebaseAnalytics {

    /**
     * Resolved through Koin on first access, inside the coroutine. If the binding is missing, the
     * failure is caught by logEvent's handler rather than thrown to the caller.
     */
    private val analyticsLazy: Lazy<FirebaseAnalytics> = inject()

    private fun getFirebaseAnalytics(): FirebaseAnalytics {
        return analyticsLazy.value
    }

    private fun logUrls(name: String, urls: List<String>) {
        // An empty list logs nothing. Duplicate URLs are logged once per occurrence, each under
        // the same event name.
        urls.forEach { url ->
            val extra = bundleOf(MatomoExtraKey.KEY_URL to url)
            getFirebaseAnalytics().logEvent(name, extra)
        }
    }

    override fun logEvent(eventServerType: IFirebaseAnalytics.EventServerType) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val eventName = eventServerType.getFullEventName()
                when (eventServerType) {
                    is IFirebaseAnalytics.Matomo -> {
                        val urls = eventServerType.getUrls()
                        logUrls(eventName, urls)
                    }
                    is IFirebaseAnalytics.Kafka -> {
                        val urls = eventServerType.getUrls()
                        logUrls(eventName, urls)
                    }
                    is IFirebaseAnalytics.MatomoClientEventKey -> {
                        val componentID = eventServerType.getComponentID()
                        // A null componentID yields a null bundle, so the event is logged without
                        // parameters.
                        val extra = componentID?.let { bundleOf(MatomoExtraKey.KEY_COMPONENT_ID to it) }
                        // Uses getName instead of the full event name, so no _success suffix is
                        // appended to the client key.
                        getFirebaseAnalytics().logEvent(eventServerType.getName(), extra)
                    }
                    is IFirebaseAnalytics.KafkaRequest -> {
                        val time = eventServerType.getTime()
                        val extra = time?.let { bundleOf(KafkaExtraKey.KEY_TIME to it) }
                        getFirebaseAnalytics().logEvent(eventName, extra)
                    }
                    else -> {
                        // MatomoRequest lands here; for example, a StartRequest status logs
                        // event_matomo_send_start.
                        getFirebaseAnalytics().logEvent(eventName, null)
                    }
                }
            } catch (e: Exception) {
                // Failures are only recorded through LogDog and are not rethrown, because the
                // caller has already returned.
                LogDog.instance.logThrowable(e)
            }
        }
    }
}
