/*
 * Service whose only work happens when the user swipes the app's task away. onTaskRemoved blocks
 * until it has ended an active live stream, recorded the force-finish analytics event and logged
 * the kill, and then the service stops itself. The end-stream request is saved through
 * RetryEndStreamUseCase before the call and cleared only on success, so a failed or interrupted
 * request stays stored. Any exception is logged and does not prevent stopSelf.
 */
package com.ixberel.media17.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.fenvolor.core.logevent.LogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.common.usecase.RetryEndStreamUseCase
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.livebroadcast.interfaces.LiveBroadcastContract
import com.ixberel.media17.modules.livebroadcast.utils.SELLogger
import com.ixberel.media17.modules.livebroadcast.utils.SELUtils
import com.ixberel.media17.modules.livebroadcast.utils.StreamerUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.preference.Preference
import com.ixberel.media17.utils.ForceCloseEventHelper
import com.ixberel.media17.utils.Logs
import kotlinx.coroutines.runBlocking
import org.koin.java.KoinJavaComponent

class ClosingService : Service() {

    /**
     * Resolved from Koin on first use, so the use case is looked up only when a stream has to be
     * ended.
     */
    private val retryEndStreamUseCase: Lazy<RetryEndStreamUseCase> = KoinJavaComponent.inject(RetryEndStreamUseCase::class.java)

    private fun sendForceFinishEvent() {
        GenericLogEventUtils.logEvent(
            GenericLogEventTag.TagBuilder("app_lifecycle_event-force_finish")
                .prefix("none")
                .keyword("1155f7c7-6295-4665-8513-6ee96d4dcd0a")
                .component(ComponentType.CLOSE_BY.value, "swipe")
                .build()
        )
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        // runBlocking keeps the callback from returning until the suspend delete call and the log
        // flush have finished.
        runBlocking {
            try {
                val token = Setting.getUserSetting().streamToken
                val programId = Setting.getUserSetting().streamProgramId

                // A stream is ended only when the preference allows it and the token parses to a
                // positive number. A non-numeric token throws NumberFormatException, which jumps
                // to the catch and skips every event below as well.
                if (Preference.normalEndBySwipeOutEnable &&
                    token.isNotEmpty() &&
                    token.toInt() > 0
                ) {
                    val reason = LiveBroadcastContract.EndStreamReasonType.NORMAL_END_BY_SWIPE_OUT
                    RetryEndStreamUseCase.save(token,programId,  null, reason.toString())
                    val result = retryEndStreamUseCase.value.deleteLiveStream(token, programId, null, reason.toString())
                    if (result.isSuccess)
                        RetryEndStreamUseCase.clear()
                }

                if (ForceCloseEventHelper.isSupportedVersion()) {
                    LogEvent.markInitialized()
                    sendForceFinishEvent()
                    LogEvent.flush()
                }
                Logs.recordException(java.lang.Exception("Kills process, contracted=${StreamerUtils.isContracted()}"))
                SELLogger.getInstance().logEvent(
                    "Killed",
                    "Killed",
                    hashMapOf<String, Any>("killedTime" to SELUtils.getCurrentTimestamp())
                )
            } catch (e: Exception) {
                LogDog.logThrowable(e)
            }
        }
        stopSelf()
    }
}
