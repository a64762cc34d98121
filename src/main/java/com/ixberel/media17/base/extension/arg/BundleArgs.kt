/*
 * Lets a Parcelable args type pack itself into a Bundle that BundleArgsCreator can read back by
 * the same key.
 */
package com.ixberel.media17.base.extension.arg

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import com.fenvolor.core.utils.log.LogDog

interface BundleArgs : Parcelable {

    // The args are stored under their class name
    fun toBundle(): Bundle {
        // Uses the runtime class, so a subclass is keyed by its own name.
        val argsKey = javaClass.name
        val bundle = bundleOf(argsKey to this)
        LogDog.instance.info("toBundle argsKey = $argsKey")
        return bundle
    }

}
