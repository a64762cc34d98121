/*
 * Shows the outcome of a trivia or quick-answer round as a frameless dialog: a warning, a score
 * once the answer limit is reached, a winning result, or a failure. onCreate sets the style and
 * reads the Bundle arguments into flags, decoding the game model from JSON with Gson.
 * onActivityCreated then finds the views and picks one layout branch, which sets the images,
 * header and message texts. Each button forwards to the optional TriviaResultListener and then
 * dismisses the dialog, so the host should call setResultListener before the user can tap.
 */
package com.ixberel.media17.fragment.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.model.TriviaGameModel
import com.ixberel.media17.model.TriviaLiveModel
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class TriviaGameResultDialogFragment : BaseDialogFragment() {
    /**
     * Decoded from the "bundle_trivia_model" JSON argument and left null when that key is absent;
     * its type, status, result and currentQuiz choose the images and texts.
     */
    private var gameModel: TriviaGameModel? = null

    // 是否顯示比賽結果
    private var showResult = false

    // 是否答題達到上限
    private var isMaxAnswer = false

    // 是否答題提示，ex: 答題逾時、重複搶答
    private var isWarning = false
    /**
     * Read only when isWarning is true; UNKNOWN, from an absent key or a code outside 1 to 4,
     * hides the badge but changes no text or image.
     */
    private var warningType = WarningType.UNKNOWN
    /**
     * Defaults to true, so the top image shows unless the argument explicitly passes false.
     */
    private var showTopImage = true

    // user profile picture
    private var profilePicture = ""

    // variable
    private var args: Bundle? = null
    /**
     * When null, both buttons still dismiss the dialog but notify nobody.
     */
    private var resultListener: TriviaResultListener? = null

    // view
    private lateinit var topImage: ImageView
    /**
     * These lateinit views are assigned only in onActivityCreated, so touching them earlier
     * throws.
     */
    private lateinit var badgeImage: ImageView
    private lateinit var primaryButton: Button
    private lateinit var secondaryButton: Button
    private lateinit var headerText: TextView
    private lateinit var messageText: TextView

    fun setResultListener(listener: TriviaResultListener) {
        resultListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog style has to be set in onCreate, before the dialog itself is created.
        setStyle(STYLE_NO_FRAME, 2131952170)
        // Reading arguments here makes every flag ready before onActivityCreated builds the
        // layout.
        readArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(2131493382, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // view!! holds here because onActivityCreated runs after onCreateView has returned the
        // inflated view.
        topImage = view!!.findViewById(R.id.topImage)
        badgeImage = view!!.findViewById(R.id.badge)
        primaryButton = view!!.findViewById(R.id.primaryButton)
        secondaryButton = view!!.findViewById(R.id.secondaryButton)
        messageText = view!!.findViewById(R.id.messageText)
        headerText = view!!.findViewById(R.id.headerText)

        // Branches are tried in priority order: warning, then max answer, then result, else
        // failure; for example isWarning true with showResult true shows only the warning.
        if (isWarning) {
            badgeImage.visibility = View.GONE
            if (warningType == WarningType.ANSWER_TOO_LATE) {
                topImage.setImageResource(2131234120)
                messageText.text =
                    resources.getString(2131893357)
            } else if (warningType == WarningType.DUPLICATE_ANSWER) {
                topImage.setImageResource(2131234120)
                messageText.text =
                    resources.getString(2131893402)
            } else if (warningType == WarningType.GAME_ALREADY_START) {
                // The game-already-started warnings set a header and hide the top image, while the
                // late and duplicate warnings keep the header and share one image.
                headerText.text = resources.getString(2131893347)
                topImage.visibility = View.GONE
                messageText.text =
                    resources.getString(2131893346)
            } else if (warningType == WarningType.GAME_ALREADY_START_TV) {
                headerText.text = resources.getString(2131893438)
                topImage.visibility = View.GONE
                messageText.text =
                    resources.getString(2131893437)
            }
        } else if (isMaxAnswer) {
            // Returning here leaves the inflated defaults and also skips the button listener setup
            // at the end of this method.
            if (gameModel == null || gameModel!!.result == null) {
                return
            }
            var result = true
            // correctCount serves as the total here; for example total 12 with myCorrectCount 12
            // gives result true, and 11 gives false.
            val total = gameModel!!.result.correctCount
            val correct = gameModel!!.result.myCorrectCount
            //根據我的答對題數與總題數來判斷
            result = correct >= total
            // The badge is shown only for the Trivia type with a passing result; otherwise it
            // keeps the layout's default visibility.
            if (gameModel != null && gameModel!!.type === TriviaLiveModel.TriviaGameType.Trivia && result) {
                badgeImage.visibility = View.VISIBLE
                badgeImage.setImageResource(2131234113)
            }
            if (showTopImage) {
                if (gameModel != null && gameModel!!.type === TriviaLiveModel.TriviaGameType.Trivia) {
                    // 知識問答
                    val resId: Int
                    resId = if (result) {
                        2131234128
                    } else {
                        2131234121
                    }
                    topImage.setImageResource(resId)
                } else {
                    // 其他搶答
                    topImage.setImageResource(if (result) 2131234127 else 2131234120)
                }
                topImage.visibility = View.VISIBLE
            } else {
                topImage.visibility = View.GONE
            }
            headerText.text =
                resources.getString(2131893441)
            // showScore fills messageText, so this branch sets no message of its own.
            showScore(total, correct)
        } else if (showResult) {
            // In the result branch the badge is always visible, but its image is replaced only for
            // the Trivia type.
            badgeImage.visibility = View.VISIBLE
            if (gameModel != null && gameModel!!.type === TriviaLiveModel.TriviaGameType.Trivia) {
                badgeImage.setImageResource(2131234113)
            }
            if (showTopImage) {
                if (gameModel != null && gameModel!!.type === TriviaLiveModel.TriviaGameType.Trivia) {
                    topImage.setImageResource(2131234128)
                } else {
                    topImage.setImageResource(2131234127)
                }
                topImage.visibility = View.VISIBLE
            } else {
                topImage.visibility = View.GONE
            }
            // A DRAW_RESULT status takes precedence over any reward; otherwise a positive
            // totalReward shows result.reward, using the currency-aware template only when
            // currency is non-null.
            if (gameModel!!.status === TriviaGameModel.TriviaGameState.DRAW_RESULT) {
                headerText.text =
                    resources.getString(2131893454)
                messageText.text = getString(2131893452)
            } else if (gameModel!!.totalReward > 0) {
                headerText.text =
                    resources.getString(2131893373)
                if (gameModel != null) {
                    if (gameModel!!.currency != null) {
                        messageText.text = StringCompact.format2(
                            resources.getString(2131893378),
                            gameModel!!.currency,
                            Singleton.formatDecimal(gameModel!!.result.reward)
                        )
                    } else {
                        messageText.text = StringCompact.format2(
                            resources.getString(2131893377),
                            Singleton.formatDecimal(gameModel!!.result.reward)
                        )
                    }
                }
            } else { // no reward
                // A non-draw result with no positive totalReward gets fixed header and message
                // strings.
                headerText.text =
                    resources.getString(2131893458)
                messageText.text =
                    resources.getString(2131893457)
            }
        } else { // failed ! failed !
            // The failure branch hides the badge and formats the primary button string with no
            // arguments.
            badgeImage.visibility = View.GONE
            primaryButton.text = StringCompact.format2(
                resources.getString(2131893366)
            )
            if (showTopImage) {
                if (gameModel != null && gameModel!!.type === TriviaLiveModel.TriviaGameType.Trivia) {
                    // 知識問答
                    topImage.setImageResource(2131234121)
                } else {
                    // 其他搶答
                    topImage.setImageResource(2131234120)
                }
                topImage.visibility = View.VISIBLE
            } else {
                topImage.visibility = View.GONE
            }
            // Only Trivia shows the secondary button; both templates receive the current quiz
            // number as text, so quizNo 3 is passed as "3".
            if (gameModel != null && gameModel!!.type === TriviaLiveModel.TriviaGameType.Trivia) {
                secondaryButton.visibility = View.VISIBLE
                messageText.text = StringCompact.format2(
                    resources.getString(2131893369),
                    gameModel!!.currentQuiz.quizNo.toString()
                )
            } else {
                messageText.text = StringCompact.format2(
                    resources.getString(2131893365),
                    gameModel!!.currentQuiz.quizNo.toString()
                )
            }
        }
        // Listeners are attached after every branch, so all completed layouts share the same
        // notify-then-dismiss behaviour.
        primaryButton.setOnClickListener(PrimaryButtonClickListener())
        secondaryButton.setOnClickListener(SecondaryButtonClickListener())
    }

    /**
     * Each field is overwritten only when its key is present, so a missing key keeps the field's
     * default; key names, including the upper-case "BUNDLE_SHOW_TOP_IMAGE", must match the
     * caller's exactly.
     */
    private fun readArguments() {
        args = arguments
        if (args != null) {
            if (args!!.containsKey("bundle_result")) {
                showResult = args!!.getBoolean("bundle_result", false)
            }
            if (args!!.containsKey("bundle_trivia_model")) {
                gameModel = Gson().fromJson(
                    args!!.getString("bundle_trivia_model", ""),
                    TriviaGameModel::class.java
                )
            }
            if (args!!.containsKey("bundle_warning")) {
                isWarning = args!!.getBoolean("bundle_warning", false)
            }
            if (args!!.containsKey("BUNDLE_SHOW_TOP_IMAGE")) {
                showTopImage = args!!.getBoolean("BUNDLE_SHOW_TOP_IMAGE", true)
            }
            if (args!!.containsKey("bundle_result_max_answer")) {
                isMaxAnswer = args!!.getBoolean("bundle_result_max_answer", false)
            }
            if (args!!.containsKey("bundle_warning_type")) {
                // Integer codes 1 to 4 map explicitly to the warning values; any other code leaves
                // warningType as UNKNOWN.
                when (args!!.getInt("bundle_warning_type", 0)) {
                    1 -> warningType = WarningType.ANSWER_TOO_LATE
                    2 -> warningType = WarningType.DUPLICATE_ANSWER
                    3 -> warningType = WarningType.GAME_ALREADY_START
                    4 -> warningType = WarningType.GAME_ALREADY_START_TV
                }
            }
            if (args!!.containsKey("bundle_profile_picture")) {
                profilePicture = args!!.getString("bundle_profile_picture", "")
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * The listener is notified before dismiss, and dismiss runs even when no listener is set.
     */
    private inner class PrimaryButtonClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            if (resultListener != null) {
                resultListener!!.onPrimaryAction()
            }
            dismiss()
        }
    }

    private inner class SecondaryButtonClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            if (resultListener != null) {
                resultListener!!.onSecondaryAction()
            }
            dismiss()
        }
    }

    /**
     * A full score formats correct count, currency (falling back to "NTD" when the model has none)
     * and the formatted reward; otherwise it formats total then correct, for example "10" and "7".
     */
    private fun showScore(total: Int, correct: Int) {
        val currencyRes = gameModel!!.currency ?: "NTD"
        val firstText: String
        if (correct >= total) {
            firstText = StringCompact.format2(
                resources.getString(2131893471),
                correct.toString(),
                currencyRes,
                Singleton.formatDecimal(gameModel!!.result.reward)
            )
        } else {
            firstText = StringCompact.format2(
                resources.getString(2131893469),
                total.toString(),
                correct.toString()
            )
        }
        messageText.text = firstText
    }

    /**
     * The host implements this to react to button taps; both callbacks fire just before the dialog
     * dismisses.
     */
    interface TriviaResultListener {
        fun onSecondaryAction()
        fun onPrimaryAction()
    }

    /**
     * UNKNOWN is the default, and the other four values are selected only through the explicit
     * codes in readArguments, not through ordinals.
     */
    enum class WarningType {
        UNKNOWN,
        ANSWER_TOO_LATE,
        DUPLICATE_ANSWER,
        GAME_ALREADY_START,
        GAME_ALREADY_START_TV
    }
}
