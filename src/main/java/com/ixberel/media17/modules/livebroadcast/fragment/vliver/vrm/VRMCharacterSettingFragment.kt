/*
 * Sets up a horizontal character list, sends each adapter event to a dialog or to the shared view
 * model, and refills the list whenever the view model publishes new characters.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver.vrm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentVrmCharacterSettingBinding
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.LiveBroadcastVLiverSettingViewModel
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.vrm.adapter.VRMCharacterSettingAdapter
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.vrm.dialog.LinkAccountDialog
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.vrm.dialog.VRMCharacterAgreementDialog

/**
 * VRM character page of the VLiver setting: the skins, banners and explore row of the VRM
 * character list. Tapping a skin asks for the terms of use before the view model selects it.
 */
class VRMCharacterSettingFragment : BaseBindingFragment<FragmentVrmCharacterSettingBinding>() {

    /**
     * Scoped to the activity, so every fragment of the same activity shares this instance and its
     * vrmCharacters data.
     */
    private val viewModel: LiveBroadcastVLiverSettingViewModel by activityViewModels()

    /**
     * Built with the fragment, not its view, so it outlives a view rebuild and is attached again
     * in onViewCreated.
     */
    private val characterAdapter = VRMCharacterSettingAdapter()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentVrmCharacterSettingBinding
        get() = FragmentVrmCharacterSettingBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no binding the list is not set up, but listener and observer below are still
        // registered.
        binding?.characterList?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = characterAdapter
        }
        characterAdapter.setOnItemEventListener(object : BaseAdapter.OnItemEventListener {
            override fun onItemEvent(adapterPosition: Int, event: BaseAdapter.AdapterEvent) {
                // Event types not listed here are ignored; the agreement dialog goes on
                // childFragmentManager, tagged with its class name.
                when (event) {
                    is VRMCharacterSettingAdapter.CharacterSelectedEvent ->
                        VRMCharacterAgreementDialog.newInstance(event.model)
                            .show(childFragmentManager, VRMCharacterAgreementDialog::class.java.simpleName)
                    is VRMCharacterSettingAdapter.VRMLinkAccountEvent -> LinkAccountDialog.show2(requireActivity())
                    is VRMCharacterSettingAdapter.VRMExploreEvent -> viewModel.getVRMModelList()
                }
            }
        })
        // Tied to the view lifecycle, so updates stop when the view is destroyed and a rebuilt
        // view does not get a second observer.
        viewModel.vrmCharacters.observe(viewLifecycleOwner) { characterAdapter.submitList(it) }
    }
}
