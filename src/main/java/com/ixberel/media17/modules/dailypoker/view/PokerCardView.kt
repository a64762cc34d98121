/*
 * A FrameLayout that inflates a card with a front and a back and shows a card model's thumbnail,
 * suit and rank. The isCardBack flag records that the back is showing. setIsCardBack sets the flag
 * and shows or hides the back view, while setCardBack changes only the flag. flip runs its
 * animations only while the flag is true and then clears it, so a second flip does nothing until
 * the flag is set again.
 */
package com.ixberel.media17.modules.dailypoker.view

import android.animation.AnimatorInflater
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.ixberel.media17.R
import com.ixberel.media17.modules.dailypoker.model.PokerCardModel
import com.ixberel.media17.modules.dailypoker.utils.PokerUtils
import com.ixberel.media17.modules.loadimage.LoadImageExt

class PokerCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    private var isCardBack = false
    private var model : PokerCardModel? = null

    private lateinit var rankV : ImageView
    private lateinit var suitV : ImageView
    private lateinit var thumbnailV : ImageView
    private lateinit var cardBack : View
    private lateinit var cardFront : View

    init {
        initViews(attrs)
    }

    private fun initViews(attrs: AttributeSet?) {
        // Inflating with this view as the root attaches the layout's children here, so the
        // findViewById calls below find them. This runs in init, so the lateinit fields are ready
        // before any setter uses them.
        View.inflate(context, R.layout.view_poker_card, this)

        rankV = findViewById(R.id.iv_poker_rank)
        suitV = findViewById(R.id.iv_poker_suit)
        thumbnailV = findViewById(R.id.iv_poker_thumbnail)
        cardBack = findViewById(R.id.iv_poker_back)
        cardFront = findViewById(R.id.layout_poker_front)
    }

    fun flip(forward: Boolean) {
        if (isCardBack) {
            isCardBack = false
            // The forward value picks a matching back and front animator pair, and both start
            // together so the two faces turn in step.
            val cardBackAnimation = AnimatorInflater.loadAnimator(context, if (forward) R.animator.card_back_anim else R.animator.card_back_anim_reverse)
            cardBackAnimation.setTarget(cardBack)
            val cardFrontAnimation = AnimatorInflater.loadAnimator(context, if (forward) R.animator.card_front_anim else R.animator.card_front_anim_reverse)
            cardFrontAnimation.setTarget(cardFront)
            cardBackAnimation.start()
            cardFrontAnimation.start()
        }
    }

    fun setModel(model: PokerCardModel?) {
        this.model = model
    }

    fun getModel(): PokerCardModel? {
        return model
    }

    fun setIsCardBack(open: Boolean) {
        isCardBack = open
        // GONE removes the back from layout instead of only hiding it.
        cardBack.visibility = if (open) View.VISIBLE else View.GONE
    }

    fun setCardBack(cardBack: Boolean) {
        isCardBack = cardBack
    }

    /**
     * Each image is updated only when its field is usable, and nothing is cleared. An empty URL or
     * a zero suit or rank leaves the previous image in place, and a null card stores null but
     * keeps the old images.
     */
    fun setCardModel(card: PokerCardModel?) {
        model = card
        card?.apply {
            if (imageURL.isNotEmpty()) {
                LoadImageExt.loadUrlWithPlaceholderOnly(thumbnailV, imageURL)
            }

            if (suit > 0) {
                suitV.setImageResource(PokerUtils.getSuitDrawable(suit))
            }

            // The suit also decides the rank's colour, so suit 3 with rank 1 shows the red ace.
            if (rank > 0) {
                rankV.setImageResource(PokerUtils.getRankDrawable(suit, rank))
            }
        }
    }
}
