/*
 * Base class for the admin debug and moderation panel in a live room. It finds shared view models
 * in the nearest matching ancestor fragment and pushes their LiveData into optional text views. It
 * also wires buttons to reconnect the stream, copy a debug summary to the clipboard, and run
 * moderator actions. Each moderator action opens a reason dialog, then a confirm dialog, and only
 * then calls AdminViewModel. The nullable view fields are read when the view is bound, so
 * subclasses should fill them before onBindView runs.
 */
package com.ixberel.media17.modules.live.component.admin

import com.ixberel.media17.di.liveStreamOwnerTypes
import org.koin.android.compat.ViewModelCompat
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.ViewStub
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.network.INetworkHandle
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.fragment.dialog.SimpleDialog
import com.ixberel.media17.fragment.live.LiveStreamFragment
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveInteractionViewModel
import com.ixberel.media17.fragment.live.viewmodel.LiveStreamViewModel
import com.ixberel.media17.modules.admin.AdminConfigHelper
import com.ixberel.media17.modules.admin.dialog.ReasonDialogFragment
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.clip.args.ReportDialogListUtil
import com.ixberel.media17.modules.clip.dialog.ReportDialogFragment
import com.ixberel.media17.modules.live.component.BaseComponentView
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.live.viewmodel.LiveInteractionModuleViewModel
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomViewerFragmentViewModel
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.IdentifyHandler
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.reflect.KClass
import kotlinx.coroutines.ExperimentalCoroutinesApi
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.component.inject
import org.koin.java.KoinJavaComponent

/**
 * Subclasses provide the binding type and assign the nullable view fields. Click listeners are
 * attached only once, in onBindView, so a button assigned later stays inert.
 */
@ExperimentalCoroutinesApi
abstract class AdminComponentView<VB : ViewBinding>(
    fragment: LiveBaseModuleFragment<*>
) : BaseComponentView<VB>(fragment) {

    /**
     * The lookup is deferred until first access, which happens inside subscribeViews. The fragment
     * must therefore already sit in its parent hierarchy by bind time, or the lookup throws. The
     * same five owner types are used for the next three view models, so components under one owner
     * share instances.
     */
    private val interactionViewModelLazy = parentViewModelLazy(fragment, setOf(
        SingleLiveInteractionModuleFragment::class.java,
        GroupCallInteractionFragment::class.java,
        ArchivePlayerFragment::class.java,
        LiveBroadcastInteractionFragment::class.java,
        RemoteControlInteractionFragment::class.java
    ), LiveInteractionViewModel::class)
    private val interactionViewModel by interactionViewModelLazy

    private val interactionModuleViewModelLazy = parentViewModelLazy(fragment, setOf(
        SingleLiveInteractionModuleFragment::class.java,
        GroupCallInteractionFragment::class.java,
        ArchivePlayerFragment::class.java,
        LiveBroadcastInteractionFragment::class.java,
        RemoteControlInteractionFragment::class.java
    ), LiveInteractionModuleViewModel::class)
    private val interactionModuleViewModel by interactionModuleViewModelLazy

    private val adminViewModelLazy = parentViewModelLazy(fragment, setOf(
        SingleLiveInteractionModuleFragment::class.java,
        GroupCallInteractionFragment::class.java,
        ArchivePlayerFragment::class.java,
        LiveBroadcastInteractionFragment::class.java,
        RemoteControlInteractionFragment::class.java
    ), AdminViewModel::class)
    private val adminViewModel by adminViewModelLazy

    private val liveRoomViewerViewModelLazy = parentViewModelLazy(fragment, setOf(
        SingleLiveInteractionModuleFragment::class.java,
        GroupCallInteractionFragment::class.java,
        ArchivePlayerFragment::class.java,
        LiveBroadcastInteractionFragment::class.java,
        RemoteControlInteractionFragment::class.java
    ), LiveRoomViewerFragmentViewModel::class)
    private val liveRoomViewerViewModel by liveRoomViewerViewModelLazy

    /**
     * Unlike the others, the owner types for the stream view model come from the DI module's
     * liveStreamOwnerTypes set.
     */
    private val liveStreamViewModelLazy =
        parentViewModelLazy(fragment, liveStreamOwnerTypes, LiveStreamViewModel::class)
    private val liveStreamViewModel by liveStreamViewModelLazy

    /**
     * Resolved lazily through the Koin component scope, while networkHandle below goes through the
     * global KoinJavaComponent entry point.
     */
    private val identifyHandlerLazy = inject<IdentifyHandler>()
    private val identifyHandler by identifyHandlerLazy

    private val networkHandleLazy = KoinJavaComponent.inject<INetworkHandle>(INetworkHandle::class.java)
    private val networkHandle by networkHandleLazy

    var reportButton: TextView? = null
    var stub: ViewStub? = null
    /**
     * Stays empty until pullUrl first emits, and is copied as-is into the debug text.
     */
    var streamUrl: String = ""

    var reconnectButton: TextView? = null
    var filterModeView: TextView? = null
    var regionView: TextView? = null
    var deviceInfoView: TextView? = null
    var extraInfoView: TextView? = null
    var viewerCountView: TextView? = null
    var revenueShareView: TextView? = null
    var adIdView: TextView? = null
    var cdnUrlView: TextView? = null
    var copyButton: TextView? = null

    /**
     * Nothing is prepared before binding. All wiring happens in onBindView.
     */
    override fun initView() { }

    /**
     * Observers are registered first, then click listeners, and finally the one-off revenue share
     * text.
     */
    override fun onBindView(binding: VB) {
        subscribeViews()
        setupClickListeners()

        loadRevenueShare()
    }

    /**
     * Walks up from [fragment] to the first parent whose class is in [parentClasses]
     * and takes the view model from its store.
     */
    private fun <T : ViewModel> parentViewModelLazy(
        fragment: Fragment,
        parentClasses: Set<Class<*>>,
        clazz: KClass<T>
    ): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
        // Matching compares exact runtime classes, so a subclass of a listed fragment does not
        // count. For example, a component hosted in a child of ArchivePlayerFragment fails on the
        // child, moves to the parent, matches, and gets the view model from the parent's store.
        // The lazy uses LazyThreadSafetyMode.NONE, so access must stay on one thread.
        var current: Fragment? = fragment
        while (current != null) {
            if (parentClasses.contains(current.javaClass)) {
                return@lazy ViewModelCompat.getViewModel(current, clazz.java)
            }
            current = current.parentFragment
        }
        // Reached only after passing the root fragment without a match. The message lists the
        // simple names of all accepted owner types.
        throw IllegalArgumentException(
            "Can not find ViewModelStoreOwner:" + parentClasses.joinToString { it.simpleName }
        )
    }

    private fun subscribeViews() {
        // Observers are tied to viewLifecycleOwner, so they detach when the view is destroyed.
        // Because of the safe calls, an unassigned view simply drops the update.
        adminViewModel.getFilterModeText().observe(fragment.viewLifecycleOwner, Observer { filterModeView?.text = it })
        adminViewModel.getRegion2().observe(fragment.viewLifecycleOwner, Observer { regionView?.text = it })
        adminViewModel.getDeviceInfo().observe(fragment.viewLifecycleOwner, Observer { deviceInfoView?.text = it })

        interactionModuleViewModel.extraInfo.observe(fragment.viewLifecycleOwner, Observer { extraInfoView?.text = it })
        interactionModuleViewModel.viewerCount.observe(fragment.viewLifecycleOwner, Observer { viewerCountView?.text = it })

        liveStreamViewModel.cdnUrl.observe(fragment.viewLifecycleOwner, Observer { cdnUrlView?.text = it })

        // Only a true result shows the success toast. False values are ignored without feedback,
        // and the same pattern repeats for warn and thumbnail deletion.
        adminViewModel.getKillLiveStreamResult().observe(fragment.viewLifecycleOwner, Observer {
            if (it) {
                showToast(R.string.app_succeed_operation)
            }
        })
        adminViewModel.getWarnLiveStreamResult().observe(fragment.viewLifecycleOwner, Observer {
            if (it) {
                showToast(R.string.app_succeed_operation)
            }
        })
        adminViewModel.getDeleteThumbnailResult().observe(fragment.viewLifecycleOwner, Observer {
            if (it) {
                showToast(R.string.app_succeed_operation)
            }
        })

        // Keeps the latest pull URL so copyDebugInfo can read it synchronously.
        liveStreamViewModel.pullUrl.observe(fragment.viewLifecycleOwner, Observer {
            streamUrl = it
        })

        // Merges warn reasons reported by the interaction module into the admin view model's set.
        // That set later preselects reasons in the warn dialog.
        interactionModuleViewModel.warnReasonUpdates.observe(fragment.viewLifecycleOwner, Observer {
            adminViewModel.addWarnedReasons(it.first.warnReason)
        })

        // Shown with an "ADID=" prefix so the value is recognizable on screen.
        identifyHandler.advertisingId.observe(fragment.viewLifecycleOwner, Observer {
            adIdView?.text = "ADID=$it"
        })
    }

    private fun setupClickListeners() {
        reconnectButton?.setOnClickListener {
            liveStreamViewModel.triggerReconnect()
        }

        copyButton?.setOnClickListener {
            copyDebugInfo()
        }

        reportButton?.setOnClickListener {
            showAdminActionDialog()
        }
    }

    private fun copyDebugInfo() {
        // Does nothing silently when the component is not attached to an activity.
        val context = activity ?: return
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The formatter uses the default locale and time zone. Seconds from Singleton are scaled
        // to milliseconds, and the L suffix keeps the product in Long.
        val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
        val currentTime = dateFormat.format(Date(Singleton.getCurrentTimeSeconds() * 1000L))
        // Becomes an empty string when no streamer user model is available.
        val streamerOpenID = getStreamerUserModel()?.openID ?: ""
        val myOpenID = Setting.userSetting.userOpenID
        val participant = "null"
        val networkRegion = networkHandle.getNetworkInfo().value.toString()
        // Everything is flattened into one line of "key : value" pairs separated by commas, under
        // the clip label "Copied Text".
        val clip = ClipData.newPlainText(
            "Copied Text",
            "Time : $currentTime , streamerOpenID : $streamerOpenID , myOpenID : $myOpenID , streamer url : $streamUrl , Participant : $participant , Network : $networkRegion"
        )
        clipboard.setPrimaryClip(clip)
        showToast(R.string.admin_backend_debug_info_copied)
    }

    private fun showAdminActionDialog() {
        val context = activity ?: return
        // Builds the report menu in moderator mode. The chosen option type comes back through
        // onReportDialogEvent.
        val items = ReportDialogListUtil.getReportItems(
            8,
            isModerator = true
        )
        DialogLogic.getInstance().showReportDialog(context, items, "", object : ReportDialogFragment.OnReportDialogEventListener {
            override fun onReportDialogEvent(optionType: Int, reason: String) {
                // The live model is read when the option is chosen, not when the menu opens. If it
                // is null by then, nothing happens.
                val liveModel = liveModel ?: return
                val liveStreamId = liveModel.liveStreamID

                // Every branch follows the same chain: a reason dialog with options from the
                // violation config, then a confirm dialog showing the stream ID, then the view
                // model call with the chosen reason. Any other option type is ignored.
                when (optionType) {
                    // close the live stream
                    8 -> {
                        val title = context.getString(R.string.admin_delete_livestream_txt)
                        ReasonDialogFragment.showDialog(
                            context,
                            title,
                            AdminConfigHelper.instance.violationConfig.livestream?.kill
                        ) {
                            showConfirmReportDialog(R.string.admin_backend_kill_stream_confirm, liveStreamId.toString()) {
                                // Kill needs the streamer's user ID as well as the stream ID.
                                adminViewModel.killLiveStream(liveStreamId, liveModel.userID, it)
                            }
                        }
                    }

                    // warn the live stream
                    20 -> {
                        val title = context.getString(R.string.admin_warn_live_reason)
                        // This is the only branch that passes previously used reasons, taken from
                        // the warned-reason set, so they appear preselected.
                        ReasonDialogFragment.showDialog(
                            context,
                            title,
                            AdminConfigHelper.instance.violationConfig.livestream?.warn,
                            adminViewModel.getWarnedReasonSet().toList(),
                            {
                                showConfirmReportDialog(R.string.admin_backend_warning_confirm, liveStreamId.toString()) {
                                    // The reason is recorded locally before the request is sent,
                                    // independent of the request's result.
                                    adminViewModel.addWarnedReasons(arrayListOf(it))
                                    // The warn call takes the stream ID as a String, whereas kill
                                    // and thumbnail deletion take the raw value.
                                    adminViewModel.warnLiveStream(liveStreamId.toString(), it)
                                }
                            }
                        )
                    }

                    // delete the stream thumbnail
                    21 -> {
                        val title = context.getString(R.string.admin_delete_thumbnail_reason)
                        ReasonDialogFragment.showDialog(
                            context,
                            title,
                            AdminConfigHelper.instance.violationConfig.streamThumbnail?.kill
                        ) {
                            showConfirmReportDialog(R.string.admin_backend_delete_pic_confirm, liveStreamId.toString()) {
                                adminViewModel.deleteThumbnail(liveStreamId, it)
                            }
                        }
                    }
                }
            }
        }, null)
    }

    /**
     * Despite the parameter names, messageID becomes the dialog title and title becomes the body
     * text. The callback runs only on the right-hand confirm button.
     */
    private fun showConfirmReportDialog(messageID: Int, title: String, onConfirmFun: () -> Unit) {
        val dialog = SimpleDialog()
        dialog.setTitle(messageID)
        dialog.setContent(title)
        dialog.setOnRightClicks(R.string.app_confirm) {
            onConfirmFun.invoke()
        }
        dialog.setOnBottomClicks(R.string.alert_notification_cancel)
        // Shown through the host fragment's child manager, so the dialog belongs to that fragment.
        dialog.showDialog(fragment.childFragmentManager)
    }

    private fun loadRevenueShare() {
        // Passes liveModel even when it is null, leaving null handling to the view model.
        adminViewModel.loadLiveModel(liveModel)
        // The revenue share text is set once at bind time and does not update afterwards.
        getStreamerUserModel()?.let {
            revenueShareView?.text = it.revenueShareIndicator
        }
    }

    private fun showToast(messageID: Int) {
        val context = activity ?: return
        // Uses getStringOrEmpty to resolve the message, and skips the toast when detached from an
        // activity.
        ToastCompat.makeFromText(context, getStringOrEmpty(messageID), Toast.LENGTH_SHORT).show()
    }
}
