package com.ixberel.media17.modules.armysubs.ui.binding

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Property delegate that gives a Fragment its NavController and caches it for the life of the
 * fragment's view. The first read looks the controller up, registers this delegate as an observer
 * of the view lifecycle and stores the result. onDestroy clears the cache, so a recreated view
 * triggers a fresh lookup.
 */
class NavControllerProperty : ReadOnlyProperty<Fragment, NavController>, DefaultLifecycleObserver {

    private var cachedNavController: NavController? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): NavController {
        cachedNavController?.let { return it }

        return findNavController(thisRef).also {
            when {
                // isAtLeast(INITIALIZED) is false only for DESTROYED. In that case the controller
                // is returned but not cached, and no observer is added to a lifecycle that would
                // never call onDestroy again.
                thisRef.viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED) -> {
                    thisRef.viewLifecycleOwner.lifecycle.addObserver(this)
                    cachedNavController = it
                }
                else -> {}
            }
        }
    }

    private fun findNavController(fragment: Fragment): NavController =
        fragment.findNavController()

    override fun onDestroy(owner: LifecycleOwner) {
        cachedNavController = null
    }
}
