/*
 * Keeps guest-mode state in Setting.userSetting: the guest flag with an in-memory override, a
 * random guest id, the signup time and elapsed days, and one-shot flags read straight from MMKV.
 * scheduleAlarms sets one wake-up alarm per configured day model, each carrying its index for
 * GuestModeComebackPNReceiver. cancelAllAlarms rebuilds the same PendingIntents through
 * createAlarmIntent to cancel them, and guestModePNScheduled guards both functions.
 * notifySignInComplete leaves guest mode, logs a user_status tag and broadcasts the action that
 * registered GuestModeSignInCompleteReceiver instances react to.
 */
package com.ixberel.media17.modules.guestmode.util

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenvolor.core.logevent.generic.extensions.trackTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.Story17Application
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.modules.common.utils.UiUtils
import com.ixberel.media17.modules.guestmode.model.GuestModeReqularPNModels
import com.ixberel.media17.modules.guestmode.model.LabelModel
import com.ixberel.media17.modules.guestmode.model.OnBoardingConfigModel
import com.ixberel.media17.modules.guestmode.receiver.GuestModeComebackPNReceiver
import com.ixberel.media17.modules.guestmode.receiver.GuestModeSignInCompleteReceiver
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.setting.repository.BaseSettingRepository
import com.ixberel.media17.utils.IdentifyHandler
import com.ixberel.media17.utils.PendingIntentUtils
import org.koin.core.context.GlobalContext
import java.util.Calendar
import java.util.UUID

/**
 * Shows the SignIn dialog on the current activity when in guest mode, returns whether guest mode is on
 * @see com.ixberel.media17.business.DialogLogic.showGuestModeLoginDialog
 */
fun showGuestModeDialog(): Boolean = if (isGuestMode()) {
    (Story17Application.getTopActivity() as FragmentActivity?)?.let {
        DialogLogic.instance.showGuestModeLoginDialog(it)
    }
    // True is returned whenever guest mode is on, even when there is no top activity and so no
    // dialog shows.
    true
}
else {
    false
}

/**
 * 設定是否為 GuestMode
 *
 * 這會啟動或關閉Setting.userSetting中的開關的對外接口
 */
fun setGuestMode(context: Context, isGuest: Boolean) {
    Setting.userSetting.isGuestMode = isGuest
    // The override is written too, because isGuestMode prefers it over the stored setting and
    // would otherwise keep reporting an older override.
    guestModeOverride = isGuest
    if (isGuest.not()) {
        clearGuestId(context)
        Setting.userSetting.guestModeStringListJson = ""
    }
}
/**
* 記錄註冊時間(秒)
*/
fun recordSignupTime() {
    Setting.userSetting.guestSignupTime = Singleton.getCurrentTimeSeconds().toLong()
}
fun resetGuestPrompt() {
    Setting.deviceSetting.guestPromptShown = false
}

/**
 * 傳入一個key, value是boolean, 從未設定過value時一律當作是`true`
 *
 * 若 value是`true`且呼叫此法時, 自動會把value改成false, 且此法回傳true
 *
 * 非GuestMode時一律回傳false
 *
 * @param constant The key at which this flag is held in the setting storage.
 */
fun consumeBooleanFlag(constant: String) = if (Setting.userSetting.guestFlagsEnabled && isGuestMode()) {
    val repository: BaseSettingRepository = Setting.userSetting
    val prefixKey = repository.prefix + constant
    val record = repository.mmkv.getString(prefixKey, null)
    var flag = true
    if (record != null) {
        // "0" reads as false and "1" keeps true; any other text goes through toBoolean, which is
        // true only for "true" in any letter case.
        if (record == "0") {
            flag = false
        } else if (record != "1") {
            flag = record.toBoolean()
        }
    }
    if (flag) {
        try {
            // Only a true flag is written back. If the write throws, the error is logged and true
            // is still returned, so the flag may fire again.
            repository.mmkv.putString(prefixKey, false.toString())
        }
        catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }
    flag
} else {
    false
}
fun ensureGuestId() {
    // A new UUID is made only while the id is empty, so repeat calls keep the same id until
    // clearGuestId empties it.
    if (getGuestId().isEmpty()) {
        Setting.userSetting.guestId = UUID.randomUUID().toString()
    }
}
fun getGuestId(): String = Setting.userSetting.guestId

fun clearGuestId(context: Context) {
    Setting.userSetting.guestId = ""
}

/**
 * Returns the whole days since signup only when that count differs from the stored one, and
 * otherwise returns 0. Example: signup at 1000 s and now at 173800 s give 2 days; with 1 stored, 2
 * is saved and returned, and a later call the same day returns 0.
 */
fun computeElapsedDays(): Int {
    val signupTimeSec = Setting.userSetting.guestSignupTime
    // Signup Time is not yet recorded
    if (signupTimeSec <= 0) {
        return 0
    }
    val oldElapsedDays = Setting.userSetting.guestElapsedDays
    // 86400 seconds per day
    val newElapsedDays = ((Singleton.getCurrentTimeSeconds() - signupTimeSec) / 86400).toInt()

    if (oldElapsedDays != newElapsedDays) {
        Setting.userSetting.guestElapsedDays = newElapsedDays
        return newElapsedDays
    }
    return 0
}


/**
 * 取得Config中的每日推播內容
 */
fun getPNModels(): GuestModeReqularPNModels? = Setting.userSetting.guestModePNModels

@Deprecated("double check with PM if GuestMode should be removed")
fun getStoredStringList() = Gson().fromJson<List<String>>(Setting.userSetting.guestModeStringListJson, object : TypeToken<List<String>>() {}.type)

fun scheduleAlarms(context: Context?) {
    if (Setting.userSetting.guestModePNScheduled) return // already scheduled
    context?.let { ctx ->
        getPNModels()?.let { pnModels ->
            val time: Int = pnModels.hour
            pnModels.days?.let {
                if (it.isNotEmpty()) {
                    val cal = Calendar.getInstance()
                    // The first alarm falls at the configured hour, minute 0, on the next day; the
                    // seconds and milliseconds keep their current values.
                    cal.set(Calendar.HOUR_OF_DAY, time)
                    cal.set(Calendar.MINUTE, 0)
                    cal.add(Calendar.DATE, 1)

                    // Each later alarm comes one day and two minutes after the previous one.
                    // Example: hour 20 with three models gives 20:00 tomorrow, then 20:02 and
                    // 20:04 on the following days.
                    for (idx in it.indices) {
                        val intent = createAlarmIntent(ctx, idx)
                        val alarmManager = ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager

                        alarmManager.set(AlarmManager.RTC_WAKEUP, cal.timeInMillis, intent)

                        // next alarm: one day and 2 min later
                        cal.add(Calendar.DATE, 1)
                        cal.add(Calendar.MINUTE, 2)

                    }
                    // Set only after at least one alarm is set, so an empty or missing day list
                    // lets a later call try again.
                    Setting.userSetting.guestModePNScheduled = true
                }
            }
        }
    }
}

/**
 * The index is both the extra and the request code, so each day has its own PendingIntent, and
 * cancelAllAlarms can rebuild a matching one for the same index.
 */
private fun createAlarmIntent(context: Context, idx: Int): PendingIntent {
    val intent: Intent = Intent(context, GuestModeComebackPNReceiver::class.java).apply {
        // read back by GuestModeComebackPNReceiver
        putExtra("quest_mode_model_position", idx)
    }
    val requestCode = idx
    val intentFlag = PendingIntent.FLAG_CANCEL_CURRENT
    val pi = PendingIntentUtils.getBroadcastPendingIntent(context, requestCode, intent, intentFlag)
    return pi
}

/**
 * For a user who is not in guest mode: the guest reminder alarms scheduled earlier are cancelled.
 */
fun initGuestUser(context: Context) = cancelAllAlarms(context)

fun cancelAllAlarms(context: Context?) {
    // The flag is reset only when models and a day list are present; otherwise it stays set and
    // scheduleAlarms keeps skipping.
    if (!Setting.userSetting.guestModePNScheduled) return // nothing scheduled
    context?.let { ctx ->
        getPNModels()?.let { notification ->
            notification.days?.let {
                val alarmManager = ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                for (idx in it.indices) {
                    val intent = createAlarmIntent(ctx, idx)

                    alarmManager.cancel(intent)
                }
                // alarms for all idx are cancelled
                Setting.userSetting.guestModePNScheduled = false
            }
        }
    }
}

/**
 * A set override wins over the stored flag, so the stored value is read only while the override is
 * null.
 */
fun isGuestMode(): Boolean = guestModeOverride ?: Setting.userSetting.isGuestMode
fun isNewOnboardingFlow(): Boolean {
    val identifyHandler: IdentifyHandler by GlobalContext.get().inject()
    val bucket = identifyHandler.tesGroup.value
    // Only the bucket value "b" counts as group B; a null bucket does not.
    val isGroupB = bucket?.value == "b"
    // As a side effect on every call, event logging is turned off for group B and on for everyone
    // else.
    GlobalContext.get().get<LogEventManager>().setEnabled(!isGroupB)
    return Setting.deviceSetting.isNewOnboardingEnabled && isGroupB
}

fun registerSignInCompleteReceiver(context: Context, receiver: GuestModeSignInCompleteReceiver) {
    // The action string must match the one that notifySignInComplete sends and
    // GuestModeSignInCompleteReceiver checks.
    context.registerReceiver(receiver, IntentFilter("com.ixberel.media17.GUEST_MODE_SIGNIN_EVENT"))
}

fun notifySignInComplete(context: Context) {
    // Guest mode is cleared before the broadcast, so receivers already see isGuestMode return
    // false.
    setGuestMode(context, false)
    GenericLogEventTag.TagBuilder("user_status")
            .prefix("none")
            .component(ComponentType.USER_STATUS.type, "guest")
            .build()
            .trackTag()
    val intent = Intent("com.ixberel.media17.GUEST_MODE_SIGNIN_EVENT")
    context.sendBroadcast(intent)
}

fun animateIntro(title: View, desc: View) {
    // Both views start hidden. The title is revealed after 450 ms and the description after 650
    // ms, and each becomes opaque before UiUtils.slideIn runs.
    title.alpha = 0f
    desc.alpha = 0f

    title.postDelayed({ revealTitle(title) }, 450)
    desc.postDelayed({ revealDesc(desc) }, 650)
}

fun buildOnBoardingConfig(context: Context): OnBoardingConfigModel {
    var region = context.getString(R.string.current_language)
    // Only EN_US and AR are remapped, to US and EG; any other value is used as the region
    // unchanged.
    if (region == "EN_US") {
        region = "US"
    }else if (region == "AR") {
        region = "EG"
    }
    val languageIds = mutableListOf<Int>()
    val labels = mutableListOf<LabelModel>()
    // TW and JP get language ids 1, 2 and 3 plus their category labels; every other region gets
    // ids 2 and 3 and an empty label list.
    if (region == "TW" || region == "JP") {
        languageIds.add(1)
        languageIds.add(2)
        languageIds.add(3)
        when(region) {
            "TW" -> {
                labels.add(LabelModel("tw_music", "", context.getString(R.string.intro_page_tw_category_music), R.drawable.item_pick_music))
                labels.add(LabelModel("tw_fashion", "", context.getString(R.string.intro_page_tw_category_fashion), R.drawable.item_pick_lifestyle))
                labels.add(LabelModel("tw_chat", "", context.getString(R.string.intro_page_tw_category_chat), R.drawable.item_pick_chat))
                labels.add(LabelModel("tw_sport", "", context.getString(R.string.intro_page_tw_category_sport), R.drawable.item_pick_sport))
                labels.add(LabelModel("tw_game", "", context.getString(R.string.intro_page_tw_category_game), R.drawable.item_pick_game))
            }
            "JP" -> {
                labels.add(LabelModel("jp_music", "", context.getString(R.string.intro_page_jp_category_music), R.drawable.item_pick_music_jp))
                labels.add(LabelModel("jp_game", "", context.getString(R.string.intro_page_jp_category_game), R.drawable.item_pick_game_jp))
                labels.add(LabelModel("jp_vliver", "", context.getString(R.string.intro_page_jp_category_vliver), R.drawable.item_pick_v_livver_jp))
                labels.add(LabelModel("jp_fashion", "", context.getString(R.string.intro_page_jp_category_fashion), R.drawable.item_pick_fashion_jp))
            }
            else -> {}
        }
    } else {
        languageIds.add(2)
        languageIds.add(3)
    }
    return OnBoardingConfigModel(languageIds, labels, region)
}

/**
 * Kept only in memory, so a new process starts with null; setGuestMode and setGuestModeOverride
 * both write it.
 */
private var guestModeOverride: Boolean? = null
fun setGuestModeOverride(isGuestMode: Boolean) {
    guestModeOverride = isGuestMode
}

private fun revealTitle(view: View) {
    view.alpha = 1f
    UiUtils.slideIn(view, 250)
}

private fun revealDesc(view: View) {
    view.alpha = 1f
    UiUtils.slideIn(view, 250)
}
