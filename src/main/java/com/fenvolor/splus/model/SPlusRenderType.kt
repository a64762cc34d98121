/*
 * Lists the two render backends: a SurfaceView or a TextureView.
 */
package com.fenvolor.splus.model

enum class SPlusRenderType {
    SURFACE_VIEW,  //surface
    TEXTURE_VIEW   //texture
}
