/*
 * Shows a check-in dialog with a four-column grid of dealt cards and hands the player's gained
 * cards to the adapter that flips them. newInstance stores the model and card list, then
 * onViewCreated binds the views and init wires the buttons, fills the rules panel and builds the
 * grid. Each flip reports a count through onFlip, and once that count equals cardCount the claim
 * button becomes active. Claiming, whether by auto-claim or by the claim button, ends in
 * animateCardsOut, which slides overlay copies of the face-up cards off screen and dismisses the
 * dialog. The clickLocked flag, shared by every button handler, lets only the first claim or close
 * action through.
 */
package com.ixberel.media17.modules.dailypoker.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.modules.common.ui.RuleLayout
import com.ixberel.media17.modules.common.utils.UiUtils
import com.ixberel.media17.modules.dailypoker.adapter.PokerCheckInAdapter
import com.ixberel.media17.modules.dailypoker.model.DailyPokerModel
import com.ixberel.media17.modules.dailypoker.model.PokerCardModel
import com.ixberel.media17.modules.dailypoker.utils.PokerUtils
import com.ixberel.media17.modules.dailypoker.view.PokerCardView
import com.ixberel.media17.modules.dailypoker.wrapper.PokerCardWrapper
import com.ixberel.media17.utils.CalculationUtil
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class DailyPokerCheckInDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(dailyPokerModel: DailyPokerModel, checkInCount: Int): DailyPokerCheckInDialogFragment {
            val dialog = DailyPokerCheckInDialogFragment()
            dialog.dailyPokerModel = dailyPokerModel
            // A null cardsGained gives an empty list, so cardCount becomes 0.
            dialog.cardModels = dailyPokerModel.cardsGained?.toMutableList() ?: ArrayList()
            dialog.cardCount = dialog.cardModels.size
            dialog.checkInCount = checkInCount
            return dialog
        }
    }

    private lateinit var dailyPokerModel: DailyPokerModel
    private lateinit var cardModels: MutableList<PokerCardModel>
    /**
     * Fixed when the dialog is created; updateClaimButton compares the adapter's reported count
     * against it.
     */
    private var cardCount: Int = 0
    private var checkInCount: Int = 0

    private lateinit var closeButton: View
    private lateinit var claimButton: Button
    private lateinit var autoClaimButton: TextView
    private lateinit var infoButton: ImageView
    private lateinit var rewardRecycler: RecyclerView
    private lateinit var titleView: TextView
    private lateinit var descView: TextView
    private lateinit var ruleContainer: View
    private lateinit var ruleLayout: RuleLayout

    private lateinit var adapter: PokerCheckInAdapter

    private var showToastListener: ShowToastListener? = null
    private val handler = Handler()
    /**
     * Set to true by the first close, auto-claim or claim click, and nothing sets it back to
     * false, so any later clicks and rule toggles are ignored.
     */
    private var clickLocked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CheckInDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_daily_poker_checkin, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart because the dialog window exists by then; the dialog spans the full
        // width and wraps its height.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        // bindViews must run first, because init reads the lateinit views it assigns.
        init()
    }

    private fun bindViews(view: View) {
        closeButton = view.findViewById(R.id.btn_close)
        claimButton = view.findViewById(R.id.btn_claim)
        autoClaimButton = view.findViewById(R.id.btn_auto_claim)
        infoButton = view.findViewById(R.id.btn_info)
        rewardRecycler = view.findViewById(R.id.reward_recycle)

        titleView = view.findViewById(R.id.comback_dialog_title)
        descView = view.findViewById(R.id.title_desc)
        ruleContainer = view.findViewById(R.id.rule_container)
        ruleLayout = view.findViewById(R.id.rule_layout)
    }

    private fun init() {
        closeButton.setOnClickListener {
            if (!clickLocked) {
                clickLocked = true
                dismiss()
            }
        }

        autoClaimButton.setOnClickListener {
            if (clickLocked) return@setOnClickListener
            clickLocked = true
            adapter.revealCards()
            // The 500 ms delay lets the revealed faces show before the cards fly out.
            handler.postDelayed(Runnable {
                animateCardsOut()
            }, 500L)
        }

        infoButton.setOnClickListener {
            if (!clickLocked) {
                toggleRule()
            }
        }

        // A null rules list adds nothing; each rule goes through I18nTokenUtils as spanned text
        // and is then flattened to a plain string.
        for (rule in dailyPokerModel.rules.orEmpty()) {
            ruleLayout.addRule(I18nTokenUtils.toSpanned(rule).toString())
        }

        rewardRecycler.layoutManager = GridLayoutManager(context, 4)
        rewardRecycler.setHasFixedSize(true)

        // The grid starts with the back cards from PokerUtils, and the adapter also receives the
        // gained cards it reveals on flips.
        val dealtCards: MutableList<PokerCardWrapper> = PokerUtils.createBackCards().toMutableList()
        adapter = PokerCheckInAdapter(dealtCards, cardModels, object : PokerCheckInAdapter.OnFlipListener {
            override fun onFlip(remainCardCount: Int) {
                updateClaimButton(remainCardCount)
            }
        })
        rewardRecycler.adapter = adapter

        // Highlights the check-in count within the description text in the given colour.
        descView.text = UiUtils.buildHighlightedText(
            getString(R.string.daily_poker_checkin_desc),
            checkInCount.toString(),
            "#f6696c"
        )

        titleView.text = getString(R.string.dailypoker_enduser_fullcollectionswiftclaim, cardCount.toString())

    }

    @SuppressLint("SetTextI18n")
    private fun updateClaimButton(remainCardCount: Int) {
        // Returns without doing anything if the fragment is no longer attached to a context.
        val context = context ?: return
        // Shows the claim label with the count in brackets, for example the label followed by
        // "(3)".
        claimButton.text = context.getString(R.string.daily_poker_claim) + "(" + remainCardCount + ")"
        // When the count equals cardCount, auto-claim is disabled and greyed out, and the claim
        // button gets its primary background and a handler. This can run on more than one flip;
        // each run just sets the same listener again.
        if (remainCardCount == cardCount) {
            autoClaimButton.setOnClickListener(null)
            autoClaimButton.setTextColor(ContextCompat.getColor(context, R.color.color_dark_grey2))
            claimButton.setBackgroundResource(R.drawable.bg_radius_primary_big)
            claimButton.setOnClickListener {
                if (clickLocked) return@setOnClickListener
                clickLocked = true
                animateCardsOut()
            }
        }
    }

    private fun toggleRule() {
        // INVISIBLE, rather than GONE, keeps the auto-claim button's space in the layout while the
        // rules are shown.
        if (ruleContainer.visibility == View.GONE) {
            ruleContainer.visibility = View.VISIBLE
            infoButton.setImageResource(R.drawable.daily_poker_ic_info_open)
            autoClaimButton.visibility = View.INVISIBLE

        } else {
            ruleContainer.visibility = View.GONE
            infoButton.setImageResource(R.drawable.daily_poker_ic_info_close)
            autoClaimButton.visibility = View.VISIBLE
        }
    }

    /**
     * Works through the adapter's cards by index, skipping back cards; for each face-up card it
     * hides the grid child at that index and adds a PokerCardView copy over it, which then slides
     * away. If every card is still a back card, no animation starts and nothing here dismisses the
     * dialog.
     */
    fun animateCardsOut() {
        val context = context ?: return
        val cardWrappers = adapter.getCards()

        val metrics = DisplayMetrics()
        // Reads the screen size from the activity's display; the sizes feed the translation
        // distances below.
        activity?.windowManager?.defaultDisplay?.getMetrics(metrics)

        val screenWidth = metrics.widthPixels
        val screenHeight = metrics.heightPixels

        // Overlay cards are 64 by 90 dp, converted to pixels.
        val cardWidth = CalculationUtil.dpToPx(64f, context)
        val cardHeight = CalculationUtil.dpToPx(90f, context)

        for (i in cardWrappers.indices) {
            val cardWrapper = cardWrappers[i]
            if (cardWrapper.isBack) continue

            val recycleView = rewardRecycler[i]
            recycleView.visibility = View.INVISIBLE

            val card = PokerCardView(context)
            card.setCardModel(cardWrapper.pokerCard)
            val layoutParams = ConstraintLayout.LayoutParams(cardWidth, cardHeight)
            // The cell's offset inside the recycler plus the recycler's own offset places the copy
            // over the hidden cell.
            card.x = recycleView.x + rewardRecycler.x
            card.y = recycleView.y + rewardRecycler.y
            val parentView = titleView.parent as ViewGroup
            parentView.addView(card, layoutParams)

            // Moves the card's top-left corner to the bottom-right of the screen; for example,
            // with card.x at 100 and a screen width of 1080 it moves 980 px right.
            val anim = TranslateAnimation(
                0f,
                screenWidth - card.x,
                0f,
                screenHeight - card.y
            )
            anim.repeatMode = 0
            anim.duration = 500
            // fillAfter keeps each card at its end position until the dialog closes.
            anim.fillAfter = true
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    // Every animated card calls dismiss when it finishes, so dismiss can be called
                    // once per face-up card.
                    dismiss()
                }

                override fun onAnimationRepeat(animation: Animation?) {

                }
            })
            card.startAnimation(anim)
        }
    }

    /**
     * Registers the callback that onDismiss invokes; passing null removes it.
     */
    fun setShowToastListener(listener: ShowToastListener?) {
        showToastListener = listener
    }

    fun interface ShowToastListener {
        fun onDismissed()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // The listener is called and then cleared, so it fires only once per registration.
        showToastListener?.onDismissed()

        showToastListener = null
    }
}
