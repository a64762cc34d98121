/*
 * Service that forwards every bundle delivered through BaseService.onMessageData to a static list
 * of listeners. The list starts with a built-in listener for viewer-page launch timing. That
 * listener acts only on bundles carrying a fake-video render time. It makes sure the duration_all
 * and fake_video_frame measurements of app_viewer_page_launch_time are started, then ends both at
 * the render time. Other listeners are added and removed through the companion.
 */
package com.ixberel.media17.service

import android.os.Bundle
import com.ixberel.media17.base.service.BaseService
import com.ixberel.media17.base.service.ProcessServiceMessageListener
import com.ixberel.media17.track.DataReadyTracker

class PlayerProcessService : BaseService() {

    override fun onMessageData(bundle: Bundle) {
        for (l in listeners) {
            l.onServiceMessage(bundle)
        }
    }

    companion object {

        private val fakeVideoViewRenderListener =
            object : ProcessServiceMessageListener {
                override fun onServiceMessage(bundle: Bundle) {
                    val renderTime =
                        bundle.getLong(
                            "BUNDLE_LIVE_STREAM_SEND_FAKE_VIDEO_RENDER", 0
                        )
                    // A missing or zero render time means the bundle is not a render report, so
                    // nothing is tracked.
                    if(renderTime < 1) {
                        return
                    }
                    val createTime  =
                        bundle.getLong(
                            "BUNDLE_LIVE_DATA_READY_CREATE_TIME", 0
                        )
                    // duration_all is started only when it is not already pending and a creation
                    // time was sent, using that time as its start. A pending measurement is never
                    // restarted.
                    if (!DataReadyTracker.isPending(
                            "app_viewer_page_launch_time",
                            "duration_all"
                        ) && createTime > 0
                    ) {
                        DataReadyTracker.start(
                            "app_viewer_page_launch_time",
                            "372ebf59-9c95-43e7-b8bb-512a5b079207",
                            "duration_all",
                            2,
                            createTime,
                            "DURATION_ALL_MATCH_KEY_UI",
                            "DURATION_ALL_MATCH_KEY_VIDEO"
                        )
                    }
                    // fake_video_frame is started here if it is not already pending, so the end
                    // call below has a started measurement to close.
                    if (!DataReadyTracker.isPending(
                            "app_viewer_page_launch_time",
                            "fake_video_frame"
                        )
                    ) {
                        DataReadyTracker.start(
                            "app_viewer_page_launch_time",
                            "372ebf59-9c95-43e7-b8bb-512a5b079207",
                            "fake_video_frame"
                        )
                    }
                    DataReadyTracker.end(
                        "app_viewer_page_launch_time",
                        "fake_video_frame",
                        endTime = renderTime
                    )
                    // Ends only the video match key of duration_all at the render time. The UI
                    // match key is not ended here.
                    DataReadyTracker.end(
                        "app_viewer_page_launch_time",
                        "duration_all",
                        "DURATION_ALL_MATCH_KEY_VIDEO",
                        renderTime
                    )
                }
            }

        private val listeners = arrayListOf<ProcessServiceMessageListener>(fakeVideoViewRenderListener)

        @JvmStatic
        fun addListener(listener: ProcessServiceMessageListener) {
            listeners.add(listener)
        }

        @JvmStatic
        fun removeListener(listener: ProcessServiceMessageListener) {
            listeners.remove(listener)
        }
    }

}
