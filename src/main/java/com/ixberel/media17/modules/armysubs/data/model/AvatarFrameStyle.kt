/*
 * Four frame styles an avatar can take, one of them NONE.
 */
package com.ixberel.media17.modules.armysubs.data.model

enum class AvatarFrameStyle {
    NONE,
    TOP_DONOR,
    GUARDIAN,
    ARMY,
}
