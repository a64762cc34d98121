package com.ixberel.media17.base.utils.apmsdk.collect

/**
 * Supplies key/value data, with per-use custom info kept apart from app-wide common info.
 */
interface IApmInfoProvider {

    /**
     * custom info
     */
    fun getCustomInfo(): Map<String, Any>

    /**
     * APP common info
     */
    fun getCommonInfo(): Map<String, Any>
}
