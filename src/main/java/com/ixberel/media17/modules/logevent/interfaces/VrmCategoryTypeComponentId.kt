/*
 * Maps each VRM category to its public value; ACCOUNT maps to "Owned" and LIKE to "Liked".
 */
package com.ixberel.media17.modules.logevent.interfaces

enum class VrmCategoryTypeComponentId(val value: String) {
    DEFAULT("Default"),
    ACCOUNT("Owned"),
    LIKE("Liked"),
    RECOMMEND("Recommended")
}
