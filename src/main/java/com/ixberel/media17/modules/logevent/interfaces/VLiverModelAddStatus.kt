/*
 * Lists model add outcomes, success or failure, each with a private label.
 */
package com.ixberel.media17.modules.logevent.interfaces

enum class VLiverModelAddStatus(private val status: String) {
    Success("Success"),
    Fail("Fail")
}
