/*
 * Shows the outcome of a red envelope grab as a dialog, based on a result state, envelope info and
 * result model that newInstance stores in plain fields. onCreateView binds the views, sets the
 * starting scale from the screen shape and sets up text auto-sizing. onViewCreated then picks the
 * texts by state, sets which views show and calls applyThemeStyle, which colors the text and
 * button from the envelope info and picks the image. The views are lateinit, so everything that
 * touches them must run after onCreateView. dismiss releases the image and button background.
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

import androidx.core.widget.TextViewCompat

import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.databinding.DialogRedEnvelopeResultBinding
import com.ixberel.media17.modules.redenvelope.interfaces.RedEnvelopeContract.RedEnvelopeResultState
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeResultModel
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class RedEnvelopeResultDialogFragment : BaseDialogFragment(), View.OnClickListener {
    private var contentView: View? = null

    private lateinit var titleView: TextView
    private lateinit var winLeftText: TextView
    private lateinit var pointsText: TextView
    private lateinit var winRightText: TextView
    private lateinit var messageView: TextView
    private lateinit var actionButton: TextView
    private lateinit var resultImage: ImageView
    private lateinit var extraText: TextView
    private lateinit var scaleTargetView: View

    /**
     * A null state is neither WIN nor LOSE, so it gets the error texts and the error log page.
     */
    private var resultState: RedEnvelopeResultState? = null
    private var envelopeInfo: RedEnvelopeInfoModel? = null
    private var resultModel: RedEnvelopeResultModel? = null

    companion object {
        @JvmStatic
        fun newInstance(
            resultState: RedEnvelopeResultState?,
            info: RedEnvelopeInfoModel?,
            result: RedEnvelopeResultModel?
        ): RedEnvelopeResultDialogFragment {
            // The fragment reads the three values only from these fields. With a WIN state,
            // resultModel must be non-null, because onViewCreated dereferences it with !!.
            val fragment = RedEnvelopeResultDialogFragment()
            fragment.resultState = resultState
            fragment.envelopeInfo = info
            fragment.resultModel = result
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The frameless style and the CustomDialogPop theme are set here in onCreate, before any
        // view is inflated.
        setStyle(STYLE_NO_FRAME, R.style.CustomDialogPop)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogRedEnvelopeResultBinding.inflate(inflater, container, false)
        contentView = binding.root
        titleView = contentView!!.findViewById(R.id.title)
        messageView = contentView!!.findViewById(R.id.message)
        winLeftText = contentView!!.findViewById(R.id.win_left_text)
        pointsText = contentView!!.findViewById(R.id.points_text)
        winRightText = contentView!!.findViewById(R.id.win_right_text)
        actionButton = contentView!!.findViewById(R.id.positive_button)
        actionButton.setOnClickListener(this)
        resultImage = contentView!!.findViewById(R.id.result_image)
        extraText = contentView!!.findViewById(R.id.extra_text)
        scaleTargetView = contentView!!.findViewById(R.id.content)
        val metrics = resources.displayMetrics
        // The first scale comes from the current display, since onConfigurationChanged only
        // reports later changes. For example, 1080x2340 gives portrait and scale 1.0. This call
        // reads contentView and scaleTargetView, so it must come after both are assigned.
        applyLandscapeScale(metrics.widthPixels > metrics.heightPixels)
        // Arguments are min, max, step and unit, where unit 1 is dip. So 12..16 in steps of 4
        // allows only 12 and 16 dp, and the 40..50 range used for the points allows 40, 44 and 48.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(titleView, 12, 16, 4, 1)
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(winLeftText, 12, 16, 4, 1)
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(pointsText, 40, 50, 4, 1)
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(winRightText, 12, 16, 4, 1)
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(messageView, 12, 16, 4, 1)
        return contentView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (RedEnvelopeResultState.WIN == resultState) {
            titleView.text = getText(R.string.red_envelope_welcome_congratulation)
            // Split the message around the point value; trailing empty parts are dropped
            val tokens = getString(R.string.red_envelope_get_win, resultModel!!.point.toString())
                .split(resultModel!!.point.toString())
                .dropLastWhile { it.isEmpty() }
            pointsText.text = resultModel!!.point.toString()
            // For example, "You got 50 points" split on "50" gives ["You got ", " points"]. "You
            // got 50" gives ["You got ", ""], and the trailing empty part is dropped. If the
            // digits also appear elsewhere in the text, more pieces result and only the first two
            // are shown.
            if (tokens.size >= 2) {
                winLeftText.text = tokens[0]
                winRightText.text = tokens[1]
            } else if (tokens.size == 1) {
                winLeftText.text = tokens[0]
            }
        } else if (RedEnvelopeResultState.LOSE == resultState) {
            titleView.text = getString(R.string.red_envelope_title_loser)
            messageView.text = getString(R.string.red_envelope_sad)
        } else {
            titleView.text = getString(R.string.red_envelope_title_error)
            messageView.text = getString(R.string.red_envelope_error_loser)
        }
        // This runs after the texts are set, so every state ends with either the three-part win
        // line or the single message showing.
        updateWinVisibility(resultState)
        applyThemeStyle()
    }

    override fun onCreateGenericLogEventPage() {
        super.onCreateGenericLogEventPage()
        // Every state other than WIN, including LOSE and null, logs the error page.
        if (RedEnvelopeResultState.WIN == resultState) {
            setPage("Livestream_Envelope.Result")
        } else {
            setPage("Livestream_Envelope.Grabbed.Error")
        }
    }

    private fun updateWinVisibility(state: RedEnvelopeResultState?) {
        if (RedEnvelopeResultState.WIN == state) {
            messageView.visibility = View.GONE
            winLeftText.visibility = View.VISIBLE
            pointsText.visibility = View.VISIBLE
            winRightText.visibility = View.VISIBLE
        } else {
            messageView.visibility = View.VISIBLE
            winLeftText.visibility = View.GONE
            // INVISIBLE, not GONE, keeps the points area's space in the layout for the lose and
            // error states.
            pointsText.visibility = View.INVISIBLE
            winRightText.visibility = View.GONE
        }
    }

    private fun applyThemeStyle() {
        val info = envelopeInfo
        if (info == null) {
            // Without envelope info, the dialog closes right after its view is created, and the
            // texts set above are never seen.
            dismiss()
            return
        }
        // Themes other than 1, 2 and 3 leave extraText as the layout defines it.
        when (info.theme) {
            1, 2 -> {
                extraText.text = StringCompact.format2(
                    getString(R.string.red_envelope_live_bonus),
                    info.point.toString()
                )
                extraText.visibility = View.VISIBLE
            }
            3 -> extraText.visibility = View.INVISIBLE
        }

        // A non-empty color string must be in a format Color.parseColor accepts, such as #RRGGBB;
        // otherwise it throws IllegalArgumentException.
        extraText.setTextColor(
            if (TextUtils.isEmpty(info.additionalTextAndButtonColor)) {
                resources.getColor(R.color.white)
            } else {
                Color.parseColor(info.additionalTextAndButtonColor)
            }
        )
        actionButton.setTextColor(
            if (TextUtils.isEmpty(info.buttonTextColor)) {
                resources.getColor(R.color.night_black)
            } else {
                Color.parseColor(info.buttonTextColor)
            }
        )
        val background = actionButton.background
        // With an opaque color, SRC_OVER covers the whole drawable, so the button takes that
        // color. A translucent color blends with the original background.
        background.setColorFilter(
            if (TextUtils.isEmpty(info.additionalTextAndButtonColor)) {
                resources.getColor(R.color.white)
            } else {
                Color.parseColor(info.additionalTextAndButtonColor)
            },
            PorterDuff.Mode.SRC_OVER
        )
        actionButton.background = background

        // Image precedence is the server image URL first, then the lose image for LOSE or
        // PX_BLOCK, then the win image. showLoseState also replaces the theme colors set above,
        // but only when no URL is present.
        if (resultModel != null && !TextUtils.isEmpty(resultModel!!.resultDialogURL)) {
            resultImage.load(resultModel!!.resultDialogURL)
        } else if (RedEnvelopeResultState.LOSE == resultState
            || (resultModel != null && resultModel!!.stats == RedEnvelopeResultModel.StatsType.PX_BLOCK)
        ) {
            showLoseState()
        } else {
            resultImage.load(R.drawable.red_envelope_win)
        }
    }

    /**
     * This sets the fixed defaults (night_black button text, white button and white extra text),
     * whatever the theme says.
     */
    private fun showLoseState() {
        actionButton.setTextColor(resources.getColor(R.color.night_black))
        val background = actionButton.background
        background.setColorFilter(resources.getColor(R.color.white), PorterDuff.Mode.SRC_OVER)
        actionButton.background = background
        extraText.setTextColor(resources.getColor(R.color.white))
        resultImage.load(R.drawable.red_envelope_lose)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.positive_button) {
            dismiss()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Orientations other than portrait and landscape leave the current scale unchanged.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> applyLandscapeScale(false)
            Configuration.ORIENTATION_LANDSCAPE -> applyLandscapeScale(true)
            else -> {}
        }
    }

    /**
     * This does nothing before onCreateView assigns contentView. When scaleTargetView is a
     * descendant of root, the scales multiply, so the inner content is drawn at 0.64 of its size
     * in landscape.
     */
    private fun applyLandscapeScale(landscape: Boolean) {
        val root = contentView
        if (root != null) {
            if (landscape) {
                root.scaleX = 0.8f
                root.scaleY = 0.8f
                scaleTargetView.scaleX = 0.8f
                scaleTargetView.scaleY = 0.8f
            } else {
                root.scaleX = 1.0f
                root.scaleY = 1.0f
                scaleTargetView.scaleX = 1.0f
                scaleTargetView.scaleY = 1.0f
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
        // If dismiss runs before onCreateView, the lateinit views are uninitialized and throw; the
        // catch makes that case a no-op after the dialog is already dismissed.
        try {
            resultImage.setImageBitmap(null)
            actionButton.background = null
        } catch (e: Exception) {
        }
    }
}
