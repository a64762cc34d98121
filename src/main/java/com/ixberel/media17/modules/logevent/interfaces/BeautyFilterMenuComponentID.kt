/*
 * Lists six beauty menu sections with their lowercase strings; MOUTH's string is plural, "mouths".
 */
package com.ixberel.media17.modules.logevent.interfaces

enum class BeautyFilterMenuComponentID(val menuName : String){
    FACE("face"),
    EYES("eyes"),
    NOSE("nose"),
    MOUTH("mouths"),
    SKIN("skin"),
    IMAGES("images")
}
