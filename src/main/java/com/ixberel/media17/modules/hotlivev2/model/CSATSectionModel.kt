/*
 * Decides whether the CSAT survey cell should be shown and drives its question flow, keeping all
 * period state in Setting.userSetting rather than in the instance. showCsatSurveySection parses
 * the server start and end times to epoch seconds, moves a stored frequency window forward, and
 * checks a display duration. The other methods pick follow-up questions, record answered ids, and
 * emit events on the shared scxml after short timers or coroutine delays on the main thread.
 */
package com.ixberel.media17.modules.hotlivev2.model

import android.os.CountDownTimer
import com.fenvolor.core.extension.toArrayList
import com.ixberel.media17.modules.common.utils.parseDateOrNull
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.wizardSystem.SCXML
import com.ixberel.media17.wizardSystem.model.CSATQuestionsResponse
import com.ixberel.media17.wizardSystem.model.FollowQuestion
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CSATSectionModel {

    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    var scxml: SCXML? = null

    /**
     * Holds the running countdown; onFinish sets it back to null, so a non-null value means a
     * countdown is still in progress.
     */
    var timer: CountDownTimer? = null

    /**
     * Over 500 ms, each 100 ms tick reports false so the caller can keep the control disabled; on
     * finish it reports true and then fires the fixed "answered2" event.
     */
    fun neverUsedThisFeature(callback: (isAble: Boolean) -> Unit) {
        timer = object : CountDownTimer(500, 100) {
            override fun onFinish() {
                timer = null
                callback(true)
                scxml?.generateEvent("answered2", null)

            }

            override fun onTick(millisUntilFinished: Long) {
                callback(false)
            }
        }.start()

    }

    /**
     * Same 500 ms countdown as neverUsedThisFeature, but on finish it fires the event named by the
     * caller.
     */
    fun setButtonClick(eventTrigger: String, callback: (isAble: Boolean) -> Unit) {
        timer = object : CountDownTimer(500, 100) {
            override fun onFinish() {
                timer = null
                callback(true)
                scxml?.generateEvent(eventTrigger, null)

            }

            override fun onTick(millisUntilFinished: Long) {
                callback(false)
            }
        }.start()

    }

    /**
     * Returns false when any prerequisite fails: the user is not in the display group, the start
     * or end time cannot be parsed, now is past the end time, or the frequency is zero. All times
     * are compared in seconds.
     */
    fun showCsatSurveySection(csatQuestionsResponse: CSATQuestionsResponse): Boolean {
        if (!csatQuestionsResponse.inDisplayGroup) {
            return false
        }
        val nowTime = csatQuestionsResponse.timeNow

        val csatTime = getCsatTime(csatQuestionsResponse.endTime)
            ?: return false

        if (nowTime > csatTime) {
            return false
        }

        val startTime = getCsatTime(csatQuestionsResponse.startTime)
        if(startTime == null){
            return false
        }

        val intervalSeconds = csatQuestionsResponse.displayFrequency.toLong()
        if (intervalSeconds == 0L) return false
        // Example: a stored window start of 1000, an interval of 600 and a now of 2300 give a
        // count of 2.
        val frequencyCount = calculateFrequencyCount(nowTime, startTime, intervalSeconds)

        // A new display period has begun: reset the per-period survey state.
        if (frequencyCount >= 1) {
            // Moves the window start forward by whole intervals (1000 + 2 * 600 = 2200). A later
            // call in the same period then gets a count of 0 and falls through to the closed and
            // duration checks.
            saveFrequencyStartTime(intervalSeconds, frequencyCount)
            Setting.userSetting.setCsatSurveyClosed(false)
            Setting.userSetting.setCsatDisplayStartTime(nowTime)
            Setting.userSetting.setCsatFirstQuestionFlag("0")
            Setting.userSetting.setCsatTouchTime("")
            return true
        }

        // Within one period, a survey the user closed stays hidden until the next period begins.
        if (Setting.userSetting.isCsatSurveyClosed()) return false
        return isInDuration(csatQuestionsResponse.displayDuration, nowTime)
    }

    fun skipMainQuestion() {
        coroutineScope.launch {
            // Fires "answered" on the main thread 20 ms later, after the caller has returned.
            delay(20)
            scxml?.generateEvent("answered", null)
        }
    }

    fun hideSuccessMessage(callback: () -> Unit) {
        coroutineScope.launch {
            delay(3000)
            callback()
        }
    }

    fun updateFirstQuestionFlag() {
        // Stores the current date's toString, which replaces the "0" written when a period resets.
        val currentTime = Calendar.getInstance().time.toString()
        Setting.userSetting.setCsatFirstQuestionFlag(currentTime)
    }

    fun updateTouchTime() {
        Setting.userSetting.setCsatTouchTime("")
    }

    private fun calculateFrequencyCount(
        nowTime: Long,
        csatStartTime: Long,
        intervalSeconds: Long
    ): Int {
        // A stored value of 0 means no window has been set yet, so the survey start time is used
        // and saved.
        var startTime = Setting.userSetting.getCsatFrequencyStartTime()

        if (startTime == 0L) {
            startTime = csatStartTime
            Setting.userSetting.setCsatFrequencyStartTime(startTime)
        }

        // Integer division truncates toward zero, so a now less than one full interval past the
        // start gives 0.
        val frequencyCount = ((nowTime - startTime) / intervalSeconds).toInt()
        return frequencyCount
    }

    private fun saveFrequencyStartTime(intervalSeconds: Long, frequencyCount: Int) {
        val currentStartTime = Setting.userSetting.getCsatFrequencyStartTime()
        val newStartTime = currentStartTime + (frequencyCount * intervalSeconds)
        Setting.userSetting.setCsatFrequencyStartTime(newStartTime)
    }

    private fun getCsatTime(serverTime: String): Long? {

        // Server times carry a numeric zone offset such as "+0800". The method returns epoch
        // seconds, or null when parsing fails.
        val isoFormat =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault())

        // Collapse a duplicated timezone offset before parsing.
        val fixedServerTime = serverTime.replace("+0800 +0800", "+0800")
        val csatTime = fixedServerTime.parseDateOrNull(isoFormat)

        if (csatTime != null) {
            val timeSeconds = TimeUnit.MILLISECONDS.toSeconds(csatTime.time)
            return timeSeconds
        }
        return null
    }

    private fun isInDuration(duration: Int, nowTime: Long): Boolean {
        // The display start is set to now on the first check. Example: a start of 2200 and a
        // duration of 300 stay true up to and including a now of 2500.
        var timeStart = Setting.userSetting.getCsatDisplayStartTime()
        if (timeStart == 0L) {
            timeStart = nowTime
            Setting.userSetting.setCsatDisplayStartTime(nowTime)
        }
        return timeStart + duration >= nowTime

    }
    private fun getAnsweredQuest(): MutableList<String> {
        // Answered ids are kept in settings as one comma-joined string.
        return Setting.userSetting.getCsatAnsweredQuests().split(",").toArrayList()
    }

    fun followQuestion(questionObject: List<FollowQuestion>): FollowQuestion? {
        val subQuestion = Setting.userSetting.getCsatFollowQuestionId()

        // A stored follow-up id takes priority; otherwise a random unanswered question is chosen.
        val followQuestion = questionObject.firstOrNull { it.id == subQuestion }
        if (followQuestion != null) {
          return followQuestion
        } else {
            // first() throws when the list is empty or every question has been answered, and the
            // catch turns that into null.
            try {
                val unAnswerQuest = questionObject.filter { !getAnsweredQuest().contains(it.id) }
                val randomQuest = unAnswerQuest.shuffled()
                return randomQuest.first()
            } catch (e: Throwable) {
                return null
            }
        }

    }

    fun addAnsweredQuest(questId : String){
        // Appends without checking for duplicates, then rewrites the whole joined string.
        val answeredQuest = getAnsweredQuest()
        answeredQuest.add(questId)
        Setting.userSetting.setCsatAnsweredQuests((answeredQuest.joinToString(",")))
    }
}
