/*
 * Function object that returns a new insertion-ordered String-to-Long map on each call.
 */
package com.fenvolor.core.apmsdk.data

internal object LinkedLongMapFactory : () -> MutableMap<String, Long> {
    override fun invoke() = LinkedHashMap<String, Long>()
}
