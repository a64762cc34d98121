/*
 * Hosts a full-screen dialog that offers received game gifts, runs the chosen game and shows its
 * result. Incoming gifts pass through queueGameGift into currentGame or the pendingGames queue,
 * and the start button posts a start request through the presenter. The presenter's onStartSuccess
 * then runs the game either through the live-broadcast presenter or through a local MediaClient
 * drawing on the TextureView's surface. The GameListener records the score while the game runs,
 * and game over or the stop button reports the signed score; onEndResult then offers the next
 * queued gift of the same type or shows the result panel. The isLiveBroadcast flag set by
 * bindBroadcastGame or bindLiveGame should be in place before the view is created, because init
 * reads it for the stop button margin and to decide whether to create a MediaClient.
 */
package com.ixberel.media17.modules.gamegift.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.google.gson.Gson
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.databinding.FragmentGameGiftDialogBinding
import com.ixberel.media17.model.GiftMetaModel.GameMetaModel
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.gamegift.GameGiftPresenterImpl
import com.ixberel.media17.modules.gamegift.interfaces.GameGiftContract
import com.ixberel.media17.modules.gamegift.model.GameGiftEndModel
import com.ixberel.media17.modules.gamegift.model.GameGiftStartModel
import com.ixberel.media17.modules.gamegift.model.ShirleyBirdConfig
import com.ixberel.media17.modules.gamegift.utils.GameLogUtils
import com.ixberel.media17.modules.livebroadcast.interfaces.LiveBroadcastContract.LiveBroadcastPresenter
import com.ixberel.media17.modules.unity.viewmodel.UnityViewModel
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.utils.SignUtils
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import com.garvaren.libstreaming.client.MediaClient
import com.garvaren.libstreaming.game.core.interfaces.GameConfig
import com.garvaren.libstreaming.game.core.interfaces.GameController
import com.garvaren.libstreaming.game.core.interfaces.GameListener
import com.garvaren.libstreaming.game.downstairs.config.DownStairsFogInfo
import com.garvaren.libstreaming.game.downstairs.config.DownStairsGameConfig
import com.garvaren.libstreaming.game.downstairs.config.DownStairsScript
import com.garvaren.libstreaming.game.flappy.FlappyGameConfig
import com.garvaren.libstreaming.ui.AspectTextureView
import org.koin.android.compat.SharedViewModelCompat

class GameGiftDialogFragment : BaseDialogFragment(), View.OnClickListener, View.OnTouchListener {
    /**
     * Created in init only when not in live-broadcast mode; in that mode games run through
     * liveBroadcastPresenter instead, so this stays null.
     */
    private var mediaClient: MediaClient? = null

    /**
     * Kept at alpha 0 until a MediaClient game starts on its surface, and hidden entirely when a
     * game runs through the broadcast presenter.
     */
    private var textureView: AspectTextureView? = null

    private var startLayout: FrameLayout? = null
    private var resultLayout: FrameLayout? = null
    private var startTitle: TextView? = null
    private var resultText: TextView? = null
    private var startButton: ImageView? = null
    private var resultImage: ImageView? = null
    private var startImage: ImageView? = null
    private var ignoreButton: TextView? = null
    private var resultButton: TextView? = null
    private var stopButton: ImageView? = null

    /**
     * Created once in initPresenter; its GameGiftView callbacks drive every panel change after a
     * start or end request.
     */
    private var presenter: GameGiftContract.GameGiftPresenter? = null

    // current gift & pending game
    private var gameController: GameController? = null
    private var currentGame: GameMetaModel? = null
    private var liveBroadcastPresenter: LiveBroadcastPresenter? = null
    /**
     * Null until the first gift is queued while the result image is not shown; that first gift
     * becomes currentGame and later ones are appended here, then consumed from index 0.
     */
    private var pendingGames: ArrayList<GameMetaModel>? = null
    /**
     * Held only between onSurfaceTextureAvailable and onSurfaceTextureDestroyed; onStartSuccess
     * skips starting the game when it is null.
     */
    private var surfaceTexture: SurfaceTexture? = null

    /**
     * Last score reported by onGameProcess; it is what gets signed and reported, and it appears in
     * the result message.
     */
    private var score: Int = 0
    /**
     * Supplied from outside through setResultCode and sent unchanged with each end report.
     */
    private var resultCode: Int = 0

    /**
     * Counts progress callbacks so that only every fifth one is logged.
     */
    private var frameCounter: Int = 0
    /**
     * Parsed once and cached, so later games reuse it without reading the stored JSON again.
     */
    private var birdConfig: ShirleyBirdConfig? = null
    private var isLiveBroadcast: Boolean = false
    private val unityViewModel: Lazy<UnityViewModel> = SharedViewModelCompat.sharedViewModel(this, UnityViewModel::class.java)
    private var gameStarted: Boolean = false // true from a successful game start until its end result arrives

    private fun hideLayouts() {
        startLayout?.visibility = View.GONE
        resultLayout?.visibility = View.GONE
    }

    /**
     * Returns the free or paid pipe layout depending on isFreeGame; if the parsed config lacks
     * that level, the result is null and the game is started with no config.
     */
    private fun createFlappyConfig(isFree: Boolean) : FlappyGameConfig? {
        if (birdConfig == null) {
            val birdConfigJson = DatabaseLogic.getSharedInstance().getAppValue("CRAZY_ZOO_CONFIG", "")
            birdConfig = Gson().fromJson(birdConfigJson, ShirleyBirdConfig::class.java)
        }

        val levelConfig = if (isFree) birdConfig?.free else birdConfig?.paid
        if (levelConfig!=null) {
            return object : FlappyGameConfig {
                override fun getLevelPipeIndexes(): IntArray =
                    levelConfig.levelPipeIndexes
                override fun getMobilePipeIndex(): Int =
                    levelConfig.mobilePipeIndex
            }
        }
        else return null
    }

    private val gameListener = object : GameListener {
        override fun onGamePrepare(controller: GameController) {
            gameController = controller
        }

        override fun onGameStart() {
        }

        override fun onGameProcess(score: Int, x: Float, y: Float) {
            try {
                this@GameGiftDialogFragment.score = score

                // Pre-increment makes the counter run 1, 2, 3, 4, 5; at 5 it logs and resets to 0,
                // so callbacks 5, 10, 15 and so on are logged.
                if (++frameCounter % 5 == 0) {
                    frameCounter = 0

                    GameLogUtils.logGameScore("GameProcess",
                            currentGame!!.gameID, score, x, y)
                }
            } catch (ex: Exception) {
                // Exceptions here, for example from a null currentGame, are only logged, so they
                // never escape into the game's callback thread.
                LogDog.logThrowable(ex)
            }

        }

        override fun onGameOver() {
            // Reaching game over sends the result right away; the stop button sends it through the
            // same method.
            reportGameResult()
        }
    }

    private fun initPresenter() {
        if (presenter == null) {
            presenter = GameGiftPresenterImpl(apiClient, object : GameGiftContract.GameGiftView {
                override fun onStartSuccess(data: GameGiftStartModel) {
                    // The order matters: panels are hidden and the stop button shown, then any
                    // game still running is stopped before the new one starts on the same surface.
                    hideLayouts()
                    showStopButton()
                    stopGame()
                    // start game
                    if (surfaceTexture != null)
                        startGame(surfaceTexture!!, textureView!!.width, textureView!!.height, data)

                    // Set even when no surface was available and nothing started; it stays true
                    // until onEndResult and controls both the surface release and
                    // updateGameStatusToServer.
                    gameStarted = true

                    // 關閉unity遊戲流程
                    unityViewModel.value.closeGame()
                }

                override fun onStartFailed() {
                    hideLayouts()
                    // After a failed start the next queued gift is offered, or the dialog closes
                    // when the queue is empty.
                    ToastCompat.makeFromText(activity, "Start Game Failure.", Toast.LENGTH_SHORT).show()

                    if (ArrayUtils.isCollectionNotEmpty(pendingGames)) {
                        currentGame = pendingGames!!.removeAt(0)
                        showStartPanel(currentGame!!)
                    }
                    else dismiss()
                }

                override fun onEndResult(success: Boolean, result: GameGiftEndModel?) {
                    // Cleared before the isAdded check, so a detached fragment still records that
                    // the game has ended.
                    gameStarted =false
                    if (!isAdded) {
                        return
                    }

                    try {
                        // The rank is shown one higher than received, so a rank of 0 appears as 1;
                        // both numbers are wrapped in a coloured font tag for Html.fromHtml. With
                        // no result the message is empty.
                        val resultText = if (result != null) StringCompact.format2(getString(R.string.game_gift_result_message),
                                "<font color=\"#f006c5\">" + score + "</font>",
                                "<font color=\"#f006c5\">" + (result.rank + 1) + "</font>").toString() else ""

                        if (ArrayUtils.isCollectionNotEmpty(pendingGames)) {
                            // Only a waiting gift of the same type is offered straight away. A
                            // gift of a different type stays queued and is reached through the
                            // result panel's button, which advances the queue in onClick.
                            if (currentGame!!.type == pendingGames!![0].type) {
                                currentGame = pendingGames!!.removeAt(0)
                                if (result == null)
                                    showStartPanel(currentGame!!)
                                else
                                    showStartPanelWithScore(currentGame!!, resultText, score, result.rank + 1)
                            } else showResultPanel(currentGame!!.type, resultText)
                        } else showResultPanel(currentGame!!.type, resultText)
                    } catch (e: Exception) {
                        // Any failure while building the message still leaves the user on a result
                        // panel, with empty text.
                        if (currentGame != null) showResultPanel(currentGame!!.type, "")
                    }
                }

                override fun isActive(): Boolean {
                    return isAdded
                }
            })
        }
    }

    /**
     * Expects the views from onActivityCreated to be bound already; every listener goes to this
     * fragment's onClick and onTouch.
     */
    private fun init() {
        // bind events
        view!!.setOnTouchListener(this)
        startButton!!.setOnClickListener(this)
        ignoreButton!!.setOnClickListener(this)
        resultButton!!.setOnClickListener(this)
        stopButton!!.setOnClickListener(this)

        val stopLayoutParam = stopButton!!.layoutParams as ViewGroup.MarginLayoutParams
        // Only the top margin differs by mode; the right margin uses the same dimension in both
        // modes.
        stopLayoutParam.setMargins(0,
                this.context!!.resources.getDimensionPixelOffset(if (isLiveBroadcast) R.dimen.gameTopOffsetInLive else R.dimen.gameTopOffsetInMedia),
                this.context!!.resources.getDimensionPixelOffset(R.dimen.gameStopRightOffset),
                0)
        stopButton!!.layoutParams = stopLayoutParam

        if (!isLiveBroadcast)
            mediaClient = MediaClient()

        initPresenter()

        // A gift queued before the view existed only set currentGame, so it is shown here once the
        // views are ready.
        if (presenter != null && currentGame != null)
            showStartPanel(currentGame!!)
    }

    @SuppressLint("CheckResult")
    private fun showResultPanel(gameType: Int, resultText: String) {
        stopButton!!.visibility = View.GONE
        startLayout!!.visibility = View.GONE
        if (gameType != 2) {
            resultImage!!.load(R.drawable.game_gift_result_crazy_image)
            resultButton!!.background = resources.getDrawable(R.drawable.game_gift_return_flappy_game_btn)
            resultButton!!.setTextColor(Color.parseColor("#28232d"))
            resultButton!!.setShadowLayer(0f, 0f, 0f, Color.parseColor("#28232d"))
            this.resultText!!.background = resources.getDrawable(R.drawable.game_gift_shirley_bg)
        } else {
            resultImage!!.load(R.drawable.game_gift_result_image)
            resultButton!!.background = resources.getDrawable(R.drawable.game_gift_return_prev_game_btn)
            resultButton!!.setTextColor(Color.parseColor("#ffffff"))
            resultButton!!.setShadowLayer(3f, 0f, 1f, Color.parseColor("#000000"))
            this.resultText!!.background = resources.getDrawable(R.drawable.game_gift_result_bg)
        }

        resultLayout!!.visibility = View.VISIBLE

        this.resultText!!.text = Html.fromHtml(resultText, Html.FROM_HTML_MODE_LEGACY)
    }

    private fun showStartPanel(game: GameMetaModel) {
        // Passes -1 for score and rank, which is what the start log records when no previous
        // result exists.
        showStartPanelWithScore(game, if (game.type != 2) getString(R.string.paid_game_gift_content_crazy) else getString(R.string.paid_game_gift_content), -1, -1)
    }

    @SuppressLint("CheckResult")
    private fun showStartPanelWithScore(game: GameMetaModel, resultText: String, score: Int, rank: Int) {
        // The second argument marks a paid gift; score and rank come from the previous game, or
        // are -1.
        GameLogUtils.logGameResult("ShowGameStartDialog", !game.isFreeGame, score, rank)

        if (game.type != 2) {
            startImage!!.load(R.drawable.game_gift_content_crazy_image)
            startButton!!.load(R.drawable.game_gift_start_flappy_game_btn)

            startTitle!!.background = resources.getDrawable(R.drawable.game_gift_shirley_bg)

            ignoreButton!!.background = resources.getDrawable(R.drawable.game_gift_ignore_flappy_game_btn)
        } else {
            startImage!!.load(R.drawable.game_gift_content_image)
            startButton!!.load(R.drawable.game_gift_start_down_stairs_game_btn)

            startTitle!!.background = resources.getDrawable(R.drawable.game_gift_result_bg)

            ignoreButton!!.background = resources.getDrawable(R.drawable.game_gift_ignore_down_stairs_game_btn)
        }

        stopButton!!.visibility = View.GONE
        resultLayout!!.visibility = View.GONE
        startLayout!!.visibility = View.VISIBLE

        textureView!!.visibility = View.VISIBLE

        // The ignore button is offered only in live-broadcast mode; elsewhere the user can only
        // start the gift.
        ignoreButton!!.visibility = if (isLiveBroadcast) View.VISIBLE else View.GONE

        startTitle!!.text = Html.fromHtml(resultText, Html.FROM_HTML_MODE_LEGACY)
        // Re-enabled here because onClick disables it on tap, so a second tap cannot post another
        // start while a request is pending.
        startButton!!.isEnabled = true
    }

    /**
     * Shows the gift at once when the result panel is visible; otherwise it becomes currentGame if
     * nothing is queued yet, or is appended to pendingGames.
     */
    fun queueGameGift(game: GameMetaModel) {
        GameLogUtils.logGameMeta("ReceivedMyGameGift", game)

        // show this direct when no game is running
        if (resultImage != null && resultImage!!.isShown) {
            currentGame = game

            showStartPanel(game)
        } else {
            if (pendingGames != null)
                pendingGames!!.add(game)
            else {
                pendingGames = ArrayList()
                currentGame = game
            }
        }
    }

    /**
     * Marks the dialog as the broadcaster's, so games run through the given presenter and the
     * ignore button is shown.
     */
    fun bindBroadcastGame(presenter: LiveBroadcastPresenter?, game: GameMetaModel?) {
        liveBroadcastPresenter = presenter
        isLiveBroadcast = true

        game?.let { queueGameGift(it) }
    }

    /**
     * The viewer's game: played without the broadcast presenter. A null game queues nothing.
     */
    fun bindLiveGame(game: GameMetaModel?) {
        isLiveBroadcast = false

        game?.let { queueGameGift(it) }
    }

    fun setResultCode(resultCode: Int) {
        this.resultCode = resultCode
    }

    /**
     * The score is signed together with the game ID through SignUtils, which onActivityCreated
     * initialises.
     */
    private fun reportGameResult() {
        if (presenter != null)
            presenter!!.postGameGiftEnd(currentGame!!.gameID,
                    SignUtils.getGameResult(score, currentGame!!.gameID), resultCode)
    }

    @SuppressLint("CheckResult")
    private fun showStopButton() {
        if (currentGame != null) {
            // Type 2 gets one close-button drawable and every other type the other; with no
            // current game the existing background is kept.
            if (currentGame!!.type != 2) {
                stopButton!!.background = resources.getDrawable(R.drawable.game_gift_close_flappy_game_btn)
            } else {
                stopButton!!.background = resources.getDrawable(R.drawable.game_gift_close_down_stairs_game_btn)
            }
        }

        stopButton!!.visibility = View.VISIBLE
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        textureView = requireView().findViewById(R.id.textureView)

        startLayout = requireView().findViewById(R.id.layoutStart)
        resultLayout = requireView().findViewById(R.id.layoutResult)
        startImage = requireView().findViewById(R.id.startImage)
        startTitle = requireView().findViewById(R.id.startTitle)
        resultText = requireView().findViewById(R.id.resultText)
        startButton = requireView().findViewById(R.id.startButton)
        resultImage = requireView().findViewById(R.id.resultImage)
        ignoreButton = requireView().findViewById(R.id.ignoreButton)
        resultButton = requireView().findViewById(R.id.resultButton)
        stopButton = requireView().findViewById(R.id.btnStop)

        // Transparent until startGame hands the surface to a MediaClient, so the empty surface is
        // not visible before then.
        textureView!!.alpha = 0f
        textureView!!.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                surfaceTexture = surface

                // The ratio comes from the first surface size, for example 1080 by 1920 gives
                // 0.5625; later size changes are ignored.
                textureView!!.setAspectRatio(2, width.toDouble() / height)
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                stopGame()

                surfaceTexture = null

                // Returning true lets the TextureView release this SurfaceTexture itself. While a
                // started game has not had its result, false keeps it: stopGame ends the render
                // thread later, and that thread still draws and swaps a last frame on it.
                return isLiveBroadcast || !gameStarted
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

            }
        }

        // Must follow the findViewById calls, because init and the panel methods dereference these
        // views with !!.
        init()

        // A failed initialisation is only recorded and the dialog keeps running.
        if (!SignUtils.initLib(context))
            Logs.recordException(Exception("Init Lib Fail"))
    }

    override fun onClick(view: View) {
        when (view) {
            startButton -> {
                // Disabled until the next start panel appears, so one tap sends one start request.
                startButton!!.isEnabled = false

                GameLogUtils.logGameId("PressGameStart", currentGame!!.gameID)
                presenter?.postGameGiftStart(currentGame!!.gameID)
            }

            // Both buttons move on to the next queued gift, or close the dialog when none is left.
            ignoreButton, resultButton -> {
                if (view == ignoreButton) GameLogUtils.logGameId("IgnoreGameStart", currentGame!!.gameID)

                if (ArrayUtils.isCollectionNotEmpty(pendingGames)) {
                    currentGame = pendingGames!!.removeAt(0)
                    showStartPanel(currentGame!!)
                }
                else dismiss()
            }

            stopButton -> {
                // Stops the game first, then reports the score reached so far, the same report
                // that game over sends.
                stopGame()
                reportGameResult()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentGameGiftDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Drops the images and backgrounds held by the views, and releases the MediaClient, which
     * exists only outside live-broadcast mode.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        startTitle?.background = null
        resultText?.background = null
        startButton?.setImageBitmap(null)
        startImage?.setImageBitmap(null)
        resultImage?.setImageBitmap(null)

        mediaClient?.destroy()
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            // Stretches the dialog window to the full screen, since the game surface and panels
            // fill it.
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window!!.setGravity(Gravity.CENTER)
        }
    }

    /**
     * Every touch is consumed, forwarded to the game controller once one has been prepared and
     * ignored before that.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (gameController != null)
            gameController!!.onTouch(event)

        return true
    }

    fun startGame(surface: SurfaceTexture, width: Int, height: Int, data: GameGiftStartModel) {

        var gameConfig: GameConfig? = null
        // Type 1 takes the flappy config and type 2 a down-stairs config read from crazyStairs;
        // any other type starts with a null config.
        when (data.type) {
            1 -> gameConfig = createFlappyConfig(currentGame!!.isFreeGame)
            2 -> gameConfig = object : DownStairsGameConfig {
                override fun getGameScript(): Map<String, DownStairsScript>? {
                    if (data.crazyStairs != null)
                        return data.crazyStairs.gameScript

                    return null
                }

                override fun getFogInfo(): DownStairsFogInfo? {
                    if (data.crazyStairs != null)
                        return data.crazyStairs.fogInfo

                    return null
                }

                override fun getBlood(): Int {
                    if (data.crazyStairs != null)
                        return data.crazyStairs.blood

                    // Without crazyStairs data the down-stairs game starts with 3 blood.
                    return 3
                }
            }
        }

        // In broadcast mode the broadcast presenter runs the game and the local surface is hidden;
        // otherwise the MediaClient draws on the given surface and the view is made opaque.
        if (isLiveBroadcast) {
            textureView!!.visibility = View.GONE

            if (liveBroadcastPresenter != null) {
                liveBroadcastPresenter!!.startGame(data.type, gameListener, gameConfig)
            }
        } else {
            mediaClient?.let { client->
                client.onlyStartGame(context, data.type, surface, width, height, gameListener, gameConfig)
                this.textureView?.alpha = 1f
            }
        }
    }

    /**
     * Routes to the same backend that startGame used, chosen by isLiveBroadcast.
     */
    fun stopGame() {
        if (isLiveBroadcast)
            liveBroadcastPresenter?.stopGame()
        else
            mediaClient?.stopGame()
    }

    /**
     * Sends the current score to the server, but only while a started game
     * has not yet received its end result.
     **/
    fun updateGameStatusToServer() {
        if (!gameStarted) {
            Logs.debug(GameGiftDialogFragment::class.java.simpleName, "updateGameStatusToServer", "No need to update game of status.")
            return
        }
        // Sent straight to apiClient rather than through the presenter, with resultCode as a
        // string; gameStarted is not changed here.
        val result = resultCode.toString()
        val gamePlayingResult =
            SignUtils.getGameResult(score, currentGame!!.gameID)
        apiClient.postGameGiftEnd(
            currentGame!!.gameID, gamePlayingResult, result, null
        )
    }
}
