/*
 * Adapts FragmentLiveBroadcastMoreSettingsBinding.inflate to a three-argument function object, so
 * the inflate step can be passed wherever a binding factory lambda is expected.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixberel.media17.databinding.FragmentLiveBroadcastMoreSettingsBinding

internal object MoreSettingsBindingInflater :
    (LayoutInflater, ViewGroup?, Boolean) -> FragmentLiveBroadcastMoreSettingsBinding {
    override fun invoke(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        attachToParent: Boolean
    ) = FragmentLiveBroadcastMoreSettingsBinding.inflate(inflater, viewGroup, attachToParent)
}
