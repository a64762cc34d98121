/*
 * Click action that calls GenericLogEventUtils.clearLogEvents, then applies a captured
 * auto-publish state to the given image view through the fragment.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import android.widget.ImageView
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils

internal class AutoPublishClick(
    private val fragment: LiveBroadcastMoreSettingsFragment,
    private val view: ImageView,
    private val enabled: Boolean
) : () -> Unit {
    override fun invoke() {
        GenericLogEventUtils.clearLogEvents()
        // enabled is fixed at construction, so each instance always applies the same value.
        fragment.setAutoPublish(view, enabled)
    }
}
