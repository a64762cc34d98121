/*
 * Declares one method that updates the snack icon from a nullable gift id; noSpLoop defaults to
 * false.
 */
package com.ixberel.media17.modules.live.component.snack

interface ISnackViewModel {


    fun updateSnackIcon(giftId: String?, noSpLoop: Boolean = false)

}
