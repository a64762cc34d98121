/*
 * Fires the menu view model's objectEvent when the permission is accepted and ignores a denial.
 */
package com.ixberel.media17.fragment

import com.ixberel.media17.activity.viewmodel.MenuActivityViewModel
import com.ixberel.media17.business.PermissionAction
import com.ixberel.media17.business.PermissionLogic

internal class MenuPermissionListener(val fragment: SelfProfileFragment) : PermissionLogic.PermissionListener {

    /**
     * The fragment's menuViewModel value must be a MenuActivityViewModel for this cast to succeed.
     */
    override fun onPermissionAccepted(permissionAction: PermissionAction, value: Boolean) {
        (fragment.menuViewModel.value as MenuActivityViewModel).objectEvent.call()
    }

    override fun onPermissionDenied(permissionAction: PermissionAction, value: Boolean) {}
}
