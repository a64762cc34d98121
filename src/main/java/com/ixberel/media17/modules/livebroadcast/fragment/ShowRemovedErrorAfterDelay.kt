/*
 * Waits one second, then shows a long toast with the fragment's string resource 2131893828.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import android.widget.Toast
import com.ixberel.media17.extensions.showToast
import kotlinx.coroutines.delay

suspend fun LiveBroadcastOnHoldFragment.showRemovedErrorAfterDelay() {
  delay(1000)
  showToast(getString(2131893828), Toast.LENGTH_LONG)
}
