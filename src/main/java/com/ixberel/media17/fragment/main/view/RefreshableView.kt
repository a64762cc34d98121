/*
 * Contract for views that can reload their content on demand.
 */
package com.ixberel.media17.fragment.main.view

interface RefreshableView {
    fun refresh()
}
