/*
 * Base ListAdapter that inflates one ViewBinding per holder through the subclass's bindingInflater
 * and passes each item to bindItem. Every holder is a LifecycleOwner whose state follows the
 * RecyclerView callbacks: CREATED when it is created, STARTED or RESUMED when it is attached, and
 * CREATED again when it is detached. The adapter remembers every holder it creates, so destroyAll
 * can move each one to DESTROYED.
 */
package com.ixberel.media17.modules.common.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import java.util.ArrayList

abstract class BaseBindRecyclerViewAdapter<T : Any?, VB : ViewBinding>(
    diffCallback: DiffUtil.ItemCallback<T>
) :
    ListAdapter<T, BaseBindRecyclerViewAdapter.BaseBindingViewHolder<VB>>(diffCallback) {
    /**
     * Holders are added here on creation and never removed, not even when they are recycled.
     */
    private val holders = ArrayList<BaseBindingViewHolder<VB>>()

    override fun onBindViewHolder(
        holder: BaseBindingViewHolder<VB>,
        position: Int
    ) {
        // Skips binding when the position is not below the current list size.
        if (position < itemCount) {
            bindItem(holder.binding, position, getItem(position))
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseBindingViewHolder<VB> {
        val binding = bindingInflater.invoke(LayoutInflater.from(parent.context), parent, false)
        // The holder is moved to CREATED and added to holders before it is returned.
        return BaseBindingViewHolder<VB>(binding).also{
            it.onCreate()
        }.apply {
            holders.add(this)
        }
    }

    abstract fun bindItem(binding: VB, position: Int, item: T)

    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB

    override fun onViewAttachedToWindow(holder: BaseBindingViewHolder<VB>) {
        super.onViewAttachedToWindow(holder)
        holder.onAttach()
    }

    override fun onViewDetachedFromWindow(holder: BaseBindingViewHolder<VB>) {
        super.onViewDetachedFromWindow(holder)
        holder.onDetach()
    }

    override fun onViewRecycled(holder: BaseBindingViewHolder<VB>) {
        super.onViewRecycled(holder)
    }

    /**
     * Moves every holder ever created to DESTROYED, whether or not it is attached. No other path
     * in the adapter reaches DESTROYED.
     */
    fun destroyAll(){
        holders.forEach {
            it.onDestroy()
        }
    }
    class BaseBindingViewHolder<M : ViewBinding>(val binding: M) :
        RecyclerView.ViewHolder(binding.root), LifecycleOwner {
        /**
         * Starts in INITIALIZED until the adapter calls onCreate.
         */
        private val lifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this).apply {
            currentState = Lifecycle.State.INITIALIZED
        }

        /**
         * Set on detach so that the next attach goes to RESUMED. For example, the first attach
         * gives STARTED, a detach gives CREATED, and the attach after that gives RESUMED.
         */
        private var pendingResume = false

        override val lifecycle: Lifecycle
            get() = lifecycleRegistry

        fun onAttach() {
            if (pendingResume) {
                lifecycleRegistry.currentState = Lifecycle.State.RESUMED
                pendingResume = false
            } else {
                lifecycleRegistry.currentState = Lifecycle.State.STARTED
            }
        }

        fun onCreate(){
            lifecycleRegistry.currentState = Lifecycle.State.CREATED
        }

        fun onDestroy(){
            lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        }

        fun onDetach() {
            pendingResume = true
            lifecycleRegistry.currentState = Lifecycle.State.CREATED
        }
    }
}
