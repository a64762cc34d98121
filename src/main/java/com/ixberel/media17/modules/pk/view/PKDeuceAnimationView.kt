/*
 * Draw-result variant of the result animation: it loads frames from the "deuce" key's directory at
 * a 140dp square size, shows no background before playing, and shows the deuce image once the
 * animation listener fires.
 */
package com.ixberel.media17.modules.pk.view

import android.content.Context
import android.util.AttributeSet
import com.ixberel.media17.R
import com.ixberel.media17.modules.pk.utils.buildPathWithSlash
import com.ixberel.media17.modules.pk.utils.keyWithPrefix

class PKDeuceAnimationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : PKResultAnimationView(context, attrs, defStyle) {

    override fun setupAnimation() {
        setSourceDirectory(
            20,
            resources.getDimensionPixelOffset(R.dimen.dp_140),
            resources.getDimensionPixelOffset(R.dimen.dp_140),
            keyWithPrefix("deuce").buildPathWithSlash()
        )
    }
    override fun clearBackground() {
        // Resource id 0 removes whatever background was set.
        setBackgroundResource(0)
    }
    override fun showResultBackground() {
        setBackgroundResource(R.drawable.img_deuce_300)
    }
}
