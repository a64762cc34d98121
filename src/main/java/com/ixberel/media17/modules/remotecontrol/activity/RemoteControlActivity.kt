/*
 * Runs the remote-control live stream screen. onCreate sets the layout and window flags, then
 * loadGoToLiveData parses the JSON-serialized go-to-live data from the intent extras, then init
 * creates a RemoteControlLiveStreamFragment with that model. The back button and the system back
 * press both lead to a leave dialog or to finish, and a flag tracks whether the soft keyboard is
 * open. The Koin scope is created lazily and closed in onDestroy.
 */
package com.ixberel.media17.modules.remotecontrol.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.activity.LiveStreamIJKActivity
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.fragment.live.LiveStreamFragment
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.modules.remotecontrol.dialog.RemoteControlLeaveDialog
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlLiveStreamFragment
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamergrowth.viewmodel.StreamerGrowthViewModel
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import org.koin.android.compat.ViewModelCompat
import org.koin.android.ext.android.getKoin
import org.koin.android.scope.AndroidScopeComponent
import org.koin.core.component.getScopeId
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope

class RemoteControlActivity : BaseActivity(), AndroidScopeComponent {

    // The screen shows the viewer room's interaction layer, whose room view models are defined in
    // the live stream room's scope.
    override val scope: Scope by lazy {
        // The scope uses this activity's own id but is qualified by the LiveStreamIJKActivity
        // type, so definitions declared for that type resolve here.
        getKoin().createScope(getScopeId(), TypeQualifier(LiveStreamIJKActivity::class), this)
    }

    /**
     * Stays null until init runs. The back button and onBackPressed both check it.
     */
    private var liveStreamFragment: RemoteControlLiveStreamFragment? = null
    private var goToLiveData: GoToLiveStreamData? = null
    private var liveModel: LiveModel? = null
    private var intentExtras: Bundle? = null

    private lateinit var handler7: Handler
    /**
     * True while the keyboard is open and for 250 ms after it closes. onBackPressed ignores back
     * while this is true.
     */
    private var keyboardShown: Boolean = false

    private var stopped: Boolean = false
    private val streamerGrowthViewModel by ViewModelCompat.viewModel(this, StreamerGrowthViewModel::class.java)

    protected lateinit var backButton: ImageView

    /**
     * commitAllowingStateLoss lets the replacement go through even if the state has already been
     * saved, instead of throwing.
     */
    private fun replaceFragment(container: Int, fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(container, fragment)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /**
     * If the extras are null or lack the key, goToLiveData and liveModel stay null, and the
     * fragment then receives a null model.
     */
    private fun loadGoToLiveData() {
        val gson = Gson()

        intentExtras = intent.extras

        intentExtras?.run {
            if (containsKey("BUNDLE_LIVE_GO_TO_LIVE_MODEL")) {
                val stringData = getString("BUNDLE_LIVE_GO_TO_LIVE_MODEL", "")
                goToLiveData = gson.fromJson(stringData, GoToLiveStreamData::class.java)
                liveModel = goToLiveData?.model

                LogDog.instance.info("[RemoteControlActivity] LiveModel: ${gson.toJson(liveModel)}")
            }
        }

    }

    private fun init() {
        streamerGrowthViewModel.setUserId(Setting.getUserSetting().getUserId())

        handler7 = Handler()

        backButton = findViewById(R.id.iv_remote_control_fragment_back)
        // Presses do nothing until init has assigned the fragment.
        backButton.setOnClickListener {
            if (liveStreamFragment != null) {
                showLeaveDialog()
            }
        }

        val liveStreamFragment = RemoteControlLiveStreamFragment()
        this.liveStreamFragment = liveStreamFragment

        liveStreamFragment.setLiveModel(liveModel)
        liveStreamFragment.setLiveStreamFragmentListener(object : LiveStreamFragment.LiveStreamFragmentListener {
            override fun onVideoSizeChanged(width: Int, height: Int) {}

            override fun onStreamClosed() {}

            override fun onStreamPaused() {}

            // This is the only listener callback with behaviour. The others are left empty.
            override fun onHideBackButton() {
                backButton.visibility = View.GONE
            }

            override fun onStreamResumed() {}

        })

        replaceFragment(R.id.fragment_container, liveStreamFragment)

        // Opening cancels any pending close update and sets the flag at once. Closing delays the
        // reset, so a back press at 100 ms after close is still swallowed while one at 300 ms is
        // handled. Reopening within 250 ms drops the pending reset.
        KeyboardVisibilityEvent.setEventListener(this, object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean) {
                // wait a short delay to change value when the keyboard closes
                if (isOpen) {
                    handler7.removeCallbacksAndMessages(null)
                    keyboardShown = isOpen
                } else {
                    handler7.postDelayed(object : Runnable{
                        override fun run() {
                            keyboardShown = isOpen
                        }

                    }, 250L)
                }
            }

        })
    }

    fun showLeaveDialog() {
        // The dialog's onCancel callback closes the activity.
        DialogLogic.getInstance().showRemoteControlLeaveDialog(this, object: RemoteControlLeaveDialog.RemoteControlLeaveDialogListener {
            override fun onCancel() {
                finish()
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Fragments receive the result before the base class does.
        dispatchActivityResultToFragments(this.supportFragmentManager.fragments, requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Back is checked in order: a fragment that consumes it ends handling, then an open
        // keyboard swallows it, then only a Live stream asks for confirmation. Any other status
        // finishes the activity, and so does a missing fragment.
        if (dispatchBackPressToFragments(supportFragmentManager.fragments)) {
            return
        }

        if (keyboardShown) {
            return
        }

        this.liveStreamFragment?.let {
            if (it.getStreamStatus() == RemoteControlLiveStreamFragment.StreamStatus.Live) {
                showLeaveDialog()
            } else {
                finish()
            }
        } ?: kotlin.run {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.remote_control_activity)

        window.setFlags(1024, 1024)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        // This must run before init, because init passes liveModel into the fragment.
        loadGoToLiveData()

        init()
    }

    override fun onDestroy() {
        // The keyboard is hidden before the base teardown, and the scope is closed after it.
        hideKeyboard()

        super.onDestroy()
        scope.close()
    }
}
