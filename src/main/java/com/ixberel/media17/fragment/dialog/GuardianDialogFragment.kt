/*
 * Shows a dialog anchored to the bottom of the screen for one user's guardian slot. It loads the
 * current guardian record and shows the owner, a live countdown to expiry and a horizontal strip
 * of past owners, and it lets the viewer step a bid amount up or down and submit it. onCreate
 * reads the orientation and arguments, then each onStart calls rebuildLayout, which attaches the
 * portrait or landscape layout, looks up the views, wires the listeners and fetches the record.
 * Each fetch result goes through onGuardianLoaded into bindModel and restarts a one-second timer.
 * The record is fetched again after a successful bid, when the countdown reaches zero and on every
 * rebuild.
 */
package com.ixberel.media17.fragment.dialog

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.CoroutineExecutor
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.adapter.recycleview.GuardianMembersAdapter
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.fragment.DialogPickerDialogListener
import com.ixberel.media17.model.GuardianModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.HistoryOwner
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.guestmode.util.showGuestModeDialog
import com.ixberel.media17.modules.leaderboard.utils.AnonymousUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.user.repository.IUserRepository
import com.ixberel.media17.utils.HandlerTimer
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import java.util.Formatter
import java.util.TimerTask
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.startCoroutine
import kotlinx.coroutines.Dispatchers
import org.koin.java.KoinJavaComponent

/**
 * The fragment is its own View.OnClickListener, so a single onClick serves every wired view by
 * comparing the tapped view with each view field.
 */
@GenericLogEventPage(page = "Guardian")
class GuardianDialogFragment : BaseDialogFragment(), View.OnClickListener {
    /**
     * The view fields are reassigned by initViews on every rebuild, so after a rotation they point
     * into whichever orientation layout is attached at that moment.
     */
    private lateinit var portraitView: View
    private lateinit var headerView: View
    private lateinit var ownerBlock: View
    private lateinit var ownerAvatar: ImageView
    private lateinit var backButton: ImageView
    private lateinit var statusIcon: ImageView
    private lateinit var ownerName: TextView
    private lateinit var verifiedIcon: ImageView
    private lateinit var emptyOwnerText: TextView
    private lateinit var expireText: TextView
    private lateinit var membersList: RecyclerView
    private lateinit var decreaseButton: ImageView
    private lateinit var priceText: TextView
    private lateinit var increaseButton: ImageView
    private lateinit var bidButton: TextView
    private lateinit var mainPanel: View
    private lateinit var infoButton: ImageView
    private lateinit var scrollView: ScrollView
    private lateinit var bidInfoLayout: View
    private lateinit var anonymousIcon: ImageView
    private lateinit var noticeText: TextView
    /**
     * portraitView and landscapeView are both inflated in onCreateView, but only one of them sits
     * inside the container at a time.
     */
    private lateinit var landscapeView: View
    private lateinit var container: ViewGroup
    /**
     * rootView is the outer layout returned from onCreateView, and a tap on it cancels the dialog.
     * Inner panels get their own click listeners so that taps on them are consumed and don't fall
     * through to this one.
     */
    private lateinit var rootView: ViewGroup

    /**
     * The signed-in user's id, read from settings. Bidding is disabled when it matches the current
     * owner's id.
     */
    private var myUserId: String? = null
    private var arguments: Bundle? = null
    /**
     * The user whose guardian slot is shown. It is passed to getGuardian and GuardianBid, and it
     * is compared with tapped owners so that tapping the profile user's own entry opens nothing.
     */
    private var guardianUserId: String? = null
    /**
     * Only applyWindowSettings reads this flag.
     */
    private var fullScreen = false
    /**
     * contentType and contentId are used only for bid tracking. When contentId is null, tracking
     * falls back to guardianUserId.
     */
    private var contentType: ContentType = ContentType.STREAM
    private var contentId: String? = null
    /**
     * The last record delivered by getGuardian. It is stored even when the fragment is detached or
     * the fetch failed. The countdown timer and the decrease button's floor both read it.
     */
    private var guardianModel: GuardianModel? = null
    private var landscape = false
    /**
     * Only one timer is kept. It is destroyed before it is replaced, when the countdown reaches
     * zero, and in onDestroy.
     */
    private var countdownTimer: HandlerTimer? = null
    /**
     * The current toast is kept so that a new message dismisses the old one instead of queuing
     * behind it.
     */
    private var currentToast: ToastCompat? = null

    /**
     * Created with the looper of the thread that builds the fragment. Countdown text updates are
     * posted through it.
     */
    private val mainHandler = Handler()
    /**
     * Koin lazy injection, so the manager is resolved on the first .value access.
     */
    private val logEventManager: Lazy<LogEventManager> = KoinJavaComponent.inject<LogEventManager>(LogEventManager::class.java)
    private val userRepository: Lazy<IUserRepository> = KoinJavaComponent.inject<IUserRepository>(IUserRepository::class.java)

    /**
     * Clears the container and attaches the layout that matches landscape, then looks up each view
     * through rootView. removeAllViews is needed because this runs on every onStart and rotation,
     * and adding a layout that still has a parent would throw.
     */
    private fun initViews() {
        container = requireView().findViewById(R.id.dialog_container)
        container.removeAllViews()

        if (landscape) {
            container.addView(landscapeView)
        } else {
            container.addView(portraitView)
        }
        headerView = rootView.findViewById(R.id.guardian_current_owner_header)
        ownerAvatar = rootView.findViewById(R.id.guardian_current_owner_avatar_img)
        ownerBlock = rootView.findViewById(R.id.guardian_current_owner_block)
        backButton = rootView.findViewById(R.id.guardian_blidPlan_back_btn)
        statusIcon = rootView.findViewById(R.id.guardian_current_owner_status_icon)
        ownerName = rootView.findViewById(R.id.guardian_current_owner_name)
        verifiedIcon = rootView.findViewById(R.id.guardian_current_owner_verified_icon)
        emptyOwnerText = rootView.findViewById(R.id.guardian_current_owner_empty_text)
        expireText = rootView.findViewById(R.id.guardian_expire_time_text)
        membersList = rootView.findViewById(R.id.guardian_members_recycler_view)
        decreaseButton = rootView.findViewById(R.id.guardian_bid_amount_decrease_btn)
        priceText = rootView.findViewById(R.id.guardian_bid_amount_text)
        increaseButton = rootView.findViewById(R.id.guardian_bid_amount_increase_btn)
        bidButton = rootView.findViewById(R.id.guardian_bid_btn)
        mainPanel = rootView.findViewById(R.id.guardian_blidPlan_main_layout)
        infoButton = rootView.findViewById(R.id.guardian_info_btn)
        bidInfoLayout = rootView.findViewById(R.id.guardian_aidAmount_layout)
        anonymousIcon = rootView.findViewById(R.id.mo_guardian_user_anonymous_icon)
        scrollView = rootView.findViewById(R.id.guardian_info_scrollView)
        // A rebuilt layout always starts at the top of the info section.
        scrollView.smoothScrollTo(0, 0)
        // The bid button stays disabled until onGuardianLoaded decides, after a successful fetch,
        // whether the viewer may bid.
        bidButton.isEnabled = false
        noticeText = rootView.findViewById(R.id.guardian_blidPlan_terms_text)
    }

    /**
     * Reads the guardian id, the full-screen flag, the content type and the content id. An
     * exception, such as a wrong type stored under BUNDLE_CONTENT_TYPE, is logged. Fields read
     * before the exception keep their new values and the rest keep their defaults.
     */
    private fun readArguments() {
        arguments = getArguments()
        arguments?.let {
            try {
                if (it.containsKey("BUNDLE_GUARDIAN_USERID"))
                    guardianUserId = it.getString("BUNDLE_GUARDIAN_USERID", "")
                if (it.containsKey("BUNDLE_GUARDIAN_FULLSCREEN"))
                    fullScreen = it.getBoolean("BUNDLE_GUARDIAN_FULLSCREEN", false)
                // A missing key yields null, which falls back to STREAM.
                contentType = it.getSerializable("BUNDLE_CONTENT_TYPE") as ContentType? ?: ContentType.STREAM
                contentId = it.getString("BUNDLE_CONTENT_ID", null)
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
        }
    }

    /**
     * Full-screen mode hides the status bar and keeps the screen on. In every case the window is
     * anchored at the bottom, and setLayout(-1, -1) makes it MATCH_PARENT in both directions.
     */
    private fun applyWindowSettings() {
        val d = dialog
        if (d != null) {
            if (fullScreen) {
                d.window!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                d.window!!.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
            d.window!!.setGravity(Gravity.BOTTOM)
            d.window!!.setLayout(-1, -1)
        }
    }

    /**
     * Must run after initViews, because it uses the views looked up there. It wires the click
     * targets, sets up the past-owner list, fills in the terms link and starts the fetch.
     */
    private fun init() {
        applyWindowSettings()
        ownerAvatar.setOnClickListener(this)
        infoButton.setOnClickListener(this)
        bidButton.setOnClickListener(this)
        decreaseButton.setOnClickListener(this)
        increaseButton.setOnClickListener(this)
        backButton.setOnClickListener(this)
        rootView.setOnClickListener(this)
        ownerBlock.setOnClickListener(this)
        mainPanel.setOnClickListener(this)
        membersList.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(context)
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so past owners scroll sideways.
        layoutManager.setOrientation(0)
        membersList.setLayoutManager(layoutManager)
        noticeText.text = AppLogic.getInstance().getTermsTitle(requireActivity())
        noticeText.setOnClickListener { AppLogic.getInstance().openTermsPage(requireActivity(), 4) }
        fetchGuardian()
    }

    /**
     * Receives the getGuardian result. On success it binds the model, restarts the countdown only
     * when an owner with a non-empty id exists, and enables bidding unless the viewer is that
     * owner. On failure it only shows the message.
     */
    private fun onGuardianLoaded(success: Boolean, message: String?, model: GuardianModel?) {
        guardianModel = model
        if (!isAdded) return
        if (success) {
            bindModel(model)
            if (model!!.getOwner() != null && !model.getOwner().getUserID().isEmpty()) {
                // Destroying the old timer first keeps a single ticking timer across repeated
                // fetches.
                countdownTimer?.destroy()
                countdownTimer = HandlerTimer()
                // The timer fires at once and then every 1000 ms. Each tick reads guardianModel
                // afresh, so a later fetch changes the target time without a new timer. The posted
                // runnable rechecks isAdded before touching the view.
                countdownTimer?.postRepeating(object : TimerTask() {
                    override fun run() {
                        guardianModel?.let { mainHandler.post(object : Runnable {
                            override fun run() {
                                try {
                                    if (!isAdded) return
                                    // formatExpireTime may itself stop this timer and start a new
                                    // fetch once the time has run out.
                                    expireText.text = formatExpireTime(guardianModel!!.getExpireTime())
                                } catch (e: Exception) {
                                    LogDog.instance.logThrowable(e)
                                }
                            }
                        })
                        }
                    }
                }, 0, 1000)
            }
            // A null myUserId makes the safe call yield null, and == true turns that into false,
            // so bidding is enabled. For example, when myUserId is "a" and the owner is "a", the
            // button stays disabled.
            if (myUserId?.equals(model.getOwner()?.getUserID()) == true) {
                bidButton.isEnabled = false
            } else {
                bidButton.isEnabled = true
            }
        } else {
            showToast(message)
        }
    }

    /**
     * The order matters: initViews assigns the lateinit views that init then reads.
     */
    private fun rebuildLayout() {
        initViews()
        init()
    }

    /**
     * First resets everything to the vacant state: placeholder avatar, vacancy name, blank expiry,
     * price 1000 and hidden bid info. It then overwrites only what the model supplies. Name,
     * avatar, expiry, price and bid info appear only when the owner's OpenID is non-empty. The
     * verified icon, status check and anonymous icon need only a non-null owner id.
     */
    private fun bindModel(model: GuardianModel?) {
        if (!isAdded) return
        verifiedIcon.visibility = View.GONE
        statusIcon.visibility = View.GONE
        ownerAvatar.load(R.drawable.member_no_photo)
        ownerName.setText(R.string.dialog_listener_vacancy)
        emptyOwnerText.setText(R.string.guardian_no_one_status)
        bidInfoLayout.visibility = View.INVISIBLE
        expireText.text = ""
        // The default of 1000 matches both the step size and the lowest amount the decrease button
        // allows when no model exists.
        priceText.text = "1000"
        if (model != null && model.getOwner() != null && model.getOwner().getUserID() != null) {
            val owner = model.getOwner()
            if (owner.getIsVerified() == 1) verifiedIcon.visibility = View.VISIBLE
            checkOwnerStatus(owner.getUserID())
            if (owner.getOpenID() != null && "" != owner.getOpenID()) {
                ownerName.text = owner.getOpenID()
                // The thumbnail address is built by prefixing "THUMBNAIL_" to the picture name and
                // passing the result through getCdnUrl.
                val picUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + owner.getPicture())
                ownerAvatar.loadCircle(picUrl, R.drawable.member_no_photo)
                emptyOwnerText.visibility = View.GONE
                expireText.text = formatExpireTime(model.getExpireTime())
                // Large bids are abbreviated. For example, a bid price of 150000 shows as "150K".
                priceText.text = formatBidPrice(model.getBidPrice().toLong())
                bidInfoLayout.visibility = View.VISIBLE
            }
            anonymousIcon.visibility = AnonymousUtils.getNamedVisibility(owner.getUserID(), if (model.getAnonymousInfo() != null) model.getAnonymousInfo().isInvisible() else false)
        }
        // With one past owner, two blank HistoryOwner entries are appended, giving three slots.
        val historyOwners = if (model == null) ArrayList<HistoryOwner>() else model.getHistoryOwners()
        // The list always shows at least three slots
        if (historyOwners.size < 3) {
            while (historyOwners.size < 3) historyOwners.add(HistoryOwner())
        }
        // The requesting flag blocks a second user lookup until the first getUserInfo call
        // returns, whether it succeeds or fails. Taps do nothing when pickerListener is null or
        // when the tapped owner is the profile user.
        val adapter = GuardianMembersAdapter(requireContext(), historyOwners, object : GuardianMembersAdapter.GuardianMembersAdapterListener {
            var requesting: Boolean = false
            override fun onPressed(type: GuardianMembersAdapter.GuardianMembersAdapterListener.PressType, owner: HistoryOwner) {
                if (type == GuardianMembersAdapter.GuardianMembersAdapterListener.PressType.USER) {
                    if (pickerListener != null && !requesting) {
                        requesting = true
                        // The flag is reset before returning so that later taps are still handled.
                        if (guardianUserId!!.equals(owner.getUserID())) {
                            requesting = false
                            return
                        }
                        if (apiClient != null) {
                            apiClient?.getUserInfo(owner.getUserID(), object : ResponseCallback<UserModel> {
                                override fun onSuccess(t: UserModel?) {
                                    val bundle = DialogPickerDialogListener.DialogPickerDialogBundle()
                                    // The picker receives the looked-up user's id as primary text
                                    // and OpenID as secondary text, matching what the avatar tap
                                    // in onClick sends.
                                    bundle.secondaryText = t!!.getOpenID()
                                    bundle.primaryText = t.getUserID()
                                    pickerListener!!.onDialogPicked(this@GuardianDialogFragment, DialogPickerDialogListener.DialogPickerType.USER, bundle)
                                    requesting = false
                                }

                                override fun onFailure(error: ResponseError) {
                                    requesting = false
                                }
                            })
                        }
                    }
                }
            }

            // The strip does not page, so load-more requests are ignored.
            override fun onLoadMore(nextPgNo: Int) {}
        })
        membersList.setAdapter(adapter)
    }

    /**
     * Null or empty messages are ignored. Otherwise the previous toast is dismissed before the new
     * one is shown.
     */
    private fun showToast(msg: String?) {
        if (msg != null && msg != "") {
            currentToast?.dismiss()
            currentToast = ToastCompat.makeFromText(activity, msg, Toast.LENGTH_SHORT)
            currentToast?.show()
        }
    }

    /**
     * Parses the displayed amount back into points and compares it with the locally cached point
     * balance. GuardianBid is called only when the balance covers the amount.
     */
    private fun sendBid() {
        if (!AppLogic.getInstance().checkNotSelfTarget(requireContext(), guardianUserId)) return
        val price = parseBidPrice(priceText.text.toString())
        val point = Setting.userSetting.getPoint()
        // For example, with a balance of 800 and a price of 1000, the user gets a toast and the
        // button is re-enabled without any request.
        if (point < price) {
            showToast(getString(R.string.liveRoom_super_smack_not_enough_level_dialog_description))
            bidButton.isEnabled = true
        } else {
            ApiManager.GuardianBid(context, guardianUserId, price, object : ApiManager.GuardianBidCallback {
                override fun onGuardianBid(success: Boolean, message: String?, code: Int, potitionType: String?) {
                    if (success) {
                        // The tracked content id is contentId, or guardianUserId when contentId is
                        // null.
                        logEventManager.value.trackGuardianBid(contentType, (if (contentId == null) guardianUserId else contentId).orEmpty(), guardianUserId.orEmpty(), price, potitionType.orEmpty())
                        if (pickerListener != null) {
                            val bundle = DialogPickerDialogListener.DialogPickerDialogBundle()
                            bundle.primaryText = guardianUserId
                            pickerListener?.onDialogPicked(this@GuardianDialogFragment, DialogPickerDialogListener.DialogPickerType.NEW_GUARDIAN, bundle)
                        }
                        // Refetching shows the new owner and price and restarts the countdown.
                        fetchGuardian()
                        val levelName = Setting.userSetting.getLevelName()
                        showToast(levelName + " " + getString(R.string.guardian_system_notice_upgrade))
                        // The cached balance is reduced locally by the bid, so the next comparison
                        // in sendBid uses the lower figure.
                        Setting.userSetting.setPoint(Setting.userSetting.getPoint() - price)
                    } else {
                        showToast(message)
                        // Only error code 16 is forwarded to the picker listener, as
                        // GUARDIAN_BID_ERROR with the code attached. Every failure shows the
                        // message.
                        if (pickerListener != null && code == 16) {
                            val bundle = DialogPickerDialogListener.DialogPickerDialogBundle()
                            bundle.primaryText = guardianUserId
                            bundle.requestCode = code
                            pickerListener?.onDialogPicked(this@GuardianDialogFragment, DialogPickerDialogListener.DialogPickerType.GUARDIAN_BID_ERROR, bundle)
                        }
                    }
                    // Runs after both success and failure, undoing the disable done in onClick.
                    bidButton.isEnabled = true
                }
            })
        }
    }

    /**
     * Does nothing when apiManager is null, so the view then stays in the vacant state with
     * bidding disabled. The result always flows into onGuardianLoaded.
     */
    private fun fetchGuardian() {
        val manager = apiManager ?: return
        manager.getGuardian(guardianUserId) { success, message, model ->
            onGuardianLoaded(success, message, model)
        }
    }

    /**
     * Values up to 99999 are shown in full. Larger values become whole thousands with a "K", and
     * the remainder is truncated, so 123456 shows as "123K".
     */
    private fun formatBidPrice(price: Long): String {
        var result = price.toString() + ""
        if (price > 99999) result = (price / 1000).toString() + "K"
        return result
    }

    /**
     * Reverses formatBidPrice: "150K" becomes 150.0 and then 150000, while plain digits are parsed
     * directly. Hundreds dropped by formatBidPrice don't come back, so "123K" reads as 123000.
     */
    private fun parseBidPrice(price: String): Long {
        // Amounts above 99999 are shown in thousands with a "K" suffix
        if (price.contains("K")) {
            val num = price.substring(0, price.length - 1).toFloat()
            return ((num * 1000).toInt()).toString().toLong()
        }
        return price.toLong()
    }

    /**
     * Converts the remaining seconds to milliseconds and splits them into days, hours, minutes and
     * seconds. For example, 90061 seconds left gives 1 day, 1 hour, 1 minute and 1 second: the
     * one-day string followed by "01:01:01".
     */
    private fun formatExpireTime(timestamp: Long): String {
        val now = Singleton.getCurrentTimeSeconds()
        var dayCount: String
        var hourCount: String
        var minuteCount: String
        var secondCount: String

        val time = (timestamp - now) * 1000
        val result: String
        // Zero or negative remaining time counts as expired. The method then stops the timer,
        // refetches and returns an empty string. bindModel also calls this, so binding an expired
        // record triggers another fetch.
        if (time > 0) {
            val day = time / 86400000
            val hour = time % 86400000 / 3600000
            val minute = time % 86400000 % 3600000 / 60000
            val second = time % 86400000 % 3600000 % 60000 / 1000

            // Two or more days use the plural day string, exactly one day uses the single-day
            // string, and zero days add nothing. Either string is used as a format pattern with
            // the day count and followed by two spaces.
            dayCount = if (day > 1) getString(R.string.guardian_expired_day) else if (day == 1L) getString(R.string.guardian_expired_tommorotw) else ""
            if ("" != dayCount) {
                val f = Formatter()
                f.flush()
                dayCount = f.format(dayCount, day).toString() + "  "
                f.close()
            }

            // Hours, minutes and seconds are zero-padded to two digits, so 5 hours becomes "05:".
            hourCount = if (hour > 9) hour.toString() + ":" else "0$hour:"
            minuteCount = if (minute > 9) minute.toString() + ":" else "0$minute:"
            secondCount = if (second > 9) second.toString() + "" else "0$second"

            result = dayCount + hourCount + minuteCount + secondCount
        } else {
            countdownTimer?.destroy()
            countdownTimer = null
            fetchGuardian()
            result = ""
        }
        return result
    }

    /**
     * Asks the user repository on Dispatchers.IO whether the owner is VIP. The coroutine is
     * started with startCoroutine and no scope, so it can finish after the fragment is gone. A
     * true result shows statusIcon on the UI thread only if the fragment is still added and the
     * view was looked up. False, null or a failure leaves the icon hidden, as bindModel set it.
     */
    private fun checkOwnerStatus(userId: String?) {
        if (userId == null || TextUtils.isEmpty(userId)) return
        val check: suspend () -> Boolean = { userRepository.value.isVip(userId) == true }
        check.startCoroutine(object : Continuation<Boolean> {
            private fun showStatusIcon() {
                if (isAdded && this@GuardianDialogFragment::statusIcon.isInitialized) statusIcon.visibility = View.VISIBLE
            }

            override val context: CoroutineContext
                get() = Dispatchers.IO

            override fun resumeWith(result: Result<Boolean>) {
                if (result.getOrNull() == true) {
                    CoroutineExecutor.runUI { showStatusIcon() }
                }
            }
        })
    }

    /**
     * Dispatches by identity against the current view fields. Taps on views that match no branch,
     * such as mainPanel and ownerBlock, are consumed and do nothing.
     */
    @DeprecatedGenericLogEventField(resIds = [R.id.guardian_current_owner_avatar_img, R.id.guardian_bid_btn, R.id.guardian_info_btn])
    override fun onClick(view: View) {
        // The info view swaps the main panel for the back button and logs entering the info page.
        // The back branch below undoes both.
        if (view == infoButton) {
            backButton.visibility = View.VISIBLE
            mainPanel.visibility = View.GONE
            GenericLogEventUtils.bindViewEvent(infoButton, GenericLogEventTag.TagBuilder("button_back").prefix("current").keyword("button_back").build(), null)
            GenericLogEventUtils.onPageEnter(this, "Guardian_Guardian.Info")
            GenericLogEventUtils.flush()
        } else if (view == bidButton) {
            // The button disables itself before anything else to block double taps. sendBid
            // re-enables it on its reply paths. sendBid runs only when showGuestModeDialog returns
            // false.
            bidButton.isEnabled = false
            GenericLogEventUtils.bindViewEvent(view, GenericLogEventTag.TagBuilder(view).prefix("current").traceApiName("sendGuardianBid").build(), null)
            if (!showGuestModeDialog()) {
                sendBid()
            }
        } else if (view == decreaseButton) {
            // The floor is the model's current bid price, or 1000 with no model. For example, when
            // 5000 is shown and the bid price is 4500, the result of 4000 is rejected and the text
            // stays at 5000.
            val price = parseBidPrice(priceText.text.toString()) - 1000
            val model = guardianModel
            if (model == null) {
                if (price >= 1000) priceText.text = formatBidPrice(price)
            } else if (price >= model.getBidPrice()) {
                priceText.text = formatBidPrice(price)
            }
        } else if (view == increaseButton) {
            val price = parseBidPrice(priceText.text.toString()) + 1000
            // Amounts step up by 1000, with a cap of 100000000.
            if (price <= 100000000) priceText.text = formatBidPrice(price)
        } else if (view == ownerAvatar) {
            // Opens the current owner through the picker listener, unless there is no owner id or
            // the owner is the profile user.
            if (pickerListener != null) {
                val model = guardianModel
                if (model != null && model.getOwner() != null && "" != model.getOwner().getUserID()) {
                    GenericLogEventUtils.bindViewEvent(ownerAvatar, GenericLogEventTag.TagBuilder("user_Info").component(ComponentType.USER.key, model.getOwner().getUserID()).build(), null)
                    if (!guardianUserId!!.equals(model.getOwner().getUserID())) {
                        val bundle = DialogPickerDialogListener.DialogPickerDialogBundle()
                        bundle.primaryText = model.getOwner().getUserID()
                        bundle.secondaryText = model.getOwner().getOpenID()
                        pickerListener!!.onDialogPicked(this, DialogPickerDialogListener.DialogPickerType.USER, bundle)
                    }
                }
            }
        } else if (view == backButton) {
            scrollView.smoothScrollTo(0, 0)
            backButton.visibility = View.INVISIBLE
            mainPanel.visibility = View.VISIBLE
            GenericLogEventUtils.onPageLeave(this, "Guardian_Guardian.Info")
            GenericLogEventUtils.flush()
        } else if (view == rootView) {
            dialog!!.cancel()
        }
    }

    /**
     * Rebuilds only when the orientation actually flips compared with the tracked landscape flag.
     * Other orientation values are ignored. Each rebuild reattaches the other layout and
     * refetches.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        try {
            val ot = newConfig.orientation
            if (ot == Configuration.ORIENTATION_PORTRAIT) {
                if (landscape) {
                    landscape = false
                    rebuildLayout()
                }
            } else if (ot == Configuration.ORIENTATION_LANDSCAPE && !landscape) {
                landscape = true
                rebuildLayout()
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    /**
     * Sets the frameless dialog style, the viewer id, the starting orientation and the arguments,
     * all before onCreateView runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FullWidthRoundedDialogTheme)
        myUserId = Setting.userSetting.getUserID()
        // Landscape comes from the current configuration orientation.
        landscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        readArguments()
    }

    /**
     * Inflates both orientation layouts up front so that rebuildLayout can swap them without
     * inflating again. Only the outer layout is returned, and initViews attaches one inner layout
     * later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        portraitView = inflater.inflate(R.layout.dialog_guardian_1, container, false)
        landscapeView = inflater.inflate(R.layout.dialog_guardian_2, container, false)
        rootView = inflater.inflate(R.layout.dialog_guardian, container, false) as ViewGroup
        return rootView
    }

    /**
     * Stopping the timer here ends the once-per-second posts after the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        countdownTimer?.destroy()
        countdownTimer = null
    }

    /**
     * Rebuilding on every start means that returning to the dialog reattaches the layout and
     * fetches fresh data.
     */
    override fun onStart() {
        super.onStart()
        rebuildLayout()
    }
}
