/*
 * Receives broadcasts in the main process and acts on the intent action. The end-stream action
 * logs the watched duration. The show-toast action rebuilds the toast settings from the extras and
 * shows a toast on the application context. A null intent is ignored, and any failure while
 * reading extras or showing the toast is logged instead of thrown.
 */
package com.ixberel.media17.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.fenvolor.core.ui.view.makeTextToastForContext
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.utils.LogEventUtil

class MainProcessEventReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null) {
            try {
                if (intent.action == VIEWER_END_STREAM_ACTION) {
                    val args = BundleArgsCreator(ViewerEndStreamArgs::class.java).fromIntent(intent)
                    LogEventUtil.logWatchLivestreamAf(args.duration)
                } else if (intent.action == "SHOW_TOAST_ACTION") {
                    val args = BundleArgsCreator(ShowToastInMainProcessArgs::class.java).fromIntent(intent)
                    // A null context skips the toast without logging.
                    context?.applicationContext?.let {
                        it.makeTextToastForContext(
                            text = args.message,
                            isLongDuration = args.isLongDuration,
                            iconResId = args.iconResId,
                            applyThemeIconTintColor = args.applyThemeIconTintColor,
                            tryAsSnackbar = args.tryAsSnackbar,
                            isShowingImmediately = args.isShowingImmediately
                        )
                    }
                }
            } catch (ex: Throwable) {
                LogDog.logThrowable(ex)
            }
        }
    }

    companion object {
        const val VIEWER_END_STREAM_ACTION = "com.ixberel.media17.CLOSE_VIEWER_STREAM_ACTION"
    }
}
