/*
 * Permission listener that runs callback only when an accepted request's code equals actionCode
 * and ignores denials; callback is lateinit, so it must be set first.
 */
package com.ixberel.media17.modules.event.dialogfragment

import com.ixberel.media17.business.PermissionAction
import com.ixberel.media17.business.PermissionLogic

class PermissionGrantedListener : PermissionLogic.PermissionListener {

    /**
     * Defaults to 0, so an accepted request with code 0 matches until this is set.
     */
    var actionCode = 0
    lateinit var callback: () -> Unit

    override fun onPermissionAccepted(permissionAction: PermissionAction, isPermissionSettingPage: Boolean) {
        if (permissionAction.requestCode == actionCode) {
            callback()
        }
    }

    override fun onPermissionDenied(permissionAction: PermissionAction, isPermissionSettingPage: Boolean) {

    }
}
