/*
 * Maps streamer and viewer roles to their log event name strings.
 */
package com.ixberel.media17.modules.streamlog.common.model

enum class IstLogEventName(val value: String) {
    Streamer("istStreamerLog"),
    Viewer("istViewerLog");
}
