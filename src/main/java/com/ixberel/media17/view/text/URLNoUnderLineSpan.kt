/*
 * URL span drawn without underline; clicks go to a callback first.
 */
package com.ixberel.media17.view.text

import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View

open class URLNoUnderLineSpan(url: String, private val onUrlClick: (view: View) -> Boolean) : URLSpan(url) {

    override fun onClick(widget: View) {
        // A true result consumes the click; false lets URLSpan open the URL.
        if (onUrlClick(widget))
            return
        super.onClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
