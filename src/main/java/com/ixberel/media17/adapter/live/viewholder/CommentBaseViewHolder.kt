/*
 * Gives each comment row its own Lifecycle, so spans and coroutines tied to the row can follow it.
 * The registry starts in CREATED, and dispatchStart, dispatchStop and dispatchDestroy move it
 * along. Destroying swaps in a fresh CREATED registry, and subclasses render their model through
 * bind.
 */
package com.ixberel.media17.adapter.live.viewholder

import android.view.View
import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder

abstract class CommentBaseViewHolder(itemView: View) : AbstractViewHolder(itemView), LifecycleOwner {

    private var lifecycleRegistry = createLifecycleRegistry()

    private fun createLifecycleRegistry() = LifecycleRegistry(this).apply {
        handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    @CallSuper
    open fun dispatchStart() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    @CallSuper
    open fun dispatchStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    @CallSuper
    open fun dispatchDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)

        // A fresh registry lets the holder be bound again after it was destroyed
        lifecycleRegistry = createLifecycleRegistry()
    }

    abstract fun bind(model: Any)

    /**
     * Reads the current registry on every access, so anything that captured an earlier lifecycle
     * stays with the destroyed one.
     */
    override val lifecycle: Lifecycle
        get() = lifecycleRegistry
}
