/*
 * Mutable pair of a resource ID and an integer login type.
 */
package com.ixberel.media17.modules.guestmode.model

data class LoginOptionModel(
    var resId: Int,
    var loginType: Int
)
