/*
 * When the reward countdown ends, passes true, false and a null model to the view's
 * updateViewerState.
 */
package com.ixberel.media17.modules.pk

class PKViewerRewardFinishAction(private val presenter: PKViewerPresenterImpl) : () -> Unit {
    override fun invoke() {
        presenter.view.updateViewerState(true, false,null)
    }
}
