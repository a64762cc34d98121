package com.ixberel.media17.modules.live.component.gift

import android.view.View
import android.view.ViewTreeObserver

/**
 * Pre-draw listener the gift views put on the gift button's view tree and take off again in
 * initView. It lets every frame of the button draw.
 */
class GiftButtonDataReadyObserver(private val view: View) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean = true
}
