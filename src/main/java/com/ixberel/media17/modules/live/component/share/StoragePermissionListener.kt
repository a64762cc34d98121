/*
 * Permission callback that starts the given component's screenshot observer once storage access is
 * granted; denial does nothing.
 */
package com.ixberel.media17.modules.live.component.share

import androidx.viewbinding.ViewBinding
import com.ixberel.media17.business.PermissionAction
import com.ixberel.media17.business.PermissionLogic

class StoragePermissionListener : PermissionLogic.PermissionListener {
    /**
     * Must be assigned before a callback arrives, or lateinit access throws.
     */
    internal lateinit var view: LiveShareComponentView<ViewBinding>
    override fun onPermissionAccepted(action: PermissionAction, isAlwaysDenied: Boolean) {
        view.startScreenshotObserver()
    }

    override fun onPermissionDenied(action: PermissionAction, isAlwaysDenied: Boolean) {
    }
}
