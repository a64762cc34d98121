/*
 * A parcelable argument bundle carrying the verify mode for an AuthenticationFragment.
 */
package com.ixberel.media17.modules.authentication.view

import com.ixberel.media17.base.extension.arg.BundleArgs
import com.ixberel.media17.modules.authentication.view.AuthenticationFragment.Companion.VerifyMode
import kotlinx.parcelize.Parcelize

@Parcelize
data class AuthenticationFragmentArgs(
    val verifyMode: VerifyMode
) : BundleArgs
