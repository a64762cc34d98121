/*
 * Shows a frameless, centered dialog that lets the user claim a trivia medal before a countdown
 * runs out. The medal comes in as JSON under the "bundle_model" argument. Views must be bound
 * before init() fills them and before the layout is sized. The confirm button shows the seconds
 * left and hands a per-user medal key to the registered listener. The caller then reports the
 * result through onClaimFinished, which either closes the dialog or re-enables the button. When
 * the countdown ends the dialog closes on its own.
 */
package com.ixberel.media17.fragment.dialog

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import com.google.gson.Gson
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.model.pubnub.GetTriviaMedalPubnub
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class TriviaGetMedalDialogFragment : BaseDialogFragment() {

    /**
     * Callback that does the actual claim; it gets the parsed medal and the key built from the
     * medal key and the current user id.
     */
    interface GetMedalListener {
        fun onMedalReceived(data: GetTriviaMedalPubnub, key: String)
    }

    private lateinit var confirmButton: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var contentLayout: LinearLayout
    private lateinit var scrollView: ScrollView
    private lateinit var infoText: TextView

    private lateinit var displayMetrics: DisplayMetrics

    private var listener: GetMedalListener? = null
    /**
     * Parsed from the arguments in readArguments; when it stays null, init() dismisses the dialog
     * at once.
     */
    internal var medal: GetTriviaMedalPubnub? = null
    private var userId: String = ""
    private var countDownTimer: CountDownTimer? = null
    /**
     * Optional extra text; it is only shown if set before onActivityCreated runs init().
     */
    private var info:String? = null

    private var args: Bundle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.MyDialog_Orientation)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_get_medal_layout, container, false)
    }

    /**
     * Order matters: the medal must be parsed before init() reads it, and the lateinit views must
     * be bound before init() and updateLayoutSize touch them.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        readArguments()
        bindViews()
        init()
        updateLayoutSize(resources.configuration.orientation)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutSize(newConfig.orientation)
    }

    /**
     * In portrait the card is 90% of the screen width and the info scroll wraps its content. In
     * landscape the card is 90% of the screen height, and the scroll gets a fixed height from a
     * dimension resource. Any other orientation value keeps the current width and scroll height.
     */
    private fun updateLayoutSize(orientation: Int) {

        displayMetrics = resources.displayMetrics
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        val params = contentLayout.layoutParams
        val scrollParams = scrollView.layoutParams

        when(orientation){
            Configuration.ORIENTATION_PORTRAIT ->{
                params.width = (width * 0.9).toInt()
                scrollParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            Configuration.ORIENTATION_LANDSCAPE ->{
                params.width = (height * 0.9).toInt()
                scrollParams.height = resources.getDimensionPixelOffset(R.dimen.get_medal_info_layout_height)
            }
        }

        params.height = ViewGroup.LayoutParams.WRAP_CONTENT

        contentLayout.layoutParams = params
        scrollView.layoutParams = scrollParams

    }

    private fun bindViews() {
        confirmButton = requireView().findViewById(R.id.get_medal_confirm_view)
        progressBar = requireView().findViewById(R.id.get_medal_progress)
        contentLayout = requireView().findViewById(R.id.contentLayout)
        scrollView = requireView().findViewById(R.id.medalInfoScroll)
        infoText = requireView().findViewById(R.id.medalInfoText)
    }

    fun setListener(listener: GetMedalListener) {
        this.listener = listener
    }

    fun setInfo(info:String){
        this.info = info
    }

    /**
     * Joins the two keys with a colon (medal "m1" and user "u7" give "m1:u7") and returns what
     * Singleton's sha256Hex makes of that string.
     */
    private fun buildMedalKey(medalKey: String, userKey: String): String {
        return Singleton.getInstance().sha256Hex("$medalKey:$userKey")
    }

    private fun readArguments() {
        args = arguments
        val bundle = args

        // Without this key, or with no arguments at all, the medal stays null.
        if (bundle != null && bundle.containsKey("bundle_model")) {
            val json = bundle.getString("bundle_model", "")
            medal = Gson().fromJson(json, GetTriviaMedalPubnub::class.java)
        }
    }

    private fun init() {
        if (medal == null){
            dismiss()
            return
        }
        userId = Setting.getInstance().getUserId()
        // Shows the full countdown right away, before the timer's first tick replaces it.
        confirmButton.text = StringCompact.format2(activity!!.getResources().getString(R.string.trivia_get_medal_text),
                medal!!.getCountdown().toString())
        confirmButton.setOnClickListener {
            medal?.let { claimMedal(it) }
        }

        if(!TextUtils.isEmpty(info)){
            infoText.text = getString(R.string.trivia_synchronize_setting) + " : " + info
            infoText.visibility = View.VISIBLE
        }

        startCountdown()
    }

    private fun startCountdown() {
        // getCountdown() is taken as seconds: a value of 10 runs for 10000 ms and ticks every 1000
        // ms.
        countDownTimer = object : CountDownTimer(1000L * medal!!.getCountdown(), 1000) {
            override fun onTick(l: Long) {
                // Remaining milliseconds are cut down to whole seconds, so 4500 ms left shows 4.
                confirmButton.text = StringCompact.format2(activity!!.getResources().getString(R.string.trivia_get_medal_text),
                        (l.toInt() / 1000).toString())
            }

            override fun onFinish() {
                // Closes the dialog when time runs out, even if a claim is still in progress.
                dismiss()
            }
        }
        countDownTimer?.start()
    }

    internal fun claimMedal(medal: GetTriviaMedalPubnub) {
        val key: String = buildMedalKey(medal.medalKey, userId)

        // With no listener set, a tap does nothing and the button stays active.
        listener?.let {
            it.onMedalReceived(medal, key)

            // Hides and disables the button while the claim is in flight, which blocks a second
            // tap until onClaimFinished restores it.
            confirmButton.visibility = View.INVISIBLE
            confirmButton.isEnabled = false

            progressBar.visibility = View.VISIBLE
        }
    }

    /**
     * Called by the claimer once the claim is done. Success closes the dialog, while failure
     * brings the button back so the user can retry before the countdown ends.
     */
    fun onClaimFinished(success: Boolean) {
        progressBar.visibility = View.GONE

        if (success) {
            dismiss()
        } else {
            confirmButton.isEnabled = true
            confirmButton.visibility = View.VISIBLE
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the timer so no tick or finish callback runs after the views are gone.
        countDownTimer?.cancel()
    }

    override fun onStart() {
        super.onStart()
        val dialog: Dialog? = dialog
        when(dialog){
            null -> return
            else -> {
                // Drops the dim layer so the screen behind stays fully visible.
                dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                dialog.window!!.setGravity(Gravity.CENTER)
            }
        }
    }
}
