/*
 * Bottom-sheet dialog where a streamer picks a future time for a scheduled stream and can mark it
 * army-only, editing the activity-scoped StreamerScheduleViewModel's draftModel in place. In
 * onViewCreated the view model is fetched first, and then init shows or hides the army controls
 * and fills the time label with the current time. Tapping the label opens a date picker and then a
 * time picker. The chosen time is parsed and checked against existing schedules and the clock, and
 * only an accepted value is written to the draft and selectedTimestamp. Done checks
 * selectedTimestamp again, hands the draft to the registered SettingDoneListener and dismisses.
 */
package com.ixberel.media17.modules.streamerschedule.fragment

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.extensions.sendLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.databinding.DialogStreamerScheduleSettingBinding
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamerschedule.model.ScheduleModel
import com.ixberel.media17.modules.streamerschedule.repository.ScheduleRepositoryImpl
import com.ixberel.media17.modules.streamerschedule.viewmodel.StreamScheduleViewModelFactory
import com.ixberel.media17.modules.streamerschedule.viewmodel.StreamerScheduleViewModel
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment
import java.text.SimpleDateFormat
import java.util.Calendar

@GenericLogEventPage(page = "Livestream_ScheduledStream.Setting")
class ScheduleSettingBottomDialogFragment :
    BaseBindingDialogFragment<DialogStreamerScheduleSettingBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogStreamerScheduleSettingBinding =
        DialogStreamerScheduleSettingBinding::inflate

    private val scheduleRepository by lazy { ScheduleRepositoryImpl(apiClient) }

    /**
     * The factory is used only when the activity first creates StreamerScheduleViewModel; later
     * opens reuse that instance whatever user id they carry.
     */
    private val viewModelFactory by lazy {
        // With no arguments bundle, the user id falls back to a single space.
        val userId = arguments?.getString(arg_user_id) ?: " "
        StreamScheduleViewModelFactory(userId, scheduleRepository)
    }

    private lateinit var viewModel: StreamerScheduleViewModel

    /**
     * Starts false on every open and is copied into draftModel.isArmyOnly on each tap.
     */
    private var armyOnly = false

    /**
     * Epoch milliseconds that Done validates; currentTimeLabel sets it to the opening time, and it
     * changes only when validateAndSetTimestamp accepts a picked time.
     */
    private var selectedTimestamp: Long = 0

    /**
     * Held only in memory, so a recreated fragment needs it set again; when it is null, Done still
     * dismisses without delivering anything.
     */
    private var settingDoneListener: SettingDoneListener? = null

    companion object {

        private const val arg_user_id = "arg_user_id"
        private const val arg_army_type = "arg_army_type"

        @JvmStatic
        fun newInstance(userId: String, armyType: Int): ScheduleSettingBottomDialogFragment =
            ScheduleSettingBottomDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(arg_user_id, userId)
                    putInt(arg_army_type, armyType)
                }
            }
    }

    interface SettingDoneListener {
        fun onSettingDone(model: ScheduleModel)
    }

    fun setSettingDoneListener(listener: SettingDoneListener) {
        this.settingDoneListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NO_FRAME, R.style.BottomDialogTheme)
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, so the bottom placement and full width are applied
        // here.
        applyWindowLayout()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so the schedules and draftModel are shared with other fragments
        // of the same activity.
        viewModel = ViewModelProvider(
            requireActivity(),
            viewModelFactory
        ).get(StreamerScheduleViewModel::class.java)
        // Must follow the viewModel assignment, because init reads isArmyEnabled and draftModel.
        init()
    }

    /**
     * 將 Dialog 置於底部並設為全寬
     */
    private fun applyWindowLayout() {
        dialog?.window?.apply {
            setGravity(
                Gravity.BOTTOM
            )
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    private fun init() {
        // Bundle.getInt returns 0 for a missing key, so 1 applies only when arguments is null.
        val armyType = arguments?.getInt(arg_army_type) ?: 1
        if (viewModel.isArmyEnabled(armyType)) {
            binding?.firstText?.setVisibility(View.VISIBLE)
            binding?.image?.setVisibility(
                View.VISIBLE
            )
        } else {
            binding?.firstText?.setVisibility(View.GONE)
            binding?.image?.setVisibility(
                View.GONE
            )
        }

        binding?.image?.setOnClickListener(this::onArmyOnlyClicked)

        binding?.secondText?.text = currentTimeLabel()
        binding?.secondText?.setOnClickListener(this::onDateButtonClicked)

        binding?.fourthText?.setOnClickListener(this::onDoneClicked)
    }

    private fun onArmyOnlyClicked(view: View) {
        armyOnly = !armyOnly
        // If draftModel is null, the tap changes only the icon and the local flag.
        viewModel.draftModel?.isArmyOnly = armyOnly
        binding?.image?.setImageResource(
            if (armyOnly) R.drawable.vod_record_btn_military_selected
            else R.drawable.vod_record_btn_military_normal
        )
        sendGenericLogEvent("iv_armyonly_schedule")
    }

    private fun onDateButtonClicked(view: View) = showDatePicker()

    @SuppressLint
    @DeprecatedGenericLogEventField(resIds = [R.id.view_tracking_tv_done, R.id.view_tracking_iv_armyonly_schedule])
    private fun sendGenericLogEvent(eventName: String) {
        GenericLogEventTag.TagBuilder(eventName)
            .prefix("current")
            .build().sendLogEvent(requireContext())
    }

    private fun onDoneClicked(view: View) {

        // A past or current time shows a toast and keeps the dialog open.
        if (!isValidTime(selectedTimestamp)) {
            return
        }

        // The listener receives the same draft object the view model holds, not a copy.
        viewModel.draftModel?.let { result -> settingDoneListener?.onSettingDone(result) }
        dismiss()

        sendGenericLogEvent("tv_done")
    }

    private fun isValidTime(millisecond: Long): Boolean {
        // Times must be strictly later than the clock: with the clock at 1000 s, 1,000,000 ms is
        // rejected and 1,000,001 ms passes.
        if (millisecond <= Singleton.getCurrentTimeSeconds()
                .toLong() * 1000
        ) {
            activity?.run {
                ToastCompat.makeFromText(
                    this,
                    this.resources.getString(R.string.schedule_setting_toast_timepass),
                    Toast.LENGTH_SHORT
                ).show()
            }
            return false
        }
        return true
    }

    /**
     * Black marks the picked time as accepted and gray as rejected.
     */
    private fun updateDoneColor(isFuture: Boolean) {
        binding?.fourthText?.setTextColor(
            if (isFuture) {
                Color.BLACK
            } else {
                Color.GRAY
            }
        )
    }

    private fun currentTimeLabel(): String {
        return try {
            // Besides building the label, this seeds selectedTimestamp and the draft timestamp
            // with the opening time.
            Calendar.getInstance().timeInMillis.let {
                selectedTimestamp = it
                // The result is ignored here; the call can only raise the past-time toast.
                isValidTime(it)
                val currentTime = Singleton.formatFullTime(it)
                viewModel.draftModel?.timestamp = it
                "${context?.getString(R.string.streamerscheduling_nowstream)} $currentTime"
            }
        } catch (e: Exception) {
            // When formatting fails, a fixed placeholder label is returned.
            e.printStackTrace()
            "0000/00/00 00:00"
        }
    }

    private fun showDatePicker() {
        val calendar = Calendar.getInstance()
        context?.let { safeContext ->
            DatePickerDialog(
                safeContext,
                TimePickerDialog.THEME_HOLO_LIGHT,
                { _, y, mo, d ->
                    val date = "${y}-${mo + 1}-$d"
                    showTimePicker(date)
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            ).apply {
                // minDate is taken before the calendar is advanced; with scheduleDisplayDays = 7,
                // maxDate is today plus 6 days.
                datePicker.minDate = calendar.timeInMillis
                calendar.add(Calendar.DAY_OF_MONTH, Setting.getDeviceSetting().scheduleDisplayDays - 1)
                datePicker.maxDate = calendar.timeInMillis
            }.show()
        }
    }

    private fun showTimePicker(stringDate: String) {
        val calendar = Calendar.getInstance()
        TimePickerDialog(
            context,
            TimePickerDialog.THEME_HOLO_LIGHT,
            { _, h, m ->
                val m2 = if (m < 10) "0$m" else m

                val h2 = if (m < 10) "0$h" else h
                val timestamp =
                    parseTimestamp(
                        stringDate,
                        "$h2:$m2"
                    )
                val labelPrefix = Singleton.formatWeekday(timestamp)
                // The label uses the raw hour, so 9:05 shows as "9:05".
                binding?.secondText?.text = "$labelPrefix $stringDate $h:$m2"
                validateAndSetTimestamp(timestamp)
            },
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE),
            true
        ).show()
    }

    private fun parseTimestamp(dateText: String, timeText: String): Long = try {
        // Parsed in the device's default time zone; on a parse failure 0 is returned, which then
        // fails isValidTime.
        SimpleDateFormat("yyyy-MM-dd HH:mm").parse("$dateText $timeText").time
    } catch (e: Exception) {
        e.printStackTrace()
        0L
    }

    private fun validateAndSetTimestamp(timestamp: Long) {
        // If schedules have not loaded, nothing changes and the Done color stays as it was.
        val schedules = viewModel.schedules.value ?: return

        // True means the time clashes with no existing schedule and is in the future; only then
        // are the draft and selectedTimestamp updated.
        if (isDuplicateTime(timestamp, schedules)) {
            viewModel.draftModel?.timestamp = timestamp
            viewModel.draftModel?.setEditItemDeletable(true)
            selectedTimestamp = timestamp
            updateDoneColor(true)
        } else {
            updateDoneColor(false)
        }
    }

    private fun isDuplicateTime(time: Long, list: ArrayList<ScheduleModel>): Boolean {
        // A clash is an exact millisecond match with an existing item's timestamp.
        for (item in list) {
            if (time == item.timestamp) {
                activity?.run {
                    ToastCompat.makeFromText(
                        this,
                        this.resources.getString(R.string.schedule_setting_toast_duplicate),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                // On a clash, this returns false after showing the duplicate toast.
                return false
            }
        }
        // With no clash, the result comes from the future-time check, which may show its own
        // toast.
        return isValidTime(time)
    }
}
