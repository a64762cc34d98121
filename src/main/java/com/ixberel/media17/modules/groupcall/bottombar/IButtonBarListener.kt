/*
 * Callback that receives a clicked button as an integer code.
 */
package com.ixberel.media17.modules.groupcall.bottombar

interface IButtonBarListener {

    fun onButtonClicked(button: Int)

}
