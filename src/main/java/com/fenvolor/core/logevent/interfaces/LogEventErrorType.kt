/*
 * Lists event error kinds, each with a distinct type code and a priority.
 */
package com.fenvolor.core.logevent.interfaces

enum class LogEventErrorType(val type: Int, val priority: Int) {
    ERROR_PAGE_KEY(1, 1),
    ERROR_TRACE_ID(2, 1),
    ERROR_COMPONENT_TYPE(3, 1),
    ERROR_COMPONENT_ID(4, 1),

    /**
     * Only the two content errors have priority 0; every other kind has 1.
     */
    ERROR_CONTENT_TYPE(5, 0),
    ERROR_CONTENT_ID(6, 0),

    ERROR_PAGE_PATH(7, 1),
    ERROR_PAGE_NAME(8, 1)
}
