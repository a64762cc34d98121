/*
 * Shows one quiz question of a trivia game as a dialog, with two to four answer options in an
 * order shuffled once and shared through the companion list. The game model and live info are read
 * from the arguments in onCreate, then the layout for the current orientation is built once the
 * activity exists and again on each rotation. While the quiz is in QUIZ_START it counts down once
 * a second and lets a player submit a signed answer through the API. In any other state it marks
 * correct and wrong options with vote percentages, may play the life animation, and shows a close
 * button after 15 seconds. Role, listener, medal count and option order come from setters, so they
 * take effect only if set before the lifecycle methods that read them.
 */
package com.ixberel.media17.fragment

import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView

import com.google.gson.Gson
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.LiveModel.TriviaGameRole.PLAYER
import com.ixberel.media17.model.LiveModel.TriviaGameRole.UNKNOWN
import com.ixberel.media17.model.TriviaGameModel
import com.ixberel.media17.model.TriviaGameModel.TriviaGameState
import com.ixberel.media17.model.TriviaLiveModel.TriviaGameType
import com.ixberel.media17.utils.HandlerTimer
import com.ixberel.media17.view.TriviaLifeView
import com.ixberel.media17.view.gift.GiftView
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.TimerTask

import kotlin.random.Random

/**
 * Each instance shows a single quiz in the state that was serialized into its arguments; that
 * state never changes while the dialog is open, so the countdown and reveal branches of init never
 * both run for one instance.
 */
class TriviaGameQAFragment : BaseDialogFragment(), View.OnClickListener {
    /**
     * Position i in optionIds is the on-screen slot (0 is the first option frame) and its value is
     * an index into currentQuiz.options; initOptions reuses a non-empty list instead of shuffling
     * again.
     */
    companion object {
        // Shuffled option order, shared between instances
        private var optionIds: ArrayList<Int> = ArrayList()
    }

    private var bundle: Bundle? = null
    private lateinit var triviaModel: TriviaGameModel
    private lateinit var liveTriviaInfo: EnterLiveModel.TriviaInfo
    private lateinit var metrics: DisplayMetrics

    private var mediaPlayer: MediaPlayer? = null
    private lateinit var rootLayout: FrameLayout
    private lateinit var landscapeView: View
    private lateinit var portraitView: View
    private lateinit var questionText: TextView
    private lateinit var timerText: TextView
    private lateinit var quizNumberText: TextView
    private lateinit var optionFrame1: FrameLayout
    private lateinit var optionFrame2: FrameLayout
    private lateinit var optionFrame3: FrameLayout
    private lateinit var optionFrame4: FrameLayout
    private lateinit var optionLabel1: TextView
    private lateinit var optionLabel2: TextView
    private lateinit var optionLabel3: TextView
    private lateinit var optionLabel4: TextView
    private lateinit var optionText1: TextView
    private lateinit var optionText2: TextView
    private lateinit var optionText3: TextView
    private lateinit var optionText4: TextView
    private lateinit var optionCount1: TextView
    private lateinit var optionCount2: TextView
    private lateinit var optionCount3: TextView
    private lateinit var optionCount4: TextView
    /**
     * Seeded from quizCountDown and reduced by one on each countdown tick; the dialog dismisses
     * itself once it drops below 1.
     */
    private var countdownSeconds: Int = 0
    private var uiHandler = Handler()
    private lateinit var headerImage: ImageView
    private lateinit var closeButton: ImageView
    private var isLandscape = false
    private lateinit var lifeContainer: FrameLayout
    private lateinit var lifeIcon: ImageView
    private lateinit var bottomLayout: LinearLayout
    private lateinit var scrollView: ScrollView
    /**
     * 99 marks that no answer has been accepted yet; after a successful submission it holds the
     * chosen option index, so a rebuilt layout shows the selection instead of re-arming the click
     * listeners.
     */
    private var selectedAnswer = 99
    /**
     * Keys are option indexes inserted in optionIds order, so iterating the keys visits options in
     * the same order as the on-screen slots.
     */
    private var optionMap: LinkedHashMap<Int, String> = LinkedHashMap()
    /**
     * These four lists run in parallel by on-screen slot and hold two, three or four entries
     * depending on how many options the current quiz has.
     */
    private var optionFrames: ArrayList<FrameLayout> = ArrayList()
    private var optionLabels: ArrayList<TextView> = ArrayList()
    private var optionCounts: ArrayList<TextView> = ArrayList()
    private var optionTexts: ArrayList<TextView> = ArrayList()
    private var callback: TriviaQAListener? = null
    private var role: LiveModel.TriviaGameRole = UNKNOWN
    /**
     * Created at most once per instance, so rebuilding the layout on rotation does not start a
     * second countdown.
     */
    private var quizTimer: HandlerTimer? = null
    private lateinit var pulseAnimation: Animation
    /**
     * 90% of the screen width in pixels, e.g. 972 for a 1080-pixel-wide screen; used as the header
     * bitmap width.
     */
    private var dialogWidth: Int = 0
    /**
     * One less than medalUsableBeforeNQuiz, compared with the zero-based quiz number.
     */
    private var medalUsableBeforeQuiz: Int = 0
    private var medalAvailable: Boolean = false
    var medalCount: Int = 0
    /**
     * The option index this user answered, taken from the arguments; 99 when absent.
     */
    private var myAnswer = 0
    /**
     * Set while revealing results to the option index flagged as the answer, then compared with
     * myAnswer to pick the correct or wrong message.
     */
    private var correctAnswer = 0
    private lateinit var panelView: View
    /**
     * Fires once after 15 seconds in the result state to reveal the close button; created at most
     * once per instance.
     */
    private var revealTimer: CountDownTimer? = null

    /**
     * Lets playSound run only once per instance, so a rebuild after rotation does not replay the
     * sound.
     */
    internal var soundPlayed = false
    /**
     * When the life gift ends, the container is hidden on the UI thread. The icon then fades out
     * and is hidden, and the timer text switches to the add-life message.
     */
    private var giftEndListener = object : GiftView.GiftEndListener {
        // Hiding the container goes through runOnUiThread, while the fade-out of the life icon
        // starts directly; when the fade ends, the timer text switches to the add-life message in
        // its highlight colour and pulses.
        override fun onGiftEnd() {
            if (activity != null) {
                activity!!.runOnUiThread(object : Runnable {
                    override fun run() {
                        lifeContainer.visibility = View.GONE
                    }
                })
            }
            val fadeOutAnimation = AnimationUtils.loadAnimation(activity,
                R.anim.fade_out)
            fadeOutAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}

                override fun onAnimationEnd(animation: Animation) {
                    lifeIcon.visibility = View.GONE
                    timerText.setText(resources.getString(R.string.trivia_quiz_dialog_add_life))
                    timerText.setTextColor(Color.parseColor("#c2185b"))
                    // Any failure to start the pulse is ignored so the rest of the end handling
                    // still stands.
                    try {
                        timerText.startAnimation(pulseAnimation)
                    } catch (e: Exception) {
                    }
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            lifeIcon.startAnimation(fadeOutAnimation)
        }
    }

    /**
     * Host callbacks: answer results, life use, teardown, and the shuffled order so the host can
     * hand it back through setOptionIds.
     */
    interface TriviaQAListener {
        fun onAnswerError(errCode: Int)

        fun onLifeRequested()

        fun onAnswerSubmitted(quizNo: Int, answerIndex: Int)

        fun onFragmentDestroyed()

        /**
         * Receives the companion list itself, not a copy.
         */
        fun onOptionsShuffled(answerIdList: ArrayList<Int>)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setStyle(STYLE_NO_FRAME, R.style.DialogStyle)
        // Arguments are read here, before any view exists, so initOptions fills optionMap ahead of
        // rebuildView.
        this.readArguments()
    }

    /**
     * Each key is optional; a missing trivia model leaves triviaModel uninitialized, which init
     * treats as a reason to dismiss.
     */
    private fun readArguments() {
        // Get model from arguments
        bundle = arguments
        bundle?.let {
            if (it.containsKey("bundle_trivia_model")) {
                this.triviaModel = Gson().fromJson(it.getString("bundle_trivia_model", ""),
                    TriviaGameModel::class.java)
                // Options are mapped before the countdown is read; initOptions does nothing unless
                // the fragment is already added.
                initOptions(triviaModel)
                countdownSeconds = triviaModel.quizCountDown
            }
            if (it.containsKey("bundle_my_answer")) {
                this.myAnswer = it.getInt("bundle_my_answer", 99)
            }
            if (it.containsKey("bundle_live_trivia_model")) {
                this.liveTriviaInfo = Gson().fromJson(it.getString("bundle_live_trivia_model", ""),
                    EnterLiveModel.TriviaInfo::class.java)
                // For example a limit of 3 gives 2, so quiz numbers 0, 1 and 2 (shown as quizzes 1
                // to 3) can still use a medal.
                medalUsableBeforeQuiz = liveTriviaInfo.medalUsableBeforeNQuiz - 1
            }
            if (it.containsKey("bundle_medal_avalable")) {
                medalAvailable = it.getBoolean("bundle_medal_avalable", false)
            }
        }
    }

    /**
     * Both result layouts are inflated once and kept; rebuildView swaps one of them into
     * rootLayout, so any view state set on them persists across rotations.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootLayout = inflater.inflate(
                R.layout.fragment_trivia_game_play, container, false) as FrameLayout
        landscapeView = inflater.inflate(
                R.layout.dialog_trivia_game_result_landscape_ios, container, false)
        portraitView = inflater.inflate(
                R.layout.dialog_trivia_game_result_ios, container, false)
        return rootLayout
    }

    /**
     * Rebuilds the content for the current orientation; it runs from onActivityCreated and again
     * whenever onConfigurationChanged sees the orientation flip. Any exception is logged and
     * leaves the dialog as it was.
     */
    private fun rebuildView() {
        // Build UI based on orientation and game type
        try {
            this.rootLayout!!.removeAllViews()
            metrics = resources.displayMetrics
            // Only the TV game type can use the landscape layout; every other type stays portrait
            // even when the screen is wider than tall.
            if (this.triviaModel.type == TriviaGameType.Trivia_On_TV) {
                this.isLandscape = metrics.widthPixels > metrics.heightPixels
            } else {
                this.isLandscape = false
            }

            if (this.isLandscape) {
                this.rootLayout!!.addView(this.landscapeView)
            } else {
                this.rootLayout!!.addView(this.portraitView)
            }

            // metrics must be assigned before this call and before init, since both read it.
            adjustDialogWindow()

            // Views have to be looked up again after the swap because the two layouts hold
            // different view instances with the same ids.
            bindViews()
            init()
        } catch (e: Exception) {
            LogDog.getInstance().logThrowable(e)
        }
    }

    /**
     * Resolves every view in whichever layout is attached and rebuilds the per-slot lists; the
     * first two slots are always included.
     */
    private fun bindViews() {
        optionLabels = ArrayList()
        optionCounts = ArrayList()
        optionTexts = ArrayList()
        questionText = requireView().findViewById(R.id.tv_trivia_question)
        timerText = requireView().findViewById(R.id.tv_timer)
        quizNumberText = requireView().findViewById(R.id.tv_trivia_quiz_count)
        optionFrame1 = requireView().findViewById(R.id.option_a_container)
        optionFrame2 = requireView().findViewById(R.id.option_b_container)
        optionFrame3 = requireView().findViewById(R.id.option_c_container)
        optionFrame4 = requireView().findViewById(R.id.option_d_container)
        optionLabel1 = optionFrame1.findViewById(R.id.tv_option_alphabet)
        optionLabel2 = optionFrame2.findViewById(R.id.tv_option_alphabet)
        optionLabel3 = optionFrame3.findViewById(R.id.tv_option_alphabet)
        optionLabel4 = optionFrame4.findViewById(R.id.tv_option_alphabet)
        optionText1 = optionFrame1.findViewById(R.id.tv_option_content)
        optionText2 = optionFrame2.findViewById(R.id.tv_option_content)
        optionText3 = optionFrame3.findViewById(R.id.tv_option_content)
        optionText4 = optionFrame4.findViewById(R.id.tv_option_content)
        optionCount1 = optionFrame1.findViewById(R.id.tv_option_count)
        optionCount2 = optionFrame2.findViewById(R.id.tv_option_count)
        optionCount3 = optionFrame3.findViewById(R.id.tv_option_count)
        optionCount4 = optionFrame4.findViewById(R.id.tv_option_count)
        lifeContainer = requireView().findViewById(R.id.life_container)
        // The scroll view, header image, panel and bottom layout are looked up only in portrait,
        // so code touching them must not run in landscape.
        if (!this.isLandscape) {
            scrollView = requireView().findViewById(R.id.scrollView)
            headerImage = requireView().findViewById(R.id.trivia_quiz_dialog_background)
            panelView = requireView().findViewById(R.id.trivia_quiz_dialog_background_panel)
            bottomLayout = requireView().findViewById(R.id.trivia_mid_correct_bottom)
        }

        closeButton = requireView().findViewById(R.id.close_button)
        lifeIcon = requireView().findViewById(R.id.life_ic)
        // optionFrames is cleared in place while the other three lists are replaced, so all four
        // restart empty before the slots are added.
        optionFrames.clear()
        optionFrames.add(optionFrame1)
        optionFrames.add(optionFrame2)
        optionLabels.add(optionLabel1)
        optionLabels.add(optionLabel2)
        optionCounts.add(optionCount1)
        optionCounts.add(optionCount2)
        optionTexts.add(optionText1)
        optionTexts.add(optionText2)
        // With three options the fourth frame becomes INVISIBLE and keeps its space; with any
        // count other than three or four both extra frames are GONE and only two slots are used.
        if (this::triviaModel.isInitialized) {
            if (triviaModel.currentQuiz.options.size == 3) {
                optionFrames.add(optionFrame3)
                optionLabels.add(optionLabel3)
                optionCounts.add(optionCount3)
                optionTexts.add(optionText3)
                optionFrame4.visibility = View.INVISIBLE
            } else if (triviaModel.currentQuiz.options.size == 4) {
                optionFrames.add(optionFrame3)
                optionFrames.add(optionFrame4)
                optionLabels.add(optionLabel3)
                optionLabels.add(optionLabel4)
                optionCounts.add(optionCount3)
                optionCounts.add(optionCount4)
                optionTexts.add(optionText3)
                optionTexts.add(optionText4)
            } else {
                optionFrame3.visibility = View.GONE
                optionFrame4.visibility = View.GONE
            }
        }
    }

    /**
     * Sets up the dialog for the model state: a countdown with clickable options in QUIZ_START,
     * otherwise colored result bars, then fills option texts and the header.
     */
    private fun init() {
        dialogWidth = (metrics.widthPixels * 0.9).toInt()
        // The life icon is shown only when a medal could be spent on this quiz.
        if (canUseMedal()) {
            lifeIcon.visibility = View.VISIBLE
        } else {
            lifeIcon.visibility = View.GONE
        }

        // Reloaded on every rebuild; the countdown task reads the field at each tick, so it always
        // pulses the animation and timer view of the current layout.
        pulseAnimation = AnimationUtils.loadAnimation(activity,
            R.anim.pulse_trivia_avatar)
        pulseAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {}

            override fun onAnimationRepeat(animation: Animation) {}
        })

        if (this::triviaModel.isInitialized) {
            // quizNo is zero-based, so quiz 0 is shown as 1.
            quizNumberText.text = StringCompact.format2(resources.getString(R.string.trivia_quiz_dialog_count2),
                (triviaModel.currentQuiz.quizNo + 1).toString())
            if (triviaModel.status == TriviaGameState.QUIZ_START) {
                playSound("final_countdown.mp3")
                if (role == PLAYER) {
                    timerText.setTextSize(2, 25.0f)
                    timerText.setTextColor(Color.parseColor("#b4530f"))
                    timerText.setText(countdownSeconds.toString())
                    // Options are made clickable only while no answer has been accepted; otherwise
                    // the accepted option index is mapped back to its slot to redraw the
                    // selection.
                    if (selectedAnswer == 99) {
                        optionFrame1.setOnClickListener(this)
                        optionFrame2.setOnClickListener(this)
                        optionFrame3.setOnClickListener(this)
                        optionFrame4.setOnClickListener(this)
                    } else if (optionIds.contains(selectedAnswer)) {
                        showSelectedOption(optionFrames[optionIds.indexOf(
                            selectedAnswer
                        )])
                    }
                } else {
                    timerText.setTextColor(Color.parseColor("#28232d"))
                    timerText.setText(resources.getString(R.string.trivia_game_play_viewer_top))
                }

                // Each tick is posted to uiHandler so the countdown and dismiss run through that
                // handler's looper; a tick after the fragment is detached does nothing.
                if (quizTimer == null) {
                    quizTimer = HandlerTimer()
                    quizTimer!!.postRepeating(object : TimerTask() {
                        override fun run() {
                            uiHandler.post(object : Runnable {
                                override fun run() {
                                    try {
                                        if (this@TriviaGameQAFragment.isAdded) {
                                            --countdownSeconds
                                            if (role == PLAYER) {
                                                timerText.setText(countdownSeconds.toString())
                                                // With a 10-second countdown the ticks show 9, 8 and
                                                // so on; the pulse starts at 5 and the dialog
                                                // dismisses when the value reaches 0.
                                                if (countdownSeconds < 6) {
                                                    timerText.startAnimation(pulseAnimation)
                                                }
                                            }

                                            if (countdownSeconds < 1) {
                                                dismiss()
                                            }
                                        } else {
                                            return
                                        }
                                    } catch (e: Exception) {
                                        LogDog.getInstance().logThrowable(e)
                                    }
                                }
                            })
                        }
                    }, 0L, 1000L)
                }
            } else {
                // Visits each option by index; entries whose slot is outside the built frames are
                // skipped.
                for (entry in optionMap.keys) {
                    val index = optionIds.indexOf(entry)
                    if (index >= 0 && index < optionFrames.size) {
                        if (triviaModel.currentQuiz.options[entry].isIsAnswer) {
                            correctAnswer = entry
                            LogDog.getInstance().info("correct Answer:" + correctAnswer + ", myAnswer : " + myAnswer + " , mRole : " + role)
                        }

                        // canUseMedal requires the PLAYER role, so this branch covers every
                        // non-player, who sees the answer in green and all others in the wrong
                        // style.
                        if (role != PLAYER && !canUseMedal()) {
                            if (triviaModel.currentQuiz.options[entry].isIsAnswer) {
                                LogDog.getInstance().info("[Viewer] [trivia]correct Answer : " + entry + ", isLandscape :" + isLandscape)
                                markCorrectOption(optionFrames[index], getOptionPercent(entry))
                            } else {
                                LogDog.getInstance().info("[Viewer] [trivia]not correct Answer : " + entry + ", isLandscape :" + isLandscape)
                                markWrongOption(optionFrames[index], getOptionPercent(entry))
                            }
                        } else {
                            // For players, their own wrong pick gets the red bar and may start the
                            // life animation, while the answer is green whether or not they picked
                            // it.
                            if (entry == myAnswer) {
                                LogDog.getInstance().info("[trivia] myAnswer :" + myAnswer + ", Answer : " + entry + ", isLandscape :" + isLandscape)
                                if (triviaModel.currentQuiz.options[entry].isIsAnswer) {
                                    markCorrectOption(optionFrames[index],
                                        getOptionPercent(entry))
                                } else {
                                    // showLifeAnimation only acts when a medal can be used;
                                    // otherwise only the red bar appears.
                                    showLifeAnimation()
                                    markMyWrongOption(optionFrames[index],
                                        getOptionPercent(entry))
                                }
                            } else if (triviaModel.currentQuiz.options[entry].isIsAnswer) {
                                LogDog.getInstance().info("[trivia] myAnswer :" + myAnswer + ", Answer : " + entry + ", isLandscape :" + isLandscape)
                                markCorrectOption(optionFrames[index], getOptionPercent(entry))
                            } else {
                                markWrongOption(optionFrames[index], getOptionPercent(entry))
                            }
                        }
                    }
                }

                // myAnswer keeps 99 when the player gave no answer, which never equals an option
                // index, so that case counts as wrong.
                if (role == PLAYER) {
                    if (myAnswer == correctAnswer) {
                        timerText.setTextColor(Color.parseColor("#4757b8"))
                        timerText.setText(resources.getString(R.string.trivia_quiz_dialog_correct))
                        timerText.startAnimation(pulseAnimation)
                        playSound("correct_answer.mp3")
                    } else {
                        timerText.setTextColor(Color.parseColor("#c2185b"))
                        timerText.setText(resources.getString(R.string.trivia_quiz_dialog_wrong))
                        timerText.startAnimation(pulseAnimation)
                        playSound("wrong_answer.mp3")
                    }
                } else {
                    timerText.setTextColor(Color.parseColor("#28232d"))
                    timerText.setText(resources.getString(R.string.trivia_game_play_viewer_top))
                }
                // After 15 seconds the close button appears and routes its clicks to onClick,
                // which dismisses.
                if (revealTimer == null) {
                    revealTimer = object : CountDownTimer(15000L, 1000L) {
                        override fun onTick(millisUntilFinished: Long) {
                        }

                        override fun onFinish() {
                            closeButton.visibility = View.VISIBLE
                            closeButton.setOnClickListener(this@TriviaGameQAFragment)
                        }
                    }
                    revealTimer!!.start()
                }
            }
            // i counts filled slots; keys that are out of range for the options list are skipped
            // without taking a slot.
            var i: Int = 0
            for (key in optionMap.keys) {
                // Vote counts are shown only in QUIZ_RESULT; in other states they are hidden and
                // viewers get greyed text.
                if (triviaModel.currentQuiz.options.size <= key || optionFrames.size <= i) {
                    continue
                }
                optionFrames[i].visibility = View.VISIBLE
                optionTexts[i].text = triviaModel.currentQuiz.options[key].description
                if (triviaModel.status == TriviaGameState.QUIZ_RESULT) {
                    optionCounts[i].visibility = View.VISIBLE
                    optionCounts[i].text =
                        triviaModel.currentQuiz.options[key].count.toString() + ""
                } else {
                    optionCounts[i].visibility = View.INVISIBLE
                    if (role == LiveModel.TriviaGameRole.VIEWER) {
                        optionLabels[i].setTextColor(Color.parseColor("#5f5a66"))
                        optionTexts[i].setTextColor(Color.parseColor("#5f5a66"))
                    }
                }
                i++
            }

            // Must follow the slot filling; for non-players it disables all frames and, in
            // QUIZ_START, fills each bar to 100 in the wrong style.
            updateProgressBars()
            questionText.text = triviaModel.currentQuiz.description
        } else {
            dismiss()
        }

        // The plain Trivia type gets a header bitmap with a circular hole; failures are ignored,
        // including headerImage being unset in landscape.
        if (triviaModel.type == TriviaGameType.Trivia) {
            try {
                val drawable = drawableToBitmap(R.drawable.trivia_quiz_dialog_background_img)
                val roundBitmap = makeRoundedBitmap(drawable)
                headerImage.setImageBitmap(roundBitmap)
                headerImage.visibility = View.VISIBLE
            } catch (e: Exception) {

            }
        } else if (!isLandscape) {
            // Other types in portrait hide the header and use the panel and its bottom background.
            headerImage.visibility = View.GONE
            panelView.visibility = View.VISIBLE
            bottomLayout.setBackgroundResource(R.drawable.bg_trivia_result_panel_ios)
        }
    }

    /**
     * Copies the source into a dialogWidth x 98dp bitmap, then draws a circle with CLEAR mode,
     * which erases those pixels to transparent.
     */
    private fun makeRoundedBitmap(source: Bitmap): Bitmap {
        val roundBitmap =
            Bitmap.createBitmap(dialogWidth, 98.intDpToPixels(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(roundBitmap)
        val paint = Paint()
        canvas.drawBitmap(source, 0.0F, 0.0F, paint)
        paint.isAntiAlias = true
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        val radius = 40.intDpToPixels().toFloat()
        // The circle is centred horizontally with radius 40dp and centre 50dp down, so the hole
        // runs from 10dp to 90dp inside the 98dp height.
        canvas.drawCircle((dialogWidth / 2).toFloat(), radius + 10.intDpToPixels().toFloat(),
            radius, paint)
        return roundBitmap
    }

    /**
     * Renders the drawable into a bitmap sized to 90% of the screen width by 98dp, the same size
     * makeRoundedBitmap expects.
     */
    private fun drawableToBitmap(resId: Int): Bitmap {
        val drawable = resources.getDrawable(resId)
        val canvas = Canvas()
        val bitmap = Bitmap.createBitmap((metrics.widthPixels * 0.9).toInt(),
            98.intDpToPixels(), Bitmap.Config.ARGB_8888)
        canvas.setBitmap(bitmap)
        drawable.setBounds(0, 0, (metrics.widthPixels * 0.9).toInt(),
            98.intDpToPixels())
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Spends a life through the listener and replaces the container contents with a fresh
     * TriviaLifeView; its end triggers giftEndListener.
     */
    private fun showLifeAnimation() {
        if (this.canUseMedal()) {
            this.callback!!.onLifeRequested()
            lifeContainer.visibility = View.VISIBLE
            lifeContainer.removeAllViews()
            val tempView: GiftView = TriviaLifeView(this.activity
                , metrics.widthPixels
                , metrics.heightPixels
                , 22
                , "trivia_life")
            tempView.endListener = giftEndListener
            lifeContainer.addView(tempView)
        }
    }

    /**
     * Stops playback if running, then resets and releases the player; errors are logged.
     */
    fun releaseMediaPlayer() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer!!.isPlaying) {
                    mediaPlayer!!.stop()
                }

                mediaPlayer!!.reset()
                mediaPlayer!!.release()
            }
        } catch (e: Exception) {
            LogDog.getInstance().logThrowable(e)
        }
    }

    /**
     * Stopping both timers here keeps their callbacks from touching the dialog after it is
     * destroyed.
     */
    override fun onDestroy() {
        releaseMediaPlayer()
        if (quizTimer != null) {
            quizTimer!!.destroy()
            quizTimer = null
        }
        if (revealTimer != null) {
            revealTimer!!.cancel()
            revealTimer = null
        }
        super.onDestroy()
    }

    /**
     * The listener is told on every view teardown, including ones caused by dismiss.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (this.callback != null) {
            this.callback!!.onFragmentDestroyed()
        }
    }

    /**
     * Orientation 1 leads to the portrait layout and 2 to landscape; a rebuild happens only when
     * the value differs from isLandscape. rebuildView then recomputes isLandscape, so non-TV games
     * go back to portrait.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        try {
            val orientation = newConfig.orientation
            if (orientation == 1) {
                if (this.isLandscape) {
                    this.isLandscape = false
                    this.rebuildView()
                }
            } else if (orientation == 2) {
                if (!this.isLandscape) {
                    this.isLandscape = true
                    this.rebuildView()
                }
            }
        } catch (e: Exception) {
            LogDog.getInstance().logThrowable(e)
        }
    }

    /**
     * The first build happens here because it needs both the inflated root view and the activity
     * resources.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        rebuildView()
    }

    /**
     * The window size is applied again here because the dialog window may not exist during the
     * earlier rebuild.
     */
    override fun onStart() {
        super.onStart()
        adjustDialogWindow()
        val animation =
            AnimationUtils.loadAnimation(activity, R.anim.scale_up_enter)
        requireView().startAnimation(animation)
    }

    /**
     * Sizes the dialog window to 90% of the screen in both directions; landscape is centred,
     * portrait hangs from the top with a 45dp offset.
     */
    private fun adjustDialogWindow() {
        val dialog = dialog
        if (dialog != null) {
            dialog.window!!.clearFlags(2)
            dialog.window!!
                .setLayout((metrics.widthPixels * 0.9).toInt(),
                    (metrics.heightPixels * 0.9).toInt())
            if (isLandscape) {
                dialog.window!!.attributes.y = 0
                dialog.window!!.setGravity(Gravity.CENTER)
            } else {
                dialog.window!!.attributes.y = 45.intDpToPixels()
                dialog.window!!.setGravity(Gravity.TOP)
            }
        }
    }

    /**
     * Frames map to slots 0 to 3 in order; the close button only dismisses.
     */
    override fun onClick(view: View) {
        if (view === optionFrame1) {
            selectAnswer(0)
        } else if (view === optionFrame2) {
            selectAnswer(1)
        } else if (view === optionFrame3) {
            selectAnswer(2)
        } else if (view === optionFrame4) {
            selectAnswer(3)
        } else if (view === closeButton) {
            dismiss()
        }
    }

    /**
     * Only a non-viewer with a loaded model can answer; the slot is translated to an option index
     * through optionIds before sending.
     */
    private fun selectAnswer(position: Int) {
        if (this.activity != null && this::triviaModel.isInitialized && this.role != LiveModel.TriviaGameRole.VIEWER) {
            if (optionIds.size <= position) {
                return
            }
            // For example with optionIds [2, 0, 3, 1], tapping the first frame sends option index
            // 2.
            val answer = optionIds[position]
            val sign = this.buildAnswerSign(answer)
            // All frames are disabled and a spinner is shown until the API call reports back, so a
            // second answer cannot be sent meanwhile.
            this.setOptionsEnabled(false)
            this.showOptionLoading(this.optionFrames[position])
            this.apiManager!!.answerTriviaGame(
                    this.triviaModel.gameID.toString(),
                    this.triviaModel.currentQuiz.quizNo.toString(),
                    answer,
                    sign,
                    object : ApiManager.AnswerTriviaGameCallback {
                        override fun onAnswerResult(result: Boolean, errCode: Int) {
                            // On success the option index is kept in selectedAnswer, the slot is
                            // drawn as selected and the host is told the quiz and answer.
                            if (result) {
                                selectedAnswer = answer
                                showSelectedOption(optionFrames[position])
                                if (this@TriviaGameQAFragment::triviaModel.isInitialized) {
                                    callback!!.onAnswerSubmitted(
                                        triviaModel.currentQuiz.quizNo, answer)
                                }
                            } else {
                                // Codes 8000 and 8001 dismiss the dialog and are passed to
                                // onAnswerError; any other code calls isDialogShowing.
                                if (errCode != 8000 && errCode != 8001) {
                                    isDialogShowing()
                                } else {
                                    dismiss()
                                    callback!!.onAnswerError(errCode)
                                }

                                // Every failure clears the spinner and backgrounds and re-enables
                                // the options so the user can try again.
                                optionFrames[position].findViewById<ProgressBar>(R.id.answer_loading_pro)?.visibility = View.GONE
                                resetOptionBackgrounds()
                                setOptionsEnabled(true)
                            }
                        }
                    })
        }
    }

    /**
     * Applies to all four frames, whether or not the quiz uses them.
     */
    private fun setOptionsEnabled(enabled: Boolean) {
        optionFrame1.isEnabled = enabled
        optionFrame2.isEnabled = enabled
        optionFrame3.isEnabled = enabled
        optionFrame4.isEnabled = enabled
    }

    private fun resetOptionBackgrounds() {
        optionFrame1.setBackgroundResource(R.drawable.trivia_options_square)
        optionFrame2.setBackgroundResource(R.drawable.trivia_options_square)
        optionFrame3.setBackgroundResource(R.drawable.trivia_options_square)
        optionFrame4.setBackgroundResource(R.drawable.trivia_options_square)
    }

    /**
     * Fills every bar to 100 in the wrong style, giving a neutral look before one option is
     * highlighted.
     */
    private fun resetOptionBars() {
        markWrongOption(optionFrame1, 100)
        markWrongOption(optionFrame2, 100)
        markWrongOption(optionFrame3, 100)
        markWrongOption(optionFrame4, 100)
    }

    /**
     * Frames without a percent bar are left unchanged.
     */
    private fun markWrongOption(optionView: View, percent: Int) {
        val bar = optionView.findViewById<ProgressBar>(R.id.vr_percent_bar)
        if (bar == null) {
            return
        } else {
            bar.progressDrawable = this.getResources()
                .getDrawable(R.drawable.shape_vrpercent_wrong_progressbar_hor)
            setBarProgress(bar, percent)
        }
    }

    private fun markMyWrongOption(optionView: View, percent: Int) {
        val bar = optionView.findViewById<ProgressBar>(R.id.vr_percent_bar)
        if (bar == null) {
            return
        } else {
            bar.progressDrawable = this.getResources()
                .getDrawable(R.drawable.shape_vrpercent_red_progressbar_hor)
            setBarProgress(bar, percent)
        }
    }

    /**
     * A correct option with 0% also gets a stroke outline, so it is marked even though its bar is
     * empty.
     */
    private fun markCorrectOption(optionView: View, percent: Int) {
        val optionLayout = optionView.findViewById<LinearLayout>(R.id.option_ll)
        val bar = optionView.findViewById<ProgressBar>(R.id.vr_percent_bar)
        if (bar == null || optionLayout == null) {
            return
        } else {
            if (percent == 0) {
                optionLayout.setBackgroundResource(R.drawable.trivia_correct_stroke)
            }

            bar.progressDrawable =
                this.getResources().getDrawable(R.drawable.shape_vrpercent_green_progressbar_hor)
            setBarProgress(bar, percent)
        }
    }

    /**
     * Non-players are never given active options; during the countdown their bars are all full in
     * the wrong style.
     */
    private fun updateProgressBars() {
        if (role != PLAYER) {
            this.setOptionsEnabled(false)
            if (triviaModel.status == TriviaGameState.QUIZ_START) {
                markWrongOption(optionFrame1, 100)
                markWrongOption(optionFrame2, 100)
                markWrongOption(optionFrame3, 100)
                markWrongOption(optionFrame4, 100)
            }
        }
    }

    private fun setBarProgress(bar: ProgressBar, progress: Int) {
        bar.progress = progress
    }

    /**
     * Resets all bars, outlines the tapped option in grey and shows its spinner, unless the
     * spinner is missing or already visible.
     */
    private fun showOptionLoading(optionView: View) {
        val optionLayout = optionView.findViewById<LinearLayout>(R.id.option_ll)
        val loading = optionView.findViewById<ProgressBar>(R.id.answer_loading_pro)
        if (optionLayout != null && optionFrame1 != null && optionFrame2 != null && optionFrame3 != null && optionFrame4 != null) {
            this.resetOptionBars()
            optionLayout.setBackgroundResource(R.drawable.gray_cicle_stroke)
            if (loading == null || loading.visibility == View.VISIBLE) {
                return
            }

            loading.visibility = View.VISIBLE
        }
    }

    /**
     * Clears all backgrounds, marks the chosen option and hides its spinner if it is shown.
     */
    private fun showSelectedOption(optionView: View) {
        val optionLayout = optionView.findViewById<LinearLayout>(R.id.option_ll)
        val loading = optionView.findViewById<ProgressBar>(R.id.answer_loading_pro)
        if (optionLayout != null && optionFrame1 != null && optionFrame2 != null && optionFrame3 != null && optionFrame4 != null) {
            this.resetOptionBackgrounds()
            optionLayout.setBackgroundResource(R.drawable.bg_black_circle)
            if (loading == null || loading.visibility == View.GONE) {
                return
            }

            loading.visibility = View.GONE
        }
    }

    /**
     * The string is the key stored for the current quiz number, the nonce, the game id, the quiz
     * number and the option index joined by colons, e.g. key:nonce:42:1:2 for game 42, quiz 1,
     * option 2. It is passed to sha256Hex.
     */
    private fun buildAnswerSign(answer: Int): String {
        var source = ""
        try {
            source =
                    liveTriviaInfo.answerKeys.get(triviaModel.currentQuiz.quizNo) + ":" + triviaModel.nonce + ":" + triviaModel.gameID + ":" + triviaModel.currentQuiz.quizNo.toString() + ":" + answer.toString()
            return Singleton.getInstance().sha256Hex(source)
        } catch (e: Exception) {
            // Any failure, such as liveTriviaInfo never being set, is logged and gives an empty
            // sign.
            LogDog.getInstance().logThrowable(e)
            return ""
        }
    }

    /**
     * Rounds one option's share of all vote counts to a whole percent, or 0 when there are no
     * votes.
     */
    private fun getOptionPercent(position: Int): Int {
        if (!this::triviaModel.isInitialized) {
            return 0
        } else {
            var total = 0.0f
            for (i in 0 until this.triviaModel.currentQuiz.options.size) {
                total += triviaModel.currentQuiz.options.get(i).count.toFloat()
            }

            // For counts 3, 1, 0, 0 the total is 4, so option 0 gives 75 and option 1 gives 25.
            return if (total == 0.0f) 0 else
                Math.round(triviaModel.currentQuiz.options.get(position).count / total * 100.0f)

        }
    }

    /**
     * True only for a player with a loaded model, medals allowed, a quiz number within
     * medalUsableBeforeQuiz and at least one medal.
     */
    private fun canUseMedal(): Boolean {
        return this::triviaModel.isInitialized && role == PLAYER
                && medalAvailable && triviaModel.currentQuiz.quizNo <= medalUsableBeforeQuiz
                && medalCount > 0
    }

    /**
     * Plays an asset from the trivia folder; once soundPlayed is set, later calls on this instance
     * are ignored.
     */
    private fun playSound(fileName: String) {
        if (this.soundPlayed == false) {
            this.soundPlayed = true
            val path = "trivia/" + fileName
            try {
                val descriptor = activity!!.getAssets().openFd(path)

                // The descriptor is closed by use after prepare and start; errors, including a
                // missing asset, are logged.
                descriptor.use {
                    mediaPlayer = MediaPlayer()
                    mediaPlayer!!.reset()
                    mediaPlayer!!.setDataSource(descriptor.fileDescriptor, descriptor.startOffset,
                        descriptor.length)
                    mediaPlayer!!.prepare()
                    mediaPlayer!!.start()
                }
            } catch (e: Exception) {
                LogDog.getInstance().logThrowable(e)
            }

        }
    }

    fun setListener(listener: TriviaQAListener) {
        this.callback = listener
    }

    fun setRole(role: LiveModel.TriviaGameRole) {
        this.role = role
    }

    /**
     * The JvmName keeps this method from clashing with the setter generated for the public
     * medalCount property.
     */
    @JvmName("setMedalCountValue") fun setMedalCount(count: Int) {
        this.medalCount = count
    }

    /**
     * Replaces the shared companion list, so it affects every instance; it must be called before
     * onCreate for initOptions to reuse the order.
     */
    fun setOptionIds(ids: ArrayList<Int>) {
        optionIds = ids
    }

    /**
     * With no stored order it shuffles the option indexes, records them in optionMap and optionIds
     * and reports the order; otherwise it rebuilds optionMap from the stored order.
     */
    private fun initOptions(model: TriviaGameModel) {
        if (this.isAdded) {
            val options = model.currentQuiz.options
            var i = 0
            val indexList: ArrayList<Int>
            if (optionIds.size < 1) {
                indexList = ArrayList()

                for (index in 0 until options.size) {
                    indexList.add(index)
                }

                // Each step picks one of the remaining indexes at random and removes it, so every
                // index appears exactly once, e.g. [0,1,2,3] may become [2,0,3,1].
                for (step in options.indices) {
                    val nextIndex = Random.nextInt(indexList.size)
                    optionMap.put(indexList[nextIndex], options[indexList[nextIndex]].description)
                    optionIds.add(indexList[nextIndex])
                    indexList.removeAt(nextIndex)
                }

                if (this.callback != null) {
                    this.callback!!.onOptionsShuffled(optionIds)
                }

                indexList.clear()
            } else {
                // A stored index past the end of the options list is logged and skipped, leaving
                // that option out of optionMap.
                while (i < optionIds.size) {
                    try {
                        optionMap.put(optionIds.get(i), options.get(optionIds.get(i)).description)
                    } catch (e: IndexOutOfBoundsException) {
                        LogDog.getInstance().logThrowable(e)
                    }
                    i++
                }

            }
        }
    }
}
