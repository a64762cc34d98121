/*
 * Shows a view-binding fragment whose layout comes from the inflater property handed to the base
 * class. After the view is created it calls setupViews, which is empty, so the fragment displays
 * only its inflated layout.
 */
package com.ixberel.media17.modules.groupcall.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentFriendListBaseBinding

class FriendListBaseFragment :
    BaseBindingFragment<FragmentFriendListBaseBinding>() {

    companion object {}

    override val bindingInflater: (
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ) -> FragmentFriendListBaseBinding =
        FragmentFriendListBaseBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }

    fun setupViews() {
    }

}
