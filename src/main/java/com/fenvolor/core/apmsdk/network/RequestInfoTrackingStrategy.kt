/*
 * Wraps each incoming event in a request event, adds memory and page info, and dispatches it.
 * attach(ITrackingStrategy) joins it to another strategy as a collector. Like the network
 * strategy, it keeps the page-info provider registered for activity callbacks only while attached
 * to an Application.
 */
package com.fenvolor.core.apmsdk.network

import android.app.Application
import android.content.Context
import com.fenvolor.core.apmsdk.ITrackingCollector
import com.fenvolor.core.apmsdk.ITrackingStrategy
import com.fenvolor.core.apmsdk.TrackingStrategy
import com.fenvolor.core.apmsdk.data.TrackingEvent
import com.fenvolor.core.apmsdk.network.data.RequestTrackingEvent
import com.fenvolor.core.apmsdk.utils.page.IPageInfoProvider

class RequestInfoTrackingStrategy(private val pageInfoProvider: IPageInfoProvider?): TrackingStrategy(), ITrackingCollector {

    override fun attach(context: Context?) {
        if (pageInfoProvider != null && context is Application) {
            // 避免重复注册
            context.unregisterActivityLifecycleCallbacks(pageInfoProvider)
            context.registerActivityLifecycleCallbacks(pageInfoProvider)
        }
    }

    override fun stop(context: Context?) {
        if (pageInfoProvider != null && context is Application) {
            context.unregisterActivityLifecycleCallbacks(pageInfoProvider)
        }
    }

    override fun track(event: TrackingEvent) {
        // The original event is nested under the request event before memory and page info are
        // added.
        dispatchEvent(RequestTrackingEvent(event).attachMemoryInfo().attachPageInfo())
    }

    override fun flush() {

    }

    /**
     * Separate from attach(Context): it makes this object a collector of the given strategy, so
     * that strategy's events can reach track.
     */
    fun attach(trackingStrategy: ITrackingStrategy) {
        trackingStrategy.addCollector(this)
    }
}
