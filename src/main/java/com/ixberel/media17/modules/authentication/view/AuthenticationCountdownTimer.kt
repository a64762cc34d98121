/*
 * A countdown that shows the time left on a button each tick and then re-enables the fragment's
 * user-name and input controls when it finishes.
 */
package com.ixberel.media17.modules.authentication.view

import android.os.CountDownTimer
import android.widget.EditText
import androidx.appcompat.widget.AppCompatButton
import java.util.concurrent.TimeUnit

class AuthenticationCountdownTimer(
    millisInFuture: Long,
    private val button: AppCompatButton,
    private val fragment: AuthenticationFragment,
    private val text: EditText,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        // One second is added before formatting, so with 4,500 ms remaining the formatter receives
        // 5,500 ms.
        button.text = (fragment.countDownTimeFormatter.format(millisUntilFinished + TimeUnit.SECONDS.toMillis(1)))
    }

    override fun onFinish() {
        fragment.setUserNameEnabled(true)
        fragment.setInputEnabled(true, text, button)
    }

}
