package com.ixberel.media17.modules.newfeedv2.fragment.adapter

import com.fenvolor.core.ui.view.recyclerview.AdapterData

/**
 * A single stateless list item whose only job is to route to the notification permission hint
 * holder type.
 */
object NotificationPermissionHint : AdapterData {
    // Callers reach the object as NotificationPermissionHint.instance.
    val instance: NotificationPermissionHint get() = this


    override fun viewHolderType() = FeedAdapter.ViewHolderTypeNotificationPermissionHint

}
