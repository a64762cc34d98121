/*
 * Contract for gift animation effects that draw each frame onto a canvas and are then destroyed.
 */
package com.ixberel.media17.view.gift

import android.graphics.Canvas

/**
 * 動畫效果
 */
interface ExtensionDrawV2 {

    fun draw(frame: Int, endFrame: Int, canvas: Canvas, width: Int, height: Int)

    fun destroy()
}
