/*
 * Footer entry in the user list, reporting view holder type -1.
 */
package com.ixberel.media17.modules.rockarea.model

class RockAreaUserFooter : RockAreaUser() {
    override fun viewHolderType(): Int = -1
}
