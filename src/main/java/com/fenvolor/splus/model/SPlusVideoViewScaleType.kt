/*
 * Public scale modes for the video view, each mapped one-to-one onto the render layer's ScaleType.
 */
package com.fenvolor.splus.model

import com.fenvolor.splus.render.IRenderView

enum class SPlusVideoViewScaleType {
    ASPECT_RATIO_FILL,
    ASPECT_RATIO_FIT;

    fun toRenderScaleType() = when(this){
        ASPECT_RATIO_FILL -> IRenderView.ScaleType.FILL
        ASPECT_RATIO_FIT -> IRenderView.ScaleType.FIT
    }

}
