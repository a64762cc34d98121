/*
 * A component whose view sits in a ViewStub and is inflated on demand. setStubView must run before
 * whenInflated can inflate anything. After inflation, the binding is kept so later calls reuse it.
 */
package com.ixberel.media17.modules.live.component

import android.view.View
import android.view.ViewStub
import androidx.annotation.MainThread
import androidx.viewbinding.ViewBinding
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment

abstract class BaseComponentStubView<VB : ViewBinding>(fragment: LiveBaseModuleFragment<*>) : BaseComponent(fragment),
    GuestModeOnClickListener {

    /**
     * Null until the stub has inflated and createBinding has succeeded.
     */
    private var binding: VB? = null

    private var stubView: ViewStub? = null

    open fun onViewReady() {}

    protected abstract fun onBindingReady(binding: VB)

    @MainThread
    fun whenInflated(shouldInflate: Boolean, block: (VB) -> Unit) {
        // If a binding exists, block runs at once. If shouldInflate is false, or no stub was set,
        // nothing happens. Otherwise the listener is registered before inflate(), which fires it.
        // The binding is stored first, so onBindingReady and block see it, and later calls skip
        // inflation.
        binding?.also(block) ?: run {
            if (shouldInflate) {
                stubView?.apply {
                    setOnInflateListener { stub, inflated ->
                        try {
                            val newBinding = createBinding(inflated)
                            binding = newBinding
                            onBindingReady(newBinding)
                            block(newBinding)
                        } catch (t: Throwable) {
                            LogDog.d("fail bind view with ViewBinding")
                            throw t
                        }
                    }
                }
                stubView?.inflate()
            }
        }
    }

    abstract fun createBinding(view: View): VB

    override fun normalClick(v: View?) {

    }

    open fun setStubView(view: ViewStub) {
        this.stubView = view
    }
}
