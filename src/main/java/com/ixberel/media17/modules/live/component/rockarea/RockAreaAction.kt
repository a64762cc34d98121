/*
 * Actions that the view model dispatches to the store to load rock-area users. The two variants
 * have identical fields and differ only in whether the cache may be used.
 */
package com.ixberel.media17.modules.live.component.rockarea

import com.ixberel.media17.base.DomainAction

sealed class RockAreaAction : DomainAction() {

    class RockAreaSync(
        val liveId: Int,
        val count: Int,
        val cursorId: Int?,
        val refresh: Boolean,
    ) : RockAreaAction()

    class RockAreaSyncWithCache(
        val liveId: Int,
        val count: Int,
        val cursorId: Int?,
        val refresh: Boolean,
    ) : RockAreaAction()
}
