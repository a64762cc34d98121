/*
 * Binds schedule rows into a header-aware RecyclerView, styles each row from its edit and add
 * flags and the current schedule type, and lets the user pick a new date and then a time for a
 * row. Tapping a row's time opens a date picker; confirming a date reports a combined millis value
 * through onTimeChanged and then opens a time picker, which reports again and rewrites the row's
 * date and time text. The picked values are kept in two maps keyed by adapter position, plus one
 * selectedDateText string that the date step sets and the time step reads and extends. The edit
 * button stores the bind-time date and time for the row and then calls onScheduleEdit.
 */
package com.ixberel.media17.modules.streamerschedule.adapter

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.graphics.Color
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.Story17Application
import com.ixberel.media17.adapter.recycleview.base.HeaderRecyclerViewAdapter
import com.ixberel.media17.modules.pk.utils.PKServiceLocator
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamerschedule.fragment.StreamerScheduleDialogFragment
import com.ixberel.media17.modules.streamerschedule.model.ScheduleModel

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

/**
 * Rows come from the base adapter's items list, and the nullable view is passed to the base
 * constructor unchanged; every row action is reported to listener.
 */
class StreamerScheduleDialogAdapter(
    context: Context,
    view: View?,
    list: ArrayList<ScheduleModel>,
    private val listener: StreamerScheduleListener
) : HeaderRecyclerViewAdapter(context, list, view) {

    /**
     * Builds the adapter with a null view for the base class.
     */
    constructor(
        context: Context,
        list: ArrayList<ScheduleModel>,
        listener: StreamerScheduleListener
    ) : this(context, null, list, listener)

    /**
     * Stays null until setScheduleType is called, and a null value hides every row's edit button
     * because it matches neither EDIT nor NOTI_ADD.
     */
    private var scheduleType: StreamerScheduleDialogFragment.ScheduleType? = null
    /**
     * Keys are adapter positions as passed to onBindViewHolder, not item indexes; values are epoch
     * millis of a picked day at local midnight. The 0 seeded at bind means nothing has been
     * picked, and it lets the listeners' !! reads succeed for any row that has been bound.
     */
    private val selectedDateMillis = HashMap<Int, Long>()
    /**
     * Values are parsed from "HH:mm" alone, so they fall on the epoch day in the default time
     * zone; the > 0L checks treat anything at or below zero as no time picked.
     */
    private val selectedTimeMillis = HashMap<Int, Long>()
    /**
     * A single string shared by all rows; the date step sets it to an unpadded year-month-day, and
     * the time step both parses it and appends the chosen time to it.
     */
    private var selectedDateText = ""

    /**
     * onTimeChanged gets the row model's key and a millis value, which is 0 when the combined text
     * fails to parse; onDatePickerOpen fires just before the date dialog is built.
     */
    interface StreamerScheduleListener {
        fun onTimeChanged(key: String?, newTimeInMillis: Long)
        fun onScheduleEdit(key: String?, targetModel: ScheduleModel)
        fun onDatePickerOpen()
    }

    override fun onLoadMore() {}

    // Combines a "yyyy-MM-dd" date and an "HH:mm" time into epoch millis; 0 when parsing fails.
    private fun parseDateTime(date: String, time: String): Long {
        try {
            // SimpleDateFormat parses leniently in the default zone, so the unpadded single-digit
            // month, day, hour or minute text that the callers build is still accepted.
            return SimpleDateFormat("yyyy-MM-dd HH:mm").parse("${date} ${time}").time
        }
        catch (e: Exception) {
            LogDog.logThrowable(e)
        }
        return 0L
    }

    /**
     * Replaces the contents of the base items list, and a null argument leaves it empty.
     */
    fun setItems(list: ArrayList<ScheduleModel>?) {
        items.clear()
        if(list != null) {
            items.addAll(list)
        }
    }

    fun setScheduleType(scheduleType: StreamerScheduleDialogFragment.ScheduleType) {
        this.scheduleType = scheduleType
    }

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        // Inflates with attachToRoot false so the RecyclerView can attach the row itself; parent
        // may be null, in which case its context is null too.
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_streamer_schedule, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The base class binds first, so a header position returns right after its own handling.
        super.onBindViewHolder(viewHolder, position)
        val isHeader = isHeaderPosition(position)
        if(isHeader) {
            return
        }

        val pos = position

        // Skips positions whose real index runs past the item list, so the cast and the lookup
        // below never go out of bounds.
        if(getRealPosition(pos) >= items.size) {
            return
        }

        val realPos = getRealPosition(pos)

        val model = items[realPos] as ScheduleModel
        val holder = viewHolder as ViewHolder

        // Seeds both maps for this position only when missing, so a value picked earlier survives
        // a rebind of the same position.
        if (!selectedDateMillis.containsKey(pos)) {
            selectedDateMillis[pos] = 0L
        }
        if (!selectedTimeMillis.containsKey(pos)) {
            selectedTimeMillis[pos] = 0L
        }

        // INVISIBLE rather than GONE keeps the badge's space, so rows line up whether or not they
        // are army-only.
        holder.armyBadge.visibility = if(model.isArmyOnly) View.VISIBLE else View.INVISIBLE

        // Editable rows get the highlighted background and accent date colour and take time taps;
        // the others are greyed out and have their time view disabled.
        if(model.isEditItem) {
            holder.itemBackground.setBackground(context.getResources().getDrawable(R.drawable.schedule_edit_bg))
            holder.dateText.setTextColor(Color.parseColor("#7483d6"))
            holder.timeText.setEnabled(true)
            holder.timeText.setTextSize(15f)
        }
        else {
            holder.itemBackground.setBackground(null)
            holder.dateText.setTextColor(Color.parseColor("#a9a4b0"))
            holder.timeText.setEnabled(false)
            holder.timeText.setTextSize(15f)
        }

        // Rows flagged isNotiAdd show the add label in place of a time. dateText is cleared in
        // this branch.
        if(model.isNotiAdd) {
            holder.dateText.setText("")
            holder.timeText.setText(context.getResources().getString(R.string.streamer_schedule_add_noti_label))
            holder.timeText.setTextColor(Color.parseColor("#7483d6"))
        }
        else {
            // The model timestamp is in seconds, so it is scaled to millis; for example, 60
            // becomes 60000.
            val showTime = model.timestamp * 1000L
            if(DateUtils.isToday(showTime)) {
                holder.dateText.setText(context.getString(R.string.streamer_schedule_today_label))
            }
            else {
                Singleton.getInstance()
                holder.dateText.setText(Singleton.formatWeekday(showTime))
            }
            Singleton.getInstance()
            holder.timeText.setText(Singleton.formatFullTime(showTime))
            if(model.isEditItem) {
                holder.timeText.setTextColor(Color.parseColor("#7483d6"))
            }
            else {
                holder.timeText.setTextColor(Color.parseColor("#a9a4b0"))
            }
        }

        // Only the EDIT and NOTI_ADD schedule types show and enable the edit button.
        if(scheduleType == StreamerScheduleDialogFragment.ScheduleType.EDIT || scheduleType == StreamerScheduleDialogFragment.ScheduleType.NOTI_ADD) {
            holder.editButton.setVisibility(View.VISIBLE)
            holder.editButton.setEnabled(true)
        }
        else {
            holder.editButton.setVisibility(View.INVISIBLE)
            holder.editButton.setEnabled(false)
        }

        // The current moment is read at bind time, and these fields are handed to the listeners
        // below as fixed values, so a later tap still uses the moment the row was bound.
        val calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        // Fresh listeners are set on every bind, replacing the ones left from a recycled row.
        holder.armyBadge.setOnClickListener(ToastClickListener(this))
        holder.editButton.setOnClickListener(SaveClickListener(this, year, month, day, pos, hour, minute, model))
        try {
            holder.timeText.setOnClickListener(
                DatePickerClickListener(this, year, month, day, pos, model, hour, minute, holder, calendar)
            )
        }
        catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * Looks up the row views once per holder so that binding does no further view searches.
     */
    inner class ViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        val armyBadge = itemView.findViewById<ImageView>(R.id.icon_army)
        val editButton = itemView.findViewById<ImageView>(R.id.item_save)
        val dateText = itemView.findViewById<TextView>(R.id.item_date)
        val timeText = itemView.findViewById<TextView>(R.id.item_time)
        val itemBackground = itemView.findViewById<View>(R.id.streamer_schedule_item_bg)

        init {
            // The row's week, time and footer belong to StreamerScheduleAdapter; this list shows date and time above.
            listOf(R.id.txt_week, R.id.txt_time, R.id.txt_footer).forEach { itemView.findViewById<View>(it).visibility = View.GONE }
        }
    }

    /**
     * Shows the army-only toast when the badge is tapped.
     */
    private class ToastClickListener(private val adapter: StreamerScheduleDialogAdapter) :
        View.OnClickListener {

        override fun onClick(view: View) {
            showToast(this, view)
        }

        private fun showToast(listener: ToastClickListener, view: View) {
            // The toast is shown on the application's current activity, while its text comes from
            // the adapter's context.
            PKServiceLocator.getSharedInstance().makeToastCompat(
                Story17Application.getActivity(),
                listener.adapter.context.getString(R.string.streamer_schedule_army_only),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Holds the bind-time date and time and the row model for the edit button.
     */
    private class SaveClickListener(
        private val adapter: StreamerScheduleDialogAdapter,
        private val year: Int,
        private val month: Int,
        private val day: Int,
        private val position: Int,
        private val hour: Int,
        private val minute: Int,
        private val model: ScheduleModel
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            saveSchedule(this, view)
        }

        private fun saveSchedule(listener: SaveClickListener, view: View) {
            try {
                // Calendar months start at 0, so one is added; for example, month 0 gives the text
                // "1".
                var selectDate = "${listener.year}-${listener.month + 1}-${listener.day}"
                var sdf = SimpleDateFormat("yyyy-MM-dd")
                var date = sdf.parse(selectDate)
                // Stores the day at local midnight under this row's position, followed by the time
                // of day parsed on its own.
                listener.adapter.selectedDateMillis[listener.position] = date.time
                selectDate = "${listener.hour}:${listener.minute}"
                sdf = SimpleDateFormat("HH:mm")
                date = sdf.parse(selectDate)
                listener.adapter.selectedTimeMillis[listener.position] = date.time
            }
            catch (e: Exception) {
                LogDog.logThrowable(e)
            }
            // Runs even when the parsing above throws, so the listener is always told about the
            // edit.
            listener.adapter.listener.onScheduleEdit(listener.model.key, listener.model)
        }
    }

    /**
     * Holds the bind-time values and Calendar together with the row's holder, so the two dialogs
     * can update that row's text directly.
     */
    private class DatePickerClickListener (
        private val adapter: StreamerScheduleDialogAdapter,
        private val year: Int,
        private val month: Int,
        private val day: Int,
        private val position: Int,
        private val model: ScheduleModel,
        private val hour: Int,
        private val minute: Int,
        private val holder: ViewHolder,
        private val calendar: Calendar
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            openDatePicker(this, view)
        }

        private fun openDatePicker(listener: DatePickerClickListener, view: View) {
            listener.adapter.listener.onDatePickerOpen()
            // Seeds the shared text from the bind-time fields; confirming a date replaces it.
            listener.adapter.selectedDateText = "${listener.year}-${listener.month}-${listener.day}"
            // A day already picked for this row is kept; otherwise the map is filled from the
            // bind-time date.
            if(listener.adapter.selectedDateMillis[listener.position]!! > 0L) {
                Singleton.formatYearMonthDay(listener.adapter.selectedDateMillis[listener.position]!!)
            }
            else {
                var selectDate = "${listener.year}-${listener.month}-${listener.day}"
                var sdf = SimpleDateFormat("yyyy-MM-dd")
                try {
                    val date = sdf.parse(selectDate)
                    listener.adapter.selectedDateMillis[listener.position] = date.time
                }
                catch (e: Exception) {
                    LogDog.logThrowable(e)
                }
            }

            val calendar = Calendar.getInstance()
            // The dialog opens on the stored day, and DatePickerDialog takes a 0-based month just
            // as Calendar returns it.
            calendar.timeInMillis = listener.adapter.selectedDateMillis[listener.position]!!
            val dpkDialog = DatePickerDialog(
                listener.adapter.context,
                AlertDialog.THEME_HOLO_LIGHT,
                DateSetListener(listener),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE)
            )
            // The minimum is the earlier of the bind-time moment and now, so days before that
            // moment cannot be chosen.
            if (listener.calendar.timeInMillis < System.currentTimeMillis()) {
                dpkDialog.getDatePicker().setMinDate(listener.calendar.timeInMillis)
            } else {
                dpkDialog.getDatePicker().setMinDate(System.currentTimeMillis())
            }
            val maxDateCal = Calendar.getInstance()
            // The maximum is today plus (scheduleDisplayDays - 1). For example, 7 allows today and the
            // next 6 days, 7 selectable days in total.
            maxDateCal.add(Calendar.DAY_OF_MONTH, Setting.getDeviceSetting().scheduleDisplayDays - 1)
            dpkDialog.getDatePicker().setMaxDate(maxDateCal.timeInMillis)
            dpkDialog.show()
        }

        /**
         * Handles a confirmed date: it stores the date, reports a combined time at once and then
         * asks for the time.
         */
        private class DateSetListener(
            private val clickListener: DatePickerClickListener
        ) : DatePickerDialog.OnDateSetListener {

            override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
                val adapter = clickListener.adapter
                // The picker returns a 0-based month, so one is added before the text is stored
                // and parsed.
                adapter.selectedDateText = "${year}-${month + 1}-${dayOfMonth}"
                try {
                    var date = SimpleDateFormat("yyyy-MM-dd").parse("${year}-${month + 1}-${dayOfMonth}")
                    adapter.selectedDateMillis[clickListener.position] = date.time
                }
                catch (e: Exception) {
                    LogDog.logThrowable(e)
                }
                // Reuses the row's earlier time when one exists and otherwise falls back to the
                // bind-time hour and minute; for example, a bind time of 9:07 gives the time text
                // "9:7". The result is reported before the time picker even appears.
                if(adapter.selectedTimeMillis[clickListener.position]!! > 0L) {
                    adapter.listener.onTimeChanged(clickListener.model.key, adapter.parseDateTime("${year}-${month + 1}-${dayOfMonth}", SimpleDateFormat("HH:mm").format(adapter.selectedTimeMillis[clickListener.position]!!)))
                }
                else {
                    adapter.listener.onTimeChanged(clickListener.model.key, adapter.parseDateTime("${year}-${month + 1}-${dayOfMonth}", "${clickListener.hour}:${clickListener.minute}"))
                }
                if(adapter.selectedTimeMillis[clickListener.position]!! > 0L) {
                    Singleton.formatHour12(adapter.selectedTimeMillis[clickListener.position]!!)
                }
                else {
                    // When no time has been picked yet, the bind-time hour and minute are stored,
                    // so the time dialog opens on them.
                    val timeStr = "${clickListener.hour}:${clickListener.minute}"
                    try {
                        val date = SimpleDateFormat("HH:mm").parse(timeStr)
                        adapter.selectedTimeMillis[clickListener.position] = date.time
                    }
                    catch (e: Exception) {
                        LogDog.logThrowable(e)
                    }
                }

                val calendar = Calendar.getInstance()
                calendar.timeInMillis = adapter.selectedTimeMillis[clickListener.position]!!
                // The last argument is true, so the dialog uses the 24-hour clock, which matches
                // the HH:mm patterns used here.
                val timePickerDialog = TimePickerDialog(
                    adapter.context,
                    AlertDialog.THEME_HOLO_LIGHT,
                    object : TimePickerDialog.OnTimeSetListener {
                        override fun onTimeSet(view: TimePicker?, hour: Int, minute: Int) {
                            // Parses selectedDateText, which the date step has just set, together
                            // with the chosen hour and minute, and reports the result for this
                            // row's key.
                            adapter.listener.onTimeChanged(clickListener.model.key, adapter.parseDateTime(adapter.selectedDateText, "${hour}:${minute}"))
                            try {
                                val date = SimpleDateFormat("HH:mm").parse("${hour}:${minute}")
                                adapter.selectedTimeMillis[clickListener.position] = date.time
                            }
                            catch (e: Exception) {
                                LogDog.logThrowable(e)
                            }
                            // Two-digit minutes for display
                            val minuteString = if(minute < 10) { "0"+ minute } else { "" + minute }
                            // The padded text is parsed again only to decide between the today
                            // label and a weekday for the date view.
                            val millis = adapter.parseDateTime(adapter.selectedDateText, "${hour}:${minuteString}")
                            if(DateUtils.isToday(millis)) {
                                clickListener.holder.dateText.setText(adapter.context.getString(R.string.streamer_schedule_today_label))
                            }
                            else {
                                Singleton.getInstance()
                                clickListener.holder.dateText.setText(Singleton.formatWeekday(millis))
                            }
                            // Extends the shared text with the time and shows it as the row's
                            // time; for example, hour 9 and minute 5 append " 9:05". A later date
                            // confirmation replaces the whole string.
                            adapter.selectedDateText = "${adapter.selectedDateText} ${hour}:${minuteString}"
                            clickListener.holder.timeText.setText(adapter.selectedDateText)
                        }
                    },
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE),
                    true
                )
                timePickerDialog.show()
            }
        }
    }
}
