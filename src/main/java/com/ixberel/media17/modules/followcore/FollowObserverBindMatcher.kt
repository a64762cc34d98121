/*
 * A predicate that matches a weak observer reference when its referent equals the given observer.
 * A cleared reference never matches.
 */
package com.ixberel.media17.modules.followcore

import com.ixberel.media17.modules.followcore.util.IFollowObserver

import java.lang.ref.WeakReference

internal class FollowObserverBindMatcher(private val observer: IFollowObserver) : Function1<WeakReference<IFollowObserver>, Boolean> {

    override fun invoke(p1: WeakReference<IFollowObserver>) = p1.get() == observer

}
