package com.ixberel.media17.modules.livebroadcast.fragment

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.LiveBroadcastSettingFragmentBinding
import com.ixberel.media17.model.SubtabModel
import com.ixberel.media17.modules.common.dialog.BaseDialog
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.groupcall.viewmodel.StreamerVersionViewModel
import com.ixberel.media17.modules.livebroadcast.args.LiveBroadcastSettingsArgs
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.LiveBroadcastVLiverSettingViewModel
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.VLivePreference
import com.ixberel.media17.modules.livebroadcast.rejoin.RejoinContract
import com.ixberel.media17.modules.livebroadcast.rejoin.RejoinManager
import com.ixberel.media17.modules.livebroadcast.utils.LiveBroadcastMode
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastRejoinViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastSettingViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.StreamerSettingTutorialViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.StreamerSettingViewModel
import com.ixberel.media17.modules.streamereffect.StreamerEffectViewModel
import com.ixberel.media17.modules.visualeffect.model.BgModel
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverModel
import com.weigan.loopview.LoopView
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class LiveBroadcastSettingFragment : BaseBindingFragment<LiveBroadcastSettingFragmentBinding>() {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(liveBroadcastSettingsArgs: LiveBroadcastSettingsArgs): LiveBroadcastSettingFragment {
            val fragment = LiveBroadcastSettingFragment()
            fragment.setArgs(liveBroadcastSettingsArgs)
            return fragment
        }
    }

    /**
     * Activity-scoped models are shared with the activity's other fragments; the fragment-scoped
     * ones below are discarded with this fragment.
     */
    private val liveBroadcastViewModel by activityViewModels<LiveBroadcastViewModel>()
    private val liveBroadcastSettingViewModel by activityViewModels<LiveBroadcastSettingViewModel>()
    private val streamerEffectViewModel by activityViewModels<StreamerEffectViewModel>()

    private val streamerSettingViewModel by viewModels<StreamerSettingViewModel>()
    private val streamerSettingTutorialViewModel by viewModels<StreamerSettingTutorialViewModel>()
    private val streamerVersionViewModel by viewModels<StreamerVersionViewModel>()
    private val liveBroadcastRejoinViewModel by viewModels<LiveBroadcastRejoinViewModel>()

    private var categoryDialog: BaseDialog? = null

    private var archiveWarningShown = false

    private var isRendering = false

    private var isLoading = false

    private var handler: Handler? = null
    private var dialogShown = false

    private val vLiverSettingViewModel by viewModels<LiveBroadcastVLiverSettingViewModel>()

    private fun openInstructionUrl() {
        // Does nothing when the config, event or URL is missing or the URL is empty.
        val url = liveBroadcastViewModel.getPresenterStreamerConfig()?.event?.instructionURL ?: return
        if (url.isEmpty()) return
        val browserIntent = Intent(Intent.ACTION_VIEW)
        browserIntent.data = Uri.parse(url)
        startActivity(browserIntent)
    }

    private fun setupStreamingMode() {
        // Mode 1 forces Live and mode 2 takes the VLive fallback; every other value, including
        // unknown ones, uses the stored preference.
        var modeType: LiveBroadcastMode = when (getLiveBroadcastSettingsArgs().getBroadcastMode()) {
            1 -> LiveBroadcastMode.Live
            2 -> VLivePreference.resolveBroadcastModeFallback()
            else -> VLivePreference.resolveBroadcastMode()
        }
        // A rejoined stream may restore the mode it was started with
        RejoinManager.getInstance().initFeature(RejoinContract.Feature.VLiverMode, StreamingModeRestoreAble { targetModeType ->
            modeType = targetModeType
            true
        })

        // modeType is read once, right after initFeature returns, so only a restore delivered
        // during that call changes which layout is chosen.
        when (modeType) {
            LiveBroadcastMode.VLive -> {
                switchToVLive()
            }
            LiveBroadcastMode.VLiveVRM -> {
                switchToVLiveVrm()
            }
            else -> {
                liveBroadcastViewModel.setMode(LiveBroadcastMode.Live)
                observeSettingTutorial()
            }
        }
    }

    private fun showVLiveLayout() {
        binding?.apply {
            // INVISIBLE keeps the Live views' space in the layout, unlike GONE in the other two
            // layouts.
            liveAndVrmView.visibility = View.INVISIBLE
            liveOnlyView.visibility = View.INVISIBLE
            vliveOnlyView.visibility = View.VISIBLE
            vliveSettingView.visibility = View.VISIBLE
            liveAndVrmOptionView.visibility = View.INVISIBLE
            imageViewVliver.setVisible(false)
        }
    }

    private fun showVLiveVrmLayout() {
        binding?.apply {
            liveAndVrmView.visibility = View.VISIBLE
            liveOnlyView.visibility = View.GONE
            vliveOnlyView.visibility = View.GONE
            vliveSettingView.visibility = View.GONE
            liveAndVrmOptionView.visibility = View.VISIBLE
            imageViewVliver.setVisible(false)
        }
    }

    private fun showNormalLayout() {
        binding?.apply {
            liveAndVrmView.visibility = View.VISIBLE
            liveOnlyView.visibility = View.VISIBLE
            vliveOnlyView.visibility = View.GONE
            vliveSettingView.visibility = View.GONE
            liveAndVrmOptionView.visibility = View.VISIBLE
            imageViewVliver.setVisible(false)
        }
    }

    private fun getVLiverModelType(): VLiverDefine.VLiverModelType {
        return when {
            // VLive is checked before VRM, so it wins if both report true.
            liveBroadcastViewModel.isVLiveMode() -> VLiverDefine.VLiverModelType.LIVE2D
            liveBroadcastViewModel.isVLiveVRMMode() -> VLiverDefine.VLiverModelType.VRM
            else -> VLiverDefine.VLiverModelType.NONE
        }
    }

    private fun applyVLiverModel(vLiverModel: VLiverModel, bgModel: BgModel) {
        // Without a presenter both calls are skipped.
        liveBroadcastViewModel.getPresenter()?.applyVLiverEffect(vLiverModel)
        liveBroadcastViewModel.getPresenter()?.setBackground(bgModel)
    }

    private fun disableSettingControls() {
        binding?.apply {
            settingRow.isClickable = false
            // Controls are dimmed to 0.3 alpha as well as made unclickable, so they read as
            // disabled.
            settingRow.alpha = 0.3f

            settingAction.isClickable = false
            settingAction.alpha = 0.3f

            settingItem.isClickable = false
            settingItem.alpha = 0.3f

            settingEntry.isClickable = false
            settingEntry.alpha = 0.3f

            settingControl.isClickable = false
            settingControl.alpha = 0.3f

            vliveSettingView.isClickable = false
            vliveSettingView.alpha = 0.3f

            linearLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Toggles isEnabled only; clickability and alpha set by disableSettingControls stay as they
     * are.
     */
    private fun setControlsEnabled(enabled: Boolean) {
        binding?.apply {
            settingToggle.isEnabled = enabled
            settingControl.isEnabled = enabled
            settingAction.isEnabled = enabled
            settingItem.isEnabled = enabled
            settingSwitch.isEnabled = enabled
            settingEntry.isEnabled = enabled
            settingRow.isEnabled = enabled
        }
    }

    private fun setHintVisible(visible: Boolean) {
        binding?.apply {
            hintText.setVisible(visible)
            hintIcon.setVisible(visible)
        }
    }

    private fun setVirtualControlsEnabled(enabled: Boolean) {
        binding?.apply {
            if (enabled) {
                virtualControlLayout.isEnabled = true
                virtualControlText.alpha = 1.0f
                virtualControlIcon.alpha = 1.0f
            } else {
                virtualControlLayout.isEnabled = false
                virtualControlText.alpha = 0.3f
                virtualControlIcon.alpha = 0.3f
            }
        }
    }

    private fun showVirtualLoading() {
        isLoading = false
        binding?.apply {
            loadingView.setVisible(false)
            loadingImage.setVisible(false)
            bottomBar.visibility = View.VISIBLE
            imageViewVliver.visibility = View.VISIBLE
            // While a dialog is shown, the overlay stays up and the virtual controls stay
            // disabled; otherwise both are released.
            if (dialogShown) {
                overlayView.setVisible(true)
                setVirtualControlsEnabled(false)
            } else {
                overlayView.setVisible(false)
                setVirtualControlsEnabled(true)
            }
            virtualControlLayout.visibility = View.VISIBLE
        }
        setControlsEnabled(true)
        // The view event is logged before the queued log events are cleared.
        GenericLogEventUtils.addViewEvent(this, "StreamSetting.VirtualStream.Loading")
        GenericLogEventUtils.clearLogEvents()
        // Audio settings are loaded only once; later calls only redraw from the loaded values.
        if (liveBroadcastSettingViewModel.getAudioSettingsLoaded().value == true) {
            refreshAudioSettingsView()
        } else {
            liveBroadcastSettingViewModel.loadAudioSettings()
        }
        binding?.loadedImage?.setVisible(true)
    }

    private fun init() {
        // Nothing is applied until the streamer config has a value.
        val config = liveBroadcastViewModel.getStreamerConfigLiveData().value ?: return
        streamerSettingViewModel.applyConfig(config)
        liveBroadcastSettingViewModel.setStreamerConfig(config)
    }

    private fun showCategoryDialog() {
        // An open dialog is dismissed first so that only one category picker is on screen at a
        // time.
        categoryDialog?.let {
            if (it.isShowing()) it.dismiss()
        }

        // A config that lists no categories leaves nothing to pick
        if (liveBroadcastViewModel.getPresenterStreamerConfig()?.noneventSubtabs?.isEmpty() == true) return

        // A null config passes the empty check above, leaving categories null.
        val categories = liveBroadcastViewModel.getPresenterStreamerConfig()
            ?.noneventSubtabs
            ?.map { it.displayName }

        // Stream type 2 logs under the group stream screen name; every other type uses the
        // livestream menu name.
        val listName = if (2 == liveBroadcastSettingViewModel.getStreamType()) {
            "GroupStream_Category.Setting"
        } else {
            "Livestream_CategoryMenu"
        }

        // The archive flag is cleared on each open and set again only when the archive entry is
        // picked.
        archiveWarningShown = false

        categoryDialog = BaseDialog.create(
            requireContext(),
            R.style.BottomSheetDialog,
            listName,
            false
        )
        categoryDialog?.apply {
            val layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setContentLayout(
                this@LiveBroadcastSettingFragment.requireContext(),
                R.layout.dialog_loop_view,
                layoutParams
            )
            setGravity(Gravity.BOTTOM)
            val loopView = findView<LoopView>(R.id.loop_view)
            loopView?.l()
            loopView?.setTextSize(24.0f)
            loopView?.setItems(categories)
            loopView?.setInitPosition(liveBroadcastSettingViewModel.getSelectedCategoryPosition())
            // Each selection replaces the container's click listener, so a tap commits the index
            // selected most recently.
            loopView?.setListener { index ->
                val subtabs = liveBroadcastViewModel.getPresenterStreamerConfig()?.noneventSubtabs.orEmpty()
                val displayName = categories?.get(index).orEmpty()
                getContentContainer()?.setOnClickListener {
                    if (index < subtabs.size) {
                        dismiss()
                        liveBroadcastViewModel.updateSubtabType(subtabs[index])
                        // A normal category carries no label, so the label length resets to 0.
                        liveBroadcastSettingViewModel.updateLabelLength(0)
                    } else {
                        dismiss()
                        archiveWarningShown = true
                        showDialog(
                            message = getString(R.string.live_broadcast_show_archive_alert, displayName),
                            isButtonVisible = true,
                            negativeTextId = R.string.btn_cancel,
                            positiveButton = {
                                val label = liveBroadcastViewModel.getStreamerConfigLiveData()
                                    .value
                                    ?.noneEventlabel
                                    ?: ""
                                liveBroadcastSettingViewModel.updateLabelLength(label.length)
                                liveBroadcastViewModel.updateSubtabType(
                                    SubtabModel(false, displayName, "0", "0")
                                )
                            },
                            screenTag = "Livestream_ShowArchive"
                        )
                    }
                }
            }
            // Runs on every dismiss, including the ones the selection handler triggers itself.
            setOnDismissListener { dialog ->
                discardTappingCount()
            }
            show()
        }
    }
}
