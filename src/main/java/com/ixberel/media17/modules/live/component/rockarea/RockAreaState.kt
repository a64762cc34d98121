/*
 * The only state the store emits, carrying the list that the view model posts into users.
 */
package com.ixberel.media17.modules.live.component.rockarea

import com.ixberel.media17.base.DomainState
import com.ixberel.media17.modules.rockarea.model.RockAreaUser

sealed class RockAreaState : DomainState() {
    data class RefreshRockArea(val list: List<RockAreaUser>) : RockAreaState()
}
