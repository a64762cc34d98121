/*
 * Shows a horizontal list of green-screen backgrounds from a shared view model, or a maintenance
 * view when the feature is unsupported. A header item logs a click and asks for storage
 * permission; once granted, the image picker opens with request code 100. A picked image is copied
 * and a crop screen is started with request code 300; when cropping succeeds, the path held by
 * Singleton is uploaded, and when it is cancelled the picker opens again. Tapping a list item or
 * the "none" view selects that model (or null) and logs the click, while observers keep the list,
 * the none-view selection and error toasts in step with the view model.
 */
package com.ixberel.media17.modules.streamereffect.fragment

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.PermissionAction
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.databinding.DialogStreamerEffectBinding
import com.ixberel.media17.databinding.StreamerEffectItemBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.audio.activity.AudioCropImageActivity
import com.ixberel.media17.modules.common.utils.PhotoSelectUtils
import com.ixberel.media17.modules.streamereffect.StreamerEffectViewModel
import com.ixberel.media17.modules.streamereffect.adapter.StreamerGreenScreenAdapter
import com.ixberel.media17.modules.streamereffect.adapter.StreamerGreenScreenHeaderAdapter
import com.ixberel.media17.modules.streamereffect.model.GreenScreenModel
import com.ixberel.media17.modules.streamereffect.model.enums.EffectClickType
import com.ixberel.media17.modules.streamereffect.model.enums.EffectTabType
import com.ixberel.media17.modules.streamereffect.utils.StreamerGreenScreenUtil
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class StreamerGreenScreenFragment : BaseBindingFragment<DialogStreamerEffectBinding>() {
    companion object {
        fun newInstance() = StreamerGreenScreenFragment()
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogStreamerEffectBinding
        get() = DialogStreamerEffectBinding::inflate

    /**
     * Scoped to the host activity through Koin, so tab, selection and list state are shared with
     * sibling fragments.
     */
    private val streamerEffectViewModel: StreamerEffectViewModel by sharedViewModel()

    /**
     * Set only when stub2 inflates and cleared in onDestroyView, so every use goes through safe
     * calls.
     */
    private var effectItemBinding: StreamerEffectItemBinding? = null
    private var concatAdapter: ConcatAdapter? = null
    private var headerAdapter: StreamerGreenScreenHeaderAdapter? = null
    private var greenScreenAdapter: StreamerGreenScreenAdapter? = null

    /**
     * Granting permission goes straight to the picker; a denial does nothing.
     */
    private val permissionListener = object : PermissionLogic.PermissionListener {
        override fun onPermissionAccepted(
            action: PermissionAction,
            isSystemPermission: Boolean
        ) {
            openPhotoPicker()
        }

        override fun onPermissionDenied(
            action: PermissionAction,
            isSystemPermission: Boolean
        ) = Unit
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        setupContent()
        // Adapters are created in setupContent before the observers can deliver a list. In
        // maintenance mode they stay null and list updates are silently dropped.
        initViewModel()
    }

    private fun initViewModel() {
        streamerEffectViewModel.apply {
            greenScreenList.observerKt(viewLifecycleOwner) { effectList ->
                updateAdapters(effectList)
            }

            // The none view counts as selected exactly when no green screen is applied, that is,
            // when the value is null.
            greenScreenLive.observerKt(viewLifecycleOwner) { istance ->
                effectItemBinding?.noneView?.isSelected = istance == null
            }

            uploadError.observerKt(viewLifecycleOwner) {
                // A null error value is ignored, so no toast appears.
                it ?: return@observerKt

                val toast = ToastCompat.makeFromResource(
                    activity, R.string.add_green_screen_error, -1
                )
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            }
        }

        streamerEffectViewModel.effectTab.observerKt(viewLifecycleOwner) {
            when (it) {
                EffectTabType.GREEN_SCREEN -> {
                    // The item index is shifted by the header's current count because the header
                    // comes first in the ConcatAdapter. For example, index 2 with a one-item
                    // header scrolls to position 3 and aligns it to the start edge.
                    streamerEffectViewModel.greenScreenIndex.value?.let { selectedIndex ->
                        val position = selectedIndex + (headerAdapter?.itemCount ?: 0)
                        (binding?.rvStreamerEffect?.layoutManager as? LinearLayoutManager)
                            ?.scrollToPositionWithOffset(position, 0)
                    }
                }

                else -> { /*no-op*/
                }
            }
        }
    }

    private fun setupContent() {
        // When green screen is unsupported, the list is never built and only the maintenance view
        // is shown.
        if (streamerEffectViewModel.isGreenScreenSupported.not()) {
            showMaintenanceView()
            return
        }

        setupFeatureEnabledView()
    }

    private fun openPhotoPicker() {
        PhotoSelectUtils.startPickImageIntent(this, 100)
    }

    private fun applyGreenScreenModel(model: GreenScreenModel?) {
        streamerEffectViewModel.selectGreenScreen(model)

        // A null model, from the none view, is logged under the name "none".
        val effectType = model?.nameI18n ?: "none"
        streamerEffectViewModel.logEffectClick(EffectClickType.GreenScreenItem(effectType))
    }

    private fun showMaintenanceView() {
        binding?.apply {
            rvStreamerEffect.visibility = View.GONE
            groupRestore.visibility = View.GONE
            maintenanceView.visibility = View.VISIBLE
        }
    }

    private fun setupFeatureEnabledView() {
        binding?.rvStreamerEffect?.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

            // Order matters: header first, then items. The scroll offset in initViewModel depends
            // on this order.
            concatAdapter = ConcatAdapter()

            val header = StreamerGreenScreenHeaderAdapter {
                streamerEffectViewModel.logEffectClick(EffectClickType.GreenScreenAddItem)
                PermissionLogic.getInstance()
                    .requestStorage(
                        activity,
                        permissionListener
                    )
            }
            concatAdapter?.addAdapter(header)
            headerAdapter = header

            val items = StreamerGreenScreenAdapter(::applyGreenScreenModel)
            concatAdapter?.addAdapter(items)
            greenScreenAdapter = items

            adapter = concatAdapter
        }

        // The "none" entry is wired up only when stub2 inflates, so its binding, icon, text and
        // click handler exist from that point on.
        binding?.stub2?.setOnInflateListener { stub, layoutRes ->
            effectItemBinding = StreamerEffectItemBinding.bind(layoutRes)
            effectItemBinding?.imageView?.setImageResource(R.drawable.ic_streamer_effect_none)
            effectItemBinding?.textView?.text = getString(R.string.none_green_screen)

            effectItemBinding?.clickView?.setOnClickListener {
                applyGreenScreenModel(null)
            }
        }

        binding?.groupRestore?.visibility = View.VISIBLE
        binding?.maintenanceView?.visibility = View.GONE
    }

    private fun updateAdapters(list: List<GreenScreenModel>) {
        greenScreenAdapter?.submitList(list)

        // The add header is shown only while the list has at least one entry.
        headerAdapter?.setVisible(list.isNotEmpty())
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the stub binding so it does not outlive the fragment's view.
        effectItemBinding = null
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelling the crop screen (300) reopens the picker so another image can be chosen.
        // Every non-OK result then returns at the next check.
        if (resultCode == RESULT_CANCELED) {
            when (requestCode) {
                300 -> {
                    openPhotoPicker()
                }
            }
        }

        if (resultCode != RESULT_OK) {
            return
        }

        when (requestCode) {
            100 -> {
                // A result with no data or no URI is ignored. Because the coroutine runs in the
                // view's lifecycle scope, it is cancelled if the view is destroyed.
                data?.data?.let { uri ->
                    viewLifecycleOwner.lifecycleScope.launch {
                        // The crop screen is started only after this copy call returns.
                        StreamerGreenScreenUtil.copyTempImageToFile(uri, requireActivity())

                        // If the fragment is detached by then, the crop step is skipped.
                        activity?.let {
                            startActivityForResult(
                                Intent().setClass(
                                    it,
                                    AudioCropImageActivity::class.java
                                ),
                                300
                            )
                        }
                    }
                }
            }

            300 -> {
                // Uploads whatever path Singleton currently holds as its temp image path.
                val filePath = Singleton.getInstance().tempImagePath
                streamerEffectViewModel.uploadCustomGreenScreen(filePath)
            }
        }
    }
}
