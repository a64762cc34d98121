/*
 * Checks a logged event's fields against its spec data and against key lists in
 * LogEvent.config.verificationConfig, and reports problems as error types rather than throwing.
 * validate runs the page key, trace ID, component and content checks in that order. Each check
 * returns null when it passes, and each of the two pair-returning checks can add up to two errors.
 * validatePageName and validatePagePath are separate checks that validate does not call.
 * Exceptions are caught and dropped throughout.
 */
package com.fenvolor.core.logevent.utils

import com.fenvolor.core.logevent.LogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventExtData
import com.fenvolor.core.logevent.generic.model.GenericLogEventPageData
import com.fenvolor.core.logevent.interfaces.LogEventErrorType

internal object LogEventVerificationUtils {
    /**
     * Read from the config on each access, so a changed config takes effect on the next check.
     */
    val contentTypes
        get() = LogEvent.config.verificationConfig.liveRoomClientEventKeys

    val pagePaths
        get() = LogEvent.config.verificationConfig.screenClientEventKeys


    fun validate(
        pagePath: String?,
        pageKey: String?,
        specData: GenericLogEventExtData,
        traceId: String?,
        componentType: String?,
        componentId: String?,
        contentType: String?,
        contentId: String?,
    ): List<LogEventErrorType>? {
        // If anything in the try block throws, the errors gathered before that point are still
        // returned.
        val errorTypes: MutableList<LogEventErrorType> = mutableListOf()
        try {
            validatePageKey(specData.pageKey, pageKey)?.let { errorTypes.add(it) }
            validateTraceId(specData.traceIDExists, traceId)?.let { errorTypes.add(it) }
            validateComponents(specData.components, componentType, componentId)?.let { value ->
                value.first?.let { errorTypes.add(it) }
                value.second?.let { errorTypes.add(it) }
            }
            validateContent(pagePath, contentType, contentId)?.let { value ->
                value.first?.let { errorTypes.add(it) }
                value.second?.let { errorTypes.add(it) }
            }

        } catch (e: Exception) {
            // ignore
        }
        // An empty list becomes null, so null means every check passed.
        return errorTypes.ifEmpty { null }
    }

    fun validatePageKey(pageKeys: String?, pageKey: String?): LogEventErrorType? {
        try {
            // A blank spec value or CURRENT_PAGE means any page key is accepted.
            if (!pageKeys.isNullOrBlank() && pageKeys != "CURRENT_PAGE") {
                if (pageKey.isNullOrBlank()) return LogEventErrorType.ERROR_PAGE_KEY
                // Spec entries are split on commas and compared exactly, without trimming: "home,
                // live" gives "home" and " live", so the key "live" fails.
                if (!pageKeys.split(",").contains(pageKey)) return LogEventErrorType.ERROR_PAGE_KEY
            }
        } catch (e: Exception) {
            // ignore
        }
        return null
    }

    fun validatePageName(pageData: GenericLogEventPageData): LogEventErrorType? {
        if (pageData.name.isNullOrEmpty()) return LogEventErrorType.ERROR_PAGE_NAME
        return null
    }

    fun validateTraceId(
        traceIDExists: Boolean?,
        traceId: String?,
    ): LogEventErrorType? {
        try {
            // A null or false flag imposes no rule; only true requires a non-empty traceId.
            if (traceIDExists != null) {
                if (traceIDExists == true && traceId.isNullOrEmpty()) return LogEventErrorType.ERROR_TRACE_ID
            }
        } catch (e: Exception) {
            // ignore
        }
        return null
    }

    fun validateComponents(
        components: List<String>?,
        componentType: String?,
        componentId: String?,
    ): Pair<LogEventErrorType?, LogEventErrorType?>? {
        try {
            // No listed components, or only blank ones, means components are not checked.
            if (components.isNullOrEmpty()) return null
            else {
                val trimmedComponents = components.filter { it.isNotBlank() }
                if (trimmedComponents.isEmpty()) return null

                var errorType: LogEventErrorType? = null
                var errorId: LogEventErrorType? = null
                if (componentType.isNullOrEmpty()) {
                    errorType = LogEventErrorType.ERROR_COMPONENT_TYPE
                } else {
                    // Membership is checked against the full list, not the blank-filtered one.
                    if (!components.contains(componentType)) {
                        errorType = LogEventErrorType.ERROR_COMPONENT_TYPE
                    }
                }
                // Example: components [button, card], type card and an empty id give (null,
                // ERROR_COMPONENT_ID).
                if (componentId.isNullOrEmpty()) {
                    errorId = LogEventErrorType.ERROR_COMPONENT_ID
                }
                if (errorType != null || errorId != null) {
                    return errorType to errorId
                }
            }
        } catch (e: Exception) {
            // ignore
        }
        return null
    }

    fun validatePagePath(pagePath: String?): LogEventErrorType? {
        try {
            if (pagePath == null) return null
            else {
                // Example with pagePaths {home, live}: home/live passes, while feed/live fails
                // because live is listed but the first segment, feed, is not.
                val arr = pagePath.split("/")
                for (item in arr){
                    if (pagePaths.contains(item)){
                        if (!pagePaths.contains(arr[0])){
                            return LogEventErrorType.ERROR_PAGE_PATH
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // ignore
        }
        return null
    }

    fun validateContent(
        pagePath: String?,
        contentType: String?,
        contentId: String?,
    ): Pair<LogEventErrorType?, LogEventErrorType?>? {
        try {
            // A null path means content is never checked.
            if (pagePath == null) return null
            else {
                val arr = pagePath.split("/")
                for (item in arr){
                    // The first path segment found in contentTypes triggers the check; because the
                    // arguments do not change, later matching segments give the same outcome.
                    if (contentTypes.contains(item)){
                        var errorType: LogEventErrorType? = null
                        var errorId: LogEventErrorType? = null
                        if (contentType.isNullOrEmpty()) {
                            errorType = LogEventErrorType.ERROR_CONTENT_TYPE
                        }
                        if (contentId.isNullOrEmpty()) {
                            errorId = LogEventErrorType.ERROR_CONTENT_ID
                        }
                        if (errorType != null || errorId != null) {
                            // Example with contentTypes {live}: path home/live with type video and
                            // no id returns (null, ERROR_CONTENT_ID).
                            return errorType to errorId
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // ignore
        }
        return null
    }
}
