/*
 * Runs a web game inside a live stream screen and bridges messages between the page and the app.
 * onViewCreated reads the game model from the arguments, loads the game page into a WebView, and
 * registers a JSInterface under the name "Native". The page calls that interface, which invokes
 * the private handlers passed to it as lambdas; the app replies by running the page's
 * SendUnityMessage function through a javascript: URL. A MotionLayout switches the game card
 * between the states default_to_maximum, where the card can be dragged and snaps to an edge, and
 * maximum_to_default. The view models come from the nearest ancestor fragment whose class is in
 * liveStreamOwnerTypes, so the custom cache, gift events and the current URL are shared with that
 * owner.
 */
package com.ixberel.media17.fragment.live.ui.view.bottompager

import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebStorage
import android.webkit.WebView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.net.toUri
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.WebViewClientCompat
import androidx.webkit.WebViewFeature
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.activity.base.OnBackPressedListener
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.FragmentWebviewGameBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.fragment.dialog.PurchaseDialogFragment
import com.ixberel.media17.fragment.live.LiveInteractionFragment
import com.ixberel.media17.fragment.live.LiveStreamFragment
import com.ixberel.media17.fragment.live.model.BettingGameErrorLog
import com.ixberel.media17.fragment.live.model.GameProvider
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveGameDialogRequest
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveGameViewModel
import com.ixberel.media17.fragment.live.viewmodel.LiveStreamViewModel
import com.ixberel.media17.model.GameItemModel
import com.ixberel.media17.model.GameTippingModel
import com.ixberel.media17.model.TippingItemModel
import com.ixberel.media17.model.api.ErrorResponse
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.gift.GiftMapManager
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import com.ixberel.media17.di.liveStreamOwnerTypes
import com.ixberel.media17.modules.setting.Setting
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.Locale
import kotlin.math.abs

class LiveGameFragment : BaseBindingFragment<FragmentWebviewGameBinding>(), OnBackPressedListener {
    /**
     * Set only by markGameStarted, once the page reports that it has started. It decides whether
     * closing first asks the page or closes at once, and it is reset to false in onViewCreated.
     */
    private var gameLoaded = false
    /**
     * Stops a second purchase dialog from stacking on the first. It is cleared when the dialog is
     * dismissed.
     */
    private var iapDialogOpen = false

    private var game: GameItemModel? = null

    /**
     * An activity-level view looked up by id in onCreateView, so it is null when the activity
     * layout lacks it. It is hidden in maximum_to_default, shown in the other state, and shown
     * again when the view is destroyed.
     */
    private var overlayView: View? = null
    private var closeCallback: (() -> Unit)? = null

    /**
     * The finger position at ACTION_DOWN. Later moves measure their offset from this point, and it
     * is not updated while the finger moves.
     */
    private var touchStartX = 0f
    private var touchStartY = 0f
    /**
     * Kept so the same instance can be handed to addJavascriptInterface.
     */
    private var jsInterface: JSInterface? = null
    /**
     * Built in initAction and fed every event by gameTouchListener before any drag handling, so a
     * confirmed single tap can change state. It is set to null in onDestroyView.
     */
    private var gestureDetector: GestureDetectorCompat? = null

    /**
     * A lazy value with no synchronization, so the first access must come from one thread.
     * Resolving it from the owner fragment lets it outlive this fragment's view.
     */
    private val liveGameViewModel: LiveGameViewModel by lazy(LazyThreadSafetyMode.NONE) {
        findLiveStreamOwner().getViewModel<LiveGameViewModel>()
    }

    private val liveStreamViewModel: LiveStreamViewModel by lazy(LazyThreadSafetyMode.NONE) {
        findLiveStreamOwner().getViewModel<LiveStreamViewModel>()
    }

    /**
     * Walks from this fragment up the parentFragment chain and returns the first fragment whose
     * exact class is listed. For example, this → parent → grandparent stops at the parent if the
     * parent's class matches. If no ancestor matches, it throws IllegalArgumentException naming
     * the expected classes.
     */
    private fun findLiveStreamOwner(): Fragment {
        val ownerClasses = liveStreamOwnerTypes
        var fragment: Fragment? = this
        while (fragment != null) {
            // contains compares Class objects, so a subclass of a listed owner type does not
            // match.
            if (ownerClasses.contains(fragment.javaClass)) {
                return fragment
            }
            fragment = fragment.parentFragment
        }
        throw IllegalArgumentException(
            "Can not find ViewModelStoreOwner:" + ownerClasses.joinToString { it.simpleName }
        )
    }

    /**
     * The same list instance is passed to JSInterface. It is used as a stack of page ids:
     * page-enter events are sent in list order, page-leave events in reverse order, and
     * onDestroyView pops the entries from the end.
     */
    private val gameLogIds = arrayListOf<String>()
    private var groupCallIdentifier: () -> Boolean = { false }

    /**
     * 将送礼结果回传给游戏页面
     */
    private val sendGiftResultListener: LiveInteractionFragment.SendGiftResultListener by lazy {
        // Registered with the view model only in markGameStarted, and replaced with null in
        // onDestroyView. Gift results therefore reach the page only while a started game is shown.
        object : LiveInteractionFragment.SendGiftResultListener {

            /**
             * Asks the page to refresh its coin display as soon as a send begins.
             */
            override fun onGiftSendStart() {
                refreshCoin()
            }

            /**
             * The result is sent as a JSON string. A null apiError becomes errorCode 0, and a null
             * clientError becomes an empty string.
             */
            override fun onGiftSendResult(success: Boolean, giftId: String, errorStatusCode: Int, apiError: ErrorResponse?, clientError: String?) {
                sendUnityMessage(
                    "sendGiftResult", JSONObject()
                        .put("giftId", giftId)
                        .put("result", success)
                        .put("errorStatusCode", errorStatusCode)
                        .put("errorCode", apiError?.errorCode ?: 0)
                        .put("clientError", clientError ?: "")
                        .toString()
                )
            }
        }
    }

    /**
     * 房内触控
     */
    private var activePointerId = -1
    /**
     * Attached to the WebView only in the draggable state. It returns true for every event, so the
     * page itself never receives those touches.
     */
    private val gameTouchListener = View.OnTouchListener { v, event ->
        gestureDetector?.onTouchEvent(event)

        // Matches the raw action, so secondary-pointer down and up events match no branch and are
        // only consumed.
        when (event.action) {
            // For ACTION_DOWN the action index is 0. The parent is told not to intercept, so an
            // enclosing scroll container cannot take over the drag.
            MotionEvent.ACTION_DOWN -> {
                val pointerIndex = event.actionIndex
                touchStartX = event.getX(pointerIndex)
                touchStartY = event.getY(pointerIndex)
                activePointerId = event.getPointerId(0)
                requireView().parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                binding?.let { binding ->
                    val pointerIndex = event.findPointerIndex(activePointerId)
                    // If the tracked pointer is missing from this event, the move is consumed
                    // without moving the card.
                    if (pointerIndex == -1) return@OnTouchListener true
                    val x = event.getX(pointerIndex)
                    val y = event.getY(pointerIndex)
                    val dx = x - touchStartX
                    val dy = y - touchStartY
                    // Adding to x and y changes the card's translation, which onTransitionStarted
                    // later animates back to 0.
                    binding.gameCard.run {
                        this.x += dx
                        this.y += dy
                    }
                }
            }
            // When the finger lifts or the gesture is cancelled, the card snaps to an edge and the
            // parent may intercept touches again.
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                snapToEdge()
                requireView().parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        true
    }

    /**
     * The callback is run on the UI thread by runCloseCallback; passing null turns closing into a
     * no-op.
     */
    fun setCloseCallback(callback: (() -> Unit)?) {
        closeCallback = callback
    }

    /**
     * Does nothing when there is no game or the game has no id.
     */
    private fun clearCustomCache() {
        game?.id?.let { liveGameViewModel.clearCustomCache(it) }
    }

    /**
     * Bridge calls made through addJavascriptInterface arrive on a thread other than the UI
     * thread, so the callback is posted to the UI thread. Without an activity, the call is
     * dropped.
     */
    private fun runCloseCallback() {
        activity?.runOnUiThread { closeCallback?.invoke() }
    }

    private fun handleGameDown() {
        activity?.runOnUiThread { showGameDownDialog() }
    }

    /**
     * Returns early once the state is saved, so neither the dialog nor the close happens.
     * Otherwise the dialog is shown on the activity and the game closes right after.
     */
    private fun showGameDownDialog() {
        if (isStateSaved) return

        activity?.let { activity ->
            DialogLogic.getInstance().showNormalConfirmDialogWithListener(
                activity,
                true,
                activity.getString(R.string.iap_host_server_requestfailed_descprition),
                activity.getString(R.string.general_global_dialog_title_default),
                activity.getString(R.string.iap_host_server_requestfailed_button), object :
                    BaseNormalConfirmDialogFragment.NormalConfirmListener {
                    override fun onSingleClick() {

                    }

                    override fun onPositiveClick() {

                    }

                    override fun onNegativeClick() {

                    }
                }
            )
        }
        runCloseCallback()
    }

    private fun startGame(json: String) {
        activity?.runOnUiThread { markGameStarted() }
    }

    /**
     * The flag and the hidden close icon are set even when the fragment is detached, but the gift
     * listener is registered only while the fragment is added.
     */
    private fun markGameStarted() {
        gameLoaded = true
        binding?.closeIcon?.isGone = true
        if (!isAdded) return
        liveGameViewModel.postGiftResultListener(sendGiftResultListener)
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentWebviewGameBinding =
        FragmentWebviewGameBinding::inflate

    /**
     * Always consumes the back press, so the host never handles it directly.
     */
    override fun onBackPressed(): Boolean {
        requestClose()
        return true
    }

    /**
     * A running page is sent "closeGame" and left to respond. Before the page has started, the
     * close callback runs at once.
     */
    private fun requestClose() {
        if (gameLoaded) {
            sendUnityMessage("closeGame", "")
        } else {
            runCloseCallback()
        }
    }

    private fun openIapDialog() {
        activity?.runOnUiThread {
            showIapDialog()
        }
    }

    /**
     * Passes the ARGUMENT_ID string, or an empty string when it is missing. The dismiss listener
     * is attached only when a dialog is returned.
     */
    private fun showIapDialog() {
        if (iapDialogOpen) return
        iapDialogOpen = true
        DialogLogic.getInstance()
            .showPurchaseDialogForTab(
                activity,
                true,
                resources.getDimensionPixelOffset(R.dimen.payment_sheet_default_height),
                ContentType.STREAM,
                arguments?.getString(ARGUMENT_ID).orEmpty(),
                PurchaseDialogFragment.SelectedTab.DEPOSIT,
                object : PurchaseDialogFragment.PurchaseDialogListener {
                    override fun onPointsGranted(fragment: DialogFragment, points: Long) {
                    }

                    override fun onItemTypesGranted(list: List<Int>) {
                    }

                    override fun onPurchaseError(fragment: DialogFragment, message: Int) {
                    }
                }
            )
            ?.setOnDismissListener { onIapDialogDismissed() }
    }

    /**
     * Refreshes the page's coin display after a possible purchase, then allows the dialog to open
     * again.
     */
    private fun onIapDialogDismissed() {
        refreshCoin()
        iapDialogOpen = false
    }

    /**
     * Acts only in the default_to_maximum state. If the card's bottom lies below the emitted
     * height, the card is animated up so its bottom meets that height. For example, height 1200
     * and a card 300 tall with its bottom at 1350 moves the card's y to 900.
     */
    private fun observeEditLayoutPosition() {
        liveStreamViewModel.progress.observe(viewLifecycleOwner) { liveStreamEditorHeight ->
            if (binding?.motionLayout?.currentState == R.id.default_to_maximum) {
                binding?.let { binding ->
                    if (binding.gameCard.bottom > liveStreamEditorHeight) {
                        binding.gameCard.animate().y(liveStreamEditorHeight - binding.gameCard.height)
                            .setDuration(300).start()
                    }
                }
            }
        }
    }

    /**
     * A dismiss event from the view model forces the maximum_to_default state.
     */
    private fun observeMaximizeGameViewEvent() {
        liveGameViewModel.getDismissEventLiveData().observe(viewLifecycleOwner, Observer<Unit> {
            binding?.motionLayout?.transitionToState(R.id.maximum_to_default)
        })
    }

    /**
     * Picks whichever of dimView and overlayView has its horizontal center closest to the card's
     * center. For example, with dimView at x 0 and width 400 (center 200), overlayView at x 600
     * and width 400 (center 800), and a card at x 500 and width 200 (center 600), the distances
     * are 400 and 200. overlayView wins, and the card's right edge is aligned to 1000, so x
     * becomes 800.
     */
    private fun snapToEdge() {
        binding?.let { binding ->
            val screenBounds = listOf(
                binding.dimView,
                binding.overlayView
            )
            var closestBound: View? = null
            // The strict < comparison means that on a tie dimView, the first view in the list, is
            // chosen.
            var closestDistance = Float.MAX_VALUE

            val centerX = binding.gameCard.x + binding.gameCard.width / 2f
            for (bound in screenBounds) {
                val viewCenterX = bound.x + bound.width / 2f
                val distance = abs(centerX - viewCenterX)
                if (distance < closestDistance) {
                    closestDistance = distance
                    closestBound = bound
                }
            }

            closestBound?.let { bound ->
                val x = if (bound == binding.dimView) {
                    bound.x
                } else {
                    bound.x + bound.width - binding.gameCard.width
                }
                // Clamps y inside the chosen view's vertical span. For example, a view spanning
                // 100..1100 and a card 300 tall at y 900 overflows the bottom, so y becomes 800;
                // at y 50 it becomes 100; otherwise y is kept.
                val y = if (binding.gameCard.y + binding.gameCard.height > bound.y + bound.height) {
                    bound.y + bound.height - binding.gameCard.height
                } else if (binding.gameCard.y < bound.y) {
                    bound.y
                } else {
                    binding.gameCard.y
                }
                binding.gameCard.animate().x(x).y(y).setDuration(300).start()
            }
        }
    }

    /**
     * Fills in price and icon from the gift map in place. An id missing from the map gives a point
     * value of 0 and an empty icon URL.
     */
    private fun resolveTippingItemIcon(model: TippingItemModel) {
        val giftModel = GiftMapManager.getInstance().gifts[model.id]
        model.point = giftModel?.point ?: 0
        model.iconUrl = giftModel?.icon?.let { Singleton.getInstance().getImageUrl(it) } ?: ""
    }

    /**
     * Updates the regular and special entries on the calling thread, then sends the info on the UI
     * thread. Nothing is sent when the game has no tippingGift.
     */
    private fun prepareTippingGifts() {
        game?.tippingGift?.let { tipModel ->
            tipModel.giftInfo.regular.forEach { resolveTippingItemIcon(it) }
            tipModel.giftInfo.special.entries.forEach { resolveTippingItemIcon(it.value) }
            activity?.runOnUiThread { sendTippingGiftInfo() }
        }
    }

    private fun sendTippingGiftInfo() {
        // Serializes the whole tipping model, including the values just filled in by
        // resolveTippingItemIcon.
        val json = Gson().toJson(game?.tippingGift, object : TypeToken<GameTippingModel>() {}.type)
        sendUnityMessage("tippinggift", json)
    }

    /**
     * Ignores gift ids missing from the map, and ignores calls while the fragment is detached. The
     * view model carries the gift event to its owner.
     */
    private fun sendTippingGift(giftId: String) {
        GiftMapManager.getInstance().gifts[giftId]?.let { giftModel ->
            if (isAdded) {
                liveGameViewModel.postGiftEvent(giftModel)
            }
        }
    }

    private fun refreshCoin() {
        sendUnityMessage("refreshCoin", "")
    }

    /**
     * Worked example with json {"a":1}. The replace gives {\"a\":1}; JSONObject escapes that
     * again, so the value reads {\\\"a\\\":1}. Inside the single-quoted JS literal, \\ becomes \
     * and \" becomes ", so the page receives "value":"{\"a\":1}", and parsing it yields {"a":1}.
     * Without the first replace, the JS literal would leave a bare " inside the value and break
     * the JSON.
     */
    private fun sendUnityMessage(action: String, json: String) {
        // 内层引号先转义，外层单引号转义，保证能放进 JS 字符串
        val message = JSONObject()
            .put("type", action)
            .put("value", json.replace("\"", "\\\""))
            .toString()
            .replace("'", "\\'")
        // Runs in whatever page is currently loaded. When the view is gone, the message is
        // dropped.
        binding?.gameWebView?.loadUrl("javascript:SendUnityMessage('$message');")
    }

    private fun requestUserInfo() {
        activity?.runOnUiThread { sendUserInfo() }
    }

    private fun storeCustomCache(json: String) {
        liveGameViewModel.setCustomCacheValue(json)
    }

    /**
     * org.json's put with a null value removes the key, so customCache or streamID is left out
     * when either is null.
     */
    private fun sendUserInfo() {
        val userInfo = JSONObject()
            .put("webToken", TokenUtils.getAccessToken())
            .put("userId", Setting.getInstance().getUserId())
            .put("region", Setting.getInstance().getRegion())
            .put("customCache", game?.id?.let { liveGameViewModel.getCustomCache(it) })
            .put("appVersion", Singleton.getInstance().appVersion)
            .put("device", "Android")
            .put("streamID", liveStreamViewModel.pullUrl.value)
            .toString()
        sendUnityMessage("getUserInfo", userInfo)
    }

    /**
     * Passed to JSInterface so it can check that the view still exists.
     */
    private fun isBindingInitialized(): Boolean = binding != null

    private fun initAction() {
        // Logs the tap with the game id, or an empty string when there is none, and then uses the
        // same close path as back.
        binding?.closeIcon?.clicks {
            GenericLogEventTag.TagBuilder("button_close.loading.game")
                .prefix("current")
                .keyword("6546e5b1-9c52-40ef-91a0-b4ce9a274d89")
                .component("Game_Id", game?.id ?: "")
                .build()
                .logGenericEvent()
            requestClose()
        }

        binding?.motionLayout?.setTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionChange(motionLayout: MotionLayout, i: Int, i1: Int, v: Float) {
            }

            // Dragging stops during a transition, and the card's translation is animated to 0,
            // which undoes any drag offset.
            override fun onTransitionStarted(motionLayout: MotionLayout, i: Int, i1: Int) {
                binding?.gameWebView?.setOnTouchListener(null)
                binding?.gameCard?.animate()?.translationX(0f)?.translationY(0f)?.start()
            }

            override fun onTransitionCompleted(motionLayout: MotionLayout, i: Int) {
                // In this state the close icon and root are clickable, and the activity overlay is
                // hidden.
                if (i == R.id.maximum_to_default) {
                    binding?.closeIcon?.isClickable = true
                    binding?.root?.isClickable = true
                    overlayView?.isGone = true
                } else {
                    // Any other completed state turns dragging on, makes the close icon and root
                    // unclickable, and shows the overlay.
                    binding?.gameWebView?.setOnTouchListener(gameTouchListener)
                    binding?.closeIcon?.isClickable = false
                    binding?.root?.isClickable = false
                    overlayView?.isVisible = true

                }
            }

            override fun onTransitionTrigger(motionLayout: MotionLayout, i: Int, b: Boolean, v: Float) {
            }
        })

        gestureDetector = GestureDetectorCompat(
            requireContext(),
            object : GestureDetector.SimpleOnGestureListener() {
                // Fires only after the tap is known not to be a double tap. It switches to
                // maximum_to_default and sends page-enter events for every logged id in list
                // order, flushing after each one.
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    binding?.motionLayout?.transitionToState(R.id.maximum_to_default)
                    gameLogIds.forEach {
                        GenericLogEventUtils.onPageEnter(context, it)
                        GenericLogEventUtils.flush()
                    }

                    GenericLogEventTag.TagBuilder("button_gamescreen.maximum")
                        .prefix("none")
                        .keyword("ac629049-1e0c-4a16-880d-681aacd5b662")
                        .build()
                        .logGenericEvent()

                    return true
                }
            })

        // Switches to default_to_maximum and sends page-leave events in reverse order. It resumes
        // stream playback if the activity has a live model, and saves the game's custom cache.
        binding?.gameLayout?.setOnClickListener {
            binding?.motionLayout?.transitionToState(R.id.default_to_maximum)
            GenericLogEventTag.TagBuilder("button_gamescreen.minimize")
                .prefix("none")
                .keyword("0af304c0-6e45-4bb3-900d-a8417ec327dd")
                .build()
                .logGenericEvent()

            gameLogIds.reversed().forEach {
                GenericLogEventUtils.onPageLeave(context, it)
                GenericLogEventUtils.flush()
            }

            (activity as? LiveStreamBaseInterface)?.let { liveStreamBaseInterface ->
                val liveStreamModel = liveStreamBaseInterface.getLiveModel()
                if (liveStreamModel != null) {
                    liveStreamBaseInterface.startPlayback()
                }
            }
            game?.id?.let { liveGameViewModel.saveCustomCache(it) }
        }
    }

    private fun initLayout() {
        overlayView?.isGone = true
        val binding = binding ?: return

        binding.let {
            (it.root.parent as? View)?.setBackgroundColor(Color.TRANSPARENT)
            it.gameWebView.run {
                webViewClient = object : WebViewClientCompat() {
                    override fun onReceivedError(
                        view: WebView,
                        request: WebResourceRequest,
                        error: WebResourceErrorCompat
                    ) {
                        // Errors for subresources are ignored; only a failed main-frame load is
                        // reported.
                        if (!request.isForMainFrame) return
                        // Reading the description needs this WebView feature. Without it, the
                        // error's toString is used.
                        val errorMessage = if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_RESOURCE_ERROR_GET_DESCRIPTION)) {
                            error.description.toString()
                        } else {
                            error.toString()
                        }
                        reportGameError(BettingGameErrorLog.ErrorType.ERROR_TYPE_LOAD_FAILURE, errorMessage)
                    }

                    // A navigation to a different host than the current page is swallowed unless
                    // it is a redirect or no page is loaded yet. For example, a link from host a
                    // to host b does nothing. Any allowed URL is loaded into this same WebView.
                    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                        val currentHost = view.url?.toUri()?.host
                        if (currentHost != null && !request.isRedirect && request.url.host != currentHost) return true
                        view.loadUrl(request.url.toString())
                        return true
                    }
                }
            }
        }

        // Without a game model, nothing is loaded and no error is reported.
        game?.run {
            binding.let {
                // webViewBgColor must be a string that Color.parseColor accepts; otherwise that
                // call throws IllegalArgumentException.
                it.gameWebView.setBackgroundColor(Color.parseColor(webViewBgColor))
                when (provider) {
                    // For these providers the final URL comes from the view model in a coroutine
                    // tied to the view lifecycle, so it is cancelled when the view is destroyed.
                    GameProvider.XGPS, GameProvider.Meme -> {
                        viewLifecycleOwner.lifecycleScope.launch {
                            try {
                                val streamId = liveStreamViewModel.pullUrl.value
                                // The stream id is appended as the streamID query parameter when
                                // pullUrl has a value; otherwise getGameUrl is used as it is.
                                val targetUrl = streamId?.let { id ->
                                    getGameUrl
                                        ?.toUri()
                                        ?.buildUpon()
                                        ?.appendQueryParameter("streamID", id)
                                        ?.build()
                                        ?.toString()
                                } ?: getGameUrl
                                val gameUrl = liveGameViewModel.fetchGameUrl(targetUrl)
                                it.gameWebView.loadUrl(gameUrl)
                            } catch (e: CancellationException) {
                                throw e
                            } catch (e: Throwable) {
                                reportGameError(BettingGameErrorLog.ErrorType.ERROR_TYPE_API_FAILURE, e.message)
                            }
                        }
                    }
                    else -> {
                        if (url != null) {
                            // The language is appended as a new query string. For example, a URL
                            // ending in /play becomes /play?language=en on an English device.
                            it.gameWebView.loadUrl("$url?language=${Locale.getDefault().language}")
                        } else {
                            reportGameError(BettingGameErrorLog.ErrorType.ERROR_TYPE_EMPTY_URL, "")
                        }
                    }
                }
            }
        }

        // JavaScript is needed for SendUnityMessage and the Native bridge; DOM storage gives the
        // page localStorage.
        binding.gameWebView.settings.run {
            javaScriptEnabled = true
            domStorageEnabled = true
        }

        binding.gameWebView.settings.javaScriptEnabled = true
        binding.gameWebView.webChromeClient = object : WebChromeClient() {
            // Returns a 1×1 bitmap as the poster, which replaces the default video placeholder.
            override fun getDefaultVideoPoster(): Bitmap? {
                val result = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                return result
            }

            // Every console message is logged. Error-level messages are also recorded against the
            // game id, and a download failure clears web storage for the page's URL and reloads
            // it. Returning true marks the message as handled.
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                val message = (consoleMessage.message() + " -- From line " +
                        consoleMessage.lineNumber() + " of " + consoleMessage.sourceId())
                LogDog.getInstance().info(message)

                if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                    game?.id?.let {
                        liveGameViewModel.logError(it, BettingGameErrorLog.ErrorType.ERROR_TYPE_LOAD_FAILURE, message)
                    }

                    if (message.contains("Failed to download file")) {
                        WebStorage.getInstance().deleteOrigin(binding.gameWebView.url)
                        binding.gameWebView.reload()
                    }
                }
                return true
            }
        }

        // The lambdas are matched to JSInterface's parameters by position. Handlers that touch
        // views post to the UI thread themselves; clearCustomCache, storeCustomCache,
        // sendTippingGift and saveCacheData call the view model directly on the calling thread.
        jsInterface = JSInterface(
            requireContext(),
            { json -> startGame(json) },
            { handleGameDown() },
            { requestUserInfo() },
            { prepareTippingGifts() },
            { giftId -> sendTippingGift(giftId) },
            { runCloseCallback() },
            { openIapDialog() },
            { clearCustomCache() },
            { json -> storeCustomCache(json) },
            { saveCacheData() },
            gameLogIds,
            { isBindingInitialized() }
        )

        binding.gameWebView.addJavascriptInterface(jsInterface!!, "Native")
    }

    private fun saveCacheData() {
        game?.id?.let { id -> liveGameViewModel.saveCustomCache(id) }
    }

    /**
     * Records the error against the game id when one exists, but shows the dialog even without a
     * game. Only the negative button closes the game.
     */
    private fun reportGameError(errorType: BettingGameErrorLog.ErrorType, message: String?) {
        game?.id?.let { liveGameViewModel.logError(it, errorType, message) }
        val activity = activity ?: return
        DialogLogic.getInstance().showNormalConfirmDialog(activity,
            false,
            activity.getString(R.string.general_global_dialog_title_default),
            activity.getString(R.string.iap_host_server_requestfailed_descprition),
            null,
            activity.getString(R.string.dialog_no_network_easyqr_ok),
            object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                override fun onSingleClick() {

                }

                override fun onPositiveClick() {

                }

                override fun onNegativeClick() {
                    runCloseCallback()
                }
            }
        )
    }

    /**
     * Replaces the base inflation so the activity's overlay view can be captured here.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentWebviewGameBinding.inflate(inflater, container, false)
        overlayView = activity?.findViewById(R.id.game_overlay_layout)
        return binding!!.root
    }

    /**
     * The WebView is destroyed while the binding is still set, before super runs. Afterwards the
     * overlay is shown again, the binding is cleared, and shared state is released: the page-leave
     * stack, the custom cache, the gift listener, stream interaction and the current URL.
     */
    override fun onDestroyView() {
        binding?.run {
            gameWebView?.destroy()
        }

        super.onDestroyView()

        overlayView?.isGone = false
        binding = null
        // Sends page-leave events from last to first while emptying the list. For example, [a, b]
        // sends leave b and then leave a.
        while (gameLogIds.isNotEmpty()) {
            GenericLogEventUtils.onPageLeave(context, gameLogIds.last())
            gameLogIds.removeLast()
            GenericLogEventUtils.flush()
        }
        game?.id?.let { liveGameViewModel.saveCustomCache(it) }
        liveGameViewModel.postGiftResultListener(null)
        (activity as? LiveStreamBaseInterface)?.setInteractionEnabled(false)
        gestureDetector = null
        liveGameViewModel.setCurrentUrl(null)
    }

    /**
     * Locks the screen to portrait and enables stream interaction. loadGameArguments must run
     * before initLayout, which reads game, and initLayout must run before initAction.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        (activity as? LiveStreamBaseInterface)?.setInteractionEnabled(true)
        gameLoaded = false
        loadGameArguments()
        initLayout()
        initAction()
        observeEditLayoutPosition()
        observeMaximizeGameViewEvent()
    }

    private fun loadGameArguments() {
        // A missing argument leaves game null, and initLayout then loads nothing.
        val gameModel: GameItemModel? =
            arguments?.getParcelable(ARGUMENT_GAME_MODEL)

        game = gameModel
    }

    companion object {
        const val ARGUMENT_GAME_MODEL = "bundle_game_model"
        const val ARGUMENT_ID = "bundle_id"

        /**
         * Stores the request's id and game model in the arguments, so they survive re-creation of
         * the fragment.
         */
        fun create(liveGameDialogRequest: LiveGameDialogRequest): LiveGameFragment
            = LiveGameFragment().apply {
                this.arguments = Bundle().apply {
                    putString(ARGUMENT_ID, liveGameDialogRequest.id)
                    putParcelable(ARGUMENT_GAME_MODEL, liveGameDialogRequest.gameItemModel)
                }
            }
    }
}
