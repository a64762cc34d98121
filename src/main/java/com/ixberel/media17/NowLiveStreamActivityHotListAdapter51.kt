/*
 * Handles a choice in an options dialog for one hot-list stream. Item 0 shares the stream, and
 * item 1 opens a second dialog of four report reasons and sends the chosen reason to the server.
 * The stream is read from the activity's hotStreams at the position held by the given
 * HotListAdapterClickListener.
 */
package com.ixberel.media17

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.Toast
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.model.LiveModel

class NowLiveStreamActivityHotListAdapter51(
    private val listener: HotListAdapterClickListener,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // which is the tapped option index. Any index other than 0 or 1 does nothing.
        if (which == 0) {
            val stream: LiveModel = listener.adapter.activity.hotStreams[listener.position]
            listener.adapter.activity.shareLive(stream.liveStreamID, stream.userInfo.userID, stream.userInfo.openID, stream.caption, stream.userInfo.picture, stream.isCustomizedCaption, stream.hashtagTextList)
        } else if (which == 1) {
            // The localized reason text itself is sent as the report content, so this order
            // decides which tapped index sends which text.
            val items = arrayOf(
                listener.adapter.activity.getString(R.string.report_live_detail_1),
                listener.adapter.activity.getString(R.string.report_live_detail_2),
                listener.adapter.activity.getString(R.string.report_live_detail_3),
                listener.adapter.activity.getString(R.string.report_live_detail_4)
            )
            // The tapped item index picks its text from items. The stream's userID and
            // liveStreamID are read again from hotStreams when the reason is chosen, rather than
            // reusing the share branch's stream.
            AlertDialog.Builder(listener.adapter.activity).setTitle(listener.adapter.activity.getString(R.string.choose_report_type))
                .setItems(items) { _, item ->
                    ApiManager.reportLiveAction(
                        listener.adapter.activity.hotStreams[listener.position].userInfo.userID,
                        listener.adapter.activity.hotStreams[listener.position].liveStreamID,
                        items[item],
                        object : ApiManager.RequestCallback {
                            // A success result shows a confirmation toast, and a failure shows the
                            // server-unavailable toast.
                            override fun onResult(success: Boolean) {
                                // Exceptions from showing either toast are caught and ignored, so
                                // the callback always returns normally.
                                try {
                                    if (success) {
                                        ToastCompat.makeFromText(listener.adapter.activity, listener.adapter.activity.getString(R.string.report_success), Toast.LENGTH_SHORT).show()
                                    }
                                    else {
                                        ToastCompat.makeFromText(listener.adapter.activity, listener.adapter.activity.getString(R.string.server_not_available), Toast.LENGTH_SHORT).show()
                                    }
                                }
                                catch (ex: Exception) {}
                            }
                        })
                }
                .show()
        }
    }
}
