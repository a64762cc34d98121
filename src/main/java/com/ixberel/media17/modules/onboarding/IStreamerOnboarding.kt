/*
 * Lets onboarding code show or hide a tip and mark onboarding finished.
 */
package com.ixberel.media17.modules.onboarding

interface IStreamerOnboarding {
    fun setTipVisible(isVisible: Boolean)
    fun setOnboardingFinished(isFinished: Boolean)
}
