/*
 * Shows the viewer's side of a two-option poll: both option labels, a price when the poll is paid,
 * the user's coin balance and a close button, with taps reported to a listener. onCreateView fills
 * everything from pollInfo and sizes the option labels by screen orientation and by whether the
 * poll is paid. The overridden scheduleRefresh and setFinished show or hide the option container
 * to match the poll's state, and finishing also notifies the listener. An option tap first sends a
 * log tag naming the API that a paid or free vote uses, then reports the option index.
 */
package com.ixberel.media17.fragment.dialog

import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenvolor.core.extension.formatWithGrouping
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.databinding.DialogVoteViewerResultBinding
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.setting.Setting

@GenericLogEventPage(
    page = "Livestream_Vote"
)
class VoteViewerResultDialog : VoteResultDialog(), View.OnClickListener {

    /**
     * onOptionSelected receives 0 or 1 for the tapped option; onResultHidden fires when a finished
     * poll hides the options.
     */
    interface VoteViewerResultListener {
        fun onOptionSelected(optionIndex: Int)
        fun onCloseClicked()
        fun onResultHidden()
    }

    private lateinit var container: View
    private lateinit var balanceText: TextView
    private var listener: VoteViewerResultListener? = null

    internal override fun setFinished(finished: Boolean) {
        // A finished poll hides the options and notifies the listener, so the listener must
        // already be set. While results are calculating the options stay hidden, and otherwise
        // they are shown.
        if (finished) {
            container!!.visibility = View.GONE
            listener!!.onResultHidden()
        } else {
            if (pollInfo.isCalculating) {
                container!!.visibility = View.GONE
            } else {
                container!!.visibility = View.VISIBLE
            }
        }
    }

    internal override fun scheduleRefresh() {
        // Options appear only while voting is open. The coin balance is re-read on each refresh,
        // so coins spent on a paid vote are reflected.
        if (!pollInfo.isEnded && !pollInfo.isCalculating) {
            container!!.visibility = View.VISIBLE
            val balance = Setting.getUserSetting().getCoinBalance()
            balanceText!!.text = balance.formatWithGrouping()
        } else {
            container!!.visibility = View.GONE
        }
    }


    fun setResultListener(resultListener: VoteViewerResultListener) {
        this.listener = resultListener
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        refreshResults()
    }

    @DeprecatedGenericLogEventField(resIds = [R.id.voteoptionsdialog_option1_layout, R.id.voteoptionsdialog_option2_layout])
    override fun onClick(view: View) {
        when (view.id) {
            R.id.button_close -> listener!!.onCloseClicked()
            R.id.voteoptionsdialog_option1_layout -> {
                // The traced API name follows the price: a nonzero price logs "sendGift_v2" and a
                // free poll logs "postPollVote". Logging happens before the listener is called.
                GenericLogEventUtils.sendViewTag(view,
                    GenericLogEventTag.TagBuilder(view).traceApiName(
                        if (pollInfo.price != 0)
                            "sendGift_v2"
                        else
                            "postPollVote"
                    ).build()
                )
                // The first option always maps to index 0 and the second to index 1.
                listener!!.onOptionSelected(0)
            }
            R.id.voteoptionsdialog_option2_layout -> {
                GenericLogEventUtils.sendViewTag(view,
                    GenericLogEventTag.TagBuilder(view).traceApiName(
                        if (pollInfo.price != 0)
                            "sendGift_v2"
                        else
                            "postPollVote"
                    ).build()
                )
                listener!!.onOptionSelected(1)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogVoteViewerResultBinding.inflate(inflater, container, false)
        val rootView = binding.root
        // Orientation picks the label widths set below.
        val orientation = resources.configuration.orientation
        val isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE

        bindViews(rootView)

        this.container = rootView.findViewById(R.id.dialog_container)

        val option1Text = rootView.findViewById<TextView>(R.id.voteoptionsdialog_option1_text)
        val option2Text = rootView.findViewById<TextView>(R.id.voteoptionsdialog_option2_text)
        // Expects at least two options; fewer would throw here.
        option1Text.text = pollInfo.options.get(0).description
        option2Text.text = pollInfo.options.get(1).description

        val option1Layout = rootView.findViewById<View>(R.id.voteoptionsdialog_option1_layout)
        option1Layout.setOnClickListener(this)

        val option2Layout = rootView.findViewById<View>(R.id.voteoptionsdialog_option2_layout)
        option2Layout.setOnClickListener(this)

        val option1Price = rootView.findViewById<TextView>(R.id.voteoptionsdialog_option1_price)
        val option2Price = rootView.findViewById<TextView>(R.id.voteoptionsdialog_option2_price)
        // For a free poll, prices are hidden and the labels are widened and centred (150 dp
        // portrait, 300 dp landscape). For a paid poll, the labels narrow to 100/250 dp to leave
        // room for the price and align to the start. For example, price 10 shows "10" followed by
        // the unit string.
        if (pollInfo.price == 0) {
            option1Price.visibility = View.GONE
            option2Price.visibility = View.GONE

            option1Text.layoutParams.width = (if (isLandscape) 300 else 150).intDpToPixels()
            option2Text.layoutParams.width = (if (isLandscape) 300 else 150).intDpToPixels()
            option1Text.gravity = Gravity.CENTER
            option2Text.gravity = Gravity.CENTER
        } else {
            option1Price.visibility = View.VISIBLE
            option1Price.text = pollInfo.price.toString() + getString(R.string.productlist_caption_unit)
            option2Price.visibility = View.VISIBLE
            option2Price.text = pollInfo.price.toString() + getString(R.string.productlist_caption_unit)
            option1Text.layoutParams.width = (if (isLandscape) 250 else 100).intDpToPixels()
            option2Text.layoutParams.width = (if (isLandscape) 250 else 100).intDpToPixels()
            option1Text.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            option2Text.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }

        // Initial balance shown on creation; scheduleRefresh updates it later.
        balanceText = rootView.findViewById(R.id.myprofile_coins_text)
        val balance = Setting.getUserSetting().getCoinBalance()
        balanceText!!.text = balance.formatWithGrouping()

        // Close taps are only reported to the listener; this dialog does not dismiss itself.
        val closeButton = rootView.findViewById<View>(R.id.button_close)
        closeButton.setOnClickListener(this)

        return rootView
    }

    companion object {

        private val TAG = VoteViewerResultDialog::class.java.simpleName
    }
}
