/*
 * Creates the fragment that matches a given view element type.
 */
package com.ixberel.media17.base.ui.view

import com.ixberel.media17.base.ui.fragment.BaseViewElementFragment

interface IViewElementFactory {
    fun createFragment(elementType: IViewElementType): BaseViewElementFragment<*>
}
