/*
 * Builds the viewer's change pusher when it is first needed, wiring it to the change listener the
 * presenter holds at that moment.
 */
package com.ixberel.media17.modules.pk

import com.ixberel.media17.modules.pk.utils.PKChangePusher
import com.ixberel.media17.modules.pk.utils.PKServiceLocator

class PKViewerChangePusherProvider(private val presenter: PKViewerPresenterImpl) : () -> PKChangePusher {
    override fun invoke(): PKChangePusher = PKServiceLocator.instance.createChangePusher(presenter.changeListener)
}
