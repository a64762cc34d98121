/*
 * Shows the dialog for opening a red envelope during a livestream: it names the sender, shows or
 * hides the points by theme, and lets the viewer press the grab button. newInstance hands in the
 * presenter and envelope model. onCreateView inflates the layout, sets the sender and title, and
 * caches the views. onActivityCreated then fills the promote area, the points and the images and
 * colors. A click passes the guest-mode check before normalClick either dismisses the dialog or
 * asks the presenter to refresh.
 */
package com.ixberel.media17.modules.redenvelope.fragment

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.databinding.DialogRedEnvelopeStartBinding
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.redenvelope.interfaces.RedEnvelopeContract
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.Logs
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

@GenericLogEventPage(page = "Livestream_Envelope.Grab")
class RedEnvelopeStartDialogFragment : BaseDialogFragment(), GuestModeOnClickListener {

    /**
     * True when the logged-in user ID equals the envelope sender's ID; set in onCreateView and
     * read by bindEnvelopeContent and normalClick to switch the texts and the click result.
     */
    private var isSelfSender = false

    // Shrinks the dialog when the screen is wider than it is tall.
    private fun scaleRootView(isHorizontal :Boolean){
        rootView?.let {
            if (isHorizontal) {
                it.scaleX = 0.8f
                it.scaleY = 0.8f
            } else {
                it.scaleX = 1f
                it.scaleY = 1f
            }
        }
    }

    private var presenter: RedEnvelopeContract.RedEnvelopePresenter? = null
    private var envelopeInfo: RedEnvelopeInfoModel? = null

    private var rootView: View? = null
    private var decorationImage: ImageView? = null
    private var backgroundImage: ImageView? = null
    private var pointsText: TextView? = null
    private var grabButton: TextView? = null

    private var promoteContainer :View?=null
    private var promoteNameText: TextView? = null
    private var promoteDivider: View? = null

    companion object {
        @JvmStatic
        fun newInstance(
                presenter: RedEnvelopeContract.RedEnvelopePresenter?,
                envelopeInfo: RedEnvelopeInfoModel?
        ): RedEnvelopeStartDialogFragment {
            // The presenter and model go into plain fields, not the fragment's arguments, so they
            // exist only on this instance.
            val fragment = RedEnvelopeStartDialogFragment()
            fragment.presenter = presenter
            fragment.envelopeInfo = envelopeInfo
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, 2131952170)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so the cached view fields are set; any exception, such as a bad
        // color string in bindEnvelopeContent, is logged and skips the remaining steps.
        try {
            updatePromoteView()
            // A null model, or a theme other than 1, 2 or 3, matches no branch and leaves the
            // points view as the layout has it.
            when (envelopeInfo?.theme) {
                1, 2 -> {
                    // The point value is filled into a format string resource, e.g. point 500 goes
                    // in as "500".
                    pointsText!!.text = StringCompact.format2(getString(2131891828), envelopeInfo!!.point.toString())
                    pointsText!!.visibility = View.VISIBLE
                }
                3 -> {
                    decorationImage!!.visibility = View.GONE
                    pointsText!!.visibility = View.INVISIBLE
                }
            }
            // Runs after the theme step and keeps the decoration hidden for theme 3.
            bindEnvelopeContent()
        } catch (e: Exception) {
            LogDog.e(e)
            Logs.e(e)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Only portrait and landscape change the scale; any other orientation value keeps the
        // current scale.
        if(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT){
            scaleRootView(false)
        }else if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){
            scaleRootView(true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = DialogRedEnvelopeStartBinding.inflate(inflater, container, false).root
        try {
            // If envelopeInfo is null the !! throws here; the catch logs it, isSelfSender stays
            // false, and the sender and title keep their layout text.
            isSelfSender = Setting.userSetting.getUserID() == envelopeInfo!!.displayInfo?.userID
            rootView!!.findViewById<TextView>(R.id.from).text = if (TextUtils.isEmpty(envelopeInfo!!.displayInfo?.displayName)) "" else envelopeInfo!!.displayInfo?.displayName
            // The sender sees a fixed string; others see a default string when customizedName is
            // empty, or otherwise customizedName itself.
            rootView!!.findViewById<TextView>(R.id.title).text = if (isSelfSender) getString(2131891831) else if (envelopeInfo!!.customizedName == "") getString(2131891830) else envelopeInfo!!.customizedName
        } catch (e: Exception) {
            LogDog.e(e)
            Logs.e(e)
        }
        rootView!!.findViewById<View>(R.id.confirmButton).setOnClickListener(this)

        pointsText = rootView!!.findViewById(R.id.points)
        decorationImage = rootView!!.findViewById(R.id.light)
        backgroundImage = rootView!!.findViewById(R.id.envelopeBackground)

        // This is the same title view set above, so updatePromoteView later replaces the title
        // text when its condition holds.
        promoteNameText = rootView!!.findViewById(R.id.title)
        promoteContainer = rootView!!.findViewById(R.id.promoteContainer)
        promoteDivider = rootView!!.findViewById(R.id.green_dot)

        grabButton = rootView!!.findViewById(R.id.confirmButton)

        val displayMetrics =resources.displayMetrics
        // e.g. 2400 by 1080 pixels gives true and a 0.8 scale.
        val isHorizontal = displayMetrics.widthPixels > displayMetrics.heightPixels
        scaleRootView(isHorizontal)
        return rootView
    }

    // Guest users are asked to log in; otherwise the click goes on to normalClick.
    @DeprecatedGenericLogEvent
    override fun onClick(v: View?) {
        checkGuestModeLogin(v)
    }

    @DeprecatedGenericLogEvent
    override fun normalClick(view: View?) {
        // Only the confirm button acts, and it is logged with the pickRedEnvelope API name first.
        if (view != null && view.id == R.id.confirmButton) {

            GenericLogEventUtils.sendViewTag(view,
                GenericLogEventTag.TagBuilder(view).traceApiName("pickRedEnvelope").build())

            // The sender, or a dialog without a presenter, just closes; otherwise the presenter
            // refreshes and this method leaves the dialog open.
            if (isSelfSender || presenter == null) {
                dismiss()
            } else {
                presenter!!.refreshList()
            }
        }
    }

    private fun bindEnvelopeContent() {
        // A missing model closes the dialog before any view is touched.
        if (envelopeInfo == null) {
            dismiss()
            return
        }

        decorationImage!!.visibility = if (isSelfSender || envelopeInfo!!.theme == 3) View.GONE else View.VISIBLE

        val bgImageUrl = envelopeInfo!!.redenvelopeDialogURL
        val decorationUrl = envelopeInfo!!.buttonDecorationURL
        // Each load gets the URL and the same resource id twice.
        backgroundImage?.load(bgImageUrl, 2131234009, 2131234009)
        decorationImage?.load(decorationUrl, 2131234010, 2131234010)

        grabButton!!.text = if (isSelfSender) getString(2131891825) else getString(2131891829)
        // An empty color field falls back to a fixed hex color; a non-empty one must be a string
        // Color.parseColor accepts, or it throws.
        pointsText!!.setTextColor(if (TextUtils.isEmpty(envelopeInfo!!.additionalTextAndButtonColor)) Color.parseColor("#f6696c") else Color.parseColor(envelopeInfo!!.additionalTextAndButtonColor))
        grabButton!!.setTextColor(if (TextUtils.isEmpty(envelopeInfo!!.buttonTextColor)) Color.parseColor("#ffffff") else Color.parseColor(envelopeInfo!!.buttonTextColor))
        val buttonDrawable = grabButton!!.background
        // The button background is tinted with the same color as the points text, using SRC_OVER.
        buttonDrawable.setColorFilter(if (TextUtils.isEmpty(envelopeInfo!!.additionalTextAndButtonColor)) Color.parseColor("#f6696c") else Color.parseColor(envelopeInfo!!.additionalTextAndButtonColor), PorterDuff.Mode.SRC_OVER)
        grabButton!!.background= buttonDrawable

    }

    private fun updatePromoteView() {

        // Needs a presenter that reports canSend and a model; otherwise the promote views keep
        // their layout visibility.
        if(presenter!=null && presenter!!.canSend() && envelopeInfo!=null){
            promoteContainer!!.visibility= View.VISIBLE
            promoteNameText!!.text = envelopeInfo!!.recommendStreamerDisplayInfo?.displayName
            promoteDivider!!.visibility = View.VISIBLE
        }
    }

    override fun dismiss() {
        super.dismiss()
        // The bitmaps are cleared after the dialog is dismissed, and errors while clearing are
        // only logged.
        try {
            backgroundImage?.setImageBitmap(null)
            decorationImage?.setImageBitmap(null)
        } catch (e: Exception) {
            LogDog.e(e)
            Logs.e(e)
        }
    }
}
