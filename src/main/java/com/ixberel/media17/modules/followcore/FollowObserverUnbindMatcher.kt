/*
 * Matches a weak observer reference whose live referent equals the given observer. It returns
 * false once the reference has been cleared.
 */
package com.ixberel.media17.modules.followcore

import com.ixberel.media17.modules.followcore.util.IFollowObserver

import java.lang.ref.WeakReference

internal class FollowObserverUnbindMatcher(private val observer: IFollowObserver) : Function1<WeakReference<IFollowObserver>, Boolean> {

    override fun invoke(p1: WeakReference<IFollowObserver>) = p1.get() == observer

}
