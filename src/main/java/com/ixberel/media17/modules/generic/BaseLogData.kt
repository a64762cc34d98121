/*
 * Subclasses become log strings: Gson turns their fields into a map, which is printed with ", "
 * shortened to ",".
 */
package com.ixberel.media17.modules.generic

import com.ixberel.media17.modules.generic.extensions.GenericLogFormatter

abstract class BaseLogData {
    fun convertToLogString(): String {
        return with(GenericLogFormatter) { this@BaseLogData.serializeToMap().toString().compactCommas() }
    }
}
