/*
 * Parcelable bundle argument holding one flag, fromPhoneRegister, which is false when omitted.
 */
package com.ixberel.media17.fragment.register.viewmodel

import com.ixberel.media17.base.extension.arg.BundleArgs
import kotlinx.parcelize.Parcelize

@Parcelize
data class RegisterEmailApprovalArgs(
    val fromPhoneRegister: Boolean = false
): BundleArgs
