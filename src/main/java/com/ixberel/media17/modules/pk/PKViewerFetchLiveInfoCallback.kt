/*
 * Receives the result of fetching PK live info for a viewer. A non-null model goes to the
 * presenter, while a null model or an error falls back to showing the viewer panel.
 */
package com.ixberel.media17.modules.pk

import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.fragment.live.utils.LiveInfoUtils
import com.ixberel.media17.modules.pk.model.PKModel
import com.ixberel.media17.utils.Logs

class PKViewerFetchLiveInfoCallback(private val presenter: PKViewerPresenterImpl) : LiveInfoUtils.ApiLiveInfosCallback<PKModel> {
    override fun onResponse(model: PKModel?) {
        Logs.debug("pk", "pk", "get pk live information onResponse (${model?.id})")
        if (model != null) {
            // The presenter may still drop this model while its PK is not enabled.
            presenter.onPkModelReceived(model)
        } else {
            presenter.view.showViewerPanel()
        }
    }

    override fun onError(e: ResponseError?) {
        Logs.debug("pk", "pk", "get pk live information onError (${e?.errorMessage})")
        presenter.view.showViewerPanel()
    }
}
