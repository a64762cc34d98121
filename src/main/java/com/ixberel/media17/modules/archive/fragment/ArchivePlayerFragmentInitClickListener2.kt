/*
 * Click handler that passes "play_archivevideo" to the fragment's callLogGenericEvent and then
 * starts archive playback through the view model, in that order.
 */
package com.ixberel.media17.modules.archive.fragment

import android.view.View
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent

class ArchivePlayerFragmentInitClickListener2(private val fragment: ArchivePlayerFragment) : View.OnClickListener {
    @DeprecatedGenericLogEvent
    override fun onClick(it: View?) {
        fragment.callLogGenericEvent("play_archivevideo")
        fragment.getArchiveViewModel().play()
    }
}
