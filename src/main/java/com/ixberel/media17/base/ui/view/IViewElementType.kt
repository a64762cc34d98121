package com.ixberel.media17.base.ui.view

interface IViewElementType {
    /**
     * The string that identifies this element type.
     */
    val tag: String
}
