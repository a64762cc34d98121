/*
 * Parcelable BundleArgs holding two display flags, each false unless the caller passes true.
 */
package com.ixberel.media17.model

import com.ixberel.media17.base.extension.arg.BundleArgs
import kotlinx.parcelize.Parcelize

@Parcelize
data class NewExploreFragmentBundle(
        val showSoftKeyboard: Boolean = false,
        val showBackButton: Boolean = false
) : BundleArgs
