/*
 * Parcelable launch arguments for onboarding: an integer type plus optional menu extras held in a
 * Bundle.
 */
package com.ixberel.media17.modules.recommendonboarding.viewmodel

import android.os.Bundle
import com.ixberel.media17.base.extension.arg.BundleArgs
import kotlinx.parcelize.Parcelize

@Parcelize
data class RegisterOnboardingArgs(
        val type: Int,
        val menuBundle: Bundle?
) : BundleArgs
