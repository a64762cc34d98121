package com.ixberel.media17.fragment.live

import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogExtra
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogPosition
import com.fenvolor.core.logevent.generic.extensions.getLogTitle
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.activity.base.OnBackPressedListener
import com.ixberel.media17.adapter.live.LiveCommentAdapter
import com.ixberel.media17.adapter.live.NewLiveCommentAdapter
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.fragment.dialog.TriviaReferralDialogFragment
import com.ixberel.media17.fragment.live.base.LiveInteractionBaseFragment
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.TriviaLiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.modules.barrage.customview.CustomizeDanmakuView
import com.ixberel.media17.modules.barrage.customview.TextDanmakuView
import com.ixberel.media17.modules.barrage.interfaces.LiveBarrageContract
import com.ixberel.media17.modules.commenttag.interfaces.CommentTagContract
import com.ixberel.media17.modules.commenttag.view.CommentTagView
import com.ixberel.media17.modules.common.model.TriviaMedalAcceptModel
import com.ixberel.media17.modules.defaultcomment.customview.ui.DefaultCommentLayout
import com.ixberel.media17.modules.defaultcomment.interfaces.DefaultCommentContract
import com.ixberel.media17.modules.followcore.enums.FollowStatus
import com.ixberel.media17.modules.followcore.ui.FollowView
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.loadimage.OnLoadBitmapListener
import com.ixberel.media17.modules.streamlog.viewer.ViewerStreamLogViewModel
import com.ixberel.media17.utils.CalculationUtil
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.view.CommentEditTextView
import com.robinhood.ticker.TickerView
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature

open class TriviaInteractionFragment : LiveInteractionBaseFragment(),
    View.OnClickListener,
    OnBackPressedListener,
    LiveStreamBaseInterface.LiveStreamActivityListener,
    LiveStreamBaseInterface.CommentListener {

    private var liveId2 = 0
    private var liveModel: LiveModel? = null
    private var enterLiveModel: EnterLiveModel? = null
    private var userModel: UserModel? = null

    private var isPaused = false
    private var triviaGameRole: LiveModel.TriviaGameRole? = null
    private var triviaLiveModel: TriviaLiveModel? = null

    protected var containerLayout: FrameLayout? = null
    protected var contentView: View? = null
    private var tickerView: TickerView? = null
    private var triviaIconView: ImageView? = null
    private var shareButton: ImageView? = null
    private var closeButton: ImageView? = null
    private var followView: FollowView? = null
    protected var overlayView2: View? = null
    protected var tvMsg: TextView? = null
    protected var backgroundImage: ImageView? = null
    private var commentListView: ListView? = null
    private var actionLayout: LinearLayout? = null
    protected var commentEditText: CommentEditTextView? = null
    internal var overlayView3: View? = null
    private var actionButton2: Button? = null
    private var newCommentAdapter: NewLiveCommentAdapter? = null
    private var commentAdapterListener: LiveCommentAdapter.LiveCommentAdapterListener? = null
    private var liveInteractionListener: LiveInteractionFragment.LiveInteractionFragmentListener? = null

    private var isLandscape = false
    private var achievementMode = 0
    private var hideUi: Boolean = false

    // START Barrage
    private var barragePresenter: LiveBarrageContract.BaseLiveBarragePresenter? = null
    private var customDanmakuView: CustomizeDanmakuView? = null
    private var textDanmakuView: TextDanmakuView? = null
    private var barrageShown = false
    // END Barrage

    private var commentTagView: CommentTagView? = null
    private var commentTagPresenter: CommentTagContract.CommentTagPresenter? = null

    private var defaultCommentLayout: DefaultCommentLayout? = null
    private var defaultCommentPresenter: DefaultCommentContract.DefaultCommentPresenter? = null

    private var answeredCorrectly = false
    private var isMedalSupported = false
    private var medalCount = 0

    private var firstOptionLayout: FrameLayout? = null
    private var optionLayoutSecond: FrameLayout? = null
    private var optionLayoutThird: FrameLayout? = null
    private var optionLayoutFourth: FrameLayout? = null
    private var answerTextView10: TextView? = null
    private var answerText: String? = null
    private var exitMessage: String? = null

    private var commentPubnub: LiveCommentPubnub? = null

    private var avatarBitmap: Bitmap? = null

    private var viewerStreamLogViewModel: Lazy<ViewerStreamLogViewModel>? = null

    @Synchronized
    private fun syncLiveUserInfo(userId: String) {
        // isPaused acts as an in-flight flag: while a user info request is pending, further calls
        // return at once. Both callbacks clear it, so a failed request does not block later syncs.
        if (this.isPaused)
            return
        if (getApiClient() == null) {
            return
        }
        this.isPaused = true
        getApiClient()!!.getUserInfo(userId, object : ResponseCallback<UserModel> {
            override fun onSuccess(response: UserModel?) {
                this@TriviaInteractionFragment.isPaused = false
                // The response can arrive after the fragment is detached; views and listeners are
                // touched only while it is added. A null response leaves userModel unchanged.
                if (this@TriviaInteractionFragment.isAdded) {
                    response?.let {
                        this@TriviaInteractionFragment.userModel = it
                        if (liveInteractionListener != null) {
                            liveInteractionListener!!.onStreamerChanged(userModel)
                        }
                        this@TriviaInteractionFragment.setupFollowView()
                    }
                }

            }

            override fun onFailure(error: ResponseError?) {
                isPaused = false
            }
        })
    }

    private fun onFollowChanged(userId: String, followStatus: FollowStatus) {
        // Only a change to FOLLOWING is reported. The follower count is raised locally by one
        // (e.g. 120 becomes 121) instead of being fetched again.
        if (followStatus == FollowStatus.FOLLOWING) {
            ApiManager.reactToLiveStream(liveId2, 3, null)
            userModel?.let {
                it.setFollowerCount(it.followerCount + 1)
                if (liveInteractionListener != null) {
                    liveInteractionListener!!.onStreamerChanged(userModel)
                }
            }
        }
    }

    private fun refreshBarrageMode() {
        val danmakuView = this.customDanmakuView
        // Nothing changes unless landscape barrage is enabled, a presenter and danmaku view exist,
        // and the UI is not hidden.
        if (this.isLandscapeBarrageEnabled() && this.barragePresenter != null && danmakuView != null && !this.hideUi) {
            val v = getCommentListView()
            if (this.isLandscape) {
                danmakuView.visibility = View.VISIBLE
                // INVISIBLE rather than GONE keeps the comment list's layout space while barrages
                // cover it.
                v.visibility = View.INVISIBLE
                if (isLandscapeBarrageEnabled()) {
                    val liveModel1 = this.liveModel
                    if (liveModel1 != null) {
                        val editText = this.commentEditText
                        if (editText != null) {
                            try {
                                // With no comment info, or length checking off, the limit is
                                // Int.MAX_VALUE, which in effect removes it.
                                if (liveModel1.commentInfo != null && liveModel1.commentInfo.isCheckInputLength) {
                                    editText.setLengthLimit(
                                        true,
                                        CommentEditTextView.CommentType.MESSAGE,
                                        liveModel1.commentInfo.maxInputLength
                                    )
                                } else {
                                    editText.setLengthLimit(
                                        false,
                                        CommentEditTextView.CommentType.MESSAGE,
                                        Int.MAX_VALUE
                                    )
                                }
                            } catch (e: Exception) {
                                LogDog.instance.logThrowable(e)
                                Logs.e(e)
                            }
                        }

                        val danmakuTextView = this.textDanmakuView
                        if (danmakuTextView != null) {
                            try {
                                val model = this.liveModel
                                // Special barrages stay hidden unless the barrage info says otherwise
                                val hideSpecial = if (model != null && model.landscapeBarrageInfo != null) {
                                    model.landscapeBarrageInfo.isDisableSystemType
                                } else {
                                    true
                                }
                                danmakuTextView.setHideSpecialBarrage(hideSpecial)
                            } catch (e: Exception) {
                                LogDog.instance.logThrowable(e)
                                Logs.e(e)
                            }
                        }
                    }
                }
            } else {
                // In portrait the barrage view is GONE and the comment list takes its place.
                danmakuView.visibility = View.GONE
                v.visibility = View.VISIBLE
            }
        }
    }

    private fun tryToHideKeyboard() {
        if (!this@TriviaInteractionFragment.isAdded) {
            return
        }
        hideKeyboard()
    }

    private fun loadTriviaIcon(iconUrl: String) {
        try {
            LoadImageExt.instance.loadBitmapWithDefaults(context, iconUrl, object : OnLoadBitmapListener() {
                override fun onSuccess(bitmap: Bitmap) {
                    // The icon is scaled to a 21 dp square, e.g. 63 px at density 3. The false
                    // flag skips bilinear filtering.
                    val size = intDpToPixels(21)
                    this@TriviaInteractionFragment.avatarBitmap = Bitmap.createScaledBitmap(bitmap, size, size, false)
                }
            })
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        // The presenters start right after the load is requested. They do not wait for the bitmap
        // and also start if the request throws.
        this.initAlbeRioPresenter()
        this.initAblyPresenter()
    }

    private fun hideDefaultCommentIfNeeded() {
        // The default comment view is hidden only once barrages have been shown and both the
        // layout and its presenter exist.
        if (this.defaultCommentLayout != null && this.defaultCommentPresenter != null && this.barrageShown) {
            this.setDefaultCommentView(false)
        }

    }

    private fun updateCommentTagView() {
        val presenter = this.commentTagPresenter
        if (presenter != null) {
            val view = this.commentTagView
            if (view != null) {
                view.setLiveCommentAdapterListener(commentAdapterListener)
                view.setPresenter(presenter)
                // The condition reduces to "not in landscape barrage mode": tags show in portrait
                // or when landscape barrage is off, and only if tags exist and the UI is not
                // hidden.
                if (!hideUi && presenter.getTags() != null &&
                    (!isLandscapeBarrageEnabled() || isLandscapeBarrageEnabled() && !isLandscape)
                ) {
                    view.show()
                } else {
                    view.visibility = View.GONE
                }
            }
        }
    }

    private fun isMedalUsable(): Boolean {
        if (this.isMedalSupported) {
            // Medals are usable only when supported and at least one remains.
            return this.medalCount > 0
        }
        return false
    }

    private fun updateTriviaIcon() {
        val model = this.liveModel
        if (model != null && model.triviaGame != null) {
            // tickerView and triviaIconView must already be bound; they are read with !!.
            val ticker = this.tickerView!!
            val iconView = this.triviaIconView!!
            val triviaType = TriviaLiveModel.TriviaGameType.Trivia
            // Dark text for the Trivia type, white for every other game type.
            ticker.setTextColor(if (model.triviaGame.type == triviaType) Color.parseColor("#28232d") else Color.parseColor("#ffffff"))
            val layoutParams = iconView.layoutParams
            // Achievement mode 1 uses a 12 dp icon and shows the achievement value. Any other mode
            // uses a 24 dp icon and leaves the ticker text unchanged.
            if (this.achievementMode == 1) {
                iconView.setImageResource(2131232552)
                layoutParams.height = CalculationUtil.dpToPx(12.0f, context)
                layoutParams.width = CalculationUtil.dpToPx(12.0f, context)
                iconView.layoutParams = layoutParams
                ticker.text = model.achievementValue.toString()
            } else {
                val iconRes = if (model.triviaGame.type == triviaType) 2131233357 else 2131233356
                iconView.setImageResource(iconRes)
                layoutParams.height = CalculationUtil.dpToPx(24.0f, context)
                layoutParams.width = CalculationUtil.dpToPx(24.0f, context)
                iconView.layoutParams = layoutParams
            }
        }
    }

    private fun updateReferralLabel() {
        val label = this.answerTextView10!!
        if (isMedalSupported) {
            // The label reads the tap-to-earn text with the medal count appended, e.g. "... (3)",
            // and shows even when the count is 0.
            label.text = getString(R.string.trivia_referral_tap_to_earn) + " (" + medalCount + ")"
            // Visibility is set only when it changes, so repeated calls skip redundant updates.
            if (label.visibility != View.VISIBLE) {
                label.visibility = View.VISIBLE
            }
        } else {
            if (label.visibility != View.GONE) {
                label.visibility = View.GONE
            }
        }
    }

    private fun fetchMedalCount() {
        // Requires an API client; it is read with !!.
        getApiClient()!!.getTriviaMedalAcceptCount(object : ResponseCallback<TriviaMedalAcceptModel?> {
            override fun onSuccess(response: TriviaMedalAcceptModel?) {
                if (!this@TriviaInteractionFragment.isAdded) {
                    return
                }
                response?.let {
                    this@TriviaInteractionFragment.medalCount = it.count
                    // The count must be stored before isMedalUsable is read, because
                    // answeredCorrectly depends on the new value.
                    this@TriviaInteractionFragment.updateReferralLabel()
                    this@TriviaInteractionFragment.answeredCorrectly = this@TriviaInteractionFragment.isMedalUsable()
                }
            }

            // On failure the previous count and label stay as they were.
            override fun onFailure(e: ResponseError?) {}
        })
    }

    /**
     * Holds only the fragment, so a verified referral code is stored on the stream log view model.
     * Nothing is stored when that Lazy was never assigned, and reading value creates the view
     * model on first use.
     */
    private class CodeVerifiedHandler(private val fragment: TriviaInteractionFragment) :
        TriviaReferralDialogFragment.CodeVerifiedListener {

        override fun codeVerified(referralCode: String?) {
            this.fragment.viewerStreamLogViewModel?.value?.setMedalReferralCode(referralCode)
        }
    }

    companion object {

        private var joinPointStaticPart: JoinPoint.StaticPart? = null

        /**
         * Routes a click by view identity; a view matching none of the branches is ignored. The
         * four option layouts map to vote indexes 0 to 3 in order.
         */
        private fun handleClick(fragment: TriviaInteractionFragment, view: View?, point: JoinPoint?) {
            if (view === fragment.closeButton) {
                try {
                    val model = fragment.triviaLiveModel
                    // TV trivia always asks for confirmation before leaving. Otherwise a viewer
                    // leaves at once, and any other role is asked first.
                    if (model != null && model.type == TriviaLiveModel.TriviaGameType.Trivia_On_TV) {
                        fragment.showExitConfirmDialog()
                    } else if (fragment.triviaGameRole == LiveModel.TriviaGameRole.VIEWER) {
                        fragment.notifyUserEndLive()
                    } else {
                        fragment.showExitConfirmDialog()
                    }
                } catch (e: Exception) {
                    // If deciding how to exit throws, the user still leaves the live stream.
                    fragment.notifyUserEndLive()
                }
            } else if (view === fragment.shareButton) {
                fragment.shareTriviaLive()
            } else if (view === fragment.answerTextView10) {
                // Only activity and enterLiveModel are checked here. liveModel and its triviaGame
                // must also be set, because they are read with !!.
                if (fragment.activity != null && fragment.enterLiveModel != null) {
                    DialogLogic.getInstance().showTriviaReferralDialog(
                        fragment.activity,
                        TriviaReferralDialogFragment.ReferralDialogType.MYLIFE,
                        fragment.liveModel!!.triviaGame.picture,
                        fragment.enterLiveModel!!.triviaInfo.medalUsableBeforeNQuiz,
                        CodeVerifiedHandler(fragment)
                    )
                }
            } else if (view === fragment.firstOptionLayout) {
                fragment.incrementVoteCount(0)
            } else if (view === fragment.optionLayoutSecond) {
                fragment.incrementVoteCount(1)
            } else if (view === fragment.optionLayoutThird) {
                fragment.incrementVoteCount(2)
            } else if (view === fragment.optionLayoutFourth) {
                fragment.incrementVoteCount(3)
            }
        }

        // Logs the click as an analytics event, then runs the click handler.
        private fun tracedHandleClick(
            fragment: TriviaInteractionFragment,
            view: View?,
            point: JoinPoint?,
            aspect: ClickCheckerAspect,
            joinPoint: ProceedingJoinPoint
        ) {
            aspect.log("target start==============================")
            try {
                // The first join point argument must be a View; otherwise the cast throws and the
                // catch still runs the click handler.
                val signature = joinPoint.signature as MethodSignature?
                val clickedView = joinPoint.args[0] as View
                var pageName: String? = null
                if (signature != null) {
                    val method = signature.method
                    if (method != null) {
                        // Methods marked DeprecatedGenericLogEvent skip analytics entirely and
                        // only run the handler.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            handleClick(fragment, view, joinPoint)
                            aspect.log("DeprecatedGenericLogEvent method=" + method.name + " is return")
                            aspect.log("target end==============================")
                            return
                        }
                        // Page name priority, lowest to highest: the top of the page stack
                        // (annotated methods) or the page found from target and view; then the
                        // current page from the provider when a keyword is present and no name was
                        // found; then the switched name for that page; then the custom page name,
                        // which overrides everything before it.
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val pageNames = GenericLogEventManager.instance.getPageNameStack()
                            pageName = if (pageNames.isNotEmpty()) pageNames.last() else null
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // -1 is View.NO_ID, so a view without an id never matches the listed
                            // resIds and is logged normally.
                            if (clickedView.id != -1 && annotation.resIds.contains(clickedView.id)) {
                                handleClick(fragment, view, joinPoint)
                                aspect.log("DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                    }
                }
                val resourceEntryName: String?
                if (clickedView.id != -1) {
                    // The resource entry name is the event key, so views without an id never
                    // produce a click event.
                    resourceEntryName = clickedView.resources.getResourceEntryName(clickedView.id)
                    aspect.log("viewId=$resourceEntryName")
                } else {
                    aspect.log("viewId=" + null)
                    resourceEntryName = null
                }
                if (pageName == null) {
                    pageName = GenericLogEventManager.instance.findPageName(joinPoint.target, clickedView)
                }
                val keyword = clickedView.getLogKeyword()
                if (!keyword.isNullOrEmpty()) {
                    if (pageName.isNullOrEmpty()) {
                        pageName = aspect.pageNameProvider.getCurrentPageName()
                    }
                }
                // Keeps the pre-switch name so the log line can show both names.
                val currentPageName = pageName
                if (currentPageName != null) {
                    val switchedPageName = GenericLogEventManager.instance.getSwitchedPageName(currentPageName)
                    if (switchedPageName != null) {
                        aspect.log("switch event key from page name=$currentPageName to page name=$switchedPageName")
                        pageName = switchedPageName
                    }
                }
                val customPageName = GenericLogEventManager.instance.getCustomPageName()
                if (customPageName != null) {
                    aspect.log("custom event key display page name=$customPageName")
                    pageName = customPageName
                }
                var eventPageName = pageName
                if (eventPageName != null) {
                    // An empty page name counts as no page name: nothing is sent, but the handler
                    // still runs.
                    if (TextUtils.isEmpty(eventPageName)) {
                        eventPageName = null
                    }
                    if (eventPageName != null) {
                        if (resourceEntryName != null) {
                            aspect.sendClickEvent(
                                eventPageName, resourceEntryName, clickedView.getLogTitle(),
                                clickedView.getLogPosition(), clickedView.getLogExtra(), keyword
                            )
                        }
                        aspect.log("custom event key display page name=$pageName")
                    }
                }
                aspect.log("keyword=$keyword")
                // On every path through this method the click handler is called, so analytics
                // failures never swallow a click.
                handleClick(fragment, view, joinPoint)
            } catch (e: Exception) {
                aspect.log("Exception=" + e.message)
                // Logging threw; the handler is still called so the click takes effect.
                handleClick(fragment, view, joinPoint)
            }
            aspect.log("target end==============================")
        }

        // Logs the touch as an analytics event, then runs the touch handler.
        private fun tracedHandleTouchClick(
            fragment: TriviaInteractionFragment,
            event: MotionEvent?,
            point: JoinPoint?,
            aspect: ClickCheckerAspect,
            joinPoint: ProceedingJoinPoint
        ) {
            aspect.log("target start==============================")
            try {
                // Same page name resolution and event rules as tracedHandleClick, but the event is
                // passed on to handleTouchClick. The logged view is still the first join point
                // argument.
                val signature = joinPoint.signature as MethodSignature?
                val touchedView = joinPoint.args[0] as View
                var pageName: String? = null
                if (signature != null) {
                    val method = signature.method
                    if (method != null) {
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            handleTouchClick(fragment, event, joinPoint)
                            aspect.log("DeprecatedGenericLogEvent method=" + method.name + " is return")
                            aspect.log("target end==============================")
                            return
                        }
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val pageNames = GenericLogEventManager.instance.getPageNameStack()
                            pageName = if (pageNames.isNotEmpty()) pageNames.last() else null
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            if (touchedView.id != -1 && annotation.resIds.contains(touchedView.id)) {
                                handleTouchClick(fragment, event, joinPoint)
                                aspect.log("DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                    }
                }
                val resourceEntryName: String?
                if (touchedView.id != -1) {
                    resourceEntryName = touchedView.resources.getResourceEntryName(touchedView.id)
                    aspect.log("viewId=$resourceEntryName")
                } else {
                    aspect.log("viewId=" + null)
                    resourceEntryName = null
                }
                if (pageName == null) {
                    pageName = GenericLogEventManager.instance.findPageName(joinPoint.target, touchedView)
                }
                val keyword = touchedView.getLogKeyword()
                if (!keyword.isNullOrEmpty()) {
                    if (pageName.isNullOrEmpty()) {
                        pageName = aspect.pageNameProvider.getCurrentPageName()
                    }
                }
                val currentPageName = pageName
                if (currentPageName != null) {
                    val switchedPageName = GenericLogEventManager.instance.getSwitchedPageName(currentPageName)
                    if (switchedPageName != null) {
                        aspect.log("switch event key from page name=$currentPageName to page name=$switchedPageName")
                        pageName = switchedPageName
                    }
                }
                val customPageName = GenericLogEventManager.instance.getCustomPageName()
                if (customPageName != null) {
                    aspect.log("custom event key display page name=$customPageName")
                    pageName = customPageName
                }
                var eventPageName = pageName
                if (eventPageName != null) {
                    if (TextUtils.isEmpty(eventPageName)) {
                        eventPageName = null
                    }
                    if (eventPageName != null) {
                        if (resourceEntryName != null) {
                            aspect.sendClickEvent(
                                eventPageName, resourceEntryName, touchedView.getLogTitle(),
                                touchedView.getLogPosition(), touchedView.getLogExtra(), keyword
                            )
                        }
                        aspect.log("custom event key display page name=$pageName")
                    }
                }
                aspect.log("keyword=$keyword")
                handleTouchClick(fragment, event, joinPoint)
            } catch (e: Exception) {
                aspect.log("Exception=" + e.message)
                handleTouchClick(fragment, event, joinPoint)
            }
            aspect.log("target end==============================")
        }
    }
}
