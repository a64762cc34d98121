/*
 * Declares NetworkStatus, an annotation for types that is kept only in source.
 */
package com.ixberel.media17.modules.viewernetworkstatus.utils

/**
 * 網路狀態常數
 */
object ViewerNetworkStatusConstants {

    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.TYPE)
    annotation class NetworkStatus
}
