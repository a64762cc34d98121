/*
 * Handles a tap by asking the broadcast view model to switch camera, then logging the tap as a tag
 * built from the view.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import android.view.View
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.extensions.trackTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag

internal class CameraSwitchClickListener(
  private val fragment: LiveBroadcastOnHoldFragment,
) : View.OnClickListener {

  @DeprecatedGenericLogEvent
  override fun onClick(view: View) {
    fragment.liveBroadcastViewModel.switchCamera()
    // Tracked after the switch request, with prefix "current" and keyword
    // "button_stream_mode_switch".
    GenericLogEventTag.TagBuilder(view).prefix("current").keyword("button_stream_mode_switch").build().trackTag()
  }
}
