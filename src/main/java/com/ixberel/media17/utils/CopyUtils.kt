package com.ixberel.media17.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object CopyUtils {
    /** Puts the text on the system clipboard; nothing happens without a context or text. */
    @JvmStatic
    fun copyText(text: String?, context: Context?) {
        if (text == null || context == null) return
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
    }
}
