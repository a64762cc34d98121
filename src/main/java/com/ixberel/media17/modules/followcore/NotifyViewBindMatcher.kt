/*
 * Matches a weak notify-view reference when its referent equals the given view. A cleared
 * reference yields false.
 */
package com.ixberel.media17.modules.followcore

import com.ixberel.media17.modules.followcore.ui.INotifyView

import java.lang.ref.WeakReference

internal class NotifyViewBindMatcher(private val view: INotifyView) : Function1<WeakReference<INotifyView>, Boolean> {

    override fun invoke(p1: WeakReference<INotifyView>) = p1.get() == view

}
