/*
 * Shows a dialog where a streamer fills in a new event (name, end date, gifts, optional daily and
 * final goals, description) and sends it to the presenter for creation. The views are bound and
 * listeners attached when the view is created, and each change to a required input calls
 * updateSubmitState, which turns the submit button on or off. The end date comes from a bottom
 * picker that offers 30 formatted dates. Gift choices arrive through setGifts and are shown in
 * four reused item views. On submit, the form is turned into a CreateStreamerEventInfo; on success
 * the result becomes the presenter's current event and the dialog closes.
 */
package com.ixberel.media17.modules.streamerevent.fragment

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.databinding.DialogStreamerCreateEventBinding
import com.ixberel.media17.databinding.GiftViewStreamerCreateEventBinding
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.streamerevent.interfaces.StreamerEventContract
import com.ixberel.media17.modules.streamerevent.model.CreateStreamerEventInfo
import com.ixberel.media17.modules.streamerevent.model.StreamerEventModel
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import com.weigan.loopview.LoopView
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.regex.Pattern

/**
 * The page annotation tags the analytics events this dialog logs whenever one of its text fields
 * gains focus.
 */
@GenericLogEventPage(page = "CustEvent_LiveSetting")
class StreamerCreateEventDialogFragment : BaseDialogFragment(), View.OnClickListener {

    /**
     * Kept so a new picker can dismiss the old one, and so a selection can close the picker it
     * came from.
     */
    private var datePickerDialog: Dialog? = null

    private lateinit var eventNameEdit: EditText
    private lateinit var dailyGoalEdit: EditText
    private lateinit var finalGoalEdit: EditText
    private lateinit var descriptionEdit: EditText

    private lateinit var closeButton: Button
    private lateinit var submitButton: Button

    private lateinit var dateView: TextView
    private lateinit var titleView: TextView
    private lateinit var subtitleView: TextView
    private lateinit var emptyGiftView: View
    private lateinit var giftContainer: LinearLayout

    /**
     * The gifts currently shown; submission requires it to be non-empty, and its order sets the
     * order of gift IDs sent.
     */
    private lateinit var selectedGifts: MutableList<GiftModel>
    /**
     * Four gift item views, inflated once and then reused every time setGifts rebuilds the
     * container.
     */
    private lateinit var giftViews: MutableList<View>
    /**
     * The same instance formats the picker entries and parses the chosen entry back on submit, so
     * the two always agree.
     */
    private lateinit var dateFormat: SimpleDateFormat
    private lateinit var presenter: StreamerEventContract.StreamerEventPresenter

    companion object {

        /**
         * This is the only place that sets presenter, giftViews and selectedGifts, so the fragment
         * must be created here; otherwise those lateinit fields are never set.
         */
        fun newInstance(presenter: StreamerEventContract.StreamerEventPresenter): StreamerCreateEventDialogFragment {
            val fragment = StreamerCreateEventDialogFragment()
            fragment.presenter = presenter
            fragment.giftViews = ArrayList()
            fragment.selectedGifts = ArrayList(4)
            return fragment
        }

        private val newlinePattern = Pattern.compile("\n")
    }

    private fun bindViews(view: View) {
        dateView = view.findViewById(R.id.dateView)
        eventNameEdit = view.findViewById(R.id.eventNameEdit)
        emptyGiftView = view.findViewById(R.id.emptyGiftText)
        dailyGoalEdit = view.findViewById(R.id.dailyGoalEdit)
        finalGoalEdit = view.findViewById(R.id.finalGoalEdit)
        descriptionEdit = view.findViewById(R.id.descriptionEdit)
        closeButton = view.findViewById(R.id.closeButton)
        submitButton = view.findViewById(R.id.submitButton)
        giftContainer = view.findViewById(R.id.giftContainer)
        titleView = view.findViewById(R.id.title)
        subtitleView = view.findViewById(R.id.subtitle)
    }

    private fun setupListeners(inflater: LayoutInflater) {
        // The pattern includes the weekday, so a picker entry reads like "2024/05/01 (Wed)" in the
        // device locale.
        dateFormat = SimpleDateFormat("yyyy/MM/dd (E)")

        dateView.setOnClickListener(this)
        emptyGiftView.setOnClickListener(this)
        giftContainer.setOnClickListener(this)
        closeButton.setOnClickListener(this)
        submitButton.setOnClickListener(this)
        // This must follow setOnClickListener, because attaching a click listener makes the view
        // clickable again; the button stays inactive until updateSubmitState approves the form.
        submitButton.isClickable = false

        for (i in 0 until 4) {
            val binding = GiftViewStreamerCreateEventBinding.inflate(inflater, null, false)
            giftViews.add(binding.root)
        }

        // Only the name and description have text watchers, because they are the only required
        // text fields; the goal fields only log focus.
        eventNameEdit.addTextChangedListener(ValidationTextWatcher())
        eventNameEdit.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            onEventNameFocusChange(v, hasFocus)
        }

        dailyGoalEdit.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            onDailyGoalFocusChange(v, hasFocus)
        }
        finalGoalEdit.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            onFinalGoalFocusChange(v, hasFocus)
        }
        descriptionEdit.addTextChangedListener(ValidationTextWatcher())
        descriptionEdit.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            onDescriptionFocusChange(v, hasFocus)
        }

        // League events use their own title and subtitle strings; other event types keep the ones
        // from the layout.
        if (presenter.eventType == StreamerEventContract.EventType.LEAGUE) {
            titleView.setText(R.string.streamer_league_create_title_text)
            subtitleView.setText(R.string.streamer_league_create_subtitle_text)
        }
    }

    private fun adjustWindowLayout() {
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            // Makes the dialog full width but only as tall as its content; it runs from onStart
            // because the window is set up by then.
            window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    private fun isBlank(string: String?): Boolean {
        // Newlines are removed before trimming, so input such as "\n \n" counts as blank, the same
        // as null or "".
        return string == null || newlinePattern.matcher(string).replaceAll("").trim().isEmpty()
    }

    private fun onEventNameFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            val tag = GenericLogEventTag.TagBuilder("event_name_key_in").build()
            GenericLogEventUtils.logEvent(context, tag)
        }
    }

    private fun onDailyGoalFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            val tag = GenericLogEventTag.TagBuilder("daily_goal_key_in").build()
            GenericLogEventUtils.logEvent(context, tag)
        }
    }

    private fun onFinalGoalFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            val tag = GenericLogEventTag.TagBuilder("final_goal_key_in").build()
            GenericLogEventUtils.logEvent(context, tag)
        }
    }

    private fun onDescriptionFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            val tag = GenericLogEventTag.TagBuilder("event_desc_key_in").build()
            GenericLogEventUtils.logEvent(context, tag)
        }
    }

    private fun onDateSelected(dateList: List<String>, i: Int) {
        dateView.text = dateList[i]
        // The picker is closed here, so one choice both fills in the date and dismisses the sheet.
        datePickerDialog!!.dismiss()
        updateSubmitState()
    }

    private fun submitEvent() {
        val data = CreateStreamerEventInfo()
        data.eventName = eventNameEdit.text.toString()
        val dateTo = dateView.text.toString()

        // With no date chosen, endTime is left unset; an unparseable date is logged and also
        // leaves it unset.
        if (!TextUtils.isEmpty(dateTo)) {
            try {
                val date = dateFormat.parse(dateTo)

                // The event ends at the start of the day after the selected date, in seconds.
                val c = Calendar.getInstance()
                c.time = date
                c.add(Calendar.DATE, 1)

                val endDate = c.time
                // Example: choosing 2024/05/01 parses to local midnight of May 1; one day later is
                // midnight of May 2, which is divided by 1000 to get seconds.
                data.endTime = endDate.time / 1000
            } catch (e: ParseException) {
                LogDog.logThrowable(e)
            }

        }

        val giftIds = ArrayList<String>()
        for (model in selectedGifts) {
            if (model != null) {
                // A gift in a level-up group is sent by its group ID; any other gift is sent by
                // its own gift ID.
                giftIds.add(if (TextUtils.isEmpty(model.levelUpGroupID)) model.giftID else model.levelUpGroupID)
            }
        }
        data.giftIDs = giftIds
        // Goals are optional, so empty fields are skipped and the points are set only when the
        // user typed a value.
        if (!TextUtils.isEmpty(dailyGoalEdit.text.toString())) {
            data.setDailyGoalPoints(Integer.parseInt(dailyGoalEdit.text.toString()))
        }
        if (!TextUtils.isEmpty(finalGoalEdit.text.toString())) {
            data.setGoalPoints(Integer.parseInt(finalGoalEdit.text.toString()))
        }
        data.description = descriptionEdit.text.toString()

        presenter.createEvent(data, object : ResponseCallback<StreamerEventModel?> {

            override fun onSuccess(m: StreamerEventModel?) {
                // The new event is handed to the presenter before the dialog closes.
                presenter.setCurrentEvent(m)
                dismiss()
            }

            override fun onFailure(error: ResponseError) {
                try {
                    // The toast is shown only while the fragment is still attached, since the
                    // reply may come after the dialog is gone.
                    if (isAdded)
                        ToastCompat.makeFromText(activity!!, error.toString(), Toast.LENGTH_SHORT)
                            .show()
                } catch (e: Exception) {
                    LogDog.logThrowable(e)
                }

            }

        })
    }

    private fun showDatePicker() {
        // Any picker still open is dismissed before a new one replaces the stored reference.
        if (datePickerDialog != null)
            datePickerDialog!!.dismiss()

        val dateList = ArrayList<String>(30)
        val c = Calendar.getInstance()
        // Builds 30 entries starting from today: index 0 is today and index 29 is 29 days later.
        for (i in 0 until 30) {
            val date = c.time
            val string = dateFormat.format(date)
            dateList.add(string)

            c.add(Calendar.DATE, 1)
        }

        datePickerDialog = Dialog(context!!, R.style.BottomDialog)
        val dialog = datePickerDialog ?: return

        dialog.setContentView(R.layout.dialog_single_loop_picker)
        val window = dialog.window!!
        window.setGravity(Gravity.BOTTOM)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val loopView = dialog.findViewById<LoopView>(R.id.loopView)
        loopView.l()
        // The listener gets the index of the chosen item, which is looked up in the same list
        // passed to setItems.
        loopView.setListener { index -> onDateSelected(dateList, index) }
        loopView.setItems(dateList)
        dialog.show()
    }

    private fun updateSubmitState() {
        // Submission needs a non-blank name, a chosen date, at least one gift and a non-blank
        // description; the goals do not affect the button.
        if (isBlank(eventNameEdit.text.toString()) || dateView.text.toString()
                .isEmpty() || selectedGifts.isEmpty() || isBlank(descriptionEdit.text.toString())
        ) {
            submitButton.setTextColor(resources.getColor(R.color.black_color))
            submitButton.setBackgroundResource(R.drawable.background_black7_round_corner_8dp)
            submitButton.isClickable = false
            return
        }

        // When every check passes, the button gets white text on a red background and becomes
        // clickable.
        submitButton.setTextColor(resources.getColor(R.color.ffffffff_color))
        submitButton.setBackgroundResource(R.drawable.background_red_round_corner_8dp)
        submitButton.isClickable = true
    }

    fun setGifts(rankedGifts: List<GiftModel>) {
        // An empty list leaves the current gifts and views unchanged, but the submit state is
        // still checked again below.
        if (!rankedGifts.isEmpty()) {
            emptyGiftView.visibility = View.GONE
            giftContainer.visibility = View.VISIBLE
            // The container and selection are cleared first, so each call replaces the previous
            // gifts rather than adding to them.
            giftContainer.removeAllViews()

            selectedGifts.clear()

            val giftsSize = rankedGifts.size
            for (i in 0 until giftsSize) {
                val gift = rankedGifts[i]
                // Gift i is shown in the i-th of the four reused item views.
                val giftView = giftViews[i]

                val leaderboardIcon = Singleton.getInstance().getCdnUrl(gift.leaderboardIcon)
                giftView.findViewById<ImageView>(R.id.image).load(leaderboardIcon, R.drawable.img_default_gift1)
                (giftView.findViewById<View>(R.id.nameView) as TextView).text = gift.name
                (giftView.findViewById<View>(R.id.moeView) as TextView).text =
                        Singleton.formatLongWithCommas(gift.point.toLong())
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // setMargins takes pixel values, so this spacing does not scale with screen
                // density.
                params.setMargins(10, 0, 10, 0)
                // Making the item non-clickable lets taps fall through to giftContainer, whose
                // click listener asks for the gift list to be loaded again.
                giftView.isClickable = false
                giftContainer.addView(giftView, params)
                selectedGifts.add(gift)
            }
        }
        updateSubmitState()
    }

    override fun onClick(v: View) {
        when (v) {
            dateView -> showDatePicker()
            // Tapping either the empty placeholder or the shown gifts asks the presenter to load
            // gifts.
            emptyGiftView, giftContainer -> presenter.loadGifts()
            submitButton -> submitEvent()
            closeButton -> dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets a frameless, transparent theme before the dialog is created, so only the layout's
        // own background shows.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.transparentNoTitleDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DialogStreamerCreateEventBinding.inflate(inflater, container, false)
        val view = binding.root
        bindViews(view)
        // Listeners are attached after the views are bound, because setupListeners uses the bound
        // fields and adds the inflated gift views to giftViews.
        setupListeners(inflater)
        return view
    }

    override fun onStart() {
        super.onStart()
        adjustWindowLayout()
    }

    /**
     * Any edit to a field this watcher is attached to checks the submit state again; only
     * onTextChanged does anything.
     */
    private inner class ValidationTextWatcher : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            updateSubmitState()
        }

        override fun afterTextChanged(s: Editable?) {

        }

    }
}
