/*
 * Wraps LiveBroadcastSettingFragmentBinding.inflate as a function object taking an inflater, an
 * optional parent and an attach flag; the flag decides whether the inflated root joins the parent.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ixberel.media17.databinding.LiveBroadcastSettingFragmentBinding

internal object LiveBroadcastSettingBindingInflater :
    (LayoutInflater, ViewGroup?, Boolean) -> LiveBroadcastSettingFragmentBinding {
    override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
        LiveBroadcastSettingFragmentBinding.inflate(layoutInflater, parent, attachToParent)
}
