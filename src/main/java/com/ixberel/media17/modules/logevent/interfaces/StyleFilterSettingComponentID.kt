/*
 * Enumerates the style filter choices that a setting can log, from NONE to WALDEN, each exposing
 * its name string through the public filterName property.
 */
package com.ixberel.media17.modules.logevent.interfaces

enum class StyleFilterSettingComponentID(val filterName: String) {
    NONE("none"),
    SUNSET("sunset"),
    COOL("cool"),
    WHITECAT("whiteCat"),
    HEALTHY("healthy"),
    ROMANCE("romance"),
    SAKURA("sakura"),
    CALM("clam"),
    LATTE("latte"),
    TENDER("tender"),
    BROOKLYN("brooklyn"),
    EARLYBIRD("earlyBird"),
    INKWELL("inkwell"),
    NASHVILLE("nashville"),
    PIXAR ("pixar"),
    RISE("rise"),
    SIERRA("sierra"),
    VALENCIA("valencia"),
    SKETCH("sketch"),
    WALDEN("walden")
}
