/*
 * Declares the callback for clicks on a rock area user.
 */
package com.ixberel.media17.modules.rockarea.interfaces

import com.ixberel.media17.modules.rockarea.model.RockAreaUser

interface OnRockAreaClickListener {

    fun onRockAreaClick(rockAreaUser: RockAreaUser)
}
