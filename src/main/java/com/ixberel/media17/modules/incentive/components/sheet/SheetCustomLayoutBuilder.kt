/*
 * Abstract hook that fills a ViewGroup with a custom layout from untyped, nullable data.
 */
package com.ixberel.media17.modules.incentive.components.sheet

import android.view.ViewGroup

abstract class SheetCustomLayoutBuilder {
    abstract fun bindLayout(container: ViewGroup, data: Any?)
}
