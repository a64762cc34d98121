package com.ixberel.media17.modules.liveroom.ui.activity

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import androidx.annotation.MainThread
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.base.service.ProcessServiceMessageListener
import com.ixberel.media17.base.ui.activity.BasePipActivity
import com.ixberel.media17.base.ui.activity.PipStatus
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.ActivityLiveroomViewerBinding
import com.ixberel.media17.di.getLiveRoomScope
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.liveroom.ui.fragment.LiveRoomViewerFragment
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomViewerActivityViewModel
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomViewerPipViewModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.service.MainProcessService
import com.ixberel.media17.service.PlayerProcessService
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.viewModel

class LiveRoomViewerActivity : BasePipActivity(), ProcessServiceMessageListener {

    private lateinit var binding: ActivityLiveroomViewerBinding
    private val viewModel: LiveRoomViewerActivityViewModel by viewModel()

    private var serviceConnection: ServiceConnection? = null
    private var messenger: Messenger? = null

    // Bundles that couldn't be sent yet because the service binding wasn't ready.
    private val pendingBundles = mutableListOf<Bundle>()

    private fun initFragment(savedInstanceState: Bundle?) {
        // The fragment is added only on a fresh start. After recreation the restored fragment is
        // kept, so a second copy is never added.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.container_live_viewer,
                    LiveRoomViewerFragment.newInstance(0),
                )
                .j()
        }
    }

    private fun loadLiveModel() {
        // Without extras, no model is loaded and initLiveRoom is not called.
        val bundle = intent.extras ?: return

        // The flag picks the Parcelable or the String form, both read under the same key.
        if (Setting.getUserSetting().isGoToLiveParcelableEnabled()) {
            viewModel.setGoToLiveStreamModel(bundle.getParcelable<GoToLiveStreamData>("BUNDLE_LIVE_GO_TO_LIVE_MODEL"))
            viewModel.applyEnterData()
        } else {
            viewModel.setGoToLiveStreamData(bundle.getString("BUNDLE_LIVE_GO_TO_LIVE_MODEL", ""))
            viewModel.applyEnterData()
        }
    }

    private fun bindMainService() {
        try {
            serviceConnection = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName, service: IBinder) {
                    // Bundles queued before the connection existed are flushed right after the
                    // messenger is set.
                    messenger = Messenger(service)
                    flushPendingBundles()
                }

                override fun onServiceDisconnected(name: ComponentName) {
                    // From now on, sends are buffered again until the service reconnects.
                    messenger = null
                }
            }

            val intent = Intent(this, MainProcessService::class.java)
            // The service is both started and bound, so unbinding alone does not stop it.
            // unbindMainService also calls stopService.
            startService(intent)
            serviceConnection?.let { bindService(intent, it, Context.BIND_AUTO_CREATE) }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    private fun registerPlayerProcess() {
        PlayerProcessService.addListener(this)
    }

    @MainThread
    private fun sendToService(bundle: Bundle) {
        // While there is no messenger, bundles wait in pendingBundles. A RemoteException is only
        // logged, and that bundle is not queued again.
        if (messenger != null) {
            val message = Message.obtain()
            message.replyTo = null
            message.data = bundle
            try {
                messenger?.send(message)
            } catch (e: RemoteException) {
                LogDog.instance.logThrowable(e)
            }
        } else {
            // If the connection isn't ready, buffer the bundle and flush it after service connection.
            pendingBundles.add(bundle)
        }
    }

    @Synchronized
    private fun sendPipStatus(id: Int, pipStatus: PipStatus?) {
        val bundle = Bundle().apply {
            putInt("BUNDLE_LIVE_STREAM_TASK_ID", id)
            putSerializable("BUNDLE_LIVE_STREAM_PIP_STATUS", pipStatus)
        }

        sendToService(bundle)
    }

    private fun flushPendingBundles() {
        // The messenger is non-null here, so sendToService never appends to pendingBundles during
        // this loop. The list is cleared only after every bundle was handed over.
        pendingBundles.forEach { bundle ->
            sendToService(bundle)
        }
        pendingBundles.clear()
    }

    private fun sendCurrentState() {
        val bundle = viewModel.liveStreamFinishBundle
        sendToService(bundle)
    }

    private fun unbindMainService() {
        try {
            serviceConnection?.let {
                // Unbinding a connection that was never bound throws. That exception is caught
                // below and logged.
                unbindService(it)
                stopService(Intent(this@LiveRoomViewerActivity, MainProcessService::class.java))
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    private fun unregisterPlayerProcess() {
        PlayerProcessService.removeListener(this)
    }

    override fun onServiceMessage(bundle: Bundle) {
        // The process closes only when the flag is present and true.
        if (bundle.containsKey("BUNDLE_LIVE_STREAM_CLOSE") &&
            bundle.getBoolean("BUNDLE_LIVE_STREAM_CLOSE")
        ) {
            // finish() hands over the final-state bundle before the player process is killed.
            finish()
            AppLogic.getInstance().killPlayerProcess(this@LiveRoomViewerActivity)
        }
    }

    override fun onPipEnteredInBackground() {
        sendPipEvent(
            LiveRoomViewerPipViewModel.PipEvent.ClosePipWithoutReturn(
                "Livestream_LiveScreen",
                "button_closepip"
            )
        )
        // The event is logged before the activity closes.
        finish()
    }

    override fun onPipRedirected() {
        sendPipEvent(
            LiveRoomViewerPipViewModel.PipEvent.EnterPip(
                "Livestream_LiveScreen",
                "button_openpip",
                "Concert"
            )
        )
    }

    override fun onPipExitCleanup() {
        // Which event is logged depends on whether PiP was entered during onCreate.
        if (wasEnteredOnCreate()) {
            sendPipEvent(
                LiveRoomViewerPipViewModel.PipEvent.ReturnFromBackground(
                    "Livestream_LiveScreen",
                    "app_opensbackground_pip"
                )
            )
        } else {
            sendPipEvent(
                LiveRoomViewerPipViewModel.PipEvent.ReturnFromPip(
                    "Livestream_LiveScreen",
                    "returnstoapp_pip"
                )
            )
        }
    }

    override fun updatePipStatus(taskId: Int, status: PipStatus) {
        sendPipStatus(taskId, status)
    }

    override fun finish() {
        // onDestroy sends the same bundle again, so the service can receive it twice.
        sendCurrentState()
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate.
        GenericLogEventUtils.stopLog()

        super.onCreate(savedInstanceState)
        binding = ActivityLiveroomViewerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Registration and binding come before loading, so bundles sent during init are queued
        // until the connection is ready.
        registerPlayerProcess()
        bindMainService()
        loadLiveModel()
        initFragment(savedInstanceState)
        lifecycle.addObserver(viewModel)
    }

    override fun onDestroy() {
        super.onDestroy()
        // State is sent before unbinding, while the messenger may still be connected.
        sendCurrentState()
        getKoin().getLiveRoomScope().close()
        unbindMainService()
        unregisterPlayerProcess()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (Setting.getUserSetting().isGoToLiveParcelableEnabled()) {
            val currentGoToLiveStreamModel: GoToLiveStreamData? = getIntent().extras?.let {
                it.getParcelable("BUNDLE_LIVE_GO_TO_LIVE_MODEL")
            }
            val newGoToLiveStreamModel: GoToLiveStreamData? = intent?.extras?.let {
                it.getParcelable("BUNDLE_LIVE_GO_TO_LIVE_MODEL")
            }
            // The room reloads only when the new model differs from the current one. setIntent
            // must come first, because loadLiveModel reads intent.extras.
            newGoToLiveStreamModel?.takeIf { it != currentGoToLiveStreamModel }
                ?.let {
                    setIntent(intent)
                    loadLiveModel()
                }
        } else {
            val currentGoToLiveStreamString: String? = getIntent().extras?.let {
                it.getString("BUNDLE_LIVE_GO_TO_LIVE_MODEL", "")
            }
            // A new intent without extras gives null, which skips the reload.
            val newGoToLiveStreamString: String? = intent?.extras?.let {
                it.getString("BUNDLE_LIVE_GO_TO_LIVE_MODEL", "")
            }
            newGoToLiveStreamString?.takeIf { it != currentGoToLiveStreamString }
                ?.let {
                    setIntent(intent)
                    loadLiveModel()
                }
        }
    }

    fun notifyInitSuccess() {
        val bundle = Bundle().apply {
            putBoolean("BUNDLE_LIVE_STREAM_INIT_SUCCESS", true)
        }
        // This bundle is buffered if the service is not connected yet.
        sendToService(bundle)
    }
}
