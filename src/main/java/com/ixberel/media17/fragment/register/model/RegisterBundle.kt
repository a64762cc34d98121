/*
 * Parcelable screen arguments holding optional sign-up info; toBundle simply defers to the
 * BundleArgs default implementation.
 */
package com.ixberel.media17.fragment.register.model

import android.os.Bundle
import com.ixberel.media17.base.extension.arg.BundleArgs
import com.ixberel.media17.model.data.SignupInfo
import kotlinx.parcelize.Parcelize

@Parcelize
data class RegisterBundle(
    val signupInfo: SignupInfo?
) : BundleArgs {
    override fun toBundle(): Bundle {
        return super.toBundle()
    }
}
