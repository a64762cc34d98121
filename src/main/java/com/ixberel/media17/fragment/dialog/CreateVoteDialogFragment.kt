/*
 * Shows a live-stream dialog where the host sets up a two-option vote. Before any choice is made,
 * it loads the poll config into lists of topics, prices and durations, plus the text length
 * limits. Taps on the time, price and topic fields open one shared bottom wheel selector, which
 * writes the chosen value back into `ttl`, `price` or the topic fields. Every change calls
 * `refreshSubmitButton`, which gates the submit button. On submit, the fields are sent as JSON
 * through `ApiManager.createVote`, and a success is reported to the registered
 * `CreateVoteListener`.
 */
package com.ixberel.media17.fragment.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.model.PollInfoModel
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.Logs
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import com.weigan.loopview.LoopView
import com.weigan.loopview.OnItemSelectedListener
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@GenericLogEventPage(page = "Livestream_Vote.Setting")
class CreateVoteDialogFragment : BaseDialogFragment(), View.OnClickListener {

    /**
     * Sent as the string field `notifId` in the create request, so `setLiveStreamID` has to be
     * called before the user submits.
     */
    private var liveStreamId: Int = 0
    private var createVoteListener: CreateVoteListener? = null

    // Time
    private lateinit var timeOptions : MutableList<String>
    private lateinit var defaultTimeOption : String
    private lateinit var timeView : TextView
    /**
     * Vote duration in seconds, parsed from the chosen time entry. It stays 0 until the user picks
     * a time, and `refreshSubmitButton` needs it to be above 0.
     */
    private var ttl = 0

    // Price
    private lateinit var priceOptions : MutableList<String>
    private lateinit var officialPriceOptions : MutableList<String>
    private lateinit var priceView : TextView
    /**
     * Chosen price as a number. -1 means no price is selected, which keeps submit disabled.
     * Choosing a custom topic resets it to -1.
     */
    private var price = -1

    // Title, Option
    private lateinit var titleEdit: EditText
    private lateinit var option1Edit: EditText
    private lateinit var option2Edit: EditText

    // Create
    private lateinit var submitButton: TextView

    // Topic
    private lateinit var topicTitles : MutableList<String>
    private lateinit var topicOption1s : MutableList<String>
    private lateinit var topicOption2s : MutableList<String>
    private lateinit var topicView : TextView

    private lateinit var loopView : LoopView
    private lateinit var selectorDialog: Dialog
    private lateinit var voteType: VoteType

    /**
     * These limits live in the companion object, so every instance shares them. Each successful
     * `loadPollConfig` overwrites them, and a failed load leaves the values from the last load (or
     * these initial values).
     */
    companion object {
        private val TAG = CreateVoteDialogFragment::class.java.simpleName
        private var maxTitleLength = 20
        private var maxOptionLength = 10
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.CustomDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Order matters below: `loadPollConfig` must fill the limits and topic lists before the
        // hints, filters and `selectTopic` read them.
        val view = inflater.inflate(R.layout.dialog_create_vote, container, false)

        // Title, Time, Price
        timeView = view.findViewById(R.id.tvTime)
        timeView.setOnClickListener(this)

        priceView = view.findViewById(R.id.tvPrice)
        priceView.setOnClickListener(this)

        titleEdit = view.findViewById(R.id.etTitle)
        titleEdit.addTextChangedListener(textWatcher)

        option1Edit = view.findViewById(R.id.etOption1)
        option1Edit.addTextChangedListener(textWatcher)

        option2Edit = view.findViewById(R.id.etOption2)
        option2Edit.addTextChangedListener(textWatcher)


        // Create
        view.findViewById<View>(R.id.ivClose).setOnClickListener(this)
        submitButton = view.findViewById(R.id.btnSubmit)
        submitButton.setOnClickListener(this)

        // Topic
        topicView = view.findViewById(R.id.tvTopic)
        topicView.setOnClickListener(this)

        // Load topics, options, price and ttl option
        loadPollConfig()

        // This runs after loadPollConfig, so the title hint and filter use the freshly loaded limit.
        titleEdit.hint = StringCompact.format2(resources.getString(R.string.enter_length_char), maxTitleLength.toString())
        // The length filter caps typing at the same limit that `refreshSubmitButton` checks.
        titleEdit.filters = arrayOf(InputFilter.LengthFilter(maxTitleLength))

        // The custom topic is appended last to topicTitles, so 0 is the first official topic
        selectTopic(false, 0) // Default is Official topic

        option1Edit.hint = StringCompact.format2(resources.getString(R.string.enter_length_char), maxOptionLength.toString())
        option2Edit.hint = StringCompact.format2(resources.getString(R.string.enter_length_char), maxOptionLength.toString())
        option1Edit.filters = arrayOf(InputFilter.LengthFilter(maxOptionLength))
        option2Edit.filters = arrayOf(InputFilter.LengthFilter(maxOptionLength))

        return view
    }

    @DeprecatedGenericLogEventField(resIds = [R.id.btnSubmit])
    override fun onClick(view: View) {
        when (view.id) {
        // Selector
            R.id.tvTime -> showSelector(SelectorType.TIME)
            R.id.tvPrice -> showSelector(SelectorType.PRICE)
            R.id.tvTopic -> showSelector(SelectorType.TOPIC)

        // Create
            R.id.ivClose -> dismiss()
            // Submission still goes through `createVote`, which re-runs the same checks that
            // enable the button.
            R.id.btnSubmit -> {
                createVote()
            }
        }
    }

    private fun createVote() {

        // Re-checks all fields and refreshes the button state, so a click can never send
        // incomplete input.
        if (!refreshSubmitButton()) {
            return
        }

        try {
            // Builds a body shaped as
            // {"options":[{"description":o1},{"description":o2}],"title":t,"notifId":"id","price":p,"ttl":s,"type":n}.
            // Option order follows the two edit fields.
            val requestParams = JSONObject()
            val option1 = JSONObject()
            option1.put("description", option1Edit.text.toString())
            val option2 = JSONObject()
            option2.put("description", option2Edit.text.toString())
            val options = JSONArray()
            options.put(option1)
            options.put(option2)
            requestParams.put("options", options)
            requestParams.put("title", titleEdit.text.toString())

            requestParams.put("notifId", liveStreamId.toString())
            requestParams.put("price", price)
            requestParams.put("ttl", ttl)
            // The type is sent as the enum ordinal, which is 0 for CUSTOM and 1 for OFFICIAL.
            // Reordering `VoteType` would change the value sent.
            requestParams.put("type", voteType.ordinal)

            // The event is logged before the request, so it is recorded whatever the outcome.
            GenericLogEventUtils.logEvent(requireContext(), GenericLogEventTag.TagBuilder("create").prefix("current").traceApiName("createVote").build())
            ApiManager.createVote(activity, requestParams, object: ApiManager.CreateVoteCallback {
                override fun onVoteCreated(success: Boolean, pollInfo: PollInfoModel?) {
                    // On success the listener gets the poll info first, and then the dialog
                    // closes. The analytics call still reads the edit fields after `dismiss`. On
                    // failure the dialog stays open, so the user can retry.
                    if (success) {
                        createVoteListener!!.onVoteCreated(success, pollInfo)
                        dismiss()
                        LogEventUtil.logHotTopicCreate(Setting.getUserSetting().getUserId(), ttl,
                            price, titleEdit.text.toString()
                            , option1Edit.text.toString(), option2Edit.text.toString(), voteType == VoteType.OFFICIAL)

                    } else {
                        ToastCompat.makeFromText(activity, "Create failed, try later", Toast.LENGTH_SHORT).show()
                    }
                }
            })
        } catch (e: JSONException) {
            // A JSON error is logged and no request is made, and the dialog stays as it is.
            LogDog.getInstance().logThrowable(e)
        }
    }

    /**
     * Returns whether the form can be submitted and restyles the button to match. Every condition
     * must hold: a time picked (`ttl` > 0), a price picked (`price` >= 0), and the title and both
     * options each between 1 and their max length. For example, an official topic with a
     * preselected price but no time chosen returns false.
     */
    private fun refreshSubmitButton(): Boolean {

        // With no attached activity, the button is left untouched and submission is refused.
        if (activity == null) {
            return false
        }

        if ((ttl > 0) && (price >= 0)
            && titleEdit.text.toString().length >= 1 && titleEdit.text.toString().length <= maxTitleLength
            && option1Edit.text.toString().length >= 1 && option1Edit.text.toString().length <= maxOptionLength
            && option2Edit.text.toString().length >= 1 && option2Edit.text.toString().length <= maxOptionLength) {

            submitButton.background = requireActivity().resources.getDrawable(R.drawable.background_gradient_purple_shape_5)
            submitButton.isEnabled = true

            submitButton.setTextColor(Color.parseColor("#eeeeee"))

            return true

        } else {
            submitButton.background = requireActivity().resources.getDrawable(R.drawable.background_gray_1c_shape_5)
            submitButton.isEnabled = false

            submitButton.setTextColor(Color.parseColor("#cccccc"))
            return false
        }
    }

    /**
     * Fills every option list from the stored poll config. A null config or any missing required
     * key throws into the outer catch, which logs the error and closes the dialog.
     */
    private fun loadPollConfig() {
        try {
            val pollConfig = DatabaseLogic.getSharedInstance().pollConfig

            val availablePrice = pollConfig!!.getJSONArray("availablePrice")

            defaultTimeOption = pollConfig!!.getInt("defaultPrice").toString()

            maxTitleLength = pollConfig!!.getInt("maxTitleDescLen")
            maxOptionLength = pollConfig!!.getInt("maxOptionDescLen")

            val minTTL = pollConfig!!.getInt("minTTL")
            val maxTTL = pollConfig!!.getInt("maxTTL")

            // Each entry is the config value plus a space and the points label, for example "10 "
            // + label. The selector later strips that suffix to get the number back.
            priceOptions = mutableListOf()
            for (i in 0 until availablePrice.length()) {
                priceOptions.add(availablePrice.getString(i) + " " + getString(R.string.gift_point_title_small))
            }

            officialPriceOptions = mutableListOf()
            if (!pollConfig!!.isNull("availablePriceForOfficialTopics")) {
                val availablePriceForOfficialTopics = pollConfig!!.getJSONArray("availablePriceForOfficialTopics")

                for (i in 0 until availablePriceForOfficialTopics.length()) {
                    officialPriceOptions.add(availablePriceForOfficialTopics.getString(i) + " " + getString(R.string.gift_point_title_small))
                }
            } else {
                // Without a separate official list, official topics use the same list object as
                // custom ones.
                officialPriceOptions = priceOptions
            }

            timeOptions = mutableListOf()
            // The range is inclusive. For example, minTTL 30 and maxTTL 32 give three entries: 30,
            // 31 and 32 seconds. If minTTL is greater than maxTTL, the list is empty.
            for (i in minTTL..maxTTL) {
                timeOptions.add(i.toString() + " " + getString(R.string.unit_second))
            }

            topicTitles = mutableListOf()
            topicOption1s = mutableListOf()
            topicOption2s = mutableListOf()

            val topics = pollConfig!!.getJSONArray("topics")
            for (i in 0 until topics.length()) {
                try {
                    val topicTitle = topics.getJSONObject(i).getString("title")
                    // A topic with fewer than two options, or no title, throws here. All three
                    // lists are added to only after every read succeeds, so they stay
                    // index-aligned.
                    val topicOption1 = topics.getJSONObject(i).getJSONArray("options").get(0).toString()
                    val topicOption2 = topics.getJSONObject(i).getJSONArray("options").get(1).toString()
                    topicTitles.add(topicTitle)
                    topicOption1s.add(topicOption1)
                    topicOption2s.add(topicOption2)

                } catch (e : Exception) {
                    // When an exception occurs, continue with the next topic
                    LogDog.getInstance().logThrowable(e)
                    Logs.recordException(e)
                }
            }

            // The custom entry is appended last with no matching option entries. For example,
            // three valid topics give four titles, and index 3 means custom.
            topicTitles.add(getString(R.string.custom_topic))

        } catch (e: Exception) {
            Log.e(TAG, "Load pollConfig failed: $e")
            dismiss()
        }
    }

    private fun showSelector(type: SelectorType) {

        // The selector dialog and its wheel are built once and reused for time, price and topic.
        if (!::selectorDialog.isInitialized) {
            selectorDialog = Dialog(requireActivity(), R.style.BottomSheetDialogTheme)
            selectorDialog.setContentView(R.layout.dialog_loop_selector)

            val window = selectorDialog.window!!
            window.setGravity(Gravity.BOTTOM)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, - 2)

            loopView = selectorDialog.findViewById(R.id.loopSelector)
            loopView.l()
        }

        // The listener is replaced on every call, so it always handles the `type` that opened the
        // wheel.
        loopView.setListener(object: OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                // The selection is ignored if the fragment's state is saved, it is detached, or it
                // has no fragment manager. In that case nothing changes and the selector stays
                // open.
                if (isStateSaved || isDetached || fragmentManager == null) {
                    return
                }
                if (type == SelectorType.TIME) {
                    if (!ArrayUtils.isCollectionEmpty(timeOptions) && index < timeOptions.size) {
                        val timeStr = timeOptions[index]
                        timeView.text = timeStr
                        timeView.setTextColor(Color.parseColor("#28232d"))
                        // Strips the unit suffix to get seconds back. For example, "45 " + unit
                        // becomes 45.
                        ttl = timeStr.replace(" " + getString(R.string.unit_second), "").toInt()
                    }
                } else if (type == SelectorType.PRICE) {
                    var priceStr = ""
                    // Picks the same list that was handed to the wheel for this vote type, so
                    // `index` points at the entry the user saw.
                    if (voteType == VoteType.CUSTOM) {
                        if (!ArrayUtils.isCollectionEmpty(priceOptions) && index < priceOptions.size) {
                            priceStr = priceOptions[index]
                        }
                    } else {
                        if (!ArrayUtils.isCollectionEmpty(officialPriceOptions) && index < officialPriceOptions.size) {
                            priceStr = officialPriceOptions[index]
                        }
                    }
                    priceView.text = priceStr
                    priceView.setTextColor(Color.parseColor("#28232d"))

                    // An out-of-range or empty pick clears the label and sets `price` back to -1,
                    // which disables submit.
                    if (! TextUtils.isEmpty(priceStr)) {
                        price = priceStr.replace(" " + getString(R.string.gift_point_title_small), "").toInt()
                    } else {
                        price = -1
                    }
                } else {
                    // Only the last index, the appended custom entry, selects a custom vote.
                    selectTopic(topicTitles.size - 1 == index, index)
                }
                // Every choice re-evaluates the submit button before the selector closes.
                refreshSubmitButton()
                selectorDialog.dismiss()
            }
        })

        if (type == SelectorType.TIME) {
            loopView.setItems(timeOptions)

            // Once a time has been picked, the wheel opens on the entry rebuilt from `ttl`. Before
            // that, it looks up `defaultTimeOption`.
            var showIndex = timeOptions.indexOf(defaultTimeOption)
            if (ttl != 0) {
                showIndex = timeOptions.indexOf(ttl.toString() + " " + getString(R.string.unit_second))
            }
            loopView.setCurrentPosition(showIndex)
        } else if (type == SelectorType.PRICE) {
            loopView.setItems(if (voteType == VoteType.CUSTOM) priceOptions else officialPriceOptions)
            // Price and topic wheels always open on their first entry, whatever was chosen before.
            loopView.setCurrentPosition(0)
        } else {
            loopView.setItems(topicTitles)
            loopView.setCurrentPosition(0)
        }

        selectorDialog.show()
    }

    /**
     * Switches the form between a custom vote and an official topic. `index` must be valid for
     * `topicTitles`, and for official topics also for the option lists. Any failure is logged and
     * leaves the form partly updated.
     */
    private fun selectTopic(isCustom: Boolean, index: Int) {
        try {
            val topic = topicTitles[index]
            topicView.text =  topic
            topicView.setTextColor(Color.parseColor("#28232d"))

            if (isCustom) {
                voteType = VoteType.CUSTOM
                titleEdit.visibility = View.VISIBLE
                option1Edit.setBackgroundResource(R.drawable.background_white_purple_la_shape_5)
                option2Edit.setBackgroundResource(R.drawable.background_white_purple_la_shape_5)
                option1Edit.isEnabled = true
                option2Edit.isEnabled = true

                // Clearing the fields, and filling them in the official branch, fires the text
                // watcher, so the submit state is refreshed. A custom vote always starts blank
                // with no price, while `ttl` keeps its value.
                titleEdit.setText("")
                option1Edit.setText("")
                option2Edit.setText("")

                priceView.text =  getString(R.string.select_price)
                priceView.setTextColor(Color.parseColor("#cccccc"))
                price = -1

            } else {
                voteType = VoteType.OFFICIAL
                // Official topics hide the title and lock both options. The title field still
                // holds the topic title, because it is sent as `title`.
                titleEdit.visibility = View.GONE
                // Set EditText background to white and useless
                option1Edit.setBackgroundResource(R.color.white)
                option2Edit.setBackgroundResource(R.color.white)
                option1Edit.isEnabled = false
                option2Edit.isEnabled = false

                titleEdit.setText(topicTitles[index])
                option1Edit.setText(topicOption1s[index])
                option2Edit.setText(topicOption2s[index])

                priceView.text =  if (!ArrayUtils.isCollectionEmpty(officialPriceOptions)) officialPriceOptions[0] else getString(R.string.select_price)
                priceView.setTextColor(if (!ArrayUtils.isCollectionEmpty(officialPriceOptions)) Color.parseColor("#28232d") else Color.parseColor("#cccccc"))
                // Preselects the first official price and parses it the same way as the price
                // wheel does. For example, "50 " + label becomes 50. With no official prices, it
                // falls back to -1.
                price = if (!ArrayUtils.isCollectionEmpty(officialPriceOptions)) officialPriceOptions[0].replace(" " + getString(R.string.gift_point_title_small), "").toInt() else -1
            }
        } catch (e : Exception) {
            LogDog.getInstance().logThrowable(e)
            Logs.recordException(e)
        }
    }

    /**
     * The title and option fields carry this watcher, so edits to them re-run the submit checks.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            refreshSubmitButton()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    /**
     * Stores the id sent as `notifId`. It is read only when a vote is submitted.
     */
    fun setLiveStreamID(notifId: Int) {
        liveStreamId = notifId
    }

    fun setCreateVoteListener(listener: CreateVoteListener?) {
        this.createVoteListener = listener
    }

    /**
     * `onVoteCreated` is called only after a successful create, so `success` is always true here.
     */
    interface CreateVoteListener {
        fun onVoteCreated(success: Boolean, pollInfo: PollInfoModel?)
    }

    private enum class SelectorType {
        TIME, PRICE, TOPIC
    }

    /**
     * The ordinal of this enum is sent as the request's `type`, so the declaration order is part
     * of the request format.
     */
    private enum class VoteType {
        CUSTOM, OFFICIAL
    }
}
