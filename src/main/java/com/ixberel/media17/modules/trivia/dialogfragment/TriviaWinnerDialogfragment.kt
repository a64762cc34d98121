/*
 * Shows a trivia game's winners and answer counts in a full-width dialog anchored to the bottom of
 * the screen. The caller passes a TriviaGameModel through setModel, onViewCreated binds the views,
 * and onActivityCreated then runs init, which fills them from the model's result. If no model was
 * set, init falls back to zero counts, no winners and the GAME_RESULT state. Clicks on the winner
 * image and the info layout go to a handler that does nothing, and a click on the root view
 * dismisses the dialog.
 */
package com.ixberel.media17.modules.trivia.dialogfragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixberel.media17.R
import com.ixberel.media17.model.RecommendsModel
import com.ixberel.media17.model.TriviaGameModel
import com.ixberel.media17.modules.trivia.adapter.TriviaWinnerAdapter
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class TriviaWinnerDialogfragment  : BaseDialogFragment() {
    private lateinit var winnerImageView: ImageView
    private lateinit var winnerRootView: LinearLayout
    private lateinit var winnerInfoLayout: ConstraintLayout
    private lateinit var winnersCountText: TextView
    private lateinit var winnerCorrectCountText: TextView
    private lateinit var winnerRecycleView: RecyclerView
    private var model: TriviaGameModel? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME removes the default dialog frame, and the given theme resource supplies
        // the rest of the styling.
        setStyle(STYLE_NO_FRAME, 2131952887)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(2131493385,container,false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            // The width fills the screen and the height wraps the content, and bottom gravity
            // keeps the dialog at the lower edge.
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.BOTTOM)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        winnersCountText = view.findViewById(R.id.winner_amount)
        winnerCorrectCountText = view.findViewById(R.id.winner_correct_answer_amount)
        winnerRecycleView = view.findViewById(R.id.winner_recycle)
        winnerRootView = view.findViewById(R.id.root_view)
        winnerInfoLayout = view.findViewById(R.id.winner_info_layout)
        winnerImageView = view.findViewById(R.id.winner_image)
    }

    /**
     * This runs after onViewCreated, so every lateinit view is bound before init reads it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }

    /**
     * Call this before the activity is created, because the model is only read inside init.
     */
    fun setModel(model: TriviaGameModel){
        this.model = model
    }

    /**
     * If this is called before onViewCreated, touching a lateinit view throws
     * UninitializedPropertyAccessException.
     */
    fun init(){
        val winners: List<RecommendsModel>?
        val winnersCount: Int
        val correctCount: Int
        val reward: Float
        val currency: String
        val gameState: TriviaGameModel.TriviaGameState

        val triviaGameModel = model
        if (triviaGameModel != null) {
            val result = triviaGameModel.result
            winners = result?.winners
            // A missing result or a missing winners count gives 0, which later picks the
            // single-winner text.
            winnersCount = result?.winnersCount?.toInt() ?: 0
            correctCount = result?.correctCount ?: 0
            reward = result?.reward ?: 0f
            currency = triviaGameModel.currency
            gameState = triviaGameModel.status
        } else {
            winners = null
            winnersCount = 0
            correctCount = 0
            reward = 0f
            currency = ""
            gameState = TriviaGameModel.TriviaGameState.GAME_RESULT
        }

        // For example, 3 winners in GAME_RESULT picks the first id, while 1 or 0 winners in
        // GAME_RESULT picks the third. Any other state picks from the second pair in the same way.
        val winnerCountStringRes = when {
            winnersCount > 1 -> if(gameState == TriviaGameModel.TriviaGameState.GAME_RESULT) 2131893427 else 2131893449
            else -> if(gameState == TriviaGameModel.TriviaGameState.GAME_RESULT) 2131893426 else 2131893448
        }
        winnersCountText.text = getString(
            winnerCountStringRes,winnersCount.toString()
        )

        // DRAW_RESULT takes precedence over correctCount. If neither case applies, the view keeps
        // the visibility it was inflated with.
        if (gameState == TriviaGameModel.TriviaGameState.DRAW_RESULT){
            winnerCorrectCountText.text = getString(2131893447)
            winnerCorrectCountText.visibility = View.VISIBLE
        } else if (correctCount > 0) {
            winnerCorrectCountText.text =  getString(2131893461,correctCount.toString())
            winnerCorrectCountText.visibility = View.VISIBLE
        }

        // A null or empty list leaves the RecyclerView with the visibility it was inflated with.
        if (winners != null && winners.isNotEmpty()){
            // The third argument reverses the layout, so items run from right to left, and
            // stackFromEnd is false so they begin at that reversed start edge.
            val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true)
            layoutManager.stackFromEnd = false
            winnerRecycleView.layoutManager = layoutManager
            val adapter = TriviaWinnerAdapter(context,winners,reward,currency)
            winnerRecycleView.adapter = adapter
            winnerRecycleView.visibility = View.VISIBLE
        }

        winnerImageView.setOnClickListener(mClickListener)
        winnerInfoLayout.setOnClickListener(mClickListener)
        winnerRootView.setOnClickListener {dismiss()}
    }

    /**
     * This property is initialized when the fragment is constructed, so it is already non-null
     * when init attaches it, even though it is declared below init.
     */
    private val mClickListener = View.OnClickListener { view -> onDialogClick(view) }

    // Consumes clicks on the dialog content so they do not reach the root view, which dismisses the dialog.
    private fun onDialogClick(view: View?) {

    }



}
