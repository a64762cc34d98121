/*
 * Holds the apmSdk name string passed to the collector's logger builder.
 */
package com.ixberel.media17.base.utils.apmsdk.collect

class ApmConstant private constructor() {
    companion object {
        const val APM: String = "apmSdk"
    }
}
