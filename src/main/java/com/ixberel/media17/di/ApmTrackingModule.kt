/*
 * Registers Koin singletons for APM tracking. A collector wrapper is built from the Context, and a
 * tracking manager is built around that collector. A client-service wrapper is also built from the
 * Context, and its service and sender are exposed as separate singletons.
 */
package com.ixberel.media17.di

import android.content.Context
import com.fenvolor.core.apmsdk.managementservice.IAPMClientSender
import com.fenvolor.core.apmsdk.managementservice.IAPMClientService
import com.ixberel.media17.base.utils.apmsdk.collect.ApmClientServiceWrapper
import com.ixberel.media17.base.utils.apmsdk.collect.ApmCollectorWrapper
import com.ixberel.media17.base.utils.apmsdk.collect.ApmTrackingManagerWrapper
import org.koin.dsl.module

// 運行期監控模組 - 包含追蹤/性能收集
val trackingModule =
    module {
        single {
            createApmCollectorWrapper(get())
        }

        single {
            // The two get() calls resolve a Context and the collector singleton above, so the
            // tracking manager uses that same shared collector.
            createApmTrackingManagerWrapper(get(), get())
        }

        single {
            createApmClientServiceWrapper(get())
        }

        single {
            // This and the sender below resolve the single ApmClientServiceWrapper, so both come
            // from the same wrapper instance.
            getClientService(get())
        }

        single {
            getClientSender(get())
        }
    }

// 建立 Collector Wrapper (全局單例)
fun createApmCollectorWrapper(context: android.content.Context): ApmCollectorWrapper {
    return ApmCollectorWrapper(context)
}

// 建立 Tracking Manager Wrapper (依賴 Collector)
fun createApmTrackingManagerWrapper(
    context: android.content.Context,
    apmCollectorWrapper: ApmCollectorWrapper,
): ApmTrackingManagerWrapper {
    // Only the collector is passed on to the manager.
    return ApmTrackingManagerWrapper(apmCollectorWrapper)
}

// 從 ApmClientServiceWrapper 取得 IAPMClientService
fun getClientService(wrapper: ApmClientServiceWrapper): IAPMClientService {
    return wrapper.getClientService()
}

fun createApmClientServiceWrapper(context: Context): ApmClientServiceWrapper {
    return ApmClientServiceWrapper(context)
}

// 從 ApmClientServiceWrapper 取得 IAPMClientSender
fun getClientSender(wrapper: ApmClientServiceWrapper): IAPMClientSender {
    return wrapper.getSender()
}
