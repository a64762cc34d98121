/*
 * Click handler that passes "button_archive.profile" to the fragment's callLogGenericEvent and
 * then asks the archive view model to emit the user info, in that order.
 */
package com.ixberel.media17.modules.archive.fragment

import android.view.View
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent

class ArchivePlayerFragmentInitClickListener3(private val fragment: ArchivePlayerFragment) : View.OnClickListener {
    @DeprecatedGenericLogEvent
    override fun onClick(it: View?) {
        fragment.callLogGenericEvent("button_archive.profile")
        fragment.getArchiveViewModel().emitUserInfo()
    }
}
