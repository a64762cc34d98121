package com.ixberel.media17.base.ui.view

interface IViewElementType {
    /**
     * Returns the string that identifies this element type.
     */
    fun getTag(): String
}
