/*
 * Interface whose applyDefault hook does nothing unless an implementer overrides it.
 */
package com.ixberel.media17.modules.userstyle.fragment

interface FragmentAction {
    fun applyDefault() {
    }
}
