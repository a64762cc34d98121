package com.ixberel.media17.modules.onboarding.fragment

import com.ixberel.media17.base.extension.arg.BundleArgs
import kotlinx.parcelize.Parcelize

/**
 * remoteControl is false when the caller passes no value.
 */
@Parcelize
data class BroadcastRoomOnboardingArgs(val remoteControl: Boolean = false) : BundleArgs
