@file:JvmName("MainProcessEventReceiverKt")

package com.ixberel.media17.receiver

import android.content.Context
import android.content.Intent

/**
 * Entry point for Java callers. Its defaults differ from sendShowToastBroadcast: short duration,
 * tinted icon, not shown immediately.
 */
@JvmOverloads
fun showToast(
    context: Context,
    message: String = "",
    isLongDuration: Boolean = false,
    iconResId: Int? = null,
    applyThemeIconTintColor: Boolean = true,
    tryAsSnackbar: Boolean = false,
    isShowingImmediately: Boolean = false
) =
    context.sendShowToastBroadcast(
        message,
        isLongDuration,
        iconResId,
        applyThemeIconTintColor,
        tryAsSnackbar,
        isShowingImmediately
    )

/**
 * Specify [message] to show as a toast in the main process.
 * @param message a text message to show
 * @param [isLongDuration] Display duration is short or long.
 */
fun Context.sendShowToastBroadcast(
    message: String = "",
    isLongDuration: Boolean = true,
    iconResId: Int? = null,
    applyThemeIconTintColor: Boolean = false,
    tryAsSnackbar: Boolean = false,
    isShowingImmediately: Boolean = true
) {
    // This broadcast is limited to this app's package, and MainProcessEventReceiver handles this
    // action.
    val intent = Intent("SHOW_TOAST_ACTION")
    intent.setPackage(packageName)
    intent.putExtras(
        ShowToastInMainProcessArgs(
            message,
            isLongDuration,
            iconResId,
            applyThemeIconTintColor,
            tryAsSnackbar,
            isShowingImmediately
        ).toBundle()
    )
    this.sendBroadcast(intent)
}

/**
 * Only message and duration are set, and the rest take the defaults of showToast.
 */
@JvmOverloads
fun showToastSimple(context: Context, message: String, isLongDuration: Boolean): Unit =
    showToast(context, message, isLongDuration)
