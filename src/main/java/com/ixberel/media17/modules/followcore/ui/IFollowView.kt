/*
 * Contract for a follow observer that also reports whether following is enabled and which
 * FragmentActivity, if any, hosts it.
 */
package com.ixberel.media17.modules.followcore.ui

import androidx.fragment.app.FragmentActivity
import com.ixberel.media17.modules.followcore.util.IFollowObserver

interface IFollowView : IFollowObserver {

    fun isFollowEnabled(): Boolean

    fun getFragmentActivity(): FragmentActivity?
}
