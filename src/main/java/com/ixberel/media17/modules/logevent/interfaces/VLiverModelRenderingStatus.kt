/*
 * Lists model rendering outcomes, success or failure, each with a public status string.
 */
package com.ixberel.media17.modules.logevent.interfaces

enum class VLiverModelRenderingStatus(val status: String) {
    Success("Success"),
    Fail("Fail")
}
