/*
 * Keeps a process-wide map from a name, interface and class key to the fragment class whose
 * ViewModelStore owns a shared view model. Registration fills the map. The lazy delegates look up
 * their key on first read. getFragmentViewModel then walks up the parent fragments to that class
 * and resolves the view model in its store. Other types come from the given scope or the global
 * Koin container. Registration must be done before any delegate is first read.
 */
@file:JvmName("FragmentShareModuleLazyKt")

package com.ixberel.media17.di.fragmentviewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.fenvolor.core.utils.log.LogDog
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

/**
 * shared view model key -> fragment class whose ViewModelStore holds the view model
 */
private val sharedViewModelRegistry = mutableMapOf<SharedViewModelKey, KClass<out Fragment>>()

fun getSharedViewModelRegistry() = sharedViewModelRegistry

@Suppress("UNCHECKED_CAST")
@OptIn(KoinInternalApi::class)
fun <T : Any> Fragment.getFragmentViewModel(objectClass: KClass<*>, storeClass: KClass<out Fragment>, scope: Scope?) : T {
    // ViewModel subclasses go through the owner's store, so child fragments under the same owner
    // fragment get one instance; other types never touch a store.
    return if (ViewModel::class.java.isAssignableFrom(objectClass.java)) {
        // Throws when neither this fragment nor any ancestor is of storeClass, for example a
        // fragment shown outside that owner.
        val storeOwner = findFragmentOfClass(storeClass) ?: throw IllegalStateException("can not find ViewModelStoreOwner!! clazz: $storeClass")
        // The owner's own Koin scope is used here, and the scope argument is ignored for view
        // models.
        resolveViewModel(objectClass as KClass<ViewModel>, storeOwner.viewModelStore, extras = storeOwner.defaultViewModelCreationExtras, scope = storeOwner.getKoinScope()) as T
    } else if (scope == null) {
        // Without a scope, a non-ViewModel type is resolved from the global Koin container.
        getKoin().get<Any?>(objectClass) as T
    } else {
        scope.get<Any?>(objectClass) as T
    }
}

/**
 * The shared view model vmClass for the fragment, from the store of storeClass (the fragment class
 * the registry holds for its key), as getFragmentViewModel resolves it.
 */
@Suppress("UNCHECKED_CAST")
fun obtainSharedViewModel(fragment: Fragment, vmClass: KClass<*>, storeClass: KClass<*>, scope: Scope?): Any =
    fragment.getFragmentViewModel(vmClass, storeClass as KClass<out Fragment>, scope)

// walks up the parent fragments until one of storeClass is found
fun Fragment.findFragmentOfClass(storeClass: KClass<out Fragment>): Fragment? {
    var ownerFragment = this
    // Compares exact classes, so a subclass of storeClass does not match.
    while (ownerFragment::class != storeClass) {
        // Reaching a fragment with no parent ends the search with null.
        ownerFragment = ownerFragment.parentFragment ?: return null
    }
    return ownerFragment
}

fun registerSharedViewModel(name: String, fragmentClass: KClass<out Fragment>, vmInterface: KClass<*>, vmClass: KClass<*>) {
    val key = SharedViewModelKey(name, vmInterface, vmClass)
    // A duplicate key is only logged; the entry is still overwritten, so the latest fragment class
    // wins.
    if (sharedViewModelRegistry.containsKey(key)) {
        LogDog.instance.error("multiple register key:$key!!")
    }
    sharedViewModelRegistry[key] = fragmentClass
}

/**
 * Same result as shareFragmentModule: runs the block on a new module and returns that module.
 */
fun fragmentShareModule(moduleDeclaration: FragmentShareModule.() -> Unit) =
    FragmentShareModule().also(moduleDeclaration)

/**
 * T is the interface part of the key and the type handed back, while vmClass is what gets
 * resolved.
 */
inline fun <reified T : Any> Fragment.fragmentSharedModel(name: String, vmClass: KClass<*>, scope: Scope?): Lazy<T> = lazy {
    val registryKey = SharedViewModelKey(name, T::class, vmClass)
    // A missing key throws on first read of the delegate, not when the delegate is declared.
    val clazz = getSharedViewModelRegistry()[registryKey]
            ?: throw IllegalArgumentException("not registerSharedFeatureViewModel first!! key: $registryKey")
    getFragmentViewModel<T>(vmClass, clazz, scope)
}

inline fun <reified T : Any> Fragment.fragmentViewModel(name: String, scope: Scope?): Lazy<T> = lazy {
    val objectClass = T::class
    // Interface and class are both T, which matches entries created with create's default vmClass.
    val registryKey = SharedViewModelKey(name, T::class, objectClass)
    val clazz = getSharedViewModelRegistry()[registryKey]
            ?: throw IllegalArgumentException("not registerSharedFeatureViewModel first!! key: $registryKey")
    getFragmentViewModel<T>(objectClass, clazz, scope)
}
