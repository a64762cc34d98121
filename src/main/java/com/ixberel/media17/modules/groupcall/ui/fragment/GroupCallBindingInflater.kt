/*
 * Adapts the generated FragmentGroupCallBinding.inflate into a function value, so code expecting
 * an inflater lambda can create the group call layout.
 */
package com.ixberel.media17.modules.groupcall.ui.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixberel.media17.databinding.FragmentGroupCallBinding

internal object GroupCallBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentGroupCallBinding {
    override fun invoke(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, attachToParent: Boolean): FragmentGroupCallBinding {
        // When attachToParent is true, the inflated root is added to viewGroup, which must then be
        // non-null.
        return FragmentGroupCallBinding.inflate(layoutInflater, viewGroup, attachToParent)
    }
}
