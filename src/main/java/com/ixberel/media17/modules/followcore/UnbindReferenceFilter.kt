/*
 * A predicate that is true only while the weak reference still points to a view equal to the given
 * one; a cleared reference gives false.
 */
package com.ixberel.media17.modules.followcore

import com.ixberel.media17.modules.followcore.ui.INotifyView
import java.lang.ref.WeakReference

/** Unbind iNotify reference filter. */
internal class UnbindReferenceFilter(private val view: INotifyView) :
    (WeakReference<INotifyView>) -> Boolean {
    override fun invoke(reference: WeakReference<INotifyView>): Boolean = reference.get() == view
}
