/*
 * Shows a full-screen, frameless dialog with a text field, a clear button, a close button and a
 * white vertical list of open-ID rows. onCreate sets the style before the dialog is built.
 * onViewCreated then sets up the list and wires the actions, in that order. The adapter always
 * reports 100 rows, and each row is filled with random data. Any configuration change dismisses
 * the dialog while it is shown.
 */
package com.ixberel.media17.modules.army.fragment

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.extension.getLayoutInflater
import com.fenvolor.core.extension.setVerticalLayoutManager
import com.ixberel.media17.R
import com.ixberel.media17.databinding.FragmentArmyGiftingOpenIdSelectorDialogBinding
import com.ixberel.media17.databinding.HolderArmyGiftOpenIdSelectionItemBinding
import com.ixberel.media17.extensions.StreamType
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.textChanges
import com.ixberel.media17.modules.army.view.viewholder.ArmyGiftingOpenIdSelectionViewHolder
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment

class ArmyGiftingOpenIdSelectorFragment :
    BaseBindingDialogFragment<FragmentArmyGiftingOpenIdSelectorDialogBinding>() {
    /**
     * The base class uses this to build the binding. Here binding is nullable, so every access
     * goes through ?.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentArmyGiftingOpenIdSelectorDialogBinding =
        FragmentArmyGiftingOpenIdSelectorDialogBinding::inflate

    /**
     * Created with the fragment, so the same adapter is reused each time a view is created.
     */
    private val openIdAdapter = OpenIdAdapter()

    private fun initLayout() {
        binding?.recyclerView?.setBackgroundColor(Color.WHITE)
        binding?.recyclerView?.setVerticalLayoutManager()
        binding?.recyclerView?.adapter = openIdAdapter
    }

    private fun initAction() {
        // Setting the text to null empties the field.
        binding?.secondImageView?.clicks { binding?.editText?.text = null }
        binding?.firstImageView?.clicks { dismissAllowingStateLoss() }
        // Waits 1000 ms after the last edit. The scope belongs to the view's lifecycle, so it ends
        // when the view is destroyed.
        binding?.editText?.textChanges(1000L, StreamType.Debounce(viewLifecycleOwner.lifecycleScope)) { }
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The guard limits dismiss() to a dialog that is attached and showing.
        if (isAdded && isVisible)
            dismiss()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The style has to be set before the dialog is created, which is why this runs in
        // onCreate.
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialogStyle)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        initLayout()
        initAction()
    }

    /**
     * Holds no data list. Row content comes only from the view holder's random binding.
     */
    private class OpenIdAdapter : RecyclerView.Adapter<ArmyGiftingOpenIdSelectionViewHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ArmyGiftingOpenIdSelectionViewHolder {
            // The row is inflated from the parent's inflater but not attached to the parent.
            return ArmyGiftingOpenIdSelectionViewHolder(
                HolderArmyGiftOpenIdSelectionItemBinding.inflate(parent.getLayoutInflater())
            )
        }

        override fun onBindViewHolder(
            holder: ArmyGiftingOpenIdSelectionViewHolder,
            position: Int
        ) = holder.bindRandomData()

        override fun getItemCount() = 100
    }
}
