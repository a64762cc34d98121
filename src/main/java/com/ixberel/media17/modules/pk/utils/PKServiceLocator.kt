package com.ixberel.media17.modules.pk.utils

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.widget.Toast
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.encryption.AESUtils
import com.ixberel.media17.modules.pk.interfaces.PKChangeListener
import com.ixberel.media17.modules.pk.interfaces.PKScorePushCallback
import com.ixberel.media17.modules.setting.Setting

/**
 * One shared place the PK code gets its helpers from. Only the timer factory is here so far.
 */
class PKServiceLocator {

    /**
     * A countdown of timeInMs that calls tickAction every interval with the time left, then
     * finishAction. The caller starts it.
     */
    fun createTimer(timeInMs: Long, interval: Long, tickAction: (Long) -> Unit, finishAction: () -> Unit): CountDownTimer {
        return object : CountDownTimer(timeInMs, interval) {
            override fun onTick(millisUntilFinished: Long) = tickAction(millisUntilFinished)
            override fun onFinish() = finishAction()
        }
    }

    fun createScorePusher(callback: PKScorePushCallback?): PKScorePusher = PKScorePusher(callback)

    fun createChangePusher(listener: PKChangeListener?): PKChangePusher = PKChangePusher(listener)

    fun makeToast(context: Context, text: CharSequence, duration: Int): Toast = Toast.makeText(context, text, duration)

    fun makeToastCompat(activity: Activity?, text: CharSequence, duration: Int): ToastCompat =
        ToastCompat.makeFromText(activity, text, duration)

    /**
     * The video chat app id is kept encrypted in the app settings, as for group calls.
     */
    val decryptedVideoChatKey: String
        get() = AESUtils.decryptAes("AES_IV_PLACEHOLDER", "AES_KEY_PLACEHOLDER", Setting.getAppSetting().getAgoraAppId())

    /**
     * Seconds the video chat waits for the opponent: the sender's matching time of the PK config.
     */
    val matchTimeout: Int
        get() = PKConfiguration.getInstance().pkConfig.senderMatchingSecond

    companion object {
        @JvmField
        val instance = PKServiceLocator()

        @JvmStatic
        fun getInstance(): PKServiceLocator = instance

        @JvmStatic
        fun getSharedInstance(): PKServiceLocator = instance

        @JvmStatic
        fun getToastProvider(): PKServiceLocator = instance
    }
}
