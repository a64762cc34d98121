/*
 * A function object that inflates FragmentHomeV2Binding, usable wherever an inflate-style lambda
 * is expected.
 */
package com.ixberel.media17.fragment.main

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixberel.media17.databinding.FragmentHomeV2Binding

private object BindingInflater : (
    LayoutInflater,
    ViewGroup?,
    Boolean
) -> FragmentHomeV2Binding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentHomeV2Binding {
        // attachToParent is passed through unchanged; with true, the root view is added to parent
        // at once.
        return FragmentHomeV2Binding.inflate(inflater, parent, attachToParent)
    }
}
