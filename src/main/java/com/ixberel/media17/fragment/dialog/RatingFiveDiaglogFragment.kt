/*
 * Shows a two-step app rating prompt. The first tap on the positive button moves from asking to a
 * rate-us page, a second tap opens the store listing, and the negative button dismisses at either
 * step. State flows through currentStep, an enum ordinal, and feedbackPending. Every path that
 * records an answer clears feedbackPending, so onDismiss resets the device rating counters and
 * logs a -1 feedback only when the dialog closes unanswered. bindViews must run before any click
 * is handled, since the views are lateinit.
 */
package com.ixberel.media17.fragment.dialog

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.Story17Application
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import java.util.HashMap

@GenericLogEventPage(page = "AppRating_dialog")
open class RatingFiveDiaglogFragment : BaseDialogFragment(), View.OnClickListener {
    private val noneValue = -1
    private val zeroValue = 0
    private val oneValue = 1

    /**
     * Holds an ordinal rather than the enum, so every comparison goes through .ordinal; it starts
     * at ASKING (0).
     */
    private var currentStep = RATINGSTEPS.ASKING.ordinal
    private lateinit var ratingIcon: ImageView
    private lateinit var titleText: TextView
    private lateinit var notReallyButton: TextView
    private lateinit var happyButton: TextView
    /**
     * Stays true until a button records an answer; onDismiss reads it to tell an answered close
     * from any other close.
     */
    private var feedbackPending = true
    /**
     * Reused across events, so the af_17_feedback key is overwritten: 0 on the first positive tap,
     * -1 on an unanswered dismiss.
     */
    private val feedbackParams: MutableMap<String, Any?> = HashMap()

    private enum class RATINGSTEPS {
        ASKING,
        HAPPY_AND_RATE,
        NOT_GOOD_OPINION
    }

    /**
     * Views are bound here, once the inflated view exists, because bindViews dereferences view
     * with a non-null assertion.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME,
                R.style.FragmentDialogNoBackground)
        // Zeroes the reset time and turns off the show flag as soon as the dialog is created,
        // whether or not the user answers; onDismiss sets the reset time again only for an
        // unanswered close.
        DatabaseLogic.getInstance().ratingCriteriaResetTime = 0
        Setting.getUserSetting().setShowRatingDialog(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dialog_rating, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The dialog is null when the fragment is not shown as a dialog, so gravity is set only
        // when one exists.
        val dialog = dialog
        if (dialog != null) {
            dialog.window!!.setGravity(Gravity.CENTER)
        }
    }

    @DeprecatedGenericLogEventField(resIds = [R.id.happyButton, R.id.notReallyButton])
    override fun onClick(v: View) {
        // From ASKING, this step logs feedback 0 without dismissing, so feedbackPending stays true
        // and closing at this point still logs -1; from HAPPY_AND_RATE, it opens the store and
        // then dismisses.
        if (v === happyButton) {
            if (currentStep == RATINGSTEPS.ASKING.ordinal) {
                this.currentStep = RATINGSTEPS.HAPPY_AND_RATE.ordinal
                this.updateStepView(currentStep)
                feedbackParams["af_17_feedback"] = 0
                LogEventUtil.logAppsflyer(this.context, "af_17_rating", feedbackParams)
                GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("happyButton").keyword("rating_happy").prefix("current").build())
            } else if (currentStep == RATINGSTEPS.HAPPY_AND_RATE.ordinal) {
                openStoreRating()
                Setting.getUserSetting().setRatingAnswered(true)
                // Cleared before dismiss so that onDismiss skips the unanswered branch.
                feedbackPending = false
                GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("noProblemButton").keyword("rating_no_problem").prefix("current").build())
                this.dismiss()
            }
        } else if (v === notReallyButton) {
            // Marks the rating answered at every step and clears feedbackPending before
            // dismissing, so an explicit refusal is not logged as -1.
            feedbackPending = false
            Setting.getUserSetting().setRatingAnswered(true)
            if (currentStep == RATINGSTEPS.ASKING.ordinal) {
                GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("notReallyButton").keyword("rating_not_really").prefix("current").build())
                this.dismiss()
            } else if (currentStep == RATINGSTEPS.HAPPY_AND_RATE.ordinal || currentStep == RATINGSTEPS.NOT_GOOD_OPINION.ordinal) {
                GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("notThanksButton").keyword("rating_not_thanks").prefix("current").build())
                this.dismiss()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Closed without an answer: reset the rating counters and log a -1 feedback.
        if (feedbackPending) {
            // Falls back to the application object when the fragment is already detached and
            // context is null.
            val appContext: Context = if (this.context == null) Story17Application.getGlobalApplication() else this.context!!.getApplicationContext()
            // Restarts the criteria clock at the current time and zeroes the timeout and three
            // device counters.
            DatabaseLogic.getInstance().ratingCriteriaResetTime = Singleton.getCurrentTimeSeconds()
            DatabaseLogic.getInstance().deviceTimeout = 0
            DatabaseLogic.getInstance().setDeviceCountF3(0)
            DatabaseLogic.getInstance().setDeviceCountU2(0)
            DatabaseLogic.getInstance().setDeviceCountZ2(0)
            feedbackParams["af_17_feedback"] = -1
            LogEventUtil.logAppsflyer(appContext, "af_17_rating", feedbackParams)
        }
        super.onDismiss(dialog)
    }

    /**
     * Relabels the same four views for the given step; ASKING has no branch, so the inflated
     * layout's text is left as it is.
     */
    private fun updateStepView(currentPageIndex: Int) {
        if (currentPageIndex == RATINGSTEPS.HAPPY_AND_RATE.ordinal) {
            titleText.text = getString(R.string.rating_help_us_improve)
            happyButton.text = getString(R.string.rating_sure)
            notReallyButton.text = getString(R.string.rating_not_thanks)
            ratingIcon.setImageResource(R.drawable.bg_rating_like_big)
        } else if (currentPageIndex == RATINGSTEPS.NOT_GOOD_OPINION.ordinal) {
            titleText.text = getString(R.string.rating_send_feedback)
            happyButton.text = getString(R.string.rating_sure)
            happyButton.setBackgroundResource(R.drawable.ic_rating_send_feedback)
            notReallyButton.text = getString(R.string.rating_not_thanks)
            ratingIcon.setImageResource(R.drawable.bg_rating_heart_big)
        }
    }

    private fun bindViews() {
        ratingIcon = view!!.findViewById(R.id.ratingIcon)
        titleText = view!!.findViewById(R.id.titleText)
        notReallyButton = view!!.findViewById(R.id.notReallyButton)
        happyButton = view!!.findViewById(R.id.happyButton)

        notReallyButton.setOnClickListener(this)
        happyButton.setOnClickListener(this)
    }

    private fun openStoreRating() {
        // Tries the market scheme first. If no app handles it, startActivity throws
        // ActivityNotFoundException, and the store's web page for the same package id is opened
        // instead.
        val uri = Uri.parse("market://details?id=" + context!!.packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // Opens the store in a task of its own and keeps it out of the history stack.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context!!.packageName)))
        }
    }
}
