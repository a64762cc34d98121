/*
 * Link span keeping its parent's no-underline look and callback clicks, drawn bold; the default
 * callback never consumes clicks.
 */
package com.ixberel.media17.view.text

import android.graphics.Typeface
import android.text.TextPaint
import android.view.View

class BoldTextLinkTagSpan(url: String, onUrlClick: (view: View) -> Boolean = { false }) : URLNoUnderLineSpan(url, onUrlClick) {
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.typeface = Typeface.DEFAULT_BOLD
    }

}
