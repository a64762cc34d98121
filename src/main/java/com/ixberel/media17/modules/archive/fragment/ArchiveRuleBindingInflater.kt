/*
 * Function object that inflates FragmentArchiveRuleBinding; ArchiveRuleDialogFragment uses it as
 * its bindingInflater.
 */
package com.ixberel.media17.modules.archive.fragment

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ixberel.media17.databinding.FragmentArchiveRuleBinding

object ArchiveRuleBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentArchiveRuleBinding {
    override fun invoke(
        p1: LayoutInflater,
        p2: ViewGroup?,
        p3: Boolean,
    ): FragmentArchiveRuleBinding {
        // Arguments pass straight through: the inflater, the optional parent, and whether to
        // attach to that parent.
        return FragmentArchiveRuleBinding.inflate(p1, p2, p3)
    }
}
