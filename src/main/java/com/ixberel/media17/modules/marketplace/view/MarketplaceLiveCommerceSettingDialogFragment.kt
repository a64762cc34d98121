/*
 * Loads shop info through the view model and shows a progress area until it arrives. It then lets
 * the user open the shop web page, open the help center, or confirm turning the shop link on or
 * off. onViewCreated builds the title text, wires the clicks and starts collecting both
 * request-state flows on the view lifecycle scope before it asks for the load. If loading fails, a
 * toast appears and the dialog closes; a failed switch only shows a toast. Only after a switch
 * request succeeds does dismissing the dialog call the listener the host supplied.
 */
package com.ixberel.media17.modules.marketplace.view

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.extensions.trackTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.makeToastForFragment
import com.fenvolor.core.utils.network.RequestState
import com.ixberel.media17.R
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.DialogMarketplaceLiveCommerceSettingBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.fragment.dialog.SimpleDialog
import com.ixberel.media17.modules.marketplace.model.data.MarketplaceShopInfoData
import com.ixberel.media17.modules.marketplace.viewmodel.MarketplaceLiveCommerceSettingDialogViewModel
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.filterNotNull
import org.koin.androidx.viewmodel.ext.android.viewModel

@GenericLogEventPage("Profile_LiverCommerce")
class MarketplaceLiveCommerceSettingDialogFragment : BaseBindingDialogFragment<DialogMarketplaceLiveCommerceSettingBinding>() {

    /**
     * Invoked from onDismiss only when switchChanged is true; if it was never set, nothing is
     * notified.
     */
    private var dismissListener: (() -> Unit)? = null

    private val viewModel: MarketplaceLiveCommerceSettingDialogViewModel by viewModel()

    /**
     * Becomes true when a switch request loads and is never reset here, so one success during this
     * showing makes dismissal notify the listener even if the user switched back later.
     */
    private var switchChanged: Boolean = false

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogMarketplaceLiveCommerceSettingBinding
        get() = DialogMarketplaceLiveCommerceSettingBinding::inflate

    /**
     * The requested state is the opposite of the current one: enableShop true gives connect =
     * false and the disconnect texts; missing shop info counts as false, so the connect dialog is
     * shown.
     */
    private fun showSwitchDialog() {
        (viewModel.shopInfo?.enableShop ?: false).let { enable ->
            val connect = enable.not()

            // Page name handed to SimpleDialog; both branches follow the same connect/disconnect
            // choice as the texts below.
            val pageName = if (connect) {
                // 連動
                "Profile_LiverCommerce.Connect.Dialog"
            } else {
                // 解除連動
                "Profile_LiverCommerce.Disconnect.Dialog"
            }
            val title = requireContext().getString(
                if (connect) {
                    R.string.marketplace_liveCommerceSetting_connect_title
                } else {
                    R.string.marketplace_liveCommerceSetting_disconnect_title
                }
            )
            val message = requireContext().getString(
                if (connect) {
                    R.string.marketplace_liveCommerceSetting_connect_subTitle
                } else {
                    R.string.marketplace_liveCommerceSetting_disconnect_subTitle
                }
            )
            val okText = requireContext().getString(
                if (connect) {
                    R.string.marketplace_liveCommerceSetting_connect_button
                } else {
                    R.string.marketplace_liveCommerceSetting_disconnect_button
                }
            )
            val cancelText = requireContext().getString(
                if (connect) {
                    R.string.marketplace_liveCommerceSetting_connect_cancel
                } else {
                    R.string.marketplace_liveCommerceSetting_disconnect_cancel
                }
            )
            // Shown on childFragmentManager so the confirmation belongs to this dialog rather than
            // to its host.
            SimpleDialog().apply {
                setPageName(pageName)
                setTitle(title)
                setContent(message)
                // The left button is the cancel choice: it only logs a tag with the keyword for
                // the current direction and changes nothing.
                setOnLeftClicks(
                    cancelText,
                    onClick = {
                        GenericLogEventTag.TagBuilder(it)
                            .keyword(
                                if (connect) {
                                    // 連動
                                    "f1378d52-6bbc-476c-9f9c-5b5d1efdf7dd"
                                } else {
                                    // 解除連動
                                    "2a39116d-522a-47c6-b2fa-7042d6dac06a"
                                }
                            )
                            .prefix("current")
                            .build()
                            .trackTag()
                    }
                )
                // The right button logs its tag first and then requests the new state; the outcome
                // comes back through switchFlow, not here.
                setOnRightClicks(okText, onClick = {
                    GenericLogEventTag.TagBuilder(it)
                        .keyword(
                            if (connect) {
                                // 連動
                                "fe269b6d-2922-42bf-8455-53a76dce632c"
                            } else {
                                // 解除連動
                                "156be73f-bf80-40f3-883c-32b7dd174389"
                            }
                        )
                        .prefix("current")
                        .build()
                        .trackTag()
                    viewModel.setLiveCommerceSwitch(connect)
                })
            }
                .showDialog(childFragmentManager)
        }
    }

    private fun openLiveCommerceSettings() {
        AppLogic.getInstance().openHelpCenter(requireContext())
    }

    private fun openMarketplaceWeb() {
        // With no shop info or no URL nothing happens; because let is inline, the return below
        // exits this whole function when the URL is only whitespace.
        viewModel.shopInfo?.marketplaceUrl?.let { url ->
            if (url.trim().isEmpty()) {
                return
            }
            // Opens the shop URL as a bottom sheet on this dialog's child fragment manager.
            MarketplaceWebDialogFragment()
                .showBottomSheet(
                    childFragmentManager,
                    url,
                    false,
                    true,
                    false
                )
        }
    }

    private fun fetchShopInfo() {
        viewModel.loadShopInfo()
    }

    private fun showLoadError() {
        makeToastForFragment(
            stringResId = R.string.marketplace_toastLoadFailure,
            iconResId = R.drawable.ic_toast_failed
        )
        // Allows closing even if state was already saved, since the failure can arrive at any
        // point of the load.
        dismissAllowingStateLoss()
    }

    private fun showShopInfo(data: MarketplaceShopInfoData) {
        // The binding is null once the view is gone, so late results are dropped instead of
        // touching views.
        val binding = binding ?: return

        binding.llContent.setVisible(true)
        binding.llProgress.setVisible(false)
        // Stops the spinner animation that showLoading started.
        binding.progressBar.isIndeterminate = false

        // Icon follows the loaded enableShop flag: true gives ic_card_message, false gives
        // ic_card_web_message.
        binding.thirdIcon.setImageResource(
            if (data.enableShop) {
                R.drawable.ic_card_message
            } else {
                R.drawable.ic_card_web_message
            }
        )
    }

    private fun showLoading() {
        val binding = binding ?: return

        binding.llContent.setVisible(false)
        binding.llProgress.setVisible(true)
        binding.progressBar.isIndeterminate = true
    }

    private fun initAction() {
        val binding = binding ?: return

        binding.ivBtnBack.clicks {
            dismissAllowingStateLoss()
        }

        binding.ivHelp.clicks {
            openLiveCommerceSettings()
        }

        // The tag is logged before the web page opens, so it is recorded even when the URL check
        // returns early.
        binding.llMyStore.clicks {
            GenericLogEventTag.TagBuilder(binding.llMyStore)
                .keyword("eb5ed9e9-9e43-4a69-a611-4f3ff34890c1")
                .prefix("current")
                .build()
                .trackTag()
            openMarketplaceWeb()
        }

        // No tag is logged here; the confirmation dialog's buttons log their own.
        binding.llConnectMyStore.clicks {
            showSwitchDialog()
        }
    }

    @SuppressLint("all")
    private fun initLayout() {
        val binding = binding ?: return

        // trimIndent drops the first and last blank lines and the twelve-space common indent;
        // whitespace-only lines do not count, and the bullet lines have thirteen spaces, so each
        // bullet keeps one leading space.
        binding.titleText.text = """
            ${requireContext().getString(R.string.marketplace_liveCommerceSetting_title)}
             • ${requireContext().getString(R.string.marketplace_title1)}
             • ${requireContext().getString(R.string.marketplace_title2)}
             • ${requireContext().getString(R.string.marketplace_title3)}
            
            ${requireContext().getString(R.string.marketplace_liveCommerceSetting_title1)}
        """.trimIndent()
    }

    private fun initObserver() {
        // filterNotNull skips null emissions; an OnLoaded with null data leaves the loading view
        // up, and OnProgress changes nothing.
        viewModel.shopInfoFlow.filterNotNull().onEach { state ->
            when (state) {
                is RequestState.OnStart -> {
                    showLoading()
                }

                is RequestState.OnLoaded -> {
                    state.data?.let(::showShopInfo)
                }

                is RequestState.OnFailed -> {
                    showLoadError()
                }

                is RequestState.OnProgress -> {
                }
            }
        }.launchIn(
            scope = viewLifecycleOwner.lifecycleScope,
        )

        // The switch request shows no loading state; only success and failure have effects.
        viewModel.switchFlow.filterNotNull().onEach { state ->
            when (state) {
                is RequestState.OnLoaded -> {
                    switchChanged = true
                }
                is RequestState.OnFailed -> {
                    makeToastForFragment(
                        stringResId = R.string.marketplace_toastLoadFailure,
                        iconResId = R.drawable.ic_toast_failed
                    )
                }
                else -> {
                }
            }
        }.launchIn(
            scope = viewLifecycleOwner.lifecycleScope,
        )
    }

    ////////////////////////////////////////////////////////////////
    // ─── Override ───────────────────────────────────────────────
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: the views and clicks are set up and both flows are being collected
        // before fetchShopInfo starts the request.
        initLayout()
        initAction()
        initObserver()
        fetchShopInfo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Frameless dialog drawn with the app dialog theme.
        setStyle(STYLE_NO_FRAME, R.style.UIDialogTheme)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A configuration change closes the dialog rather than re-laying it out; the guard skips
        // fragments that are not shown.
        if (isAdded && isVisible) {
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The listener runs before super.onDismiss, while the fragment is still attached.
        if (switchChanged) {
            dismissListener?.invoke()
        }
        super.onDismiss(dialog)
    }

    ////////////////////////////////////////////////////////////////
    // ─── Public ──────────────────────────────────────────────────
    fun setDismissListener(listener: () -> Unit) {
        this.dismissListener = listener
    }

    fun showDialog(fragmentManager: FragmentManager) {
        // Guards against adding the same instance twice; every instance uses the tag
        // "UIDialogFragment".
        if (isAdded) return
        show(fragmentManager, "UIDialogFragment")
    }
}
