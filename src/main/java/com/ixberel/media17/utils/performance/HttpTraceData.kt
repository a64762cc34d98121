/*
 * Wraps a data-class builder whose HTTP fields start at placeholder values: a dummy URL, "not_set"
 * strings and -1 numbers.
 */
package com.ixberel.media17.utils.performance

import java.net.URL

class HttpTraceData {
    data class Builder(
        private var url: URL = URL("http://not_set"),
        private var method: String = "not_set",
        private var responseCode: Int = -1,
        private var responseSize: Long = -1L,
        private var responseType: String = "not_set"
    )
}
