/*
 * Reads a BundleArgs value back from an Activity intent, an Intent or a Fragment's arguments,
 * looking it up under the class name that toBundle wrote it with. When the entry is missing or
 * unreadable, defaultBlock supplies a value instead. As a property delegate it reads once and then
 * serves a cached copy.
 */
package com.ixberel.media17.base.extension.arg

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.fenvolor.core.utils.log.LogDog
import java.util.NoSuchElementException
import kotlin.reflect.KProperty

/**
 * The default block needs a public no-argument constructor; otherwise the fallback fails and the
 * bundle error is rethrown.
 */
class BundleArgsCreator<ARGS : BundleArgs>(
    private val clazz: Class<ARGS>,
    private val defaultBlock: () -> ARGS = { clazz.newInstance() }
) {

    // Shared by both getValue overloads; once set, the bundle is never read again for this
    // delegate.
    private var cachedArgs: ARGS? = null

    // Reads the args stored under the class name, falling back to the default block
    private fun createArgs(bundle: Bundle?): ARGS {
        return try {
            val argsKey = clazz.name
            LogDog.instance.info("createArgs argsKey = $argsKey")
            // A null bundle is routed into the same fallback as a missing key.
            bundle ?: throw IllegalArgumentException("bundle should not be empty")
            bundle.getParcelable<ARGS>(argsKey)?.let { createdArgs ->
                createdArgs
            } ?: throw NoSuchElementException("Can not find parcelable by key:$argsKey in bundle")
        } catch (e: Exception) {
            LogDog.instance.info("Fail to create instance from bundle ${e.message}")
            try {
                defaultBlock()
            } catch (defaultError: Exception) {
                LogDog.instance.info("Fail to create default args ${defaultError.message}")
                // Rethrows the original bundle error
                throw e
            }
        }
    }

    fun fromActivity(activity: Activity): ARGS {
        return createArgs(activity.intent.extras)
    }

    fun fromIntent(intent: Intent): ARGS {
        return createArgs(intent.extras)
    }

    fun fromFragment(fragment: Fragment): ARGS {
        return createArgs(fragment.arguments)
    }

    operator fun getValue(activity: Activity, property: KProperty<*>): ARGS {
        return cachedArgs ?: fromActivity(activity).also {
            cachedArgs = it
        }
    }

    operator fun getValue(fragment: Fragment, property: KProperty<*>): ARGS {
        return cachedArgs ?: fromFragment(fragment).also {
            cachedArgs = it
        }
    }

    // Only replaces the cache; the activity's intent is not changed.
    operator fun setValue(activity: Activity, property: KProperty<*>, value: ARGS) {
        cachedArgs = value
    }

    operator fun setValue(fragment: Fragment, property: KProperty<*>, value: ARGS) {
        cachedArgs = value
    }

    companion object
}
