/*
 * Supplies the win result animation to PKResultAnimationView. setupAnimation points the frame
 * source at the win key directory, using dimen_60 for both width and height. The two background
 * hooks either set the result box drawable or remove it, since resource 0 clears the background.
 */
package com.ixberel.media17.modules.pk.view

import android.content.Context
import android.util.AttributeSet
import com.ixberel.media17.R
import com.ixberel.media17.modules.pk.utils.PKExtensions

class PKWinAnimationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : PKResultAnimationView(context, attrs, defStyleAttr) {

    override fun setupAnimation() {
        setSourceDirectory(
            20,
            context.resources.getDimensionPixelOffset(R.dimen.dimen_60),
            context.resources.getDimensionPixelOffset(R.dimen.dimen_60),
            PKExtensions.buildPathWithSlash(
                PKExtensions.keyWithPrefix("win")
            )
        )
    }

    override fun clearBackground() {
        setBackgroundResource(0)
    }

    override fun showResultBackground() {
        setBackgroundResource(R.drawable.box_pk_result_animation_background)
    }
}
