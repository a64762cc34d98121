/*
 * Shows a satisfaction survey as one section of a list and drives it from a state machine held by
 * the section model. bind takes the survey response and section model from the first grid entry
 * and picks a follow question. If the model says the survey should show, bind registers a listener
 * on the model's scxml and starts it. Each transition is routed to bindMainQuestion,
 * bindFollowQuestion, showThanksMessage or hideSurvey, which switch layout visibility and wire
 * five rating buttons, a skip image and a submit button. Their clicks log events and send events
 * back to the machine through the model, and removeScxmlListener later detaches the stored
 * listener from the same model.
 */
package com.ixberel.media17.modules.hotlivev2.viewholder

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.inficon.scion.SCXMLListener
import com.fenvolor.core.logevent.generic.extensions.removeTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.databinding.FragmentCsatSurveyBinding
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.hotlivev2.interfaces.SectionItemContract
import com.ixberel.media17.modules.hotlivev2.model.CSATSectionModel
import com.ixberel.media17.modules.hotlivev2.model.SectionModel
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.media17.utils.view.RecyclerViewStateReporter
import com.ixberel.media17.wizardSystem.model.CSATQuestionsResponse
import com.ixberel.media17.wizardSystem.model.FollowQuestion

/**
 * Holds the state of the latest bind only: each bind overwrites csatQuestionsResponse,
 * csatSectionModel and scxmlListener, and removeScxmlListener acts on those latest values.
 */
class CSATSectionViewHolder(private val binding: FragmentCsatSurveyBinding) : SectionHolder(binding.root) {

    /**
     * Neutral tint put back on every option button when a question is shown, and on the pressed
     * button when the model's click callback reports true.
     */
    private val defaultTintColor = Color.parseColor("#FFDDDDDD")
    /**
     * Tint for the pressed option when the click callback reports false; the six-digit form parses
     * as fully opaque.
     */
    private val errorTintColor = Color.parseColor("#FF3419")
    /**
     * Set in bind before the machine starts and read by bindMainQuestion and showThanksMessage;
     * reading it before any bind has found a response throws UninitializedPropertyAccessException.
     */
    private lateinit var csatQuestionsResponse: CSATQuestionsResponse
    /**
     * Kept so removeScxmlListener can unregister the same instance that bind registered.
     */
    private var scxmlListener: SCXMLListener? = null
    /**
     * Nullable because bind can return before assigning it; hideSurvey accepts null for the same
     * reason.
     */
    private var csatSectionModel: CSATSectionModel? = null

    companion object {
        @JvmStatic
        fun inflate48(inflater: LayoutInflater, parent: ViewGroup?): CSATSectionViewHolder {
            // attachToRoot is false, so the inflated view is not added to parent here.
            val binding = FragmentCsatSurveyBinding.inflate(inflater, parent, false)
            return CSATSectionViewHolder(binding)
        }
    }

    override fun bind(
        model: SectionModel,
        sectionItemPresenter: SectionItemContract.SectionItemPresenter,
        stateReporter: RecyclerViewStateReporter?,
        index: Int,
        totalItemCount: Int
    ) {
        // Only the first grid entry is read; if grids is null or empty, or that entry has no
        // response, the holder's views and fields stay as they were.
        model.grids?.getOrNull(0)?.csatQuestionsResponse?.let { csatInfo ->
            csatQuestionsResponse = csatInfo
            // Content starts hidden and becomes visible only when the machine moves to
            // main_question or follow_question.
            binding.rootContentLayout.visibility = View.GONE
            // Returning here leaves the content hidden and keeps the csatSectionModel from any
            // earlier bind.
            val sectionModel = model.grids?.getOrNull(0)?.csatSectionModel ?: return
            csatSectionModel = sectionModel

            // If the first lookup yields null, the stored answered value is overwritten in user
            // settings and the lookup is repeated once; the retry's result is used as is, even if
            // it is still null.
            val followQuestion = sectionModel.followQuestion(csatQuestionsResponse.followQuestions).let { question ->
                if (question == null) {
                    Setting.userSetting.setCsatAnsweredQuests("")
                    sectionModel.followQuestion(csatQuestionsResponse.followQuestions)
                } else {
                    question
                }
            }

            // Both a show decision from the model and a non-null follow question are needed;
            // otherwise hideSurvey cancels the timer and hides the layouts. On this path the field
            // equals sectionModel.
            if (sectionModel.showCsatSurveySection(csatQuestionsResponse) && followQuestion != null) {
                // Any exception while building, registering or starting is logged and the timer
                // cancelled; the content stays hidden since it was set GONE above.
                try {
                    scxmlListener = object : SCXMLListener {
                        override fun onEntry(stateId: String) {
                            // Entering success or ready, compared without case, marks the survey
                            // finished in user settings, apart from the UI work done in
                            // onTransition.
                            if (stateId.equals("success", true) || stateId.equals("ready", true)) {
                                Setting.userSetting.setCsatSurveyFinished(true)
                            }
                        }

                        override fun onTransition(sourceStateId: String, targetStateIds: MutableList<String>) {
                            // Each target state is mapped to one UI step with a case-sensitive
                            // match; unknown states are ignored, and ready and close both hide the
                            // survey.
                            targetStateIds.forEach { state ->
                                when (state) {
                                    "main_question" -> bindMainQuestion(sectionModel, followQuestion)
                                    "follow_question" -> bindFollowQuestion(sectionModel, followQuestion)
                                    "success" -> showThanksMessage(sectionModel)
                                    "ready" -> hideSurvey(sectionModel)
                                    "close" -> hideSurvey(sectionModel)
                                }
                            }
                        }

                        override fun onExit(stateId: String) {

                        }
                    }
                    // The listener is registered before start so it sees any transition that start
                    // fires.
                    sectionModel.scxml?.registerListener2(scxmlListener)
                    sectionModel.scxml?.start()
                } catch (e: Exception) {
                    LogDog.instance.logThrowable(e)
                    sectionModel.timer?.cancel()
                }
            } else {
                hideSurvey(csatSectionModel)
            }
        }
    }

    /**
     * Detaches the listener from the model stored by the latest bind; does nothing when bind never
     * created a listener.
     */
    fun removeScxmlListener() {
        if (scxmlListener != null) {
            csatSectionModel?.scxml?.unregisterListener2(scxmlListener!!)
        }
    }

    /**
     * Returns true when the main question is skipped because of the stored flag and false after
     * showing and wiring it; the listener in bind ignores the result.
     */
    private fun bindMainQuestion(
        csatSectionModel: CSATSectionModel,
        question: FollowQuestion
    ): Boolean {
        // Each question state cancels the model's timer first, as bindFollowQuestion and
        // hideSurvey also do.
        csatSectionModel.timer?.cancel()

        // Clears any error tint left on a button by a failed click in an earlier question.
        binding.optionButton1.background.setTint(defaultTintColor)
        binding.optionButton2.background.setTint(defaultTintColor)
        binding.optionButton3.background.setTint(defaultTintColor)
        binding.optionButton4.background.setTint(defaultTintColor)
        binding.optionButton5.background.setTint(defaultTintColor)

        // Buttons are enabled before the flag check, so they are also enabled when the main
        // question is skipped.
        setButtonsEnabled(true)
        // Any stored flag other than "0" calls skipMainQuestion and returns without touching
        // visibility, so the views keep whatever state they had, such as GONE from bind.
        if (Setting.userSetting.getCsatMainQuestionFlag() != "0") {
            csatSectionModel.skipMainQuestion()

            return true
        }

        binding.rootContentLayout.visibility = View.VISIBLE
        binding.questionLayout.visibility =
            View.VISIBLE
        // The row of option buttons shows only for question type 1; the thanks row is always
        // hidden here.
        binding.firstRow.visibility = if (csatQuestionsResponse.mainQuestion.type
            == 1
        ) View.VISIBLE else View.GONE
        binding.secondRow.visibility = View.GONE
        // Falls back to the raw token key when toSpanned yields null.
        binding.footerLeftText.text = I18nTokenUtils.toSpanned(csatQuestionsResponse.mainQuestion.questionToken) ?: csatQuestionsResponse.mainQuestion.questionToken.key
        // In rating tags this id gets the suffixes _1 to _5, naming the pressed option; for
        // example, optionButton3 logs id + "_3".
        val id = csatQuestionsResponse.mainQuestion.id
        // Skip logs, updates the touch time and sends close, which the listener maps to
        // hideSurvey.
        binding.smileyLeftImage.setOnClickListener {
            GenericLogEventUtils.logClickEvent(
                GenericLogEventTag.TagBuilder("button_overallcsatsurvey.skip")
                    .prefix("current")
                    .component(ComponentType.OVERALL_SURVEY.value, id)
                    .keyword("button_overallcsatsurvey.skip")
                    .build()
            )
            csatSectionModel.updateTouchTime()
            csatSectionModel.scxml?.generateEvent("close", null)
        }
        // Every option button runs the same steps in this order: update the first-question flag,
        // log the rating, remove the follow question's view tag, then call setButtonClick with
        // "answered". A true callback restores the neutral tint and keeps input enabled; false
        // tints the button red and disables all five options and submit.
        binding.optionButton1.setOnClickListener {
            csatSectionModel.updateFirstQuestionFlag()
            GenericLogEventUtils.logClickEvent(
                GenericLogEventTag.TagBuilder("button_overallcsatsurvey.rating")
                    .prefix("current")
                    .component(ComponentType.OVERALL_SURVEY.value, id + "_1")
                    .keyword("button_overallcsatsurvey.rating")
                    .build()
            )
            // Builds a tag with the same keyword, prefix and component as the follow question's
            // view event and passes it to removeTag.
            GenericLogEventTag.TagBuilder("view_featurecsatsurvey")
                .prefix("current")
                .component(ComponentType.FEATURE_SURVEY.value, question.id)
                .keyword("view_featurecsatsurvey")
                .build()
                .removeTag()
            csatSectionModel.setButtonClick("answered") {
                binding.optionButton1.background.setTint(
                    if (it) defaultTintColor else errorTintColor
                )
                setButtonsEnabled(it)
            }
        }
        // Same steps as optionButton1, with suffix _2 and optionButton2 tinted by the callback.
        binding.optionButton2.setOnClickListener {
            csatSectionModel.updateFirstQuestionFlag()
            GenericLogEventUtils.logClickEvent(
                GenericLogEventTag.TagBuilder("button_overallcsatsurvey.rating")
                    .prefix("current")
                    .component(ComponentType.OVERALL_SURVEY.value, id + "_2")
                    .keyword("button_overallcsatsurvey.rating")
                    .build()
            )
            GenericLogEventTag.TagBuilder("view_featurecsatsurvey")
                .prefix("current")
                .component(ComponentType.FEATURE_SURVEY.value, question.id)
                .keyword("view_featurecsatsurvey")
                .build()
                .removeTag()
            csatSectionModel.setButtonClick("answered") {
                binding.optionButton2.background.setTint(
                    if (it) defaultTintColor else errorTintColor
                )
                setButtonsEnabled(it)
            }
        }
        // Same steps as optionButton1, with suffix _3 and optionButton3 tinted.
        binding.optionButton3.setOnClickListener {
            csatSectionModel.updateFirstQuestionFlag()
            GenericLogEventUtils.logClickEvent(
                GenericLogEventTag.TagBuilder("button_overallcsatsurvey.rating")
                    .prefix("current")
                    .component(ComponentType.OVERALL_SURVEY.value, id + "_3")
                    .keyword("button_overallcsatsurvey.rating")
                    .build()
            )
            GenericLogEventTag.TagBuilder("view_featurecsatsurvey")
                .prefix("current")
                .component(ComponentType.FEATURE_SURVEY.value, question.id)
                .keyword("view_featurecsatsurvey")
                .build()
                .removeTag()
            csatSectionModel.setButtonClick("answered") {
                binding.optionButton3.background.setTint(
                    if (it) defaultTintColor else errorTintColor
                )
                setButtonsEnabled(it)
            }
        }
        // Same steps as optionButton1, with suffix _4 and optionButton4 tinted.
        binding.optionButton4.setOnClickListener {
            csatSectionModel.updateFirstQuestionFlag()
            GenericLogEventUtils.logClickEvent(
                GenericLogEventTag.TagBuilder("button_overallcsatsurvey.rating")
                    .prefix("current")
                    .component(ComponentType.OVERALL_SURVEY.value, id + "_4")
                    .keyword("button_overallcsatsurvey.rating")
                    .build()
            )
            GenericLogEventTag.TagBuilder("view_featurecsatsurvey")
                .prefix("current")
                .component(ComponentType.FEATURE_SURVEY.value, question.id)
                .keyword("view_featurecsatsurvey")
                .build()
                .removeTag()
            csatSectionModel.setButtonClick("answered") {
                binding.optionButton4.background.setTint(
                    if (it) defaultTintColor else errorTintColor
                )
                setButtonsEnabled(it)
            }
        }
        // Same steps as optionButton1, with suffix _5 and optionButton5 tinted.
        binding.optionButton5.setOnClickListener {
            csatSectionModel.updateFirstQuestionFlag()
            GenericLogEventUtils.logClickEvent(
                GenericLogEventTag.TagBuilder("button_overallcsatsurvey.rating")
                    .prefix("current")
                    .component(ComponentType.OVERALL_SURVEY.value, id + "_5")
                    .keyword("button_overallcsatsurvey.rating")
                    .build()
            )
            GenericLogEventTag.TagBuilder("view_featurecsatsurvey")
                .prefix("current")
                .component(ComponentType.FEATURE_SURVEY.value, question.id)
                .keyword("view_featurecsatsurvey")
                .build()
                .removeTag()
            csatSectionModel.setButtonClick("answered") {
                binding.optionButton5.background.setTint(
                    if (it) defaultTintColor else errorTintColor
                )
                setButtonsEnabled(it)
            }
        }

        return false
    }

    /**
     * All five options and the submit button switch together, so a false callback blocks every
     * input until a later question bind or a true callback enables them again.
     */
    fun setButtonsEnabled(enabled: Boolean) {
        binding.optionButton1.isEnabled = enabled
        binding.optionButton2.isEnabled = enabled
        binding.optionButton3.isEnabled = enabled
        binding.optionButton4.isEnabled = enabled
        binding.optionButton5.isEnabled = enabled
        binding.submitButton.isEnabled = enabled
    }

    /**
     * Same reset and visibility steps as the main question, and also stores the question id, sets
     * the score label, wires submit as a separate choice and sends "answered2" for ratings.
     */
    private fun bindFollowQuestion(
        csatSectionModel: CSATSectionModel,
        question: FollowQuestion
    ) {
        csatSectionModel.timer?.cancel()

        binding.optionButton1.background.setTint(defaultTintColor)
        binding.optionButton2.background.setTint(defaultTintColor)
        binding.optionButton3.background.setTint(defaultTintColor)
        binding.optionButton4.background.setTint(defaultTintColor)
        binding.optionButton5.background.setTint(defaultTintColor)
        setButtonsEnabled(true)
        // Saves the id of the follow question being shown to user settings.
        Setting.userSetting.setCsatFollowQuestionId(question.id)
        binding.rootContentLayout.visibility = View.VISIBLE
        binding.questionLayout.visibility =
            View.VISIBLE
        binding.firstRow.visibility = if (question.type
            == 1
        ) View.VISIBLE else View.GONE
        binding.secondRow.visibility = View.GONE
        // scoreLabel is set only here; bindMainQuestion does not change it.
        binding.scoreLabel.text = I18nTokenUtils.toSpanned(question.optionToken) ?: question.optionToken.key
        binding.footerLeftText.text = I18nTokenUtils.toSpanned(question.questionToken) ?: question.questionToken.key
        // Skip disables the root layout, updates the touch time, logs with the question id and
        // sends close.
        binding.smileyLeftImage.setOnClickListener {
            binding.rootContentLayout.isEnabled = false
            csatSectionModel.updateTouchTime()
            GenericLogEventUtils.logClickEvent(
                GenericLogEventTag.TagBuilder("button_featurecsatsurvey.skip")
                    .prefix("current")
                    .component(ComponentType.FEATURE_SURVEY.value, question.id)
                    .keyword("button_featurecsatsurvey.skip")
                    .build()
            )
            csatSectionModel.scxml?.generateEvent("close", null)

        }
        // Submit logs as option _6, after the five ratings. It records the question as answered
        // and disables all input at once, unlike the rating buttons, which stay enabled until
        // their callback.
        binding.submitButton.setOnClickListener {
            csatSectionModel.addAnsweredQuest(question.id)
            setButtonsEnabled(false)
            binding.rootContentLayout.isEnabled = false
            csatSectionModel.updateTouchTime()
            GenericLogEventUtils.logClickEvent(
                GenericLogEventTag.TagBuilder("button_featuresurvey.neveruse")
                    .prefix("current")
                    .component(ComponentType.FEATURE_SURVEY.value, question.id + "_6")
                    .keyword("button_featuresurvey.neveruse")
                    .build()
            )
            GenericLogEventTag.TagBuilder("view_csatsurvey.thanks")
                .prefix("current")
                .keyword("view_csatsurvey.thanks")
                .build()
                .removeTag()
            // One fixed drawable resource is applied before neverUsedThisFeature runs; a true
            // callback re-enables input and applies a different one.
            binding.submitButton.setBackgroundResource(2131232269)
            csatSectionModel.neverUsedThisFeature {
                setButtonsEnabled(it)
                if (it) binding.submitButton.setBackgroundResource(2131232268)
            }
        }
        // Each rating here records the question as answered, disables the root layout, updates the
        // touch time, logs with suffix _1 to _5 and removes the thanks view tag before calling
        // setButtonClick.
        binding.optionButton1.setOnClickListener {
            csatSectionModel.addAnsweredQuest(question.id)
            binding.rootContentLayout.isEnabled = false
            csatSectionModel.updateTouchTime()
            GenericLogEventUtils.logClickEvent(
                GenericLogEventTag.TagBuilder("button_featurecsatsurvey.rating")
                    .prefix("current")
                    .component(ComponentType.FEATURE_SURVEY.value, question.id + "_1")
                    .keyword("button_featurecsatsurvey.rating")
                    .build()
            )
            GenericLogEventTag.TagBuilder("view_csatsurvey.thanks")
                .prefix("current")
                .keyword("view_csatsurvey.thanks")
                .build()
                .removeTag()
            // "answered2" is passed for follow-question ratings, where the main question passes
            // "answered"; the callback handles tint and enabling the same way.
            csatSectionModel.setButtonClick("answered2") {
                binding.optionButton1.background.setTint(
                    if (it) defaultTintColor else errorTintColor
                )
                setButtonsEnabled(it)
            }
        }
        // Same steps as optionButton1 here, with suffix _2 and optionButton2 tinted.
        binding.optionButton2.setOnClickListener {
            csatSectionModel.addAnsweredQuest(question.id)
            binding.rootContentLayout.isEnabled = false
            csatSectionModel.updateTouchTime()
            GenericLogEventUtils.logClickEvent(
                GenericLogEventTag.TagBuilder("button_featurecsatsurvey.rating")
                    .prefix("current")
                    .component(ComponentType.FEATURE_SURVEY.value, question.id + "_2")
                    .keyword("button_featurecsatsurvey.rating")
                    .build()
            )
            GenericLogEventTag.TagBuilder("view_csatsurvey.thanks")
                .prefix("current")
                .keyword("view_csatsurvey.thanks")
                .build()
                .removeTag()
            csatSectionModel.setButtonClick("answered2") {
                binding.optionButton2.background.setTint(
                    if (it) defaultTintColor else errorTintColor
                )
                setButtonsEnabled(it)
            }
        }
        // Same steps as optionButton1 here, with suffix _3 and optionButton3 tinted.
        binding.optionButton3.setOnClickListener {
            csatSectionModel.addAnsweredQuest(question.id)
            binding.rootContentLayout.isEnabled = false
            csatSectionModel.updateTouchTime()
            GenericLogEventUtils.logClickEvent(
                GenericLogEventTag.TagBuilder("button_featurecsatsurvey.rating")
                    .prefix("current")
                    .component(ComponentType.FEATURE_SURVEY.value, question.id + "_3")
                    .keyword("button_featurecsatsurvey.rating")
                    .build()
            )
            GenericLogEventTag.TagBuilder("view_csatsurvey.thanks")
                .prefix("current")
                .keyword("view_csatsurvey.thanks")
                .build()
                .removeTag()
            csatSectionModel.setButtonClick("answered2") {
                binding.optionButton3.background.setTint(
                    if (it) defaultTintColor else errorTintColor
                )
                setButtonsEnabled(it)
            }
        }
        // Same steps as optionButton1 here, with suffix _4 and optionButton4 tinted.
        binding.optionButton4.setOnClickListener {
            csatSectionModel.addAnsweredQuest(question.id)
            binding.rootContentLayout.isEnabled = false
            csatSectionModel.updateTouchTime()
            GenericLogEventUtils.logClickEvent(
                GenericLogEventTag.TagBuilder("button_featurecsatsurvey.rating")
                    .prefix("current")
                    .component(ComponentType.FEATURE_SURVEY.value, question.id + "_4")
                    .keyword("button_featurecsatsurvey.rating")
                    .build()
            )
            GenericLogEventTag.TagBuilder("view_csatsurvey.thanks")
                .prefix("current")
                .keyword("view_csatsurvey.thanks")
                .build()
                .removeTag()
            csatSectionModel.setButtonClick("answered2") {
                binding.optionButton4.background.setTint(
                    if (it) defaultTintColor else errorTintColor
                )
                setButtonsEnabled(it)
            }
        }
        // Same steps as optionButton1 here, with suffix _5 and optionButton5 tinted.
        binding.optionButton5.setOnClickListener {
            csatSectionModel.addAnsweredQuest(question.id)
            binding.rootContentLayout.isEnabled = false
            csatSectionModel.updateTouchTime()
            GenericLogEventUtils.logClickEvent(
                GenericLogEventTag.TagBuilder("button_featurecsatsurvey.rating")
                    .prefix("current")
                    .component(ComponentType.FEATURE_SURVEY.value, question.id + "_5")
                    .keyword("button_featurecsatsurvey.rating")
                    .build()
            )
            GenericLogEventTag.TagBuilder("view_csatsurvey.thanks")
                .prefix("current")
                .keyword("view_csatsurvey.thanks")
                .build()
                .removeTag()
            csatSectionModel.setButtonClick("answered2") {
                binding.optionButton5.background.setTint(
                    if (it) defaultTintColor else errorTintColor
                )
                setButtonsEnabled(it)
            }
        }

    }

    /**
     * Accepts a null model, in which case only the layouts are hidden; firstRow is not changed
     * here.
     */
    private fun hideSurvey(csatSectionModel: CSATSectionModel?) {
        csatSectionModel?.timer?.cancel()

        binding.rootContentLayout.visibility = View.GONE
        binding.questionLayout.visibility =
            View.GONE
        binding.secondRow.visibility = View.GONE
    }

    /**
     * Replaces the question and option rows with the thanks row, whose text comes from the
     * response stored by the latest bind.
     */
    private fun showThanksMessage(csatSectionModel: CSATSectionModel) {
        binding.questionLayout.visibility =
            View.GONE
        binding.firstRow.visibility = View.GONE
        binding.secondRow.visibility = View.VISIBLE
        binding.footerRightText.text = I18nTokenUtils.toSpanned(csatQuestionsResponse.thanksToken) ?: csatQuestionsResponse.thanksToken.key
        // The thanks row and the whole content are hidden only when the model calls this callback.
        csatSectionModel.hideSuccessMessage {
            binding.secondRow.visibility = View.GONE
            binding.rootContentLayout.visibility = View.GONE
        }
    }
}
