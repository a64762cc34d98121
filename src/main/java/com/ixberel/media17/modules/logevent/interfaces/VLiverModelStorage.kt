/*
 * Lists where a model is stored, default, local or web, each with a private value.
 */
package com.ixberel.media17.modules.logevent.interfaces

enum class VLiverModelStorage(private val value: String) {
    Default("Default"),
    Local("Local"),
    Web("Web")
}
