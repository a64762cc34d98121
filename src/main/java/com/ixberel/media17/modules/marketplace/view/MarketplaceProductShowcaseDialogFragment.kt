/*
 * Shows a live-stream bottom sheet that turns a product showcase on or off and opens a web page
 * for choosing products. The showcase flag in the shared setting view model drives everything: its
 * observer sets the select-products row's icon and opacity, the showcase row asks for confirmation
 * before flipping it, and the select-products row only works while it is true. The web dialog
 * reports a post id back, which is stored in the same view model and appended to the page URL on
 * later opens. Both view models belong to the host activity, so this state outlives a single sheet
 * instance.
 */
package com.ixberel.media17.modules.marketplace.view

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.extensions.trackTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.databinding.DialogMarketplaceProductShowcaseBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.fragment.dialog.SimpleDialog
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastSettingViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel
import com.ixberel.ui.view.dialog.fragment.BaseBindingBottomSheetDialog
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

@GenericLogEventPage(page = "Livestream_ProductShowcase")
class MarketplaceProductShowcaseDialogFragment : BaseBindingBottomSheetDialog<DialogMarketplaceProductShowcaseBinding>() {

    /**
     * Obtained with Koin's sharedViewModel, so these are the host activity's instances, not ones
     * owned by this fragment.
     */
    private val liveBroadcastViewModel by sharedViewModel<LiveBroadcastViewModel>()
    private val settingViewModel by sharedViewModel<LiveBroadcastSettingViewModel>()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogMarketplaceProductShowcaseBinding
        get() = DialogMarketplaceProductShowcaseBinding::inflate

    private fun initAction() = binding?.apply {
        tvBtnDone.clicks {
            dismissAllowingStateLoss()
        }
        // Unlike the other two handlers, this passes 0L to clicks explicitly instead of using its
        // default.
        clShowcase.clicks(0L) {
            toggleProductShowcase()
        }
        clSelectProducts.clicks {
            selectProducts()
        }
    }

    private fun initLayout() = adjustBottomSheetHeight()

    /**
     * Bound to viewLifecycleOwner so updates stop with the view; LiveData also delivers its
     * current value on subscribe, so the initial icon and opacity are set here.
     */
    private fun initObserver() = settingViewModel.observeProductShowcaseEnable().observe(viewLifecycleOwner) { enabled ->
        updateShowcaseState(enabled)
    }

    // Bottom sheet takes 95% of the screen height
    private fun adjustBottomSheetHeight() {
        // For example, a 2000 px tall display gives a sheet height of 1900 px.
        val displayHeight = resources.displayMetrics.heightPixels
        val newHeight = (displayHeight * 0.95).toInt()
        (view?.parent as? View)?.setBackgroundColor(Color.TRANSPARENT)
        // Setting peekHeight to the same height makes the sheet open at its full 95% height
        // instead of a partial peek.
        dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.apply {
            layoutParams?.height = newHeight
            BottomSheetBehavior.from(this).apply {
                peekHeight = newHeight
            }
        }
    }

    private fun selectProducts() = binding?.apply {
        // Each guard returns silently: an unknown or false flag, no streamer config, or a missing
        // or blank URL all leave the tap with no effect.
        val isEnabled = settingViewModel.observeProductShowcaseEnable().value ?: return@apply
        if (!isEnabled) return@apply
        val streamerConfigModel = liveBroadcastViewModel.streamerConfigLiveData.value ?: return@apply
        val recommendSettingUrl = streamerConfigModel.shopConfig?.recommendSettingUrl ?: return@apply
        if(recommendSettingUrl.isEmpty() || recommendSettingUrl.isBlank()) return@apply
        // The tap is only logged after every guard has passed.
        GenericLogEventTag.TagBuilder(clSelectProducts).keyword("925d60d5-a29e-4560-ac28-29b9f9d43400").prefix("current").build().trackTag()

        val postId = settingViewModel.observeMarketplacePostId().value
        // With a post id of 42, post_id=42 is added after any query the URL already has; with no
        // post id, the URL is used unchanged.
        val url = postId?.let {
            val uriBuilder = Uri.parse(recommendSettingUrl).buildUpon()
            uriBuilder.appendQueryParameter("post_id", it.toString())
            uriBuilder.build().toString()
        } ?: recommendSettingUrl


        MarketplaceWebDialogFragment().apply {
            setProductSelectListener { postId, itemCount ->
                LogDog.instance.debug("postId:$postId")
                LogDog.instance.debug("itemCount:$itemCount")
                // Storing the returned id means the next open of this page carries it as post_id.
                settingViewModel.setMarketplacePostId(postId)
            }
        }.showBottomSheet(
            manager = childFragmentManager,
            url = url
        )
    }

    private fun toggleProductShowcase() {
        // An unknown flag counts as disabled, so the first toggle asks to enable.
        val isNeedEnable = !(settingViewModel.observeProductShowcaseEnable().value ?: false)
        // Each of the four texts picks one resource for the enable direction and another for the
        // disable direction.
        val title = getString(
            when (isNeedEnable) {
                true -> 2131892268
                false -> 2131892263
            }
        )
        val description = getString(
            when (isNeedEnable) {
                true -> 2131892267
                false -> 2131892262
            }
        )
        val confirmText = getString(
            when (isNeedEnable) {
                true -> 2131892266
                false -> 2131892261
            }
        )
        val cancelText = getString(
            when (isNeedEnable) {
                true -> 2131892265
                false -> 2131892260
            }
        )
        SimpleDialog().apply {
            setPageName(
                when (isNeedEnable) {
                    true -> "Livestream_ProductShowcase.Enable.Dialog"
                    false -> "Livestream_ProductShowcase.Disable.Dialog"
                },
            )
            setTitle(
                text = title
            )
            setContent(
                text = description
            )
            // The cancel button only logs the tap; the flag is left as it was.
            setOnLeftClicks(
                text = cancelText
            ) {
                GenericLogEventTag.TagBuilder(it).keyword(
                    when (isNeedEnable) {
                        true -> "0f999bd4-9cf0-4d0c-bd97-4a186075c5cc"
                        false -> "6d0aa114-98c0-43ed-b6b0-ae1ed031d846"
                    }
                ).prefix("current").build().trackTag()
            }
            setOnRightClicks(
                text = confirmText,
            ) {
                GenericLogEventTag.TagBuilder(it).keyword(
                    when (isNeedEnable) {
                        true -> "1b025c3e-7b42-490e-a06d-3d68d4ef8090"
                        false -> "e7e426d2-f6d7-4a81-9952-f34dcd7ce3c5"
                    }
                ).prefix("current").build().trackTag()
                // Toggling the flag fires the observer, which refreshes the select-products row;
                // the direction was fixed when the dialog opened.
                settingViewModel.toggleProductShowcaseEnable()
            }
        }.showDialog(
            fragmentManager = childFragmentManager
        )
    }

    private fun updateShowcaseState(enabled: Boolean) = binding?.apply {
        fourthIcon.setImageResource(if(enabled) 2131235229 else 2131235228)
        // Dimming is only visual; selectProducts rechecks the flag itself.
        clSelectProducts.alpha = if(enabled) 1.0F else 0.3F
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout step runs here because it needs the created view's parent and the dialog's
        // sheet container.
        initLayout()
        initAction()
        initObserver()
    }

    fun showDialogIfNotAdded(manager: FragmentManager) {
        // The check stops a second show call from adding this fragment again while it is already
        // added.
        if (!this.isAdded) {
            super.show(manager, "UIDialogFragment")
        }
    }
}
