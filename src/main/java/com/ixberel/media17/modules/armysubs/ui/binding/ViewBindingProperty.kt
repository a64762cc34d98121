package com.ixberel.media17.modules.armysubs.ui.binding

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Property delegate that gives a Fragment a binding of bindingClass, created by reflection through
 * that class's static bind(View). The first read binds the current view and caches it until the
 * view lifecycle is destroyed. It must be read only while the fragment has a view, because
 * requireView throws otherwise.
 */
class ViewBindingProperty @PublishedApi internal constructor(private val bindingClass: Class<out ViewBinding>) :
    ReadOnlyProperty<Fragment, ViewBinding>, DefaultLifecycleObserver {

    private var binding: ViewBinding? = null

    @Suppress("UNCHECKED_CAST")
    private fun bindViewBinding(fragment: Fragment): ViewBinding {
        // The generated binding class's static bind(View) is invoked with a null receiver.
        val method = bindingClass.getMethod("bind", View::class.java)

        // getMethod throws NoSuchMethodException if bindingClass has no public bind(View).
        return method.invoke(null, fragment.requireView()) as ViewBinding
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): ViewBinding {
        binding?.let { return it }

        val viewBinding = bindViewBinding(thisRef)
        if (viewBinding is ViewDataBinding) {
            // This lets LiveData bound in the layout be observed with the view's lifecycle rather
            // than the fragment's.
            viewBinding.lifecycleOwner = thisRef.viewLifecycleOwner
        }

        // The check fails only for a DESTROYED view lifecycle, where onDestroy would never fire to
        // clear the cache.
        if (thisRef.viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            // Don't cache the value if we're not initialized
            thisRef.viewLifecycleOwner.lifecycle.addObserver(this)
            binding = viewBinding
        }
        return viewBinding
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Dropping the binding here keeps the next view from receiving one bound to the old view.
        binding = null
    }
}
