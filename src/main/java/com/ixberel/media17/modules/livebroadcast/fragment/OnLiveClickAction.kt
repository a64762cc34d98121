/*
 * A no-argument callback that puts the fragment into normal mode through applyNormalMode.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

internal class OnLiveClickAction(private val fragment: LiveBroadcastOnHoldFragment) : Function0<Unit> {
  override fun invoke() {
    fragment.applyNormalMode()
  }
}
