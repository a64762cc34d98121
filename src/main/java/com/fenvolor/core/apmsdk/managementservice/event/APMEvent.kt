/*
 * Sealed root of the event hierarchy, where each nested class is the concrete subtype of one open
 * event kind.
 */
package com.fenvolor.core.apmsdk.managementservice.event

sealed class APMEvent {
    class AppLaunch : AppLaunchEvent()
    class Freeze : FreezeEvent()
    class ANR : ANREvent()
    class LowMemory : LowMemEvent()
    class Page : PageEvent()
    class Fps : FpsEvent()
    class RequestInfo : RequestInfoEvent()
}
