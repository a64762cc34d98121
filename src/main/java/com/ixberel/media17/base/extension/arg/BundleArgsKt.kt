/*
 * Helpers that write BundleArgs into an Intent, Bundle or Fragment and read them lazily from a
 * Fragment.
 */
package com.ixberel.media17.base.extension.arg

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@JvmOverloads
fun <T : BundleArgs> bundleArgsLazy(
    fragment: Fragment,
    clazz: Class<T>,
    qualifier: Qualifier? = null,
    parameters: (() -> ParametersHolder)? = null
): Lazy<T> {
    // Reads the fragment's arguments on first access, so they must be set before then.
    return lazy { BundleArgsCreator(clazz).fromFragment(fragment) }
}

fun Intent.putArgs(args: BundleArgs) {
    putExtras(args.toBundle())
}

fun Bundle.putAllArgs(args: BundleArgs) = putAll(args.toBundle())

fun Fragment.setArgs(args: BundleArgs) {
    // Merging into existing arguments keeps other entries and replaces one stored under the same
    // class name.
    val currentArguments = arguments
    if (currentArguments == null) {
        arguments = args.toBundle()
    } else {
        currentArguments.putAllArgs(args)
    }
}
