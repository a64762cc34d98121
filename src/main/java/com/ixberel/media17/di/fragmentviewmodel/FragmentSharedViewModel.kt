/*
 * Describes one shared view model entry: its name, the fragment class owning its store, and the
 * interface and class that form its registry key with the name.
 */
package com.ixberel.media17.di.fragmentviewmodel

import androidx.fragment.app.Fragment
import kotlin.jvm.JvmStatic
import kotlin.reflect.KClass

/**
 * Equality covers all four fields, so identical entries collapse inside a module's HashSet.
 */
data class FragmentSharedViewModel(
    val name: String,
    val fragmentClass: KClass<out Fragment>,
    val vmInterface: KClass<*>,
    val vmClass: KClass<*>
) {

    companion object {
        /**
         * Java callers can call create on the class.
         */
        @JvmStatic
        fun create(
            name: String = "",
            fragmentClass: KClass<out Fragment>,
            vmInterface: KClass<*>,
            vmClass: KClass<*> = vmInterface
        ) = FragmentSharedViewModel(name, fragmentClass, vmInterface, vmClass)
    }
}
