/*
 * Gives a function object that inflates the on-hold fragment's view binding, passing p1, p2 and p3
 * straight to inflate as inflater, parent and attach flag.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixberel.media17.databinding.LiveBroadcastOnHoldFragmentBinding

internal object LiveBroadcastOnHoldBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> LiveBroadcastOnHoldFragmentBinding {
  override fun invoke(
    p1: LayoutInflater,
    p2: ViewGroup?,
    p3: Boolean,
  ): LiveBroadcastOnHoldFragmentBinding = LiveBroadcastOnHoldFragmentBinding.inflate(p1, p2, p3)
}
