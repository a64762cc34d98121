/*
 * Builds the notification settings screen. onCreate reads stored app settings into on/off icons
 * and radio-style status icons, wires each row to its own listener, and then asks UserInfoUtil for
 * the user's info to learn whether chat is muted. The mute row gets a click handler only after
 * that lookup succeeds. A click on it goes through handleClick and aroundClick, which log a
 * generic click event and then open the bottom mute dialog. applyMuteSetting sends the mute or
 * unmute request, and its callback updates muteEnabled and, through updateMuteLabel, closes the
 * dialog and rewrites the status text, so muteEnabled decides which options the next dialog
 * offers.
 */
package com.ixberel.media17

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.extensions.logCategory
import com.fenvolor.core.logevent.generic.extensions.logDepth
import com.fenvolor.core.logevent.generic.extensions.logKeyword
import com.fenvolor.core.logevent.generic.extensions.logParent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.DevUtils
import com.ixberel.media17.utils.UserInfoUtil
import java.text.SimpleDateFormat
import java.util.Date
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Names this screen for the generic log events; aroundClick can also derive its event key through
 * GenericLogEventManager.getPageName, which receives this activity as the join point target.
 */
@GenericLogEventPage(page = "NotificationSetting")
class SettingNotifiActivity : BaseActivity() {

    /**
     * Alias for the activity, used inside anonymous callbacks and listener objects where this
     * would refer to the callback object instead.
     */
    internal val self = this

    /**
     * True while chat is not muted: it is set true after an unmute or when no future mute end is
     * found, and false after a mute succeeds. showMuteDialog reads it to offer either the duration
     * choices or the single turn-on choice.
     */
    private var muteEnabled = true
    /**
     * Prefixes for the 12-hour time built in formatMuteEndTime; onCreate replaces both with the
     * localized R.string.am and R.string.pm values.
     */
    private var amLabel = "AM "
    private var pmLabel = "PM "

    /**
     * Kept so updateMuteLabel can dismiss the dialog once an API result arrives; each
     * showMuteDialog call replaces it with a new dialog.
     */
    internal var muteDialog: Dialog? = null

    private lateinit var chatNotifRow: LinearLayout
    internal lateinit var chatNotifIcon: ImageView
    internal lateinit var chatSubRow: LinearLayout
    private lateinit var followNotifRow: LinearLayout
    internal lateinit var soundIcon: ImageView
    private lateinit var giftNotifRow: LinearLayout
    internal lateinit var vibrateIcon: ImageView
    private lateinit var muteRow: LinearLayout
    private lateinit var muteStatusText: TextView
    private lateinit var scheduleRow: LinearLayout
    internal lateinit var scheduleIcon: ImageView

    /**
     * Rows and status icons for three-way choices (off, followers, everyone); onCreate makes one
     * icon per group visible from the stored setting.
     */
    private lateinit var likeRow: LinearLayout
    internal lateinit var likeOffIcon: ImageView
    private lateinit var likeFriendRow: LinearLayout
    internal lateinit var likeFriendIcon: ImageView
    private lateinit var likeAllRow: LinearLayout
    internal lateinit var likeAllIcon: ImageView
    private lateinit var commentOffRow: LinearLayout
    internal lateinit var commentOffIcon: ImageView
    private lateinit var followerCommentRow: LinearLayout
    internal lateinit var commentFollowerIcon: ImageView
    private lateinit var everyoneCommentRow: LinearLayout
    internal lateinit var commentEveryoneIcon: ImageView
    private lateinit var followerNotifRow: LinearLayout

    /**
     * dndIconA marks the off state and dndIconB the on state; onCreate makes exactly one of them
     * visible from isDndEnabled.
     */
    private lateinit var dndRow: LinearLayout
    internal lateinit var dndIconA: ImageView
    internal lateinit var dndIconB: ImageView
    private lateinit var liveRowA: LinearLayout
    internal lateinit var liveIconA: ImageView
    private lateinit var liveRowB: LinearLayout
    internal lateinit var liveIconB: ImageView
    private lateinit var liveRowC: LinearLayout
    internal lateinit var liveIconC: ImageView

    /**
     * Off and on choices for post notifications, shown from isPostNotificationEnabled.
     */
    private lateinit var streamerRowA: LinearLayout
    internal lateinit var streamerIconA: ImageView
    private lateinit var streamerRowB: LinearLayout
    internal lateinit var streamerIconB: ImageView

    private lateinit var nameRow: LinearLayout

    internal lateinit var rootLayout: RelativeLayout

    /**
     * Paired with logMuteSettingDismiss: showing the dialog logs the MuteSetting key and
     * dismissing it reports leaving that same key, each followed by a flush; the dialog argument
     * is not used.
     */
    private fun logMuteSettingShow(dialog: DialogInterface) {
        GenericLogEventUtils.logWithKey(self, "MuteSetting")
        GenericLogEventUtils.flush()
    }

    private fun logMuteSettingDismiss(dialog: DialogInterface) {
        GenericLogEventUtils.onPageLeave(self, "MuteSetting")
        GenericLogEventUtils.flush()
    }

    /**
     * Sends either the unmute request or a mute request for durationOption. Only a successful
     * result changes the label and muteEnabled; a failure shows a toast and leaves both as they
     * were. durationOption uses the same codes as muteDurationSeconds.
     */
    internal fun applyMuteSetting(unmute: Boolean, durationOption: Int) {
        if (unmute) {
            // 取消靜音
            ApiManager.setAllClanUnMute(self, object : ApiManager.RequestCallback {
                override fun onResult(success: Boolean) {
                    if (success) {
                        updateMuteLabel(true, 0L)
                        muteEnabled = true
                    } else {
                        ToastCompat.makeFromText(self, self.getString(R.string.item_setting_notifi_name_2_fail), Toast.LENGTH_SHORT).show()
                    }
                }
            })
        } else {
            // 設定靜音
            ApiManager.setAllClanMuteStatus(self, durationOption, object : ApiManager.RequestCallback {
                override fun onResult(success: Boolean) {
                    if (success) {
                        // The end time comes from the device clock, not from the server: for
                        // option 1 it is now plus 86400 times 1000 ms, one day ahead.
                        val endTimeMs = System.currentTimeMillis() + muteDurationSeconds(durationOption) * 1000L
                        updateMuteLabel(false, endTimeMs)
                        muteEnabled = false
                    } else {
                        ToastCompat.makeFromText(self, self.getString(R.string.item_setting_notifi_name_2_fail), Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }
    }

    /**
     * Builds a fresh dialog on every call. With muteEnabled true it shows the duration choices
     * (hour, day, week, no sound); otherwise it shows only the turn-on choice. The cancel choice
     * is wired in both cases.
     */
    private fun showMuteDialog() {
        if (muteDialog != null) {
            muteDialog = null
        }

        val dialog = Dialog(self, R.style.MagicDialog)
        muteDialog = dialog
        dialog.setContentView(R.layout.dialog_mute)

        val window = dialog.window!!
        // Bottom gravity with MATCH_PARENT width and WRAP_CONTENT height makes the dialog a
        // full-width sheet along the bottom edge, as tall as its content.
        window.setGravity(Gravity.BOTTOM)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.setCancelable(true)
        // Each dismissal, including the one updateMuteLabel triggers after an API result, reports
        // leaving the MuteSetting page.
        dialog.setOnShowListener { d -> logMuteSettingShow(d) }
        dialog.setOnDismissListener { d -> logMuteSettingDismiss(d) }

        val muteOptionsGroup = dialog.findViewById<LinearLayout>(R.id.mute_options_group)
        val muteHourOption = dialog.findViewById<TextView>(R.id.mute_hour_option)
        val muteDayOption = dialog.findViewById<TextView>(R.id.mute_day_option)
        val muteWeekOption = dialog.findViewById<TextView>(R.id.mute_week_option)
        val muteNoSoundOption = dialog.findViewById<TextView>(R.id.mute_no_sound_option)
        val muteOnOption = dialog.findViewById<TextView>(R.id.mute_on_option)
        val muteCancelOption = dialog.findViewById<TextView>(R.id.mute_cancel_option)
        val muteHeader = dialog.findViewById<TextView>(R.id.mute_header)
        muteHeader.text = self.getString(R.string.item_setting_notifi_mute_title)

        if (muteEnabled) {
            muteOnOption.visibility = View.GONE
            muteOptionsGroup.visibility = View.VISIBLE
            muteHourOption.setOnClickListener(MuteHourClickListener(self))
            muteDayOption.setOnClickListener(MuteDayClickListener(self))
            muteWeekOption.setOnClickListener(MuteWeekClickListener(self))
            muteNoSoundOption.setOnClickListener(NoSoundOptionClickListener(self))
        } else {
            muteOptionsGroup.visibility = View.GONE
            muteOnOption.visibility = View.VISIBLE
            muteOnOption.setOnClickListener(NotificationOnClickListener(self))
        }

        muteCancelOption.setOnClickListener(CancelDialogClickListener(self))

        dialog.show()

        // Sent after show(), so this click tag is recorded each time the dialog opens, apart from
        // the page log in the show listener.
        val tag = GenericLogEventTag.TagBuilder("open_chat_notifi")
            .keyword("button_crew.setting")
            .prefix("current")
            .build()
        GenericLogEventUtils.sendTag(tag)
    }

    /**
     * Always dismisses an open mute dialog first, so an API result closes the sheet. enabled true
     * shows the plain on text and ignores endTimeMs; false appends the formatted end time to the
     * end-time prefix.
     */
    private fun updateMuteLabel(enabled: Boolean, endTimeMs: Long) {
        val current = muteDialog
        if (current != null && current.isShowing) {
            muteDialog!!.dismiss()
        }

        if (enabled) {
            muteStatusText.text = self.getString(R.string.item_setting_notifi_on)
        } else {
            val endText = formatMuteEndTime(endTimeMs)
            muteStatusText.text = self.getString(R.string.item_setting_notifi_name_2_end) + endText
        }
    }

    /**
     * Sends pushNotificationState for the current user through apiClient.updateUserInfo; the
     * result is not acted on here.
     */
    internal fun updatePushNotificationState(state: Int) {
        val userId = Setting.userSetting.getUserId()
        val params = HashMap<String, Any?>()
        params["pushNotificationState"] = state

        apiClient.updateUserInfo(userId, params, object : ResponseCallback<Any> {
            override fun onSuccess(data: Any?) {
            }

            override fun onFailure(error: ResponseError) {
            }
        })
    }

    /**
     * Formats a mute end timestamp as a date plus a 12-hour time. In the pattern, [ ] and + are
     * not pattern letters, so SimpleDateFormat copies them as literal markers that bracket the
     * HH:mm part for extraction and replacement.
     */
    private fun formatMuteEndTime(timestampMs: Long): String {
        val sdf = SimpleDateFormat("yyyy/MM/dd []HH:mm+")
        val dateStr = sdf.format(Date(timestampMs))
        val markerIdx = dateStr.indexOf("[]")
        val timePart = dateStr.substring(markerIdx + 2, dateStr.indexOf("+"))
        // The hour comes from the first two characters of HH:mm, so it is 0 to 23; valueOf drops
        // the leading zero.
        val hour = Integer.valueOf(timePart.substring(0, 2))

        var result: String
        // Converts the marked part to 12-hour form: 00:30 becomes 12:30 with amLabel, 09:05
        // becomes 9:05 with amLabel, 12:10 stays 12:10 with pmLabel, and 15:07 becomes 3:07 with
        // pmLabel. substring(3, 5) keeps the minutes, and the whole marked part, markers included,
        // is replaced by the StringCompact.format2 result.
        if (hour < 12) {
            result = if (hour == 0) {
                dateStr.replace(
                    "[]" + timePart + "+",
                    StringCompact.format2(amLabel, "12:" + timePart.substring(3, 5))
                )
            } else {
                dateStr.replace(
                    "[]" + timePart + "+",
                    StringCompact.format2(amLabel, "$hour:" + timePart.substring(3, 5))
                )
            }
        } else if (hour == 12) {
            result = dateStr.replace(
                "[]" + timePart + "+",
                StringCompact.format2(pmLabel, "$hour:" + timePart.substring(3, 5))
            )
        } else {
            result = dateStr.replace(
                "[]" + timePart + "+",
                StringCompact.format2(pmLabel, "${hour - 12}:" + timePart.substring(3, 5))
            )
        }

        // Afterwards, text equal to Singleton.formatBirthdayByRegion for the current time, and
        // then text equal to Singleton.formatYear for the end time, is replaced by a space
        // wherever it appears. When either string is absent, the result is left as it was.
        val todayStr = Singleton.formatBirthdayByRegion(System.currentTimeMillis())
        if (result.contains(todayStr)) {
            result = result.replace(todayStr, " ")
        }
        val yearStr = Singleton.formatYear(timestampMs)
        if (result.contains(yearStr)) {
            result = result.replace(yearStr, " ")
        }
        return result
    }

    /**
     * Builds a subscriptionState request body stamped with the current time, device info from
     * DevUtils and the current user id; the caller supplies only the subscribed flag.
     */
    internal fun buildSubscriptionParams(subscribed: Boolean): Map<String, Any?> {
        val params = HashMap<String, Any?>()
        params["timestamp"] = System.currentTimeMillis()
        params["deviceModel"] = DevUtils.getDevInfo()
        params["type"] = "subscriptionState"
        params["userID"] = Setting.userSetting.getUserId()
        params["subscribed"] = subscribed
        return params
    }

    private fun setupTitleBar() {
        val title = findViewById<TextView>(R.id.titlebar_title)
        title.text = getString(R.string.setting_item_notifi)

        val rightBtn = findViewById<ImageView>(R.id.titlebar_right_button)
        rightBtn.setImageResource(R.drawable.btn_close)
        rightBtn.visibility = View.VISIBLE
        rightBtn.setOnClickListener(FinishActivityClickListener(self))
    }

    /**
     * Entry point for mute row clicks. It builds a join point from the static clickJoinPoint, with
     * this activity as both this and target and the view as the only argument. It then passes that
     * join point to aroundClick with the ClickCheckerAspect instance, and the same object serves
     * as both jp and pjp.
     */
    private fun handleClick(v: View) {
        val jp = Factory.makeJP(clickJoinPoint, this, this, v)
        aroundClick(this, v, jp, ClickCheckerAspect.aspectOf(), jp as ProceedingJoinPoint)
    }

    /**
     * Handles the UserInfoUtil result. chatMuteDuration is compared as seconds: with the clock at
     * 1,700,000,000,000 ms, a value of 1,700,003,600 gives an end 3,600,000 ms ahead, so the label
     * shows that end and muteEnabled turns false. A value of zero, a negative value or a past end
     * counts as unmuted.
     */
    private fun onMuteStatusLoaded(success: Boolean, msg: String, model: UserModel) {
        if (success) {
            if (model.chatMuteDuration > 0L) {
                if (model.chatMuteDuration * 1000L > System.currentTimeMillis()) {
                    updateMuteLabel(false, model.chatMuteDuration * 1000L)
                    muteEnabled = false
                } else {
                    updateMuteLabel(true, 0L)
                    muteEnabled = true
                }
            } else {
                updateMuteLabel(true, 0L)
                muteEnabled = true
            }
            // The mute row becomes clickable only here, after a successful lookup. On failure it
            // gets no listener and the status text is not updated.
            muteRow.setOnClickListener { v -> handleClick(v) }
        }
    }

    // 寫入本地設定。
    fun saveSettingToDb(key: String, value: Int) {
        DatabaseLogic.getSharedInstance().putAppSetting(key, value)
    }

    /**
     * Order matters here: setContentView must run before any findViewById, and the lateinit views
     * must be assigned before onMuteStatusLoaded touches muteStatusText or muteRow, which is why
     * the user info request comes last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_notifi)
        setupTitleBar()

        chatNotifRow = findViewById(R.id.setting_notifi_chat_row)
        followNotifRow = findViewById(R.id.setting_notifi_follow_row)
        giftNotifRow = findViewById(R.id.setting_notifi_gift_row)
        muteRow = findViewById(R.id.setting_notifi_mute_row)
        scheduleRow = findViewById(R.id.setting_notifi_schedule_row)

        chatNotifIcon = findViewById(R.id.setting_notifi_chat_icon)
        soundIcon = findViewById(R.id.setting_notifi_sound_icon)
        vibrateIcon = findViewById(R.id.setting_notifi_vibrate_icon)
        scheduleIcon = findViewById(R.id.setting_notifi_schedule_icon)
        muteStatusText = findViewById(R.id.mute_status_text)
        chatSubRow = findViewById(R.id.setting_notifi_chat_sub_row)
        rootLayout = findViewById(R.id.root_layout)

        // Chat on also reveals chatSubRow; chat off sets it to GONE, so it takes no space.
        if (Setting.appSetting.isChatNotificationEnabled()) {
            chatNotifIcon.setImageResource(R.drawable.on)
            chatSubRow.visibility = View.VISIBLE
        } else {
            chatNotifIcon.setImageResource(R.drawable.off)
            chatSubRow.visibility = View.GONE
        }

        // Each of these int settings shows the on icon only when the value read is 1; any other
        // value shows the off icon.
        if (readIntSetting("SETTING_NOTIFICATION_SOUND", 1) == 1) {
            soundIcon.setImageResource(R.drawable.on)
        } else {
            soundIcon.setImageResource(R.drawable.off)
        }

        if (readIntSetting("SETTING_NOTIFICATION_VIBRATE", 1) == 1) {
            vibrateIcon.setImageResource(R.drawable.on)
        } else {
            vibrateIcon.setImageResource(R.drawable.off)
        }

        if (readIntSetting("SETTING_STREAMER_SCHEDULE", 1) == 1) {
            scheduleIcon.setImageResource(R.drawable.on)
        } else {
            scheduleIcon.setImageResource(R.drawable.off)
        }

        chatNotifRow.setOnClickListener(SettingNotifiActivityClick1(self))
        followNotifRow.setOnClickListener(SoundToggleClickListener(self))
        giftNotifRow.setOnClickListener(ToggleNotificationVibrateClickListener(self))
        scheduleRow.setOnClickListener(ToggleStreamerScheduleClickListener(self))

        likeRow = findViewById(R.id.like_turnoff_row)
        likeFriendRow = findViewById(R.id.like_friendon_row)
        likeAllRow = findViewById(R.id.like_allon_row)

        commentOffRow = findViewById(R.id.comment_turnoff_row)
        followerCommentRow = findViewById(R.id.comment_friendon_row)
        everyoneCommentRow = findViewById(R.id.comment_allon_row)

        followerNotifRow = findViewById(R.id.disable_follower_notification_row)

        dndRow = findViewById(R.id.dni_on_row)

        liveRowA = findViewById(R.id.live_off_row)
        liveRowB = findViewById(R.id.live_followers_row)
        liveRowC = findViewById(R.id.live_everyone_row)

        streamerRowA = findViewById(R.id.streamer_off_row)
        streamerRowB = findViewById(R.id.streamer_on_row)

        nameRow = findViewById(R.id.name_row)

        commentEveryoneIcon = findViewById(R.id.comment_allon_status)
        commentFollowerIcon = findViewById(R.id.comment_friendon_status)
        commentOffIcon = findViewById(R.id.comment_turnoff_status)
        likeOffIcon = findViewById(R.id.like_turnoff_status)
        likeFriendIcon = findViewById(R.id.like_friendon_status)
        likeAllIcon = findViewById(R.id.like_allon_status)
        dndIconA = findViewById(R.id.dni_on_off)
        dndIconB = findViewById(R.id.dni_on_on)
        liveIconA = findViewById(R.id.live_off_status)
        liveIconB = findViewById(R.id.live_followers_status)
        liveIconC = findViewById(R.id.live_everyone_status)
        streamerIconA = findViewById(R.id.streamer_off_status)
        streamerIconB = findViewById(R.id.streamer_on_status)

        val commentSetting = Setting.appSetting.getCommentNotificationSetting()
        // Both settings read as the rows store them: 0 is off, 1 is followers, and anything else
        // is all.
        if (commentSetting == 0) commentOffIcon.visibility = View.VISIBLE
        else if (commentSetting == 1) commentFollowerIcon.visibility = View.VISIBLE
        else commentEveryoneIcon.visibility = View.VISIBLE

        val likeSetting = Setting.appSetting.getLikeNotificationSetting()
        if (likeSetting == 0) likeOffIcon.visibility = View.VISIBLE
        else if (likeSetting == 1) likeFriendIcon.visibility = View.VISIBLE
        else likeAllIcon.visibility = View.VISIBLE

        // Only the matching icon is made visible here; the other keeps the visibility it has from
        // the layout, and the same holds for the three-way groups.
        if (!Setting.appSetting.isDndEnabled()) dndIconA.visibility = View.VISIBLE
        else dndIconB.visibility = View.VISIBLE

        val liveSetting = Setting.appSetting.getLiveNotificationSetting()
        if (liveSetting == 0) liveIconA.visibility = View.VISIBLE
        else if (liveSetting == 1) liveIconB.visibility = View.VISIBLE
        else liveIconC.visibility = View.VISIBLE

        if (!Setting.appSetting.isPostNotificationEnabled()) streamerIconA.visibility = View.VISIBLE
        else streamerIconB.visibility = View.VISIBLE

        // The localized labels are set before the user info request below, so any mute end time
        // built from its callback or from a later mute result already uses them.
        amLabel = getString(R.string.am)
        pmLabel = getString(R.string.pm)

        likeRow.setOnClickListener(LikeCloseClickListener(self))
        likeFriendRow.setOnClickListener(SettingNotifiActivity6(self))
        likeAllRow.setOnClickListener(SettingNotifiActivity7(self))

        commentOffRow.setOnClickListener(SettingNotifiActivity8(self))
        followerCommentRow.setOnClickListener(SettingNotifiActivity9(self))
        everyoneCommentRow.setOnClickListener(SettingNotifiActivityClick10(self))

        followerNotifRow.setOnClickListener(SettingNotifiActivityClick11(self))

        dndRow.setOnClickListener(EveryoneSettingClickListener(self))

        liveRowA.setOnClickListener(OffSettingClickListener(self))
        liveRowB.setOnClickListener(FollowerOnlySettingClickListener(self))
        liveRowC.setOnClickListener(EveryonePushClickListener(self))

        streamerRowA.setOnClickListener(PostPushOffClickListener(self))
        streamerRowB.setOnClickListener(PostPushAllClickListener(self))

        nameRow.setOnClickListener(IndividualNotificationClickListener(self))

        // The callback fills in the mute label and enables the mute row; onMuteStatusLoaded shows
        // how chatMuteDuration is read.
        UserInfoUtil.getUserInfo(Setting.userSetting.getUserId()) { success, msg, model ->
            onMuteStatusLoaded(success, msg, model)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Maps dialog option codes to seconds: 0 is one hour (3600), 1 is one day (86400), 2 is seven
     * days (604800) and 3 is thirty days (2592000). Any other code gives 0, so the computed end
     * equals the current time.
     */
    private fun muteDurationSeconds(option: Int): Long {
        return when (option) {
            0 -> 3600L
            1 -> 86400L
            2 -> 604800L
            3 -> 2592000L
            else -> 0L
        }
    }

    /**
     * Holds the static join point for mute row clicks and the around-advice path. The init block
     * runs when the class is first loaded, so clickJoinPoint is set before any handleClick can use
     * it.
     */
    private companion object {
        private var clickJoinPoint: JoinPoint.StaticPart? = null

        init {
            initJoinPointFactory()
        }

        /**
         * Describes the click target as the onCreate lambda that takes a View and returns void;
         * handleClick combines this static part with each click's runtime objects.
         */
        private fun initJoinPointFactory() {
            val factory = Factory("SettingNotifiActivity.java", SettingNotifiActivity::class.java)
            clickJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "1002", "lambda\$onCreate$0", "com.ixberel.media17.SettingNotifiActivity",
                    "android.view.View", "view", "", "void"
                ),
                722
            )
        }

        /**
         * Does the actual click work by opening the mute dialog; v and jp are not used.
         */
        private fun proceedClick(self: SettingNotifiActivity, v: View, jp: JoinPoint) {
            self.showMuteDialog()
        }

        /**
         * Around advice for mute row clicks. It works out a page key for the click and sends a
         * generic log event when both a key and a view id are known. Every path, the catch
         * included, ends in proceedClick, so the dialog still opens when logging is skipped or
         * fails.
         */
        private fun aroundClick(self: SettingNotifiActivity, v: View, jp: JoinPoint, target: ClickCheckerAspect, pjp: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(target, "target start==============================")
            try {
                val signature = pjp.signature as MethodSignature?
                val args = pjp.args
                val btn = args[0] as View

                var key: String? = null
                val m = signature?.method
                if (m != null) {
                    // A method marked DeprecatedGenericLogEvent skips event logging entirely and
                    // only runs the click.
                    if (m.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        proceedClick(self, v, pjp)
                        ClickCheckerAspect.logFromAspect(target, "DeprecatedGenericLogEvent method=" + m.name + " is return")
                        ClickCheckerAspect.logFromAspect(target, "target end==============================")
                        return
                    }
                    // GenericLogEventCurrentPage takes the key from the last entry of the
                    // manager's page path, or null when the path is empty. A
                    // DeprecatedGenericLogEventField method skips logging only when the view's id
                    // is among its resIds; otherwise it falls through with key still null.
                    if (m.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val path: List<String> = GenericLogEventManager.getInstance().getPath()
                        key = if (path.isEmpty()) null else path[path.size - 1]
                    } else if (m.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val field = m.getAnnotation<DeprecatedGenericLogEventField>(DeprecatedGenericLogEventField::class.java)
                        if (btn.id != View.NO_ID && field.resIds.contains(btn.id)) {
                            proceedClick(self, v, pjp)
                            ClickCheckerAspect.logFromAspect(target, "DeprecatedGenericLogEventField method=" + m.name + " is return")
                            return
                        }
                    }
                }

                // viewId is the resource entry name: a view with id R.id.setting_notifi_mute_row
                // gives setting_notifi_mute_row. A view without an id leaves viewId null, which
                // later stops the event from being sent.
                var viewId: String? = null
                if (btn.id != View.NO_ID) {
                    viewId = btn.resources.getResourceEntryName(btn.id)
                    ClickCheckerAspect.logFromAspect(target, "viewId=" + viewId)
                } else {
                    ClickCheckerAspect.logFromAspect(target, "viewId=$viewId")
                }

                // Keys are resolved in order: first the current page path, then getPageName for
                // the target and view, then the aspect's stored pageName when the view has a
                // keyword but no key has been found yet. Any page redirect for that key comes
                // next, and a custom display name from the manager replaces the key last.
                if (key == null) {
                    key = GenericLogEventManager.getInstance().getPageName(pjp.target, btn)
                }

                val keyword = btn.logKeyword()
                if (!(keyword == null || keyword.isEmpty()) && (key == null || key.isEmpty())) {
                    key = ClickCheckerAspect.getLogEventFrom(target).pageName
                }

                if (key != null) {
                    val redirect = GenericLogEventManager.getInstance().getPageRedirect(key)
                    if (redirect != null) {
                        ClickCheckerAspect.logFromAspect(target, "switch event key from page name=" + key + " to page name=" + redirect)
                        key = redirect
                    }
                }

                val customKey = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                if (customKey != null) {
                    ClickCheckerAspect.logFromAspect(target, "custom event key display page name=$customKey")
                    key = customKey
                }

                // The event is sent only with a non-empty key and a non-null viewId; category,
                // parent and depth come from the view's log extensions, along with the keyword.
                if (key != null && !TextUtils.isEmpty(key)) {
                    if (viewId != null) {
                        val category = btn.logCategory()
                        val parent = btn.logParent()
                        val depth = btn.logDepth()
                        ClickCheckerAspect.sendGenericLogEventFrom(target, key, viewId, category, parent, depth, keyword)
                    }
                    ClickCheckerAspect.logFromAspect(target, "custom event key display page name=" + key)
                }

                ClickCheckerAspect.logFromAspect(target, "keyword=$keyword")
                proceedClick(self, v, pjp)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(target, "Exception=" + e.message)
                proceedClick(self, v, pjp)
            }
            ClickCheckerAspect.logFromAspect(target, "target end==============================")
        }
    }
}
