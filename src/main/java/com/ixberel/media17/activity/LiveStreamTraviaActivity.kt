/*
 * Hosts a trivia live stream: it reads the stream model from the launching intent, places a trivia
 * fragment in the content container, and exchanges messages with a main-process service through a
 * Messenger. onCreate calls loadLiveModel before init, because init hands the model to the
 * fragment and reads its trivia game type. Keyboard-hide events, horizontal flings and activity
 * results are forwarded to registered listeners, while many of the interface overrides do nothing.
 * On destroy it removes the fragment, reports the stream finish to the service, unbinds and stops
 * that service, and schedules the process to be killed.
 */
package com.ixberel.media17.activity

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.BuildConfig
import com.ixberel.media17.R
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.base.service.ProcessServiceMessageListener
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.fragment.live.LiveInteractionFragment
import com.ixberel.media17.fragment.live.LiveStreamFragment
import com.ixberel.media17.fragment.live.TriviaInteractionFragment
import com.ixberel.media17.fragment.live.TriviaLiveStreamFragment
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.TriviaLiveModel
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.service.MainProcessService
import com.ixberel.media17.service.PlayerProcessService
import com.ixberel.media17.utils.ScreenOrientationListener
import com.ixberel.media17.view.LiveStreamViewPager
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

class LiveStreamTraviaActivity : BaseActivity(), LiveStreamBaseInterface, ProcessServiceMessageListener {

    /**
     * Created in init and attached to R.id.content; releaseTriviaFragment removes it and sets it
     * back to null during onDestroy.
     */
    private var triviaFragment: TriviaLiveStreamFragment? = null

    /* Live Model */
    private var liveModel: LiveModel? = null
    /**
     * Filled by loadLiveModel from either a Parcelable or a JSON extra, and liveModel is taken
     * from its model field; getGoToLiveStreamData hands out a version whose model is cleared.
     */
    private var goToLiveData: GoToLiveStreamData? = null

    private var intentExtras: Bundle? = null

    /* ServiceMessager */
    private var messenger: Messenger? = null
    /**
     * Non-null once bindMessengerService has built the connection, which unbindMessengerService
     * checks before unbinding and stopping the service.
     */
    protected var serviceConnection: ServiceConnection? = null

    private lateinit var handler2: Handler
    /**
     * Becomes true as soon as the keyboard opens but false only 250 ms after it closes, so a back
     * press right after hiding the keyboard is still ignored by onBackPressed.
     */
    private var keyboardVisible = false
    /**
     * Guards sendInitSuccess so the init-success message reaches the service at most once, even if
     * the fragment reports success repeatedly.
     */
    private var initSuccess = false

    /* Orientation */
    var orientationListener: ScreenOrientationListener? = null

    /* View */
    protected lateinit var closeView: ImageView
    private var gestureDetector: GestureDetector? = null
    private lateinit var triviaIconView: ImageView
    /**
     * Receives keyboard-hide, swipe and activity-result events; emptied in onDestroy.
     */
    private val listeners = mutableListOf<LiveStreamBaseInterface.LiveStreamActivityListener>()

    /**
     * A fling counts as a swipe only when both its horizontal distance, in pixels, and its
     * horizontal speed, in pixels per second as GestureDetector reports it, exceed these values.
     */
    private var swipeMinDistance = 100
    private var swipeMinVelocity = 100

    private var isLandscape = false

    /*
    * ================================================================================================================
    * Methods
    * ================================================================================================================
    */

    private fun replaceFragment(@IdRes viewId: Int, fragment: Fragment) {
        val ft = supportFragmentManager.beginTransaction()
        // commitAllowingStateLoss keeps the commit from throwing if the activity state was already
        // saved; the fragment is also pushed onto the back stack.
        ft.replace(viewId, fragment).addToBackStack(null).commitAllowingStateLoss()
    }

    /**
     * The user setting decides the decoding: a Parcelable read under BUNDLE_LIVE_GO_TO_LIVE_MODEL,
     * or otherwise a JSON string under the same key parsed with Gson. Without extras, or in JSON
     * mode without the key, liveModel stays null, yet init dereferences liveModel and its
     * triviaGame with !!, so both must be present.
     */
    private fun loadLiveModel() {
        intentExtras = intent.extras
        if (intentExtras != null) {
            if (Setting.getUserSetting().isParcelableGoToLive) {
                // In Parcelable mode the key is not checked first, so a missing entry leaves
                // goToLiveData null and the next line throws.
                goToLiveData = intentExtras!!.getParcelable<GoToLiveStreamData>("BUNDLE_LIVE_GO_TO_LIVE_MODEL")
                liveModel = goToLiveData!!.model
            } else if (intentExtras!!.containsKey("BUNDLE_LIVE_GO_TO_LIVE_MODEL")) {
                val json = intentExtras!!.getString("BUNDLE_LIVE_GO_TO_LIVE_MODEL", "")
                val gson = Gson()
                goToLiveData = gson.fromJson(json, GoToLiveStreamData::class.java)
                liveModel = goToLiveData!!.model
            }
            LogDog.instance.info("[LiveStreamTraviaActivity] LiveModel: ${Gson().toJson(liveModel)}")
        }
    }

    private fun bindMessengerService() {
        try {
            serviceConnection = object : ServiceConnection {
                // The connection callback is asynchronous, so messenger stays null for a short
                // time after binding and sendToService drops anything sent during that window.
                override fun onServiceConnected(name: ComponentName, service: IBinder) {
                    messenger = Messenger(service)
                }

                override fun onServiceDisconnected(name: ComponentName) {
                    messenger = null
                }
            }
            val intent = Intent(this, MainProcessService::class.java)
            // Starting the service before binding lets it outlive the binding;
            // unbindMessengerService later calls stopService to end it.
            startService(intent)
            bindService(intent, serviceConnection!!, Context.BIND_AUTO_CREATE)
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    /**
     * 直播間旋轉
     */
    private fun enableOrientationListener() {
        try {
            // Each rotation the listener reports goes to applyOrientation; any exception while
            // creating or enabling the listener is swallowed, which leaves the orientation fixed.
            orientationListener = object : ScreenOrientationListener(this) {
                override fun onRotationChanged(newOrientation: Int) {
                    applyOrientation(newOrientation)
                }
            }
            orientationListener?.enable()
        } catch (e: Exception) {
        }
    }

    private fun onCloseClicked(view: View) {
        finish()
    }

    private fun releaseTriviaFragment() {
        try {
            // Nothing to release when init never created the fragment.
            val fragment = triviaFragment ?: return
            if (fragment.isAdded) {
                try {
                    supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
                } catch (e: Exception) {
                    LogDog.instance.logThrowable(e)
                    // One retry with a fresh transaction after the first removal throws; the outer
                    // catch logs a second failure, and the field is cleared in every case.
                    supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
        triviaFragment = null
    }

    private fun sendToService(bundle: Bundle) {
        // Messages are dropped silently while no service is connected. replyTo wraps a new Handler
        // on the calling thread's Looper.
        if (messenger != null) {
            val message = Message.obtain()
            message.replyTo = Messenger(Handler())
            message.data = bundle
            try {
                messenger!!.send(message)
            } catch (e: RemoteException) {
                LogDog.instance.logThrowable(e)
            }
        }
    }

    /**
     * Shares the activity's monitor with sendInitSuccess, so the two service messages are not
     * built concurrently.
     */
    @Synchronized
    private fun sendStreamFinish() {
        val bundle = Bundle()
        bundle.putBoolean("BUNDLE_LIVE_STREAM_FINISH", true)
        // The finish flag is always sent, but the stream and streamer IDs are added only when a
        // model was loaded.
        if (liveModel != null) {
            val liveStreamID = liveModel!!.liveStreamID.toString()
            val liveStreamerUserID = liveModel!!.userID
            bundle.putString("bundle_quit_live_stream_id", liveStreamID)
            bundle.putString("bundle_quit_live_streamer_user_id", liveStreamerUserID)
        }
        sendToService(bundle)
    }

    @Synchronized
    private fun sendInitSuccess() {
        if (initSuccess) {
            return
        }
        initSuccess = true
        val bundle = Bundle()
        bundle.putBoolean("BUNDLE_LIVE_STREAM_INIT_SUCCESS", true)
        sendToService(bundle)
    }

    /**
     * Steps run in this order: views, service binding, trivia fragment, keyboard listener,
     * player-process listener, orientation setup, then the gesture detector; the fragment and
     * orientation steps both require liveModel.
     */
    private fun init() {
        handler2 = Handler()
        triviaIconView = findViewById(R.id.game_icon)

        closeView = findViewById(R.id.closeIV)
        closeView.setOnClickListener {
            onCloseClicked(closeView)
        }

        /**
         * 新增必要條件
         * 開啟service
         * 調用信箱綁定方法
         */
        bindMessengerService()

        /**
         * 加入Trivia Fragment
         */
        triviaFragment = TriviaLiveStreamFragment()
        triviaFragment?.let {
            it.setLiveModel(liveModel)
            it.setFragmentListener(object : LiveStreamFragment.LiveStreamFragmentListener {
                override fun onInitSuccess() {
                    sendInitSuccess()
                    // Only the Trivia game type sets this drawable, but the icon becomes visible
                    // for every type once initialization succeeds.
                    if (liveModel!!.triviaGame!!.type == TriviaLiveModel.TriviaGameType.Trivia) {
                        triviaIconView.load(R.drawable.icon_game_trivia_game)
                    }
                    triviaIconView.visibility = View.VISIBLE
                }

                override fun onVideoSizeChanged(width: Int, height: Int) {}

                override fun onStreamStarted() {}

                override fun onStreamStopped() {}

                override fun onStreamError() {}

            })
            it.setUserEndLiveListener(object : TriviaInteractionFragment.UserEndLiveListener {
                override fun onUserEndLive() {
                    finish()
                }

            })
            replaceFragment(R.id.content, it)
        }

        KeyboardVisibilityEvent.setEventListener(this, object: KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean) {
                if (isOpen) {
                    keyboardVisible = true
                } else {
                    // Clearing the flag after a delay keeps onBackPressed from finishing the
                    // activity on the same back press that closed the keyboard.
                    handler2.postDelayed(object : Runnable {
                        override fun run() {
                            keyboardVisible = false
                        }

                    }, 250)
                    // Only keyboard closing is forwarded to listeners; opening updates nothing but
                    // the local flag.
                    for (listener in listeners) {
                        listener.onKeyboardVisibilityEvent(false)
                    }
                }
            }

        })

        // Registers this activity for onServiceMessage; onDestroy removes it again.
        PlayerProcessService.addListener(this)

        // Both build flags together force landscape. Otherwise only the Trivia_On_TV game type
        // follows device rotation through the listener, and other types get no orientation
        // listener.
        if (BuildConfig.SKYEYE_VERSION && BuildConfig.SKYEYE_LANDSCAPE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            isLandscape = true
        } else {
            if (liveModel!!.triviaGame!!.type == TriviaLiveModel.TriviaGameType.Trivia_On_TV) {
                @Suppress("DEPRECATION")
                val currentOrientation = windowManager.defaultDisplay.rotation
                // For example, ROTATION_90 or ROTATION_270 marks landscape, while ROTATION_0 and
                // ROTATION_180 mark portrait.
                isLandscape = currentOrientation != Surface.ROTATION_0 && currentOrientation != Surface.ROTATION_180
                enableOrientationListener()
            }
        }

        gestureDetector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
                if (e1 == null || e2 == null) {
                    return super.onFling(e1, e2, velocityX, velocityY)
                }
                val xDistance: Float = Math.abs(e1.x - e2.x)
                val yDistance: Float = Math.abs(e1.y - e2.y)
                val velocityX2 = Math.abs(velocityX)
                val velocityY2 = Math.abs(velocityY)
                // With both thresholds at 100, a fling covering 150 px at 300 px/s is a swipe, and
                // one covering 80 px is not. A start x greater than the end x means the finger
                // moved left.
                if (velocityX2 > swipeMinVelocity && xDistance > swipeMinDistance) {
                    if (e1.x > e2.x) {
                        // 向左滑動
                        for (listener in listeners) {
                            listener.onSwipe(LiveStreamViewPager.GestureType.SWIPE_LEFT, e1, e2)
                        }
                    } else {
                        for (listener in listeners) {
                            listener.onSwipe(LiveStreamViewPager.GestureType.SWIPE_RIGHT, e1, e2)
                        }
                    }
                    return true
                }
                // Flings below the thresholds go to the default handling, which receives absolute
                // velocities here.
                return super.onFling(e1, e2, velocityX2, velocityY2)
            }

            override fun onSingleTapUp(e: MotionEvent?): Boolean {
                // Returning true consumes single taps.
                return true
            }
        })
    }

    private fun unbindMessengerService() {
        try {
            if (serviceConnection != null) {
                // Unbinds first, then stops the service that bindMessengerService started; any
                // failure is only logged.
                unbindService(serviceConnection!!)
                val intent = Intent(this, MainProcessService::class.java)
                stopService(intent)
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    /**
     * Hands out the navigation data with its model set to null, so callers get the metadata
     * without the model. If copy() or the cast throws, a Gson JSON round trip builds a separate
     * object instead, which also gets a null model.
     */
    override fun getGoToLiveStreamData(): GoToLiveStreamData? {
        return if (goToLiveData != null) {
            try {
                val data = goToLiveData!!.copy() as GoToLiveStreamData
                data.model = null
                return data
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
                val gson = Gson()
                val json = gson.toJson(goToLiveData)
                gson.fromJson(json.toString(), GoToLiveStreamData::class.java)?.also { it.model = null }
            }
        } else {
            null
        }
    }

    /*
    * ----------------------------------------------------------------------------------------------------------------
    * Overrides
    * ----------------------------------------------------------------------------------------------------------------
    */

    override fun setLiveModel(model: LiveModel?) {}

    override fun getLiveModel(): LiveModel? {
        // Returns null even though this activity holds a liveModel.
        return null
    }

    override fun setStreamPaused(paused: Boolean) {}

    override fun startPlayback() {}

    override fun sendLiveCommand(command: String, value: String?) {}

    override fun reloadCurrentRoom() {}

    override fun registerActivityListener(listener: LiveStreamBaseInterface.LiveStreamActivityListener) {
        // A MutableList accepts the same listener twice, and remove drops only the first match, so
        // duplicate registrations need matching removals.
        listeners.add(listener)
    }

    override fun unregisterActivityListener(listener: LiveStreamBaseInterface.LiveStreamActivityListener) {
        listeners.remove(listener)
    }

    override fun showPipIfNeeded() {}

    override fun onServiceMessage(bundle: Bundle) {
        // Closes only when the flag is present and true: the activity finishes, then the player
        // process is killed.
        if (bundle.containsKey("BUNDLE_LIVE_STREAM_CLOSE")) {
            if (bundle.getBoolean("BUNDLE_LIVE_STREAM_CLOSE")) {
                finish()
                AppLogic.getInstance().killPlayerProcess(this)
            }
        }

    }

    override fun onLiveStreamEnded() {}

    override fun setStreamQuality(quality: Int) {}

    override fun setPagerScrollable(scrollable: Boolean) {}

    override fun selectPage(pageIndex: Int) {}

    override fun addCloseListener(listener: LiveInteractionFragment.ILiveStreamActivityCloseListener) {}

    override fun closeAllPanels() {}

    override fun isInPipMode(): Boolean {
        return false
    }

    override fun dismissPip() {}

    protected fun applyOrientation(newOrientation: Int) {
        try {
            // Maps rotation values 1, 3, 2 and 4 to portrait, reverse portrait, landscape and
            // reverse landscape; any other value changes nothing, and exceptions are swallowed.
            if (newOrientation == 1) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                isLandscape = false
            } else if (newOrientation == 3) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                isLandscape = false
            } else if (newOrientation == 2) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                isLandscape = true
            } else if (newOrientation == 4) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                isLandscape = true
            }
        } catch (e: Exception) {
        }
    }

    fun showCloseButton() {
        closeView.visibility = View.VISIBLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Listeners see the result before the base class and fragments handle it.
        for (listener in listeners) {
            listener.onActivityCallResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        val fragments = supportFragmentManager.getFragments()
        // Fragments get the back press first; if they report it handled, the activity stays open.
        if (dispatchBackPressToFragments(fragments)) {
            return
        }
        // A keyboard that is open, or closed less than 250 ms ago, also blocks finishing.
        if (keyboardVisible) {
            return
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_stream_trivia)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Marks the app as watching a stream before anything else runs.
        AppLogic.getInstance().setWatchingStream(true)

        loadLiveModel()

        init()
    }

    override fun onDestroy() {
        // The fragment is removed and the finish message sent before unbinding, since
        // sendToService needs the live messenger.
        releaseTriviaFragment()
        sendStreamFinish()
        listeners.clear()
        ApiManager.cancelAllRequests()
        PlayerProcessService.removeListener(this)
        orientationListener?.disable()
        hideKeyboard()
        unbindMessengerService()

        super.onDestroy()
        try {
            // Process termination is scheduled after the base teardown, and failures are only
            // logged.
            AppLogic.getInstance().scheduleKillProcess()
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The gesture detector sees each touch first; the base handler runs only when the detector
        // does not consume the event.
        if (gestureDetector != null) {
            return (gestureDetector!!.onTouchEvent(event) || super.onTouchEvent(event))
        }
        return super.onTouchEvent(event)
    }

}
