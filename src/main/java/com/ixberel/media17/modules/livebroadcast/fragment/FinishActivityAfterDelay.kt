/*
 * Finishes the host activity after a 200 ms delay, if one is attached.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import kotlinx.coroutines.delay

suspend fun LiveBroadcastOnHoldFragment.finishActivityAfterDelay() {
  delay(200)
  activity?.finish()
}
