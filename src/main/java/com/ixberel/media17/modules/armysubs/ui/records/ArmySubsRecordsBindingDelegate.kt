/*
 * Supplies the records screen's binding lazily. The first read binds the fragment's already
 * inflated view through the binding class's bind method, found by reflection, and later reads
 * return the cached instance. The delegate watches the fragment's view lifecycle and drops the
 * cache when that view is destroyed, so a recreated view gets a new binding.
 */
package com.ixberel.media17.modules.armysubs.ui.records

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.ixberel.media17.databinding.ArmySubsRecordsFragmentBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ArmySubsRecordsBindingDelegate : ReadOnlyProperty<Fragment, ArmySubsRecordsFragmentBinding>,
    DefaultLifecycleObserver {

    /**
     * Stored as the general ViewBinding type and cast back to the records binding on every read.
     */
    private var cachedBinding: ViewBinding? = null

    // Binds through the generated binding's static bind method, looked up reflectively
    private fun inflateBinding(fragment: Fragment): ViewBinding {
        // requireView throws if the fragment has no view yet or any more, so the binding can only
        // be read between onCreateView and view destruction.
        return ArmySubsRecordsFragmentBinding::class.java
            .getMethod("bind", View::class.java)
            .invoke(null, fragment.requireView()) as ArmySubsRecordsFragmentBinding
    }

    override fun getValue(
        thisRef: Fragment,
        property: KProperty<*>
    ): ArmySubsRecordsFragmentBinding {

        // A destroyed lifecycle ranks below INITIALIZED, so a read then returns a fresh binding
        // without caching it or adding an observer.
        return (cachedBinding ?: inflateBinding(thisRef)
            .also { binding ->
                if (binding is ViewDataBinding) {
                    binding.lifecycleOwner = thisRef.viewLifecycleOwner
                }
                if (thisRef.viewLifecycleOwner.lifecycle.currentState
                        .isAtLeast(Lifecycle.State.INITIALIZED)
                ) {
                    thisRef.viewLifecycleOwner.lifecycle.addObserver(this)
                    cachedBinding = binding
                }
            }) as ArmySubsRecordsFragmentBinding
    }

    /**
     * Runs when the view lifecycle is destroyed, so the cache stops holding the old view.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        cachedBinding = null
    }
}
