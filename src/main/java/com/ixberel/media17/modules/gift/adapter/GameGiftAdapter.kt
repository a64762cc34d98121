/*
 * Binds a list of gifts into RecyclerView rows and adds jackpot and end-time text from a separate
 * map of game info keyed by gift id. The caller supplies both through setGifts and setGameModels.
 * setGifts redraws every row, while setGameModels only swaps the map, so its data appears on rows
 * bound afterwards. Tapping a row's click area animates the icon and passes the gift to the click
 * listener. The action button reuses that path, and the rules button sends the game's rules to the
 * game listener.
 */
package com.ixberel.media17.modules.gift.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.GameGiftListRowBinding
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.modules.gamegift.model.GameGiftModel
import com.ixberel.media17.modules.gift.interfaces.GiftTabInterface
import com.ixberel.media17.modules.gift.util.GiftUtils
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 遊戲禮物专用的 adapter
 */
class GameGiftAdapter(
    val clickListener: GiftTabInterface.OnGiftClickListener?,
    val gameButtonListener: GiftTabInterface.GameButtonListener?
) : RecyclerView.Adapter<GameGiftAdapter.GameGiftViewHolder>() {
    /**
     * Groups digits in threes with no decimals, using the default locale's separator; e.g. 1234567
     * shows as 1,234,567 in an English locale.
     */
    private val jackpotFormat = DecimalFormat("###,###,###,###")

    // game info keyed by gift id
    private var gameModels = HashMap<String, GameGiftModel.GameModel>()

    init {
        gameModels = HashMap()
    }

    /**
     * Must be set through setGifts before the list is drawn, because getItemCount reads it.
     */
    private lateinit var gifts: List<GiftModel>

    private fun getItem(i: Int): GiftModel {
        return gifts[i]
    }

    override fun getItemCount(): Int = gifts.size

    override fun onBindViewHolder(holder: GameGiftViewHolder, position: Int) {
        val gift = getItem(position)
        val context: Context = holder.itemView.context

        // Null when no game info exists for this gift id; the else branch then blanks both texts
        // so a recycled row does not keep another gift's values.
        val model = gameModels[gift.giftID]
        val imageUrl = Singleton.getInstance().getCdnUrl(gift.leaderboardIcon)
        holder.loadUrlWithPlaceholderOnly(holder.image, imageUrl, R.drawable.giftlist_default)
        holder.nameView.text = gift.name
        holder.pointView.text = Singleton.formatLongWithCommas(gift.point.toLong())
        GiftUtils.bindGiftTag(
            context,
            null,
            gift.tagInfo,
            holder.tagContainer,
            holder.tagText,
            holder.tagIcon
        )
        if (model != null) {
            val jackpotPool = jackpotFormat.format(model.jackpotAmount)
            holder.jackpotView.text = jackpotPool
            // endTime is in seconds and is scaled to milliseconds for Date, e.g. 1700000000
            // becomes 1700000000000. It is formatted in the device's default time zone.
            val endTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                Date(model.endTime * 1000L)
            )

            val endTimeText = StringCompact.format2(context.getString(R.string.game_gift_v600_end_Date), endTime)
            holder.endTimeView.text = endTimeText
        } else {
            holder.jackpotView.text = ""
            holder.endTimeView.text = ""
        }

        // Listeners are set again on every bind so that each one captures this position's gift and
        // model rather than those of a recycled row.
        holder.clickArea.setOnClickListener(object : View.OnClickListener {
            @DeprecatedGenericLogEvent
            override fun onClick(view: View) {
                holder.image.startAnimation(AnimationUtils.loadAnimation(context, R.anim.gift_clicl_slide_up))
                clickListener?.onGiftClick(gift, null)
            }
        })
        holder.actionButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Routes the button through the click area so both trigger the same animation and
                // gift callback.
                holder.clickArea.performClick()
            }
        })
        holder.rulesButton.visibility = View.VISIBLE
        holder.rulesButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Does nothing when the listener or this gift's game info is missing.
                if (gameButtonListener != null && model != null) {
                    gameButtonListener.onGameButtonClick(model.gameRules)
                }
            }
        })

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameGiftViewHolder {
        return GameGiftViewHolder(
            GameGiftListRowBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ).root
        )
    }

    /**
     * Finds each row view once, when the holder is created, so binding only assigns values.
     */
    class GameGiftViewHolder : AbstractViewHolder {
        val frame : FrameLayout
        val image: ImageView
        val nameView: TextView
        val pointView: TextView
        val clickArea : LinearLayout
        val rulesButton: ImageView
        val endTimeView : TextView
        val jackpotView: TextView
        val actionButton : LinearLayout
        val tagContainer: LinearLayout = itemView.findViewById(R.id.tag_container)
        val tagText: TextView = itemView.findViewById(R.id.tvTag)
        val tagIcon: ImageView = itemView.findViewById(R.id.ivTag)

        constructor(itemView: View) : super(itemView) {
            frame = itemView.findViewById(R.id.background_frame)
            image = itemView.findViewById(R.id.image)
            nameView = itemView.findViewById(R.id.name)
            pointView = itemView.findViewById(R.id.textView_point)
            clickArea = itemView.findViewById(R.id.click_area)

            rulesButton = itemView.findViewById(R.id.button_rules)
            jackpotView = itemView.findViewById(R.id.jackpot_text)
            endTimeView = itemView.findViewById(R.id.end_time)
            actionButton = itemView.findViewById(R.id.action_button)
            // consume touches on the row itself
            itemView.setOnTouchListener { view: View?, motionEvent: MotionEvent? -> true }
        }
    }

    // to set game info of the gift
    fun setGameModels(gamesModels: HashMap<String,GameGiftModel.GameModel>) {
        // Copies the entries into the adapter's own map, so later changes to the caller's map do
        // not reach it. No refresh is triggered here.
        gameModels.clear()
        gameModels.putAll(gamesModels)
    }

    fun setGifts(gifts: ArrayList<GiftModel>) {
        // Keeps the caller's list reference and redraws all rows.
        this.gifts = gifts
        notifyDataSetChanged()
    }
}
