/*
 * Callback told whether the share panel should be shown or hidden.
 */
package com.ixberel.media17.modules.groupcall.share

interface IShareListener {

    fun onShareStateChanged(isShow: Boolean)
}
