/*
 * Lists eight makeup menu sections with snake_case strings, including an ALL entry carrying "all".
 */
package com.ixberel.media17.modules.logevent.interfaces

enum class MakeupFilterMenuComponentID(val menuName : String){
    LIP("lip"),
    CHEEK("cheek"),
    NOSE("nose"),
    EYE_BROW("eye_brow"),
    EYE_SHADOW("eye_shadow"),
    EYE_LINE("eye_line"),
    EYE_LASH("eye_lash"),
    ALL("all")
}
