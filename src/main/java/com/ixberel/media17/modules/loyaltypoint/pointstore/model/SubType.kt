/*
 * Holds a prize sub-type code with its optional name and auto-send flag.
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.model

data class SubType(
    val canAutoSent: Boolean,
    val name: Name?,
    val subType: Int
)
