/*
 * Builds the viewer's score pusher when it is first needed, passing the presenter's score push
 * callback as it stands at that moment, which may be null.
 */
package com.ixberel.media17.modules.pk

import com.ixberel.media17.modules.pk.utils.PKScorePusher
import com.ixberel.media17.modules.pk.utils.PKServiceLocator

class PKViewerScorePusherProvider(private val presenter: PKViewerPresenterImpl) : () -> PKScorePusher {
    override fun invoke(): PKScorePusher = PKServiceLocator.instance.createScorePusher(presenter.scorePushCallback)
}
