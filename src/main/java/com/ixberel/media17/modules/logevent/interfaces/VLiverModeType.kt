/*
 * Maps each VLiver mode to its public mode string: LIVE2D to "2d" and VRM to "3d".
 */
package com.ixberel.media17.modules.logevent.interfaces

enum class VLiverModeType(val mode: String) {
    LIVE2D("2d"),
    VRM("3d")
}
