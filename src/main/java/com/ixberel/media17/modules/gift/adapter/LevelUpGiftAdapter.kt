/*
 * Shows level-up gifts in a RecyclerView grid, with each row's icon, name, points, level progress,
 * combo countdown and lucky-draw status icon. replaceGifts fills the backing list and
 * onBindViewHolder draws each row from it. A click plays a pop animation on the icon and then
 * passes the gift to the optional listener. When observeGiftState is false, each bind registers a
 * GiftState observer keyed by gift ID through the wrapper. That observer replaces the holder's
 * previous one and is unregistered again in onViewRecycled.
 */
package com.ixberel.media17.modules.gift.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.GiftStatusObserver
import com.ixberel.media17.databinding.GiftGridLevelupBinding
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.modules.gift.GiftStatusObserverWrapper
import com.ixberel.media17.modules.gift.customview.GiftDownloadMask
import com.ixberel.media17.modules.gift.interfaces.GiftTabInterface
import com.ixberel.media17.modules.gift.model.GiftState
import com.ixberel.media17.modules.gift.util.GiftUtils

/**
 * isLuckyDrawEnabled is read only while binding, so a change made through setEnabled reaches a row
 * only when that row is bound again.
 */
class LevelUpGiftAdapter(
    private var isLuckyDrawEnabled: Boolean,
    statusObserver: GiftStatusObserver,
    private val observeGiftState: Boolean
) : RecyclerView.Adapter<LevelUpGiftAdapter.LevelUpViewHolder>() {

    /**
     * This list is replaced as a whole by replaceGifts, and getGiftList hands out this same
     * instance, so edits made through that reference change the adapter's data without any notify
     * call.
     */
    private var includeItems = ArrayList<GiftModel>()
    private val observerWrapper = GiftStatusObserverWrapper(statusObserver)

    /**
     * Views are looked up once per holder. downloadMask and failureIcon are nullable, and the gift
     * state observer makes no view changes when either is absent.
     */
    class LevelUpViewHolder(binding: View) : AbstractViewHolder(binding) {
        val giftIcon: ImageView = binding.findViewById(R.id.giftLevelUpIcon)
        val nameText: TextView = binding.findViewById(R.id.giftLevelUpName)
        val pointText: TextView = binding.findViewById(R.id.giftLevelUpPoints)
        val levelText: TextView = binding.findViewById(R.id.giftLevelUpLevel)
        val iconView: ImageView = binding.findViewById(R.id.giftLevelUpIconView)

        val progressBar: ProgressBar = binding.findViewById(R.id.giftLevelUpProgress)
        val maxLevelText: TextView = binding.findViewById(R.id.giftLevelUpMax)

        // Built on the same root view; its countdown field is kept between binds and handed back
        // to GiftUtils.startCountdown.
        val comboHolder = ComboViewHolder(binding)

        val downloadMask: GiftDownloadMask? = binding.findViewById(R.id.giftDownloadMask)
        val progressText: TextView = binding.findViewById(R.id.tvProgressText)

        val itemLayout: ConstraintLayout = binding.findViewById(R.id.giftLevelUpLayout)
        val statusIcon: ImageView = binding.findViewById(R.id.giftLevelUpStatus)
        val failureIcon: ImageView? = binding.findViewById(R.id.giftFailureIcon)

        // Gift state observer of the bound item, unregistered when the view is recycled
        var giftStateObserver: Observer<GiftState>? = null
    }

    internal var listener: GiftTabInterface.OnGiftClickListener? = null

    /**
     * Copies the elements, so later changes to newItems do not reach the adapter;
     * notifyDataSetChanged then rebinds every row.
     */
    fun replaceGifts(newItems: ArrayList<GiftModel>) {
        includeItems.clear()
        includeItems.addAll(newItems)
        notifyDataSetChanged()
    }

    fun getGiftList(): ArrayList<GiftModel> {
        return includeItems
    }

    override fun getItemCount(): Int {
        return includeItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LevelUpViewHolder {
        val view = GiftGridLevelupBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LevelUpViewHolder(view.getRoot())
    }

    override fun onBindViewHolder(holder: LevelUpViewHolder, position: Int) {
        val item = includeItems[position] ?: return
        val context = holder.itemView.context

        // The icon URL is resolved through Singleton's CDN lookup, with mask_face as the
        // placeholder.
        Singleton.getInstance().getCdnUrl(item.leaderboardIcon).let {
            holder.loadUrlWithPlaceholderOnly(holder.giftIcon, it, R.drawable.mask_face)
        }

        holder.nameText.setText(item.name)
        holder.pointText.setText(Singleton.formatLongWithCommas(item.point.toLong()))

        // The listener captures this bind's holder, context and item.
        holder.itemLayout.setOnClickListener(object : View.OnClickListener {
            @DeprecatedGenericLogEvent
            override fun onClick(view: View) {
                animateAndNotify(holder, context, item)
            }
        })

        // combo
        if (item.comboTime == 0L) {
            holder.comboHolder.container.visibility = View.GONE
        } else {
            // comboTime is compared with the clock in milliseconds. For example, a value 5000 ms
            // ahead starts a countdown of about 5000 ms. An expired value is reset to 0 on the
            // model, so later binds take the hidden branch directly.
            if (item.comboTime > System.currentTimeMillis()) {
                LogDog.instance.info(
                    "[countdown] combo time :"
                            + item.comboTime
                            + ", current time :"
                            + System.currentTimeMillis()
                )
                holder.comboHolder.countdown = GiftUtils.startCountdown(
                    item.getComboTime() - System.currentTimeMillis(),
                    holder.comboHolder.container,
                    holder.comboHolder.countText,
                    holder.comboHolder.progressBar,
                    holder.comboHolder.countdown
                )
            } else {
                item.setComboTime(0L)
                holder.comboHolder.container.visibility = View.GONE
            }
        }

        // Produces text such as "Lv.3".
        holder.levelText.setText("Lv.".plus(item.level))

        // A threshold of Int.MAX_VALUE is treated as the maximum level. In that case the bar and
        // text become INVISIBLE rather than GONE, so they still take up their layout space.
        if (item.levelUpThreshold == Int.MAX_VALUE) {
            // 達滿級
            holder.maxLevelText.visibility = View.VISIBLE

            holder.progressBar.visibility = View.INVISIBLE
            holder.progressText.visibility = View.INVISIBLE
        } else {
            holder.maxLevelText.visibility = View.INVISIBLE

            // 升級進度條
            holder.progressBar.visibility = View.VISIBLE
            // Dividing by a Double avoids integer division; for example, 30 of 120 gives 25.
            holder.progressBar.progress =
                (item.cumulativeNumber / item.levelUpThreshold.toDouble() * 100).toInt()

            holder.progressText.visibility = View.VISIBLE
            // Fills the two-value format with the cumulative count and the threshold, each passed
            // as a string.
            holder.progressText.text = context.getString(R.string.live17_format_two_point,
                item.cumulativeNumber.toString(), item.levelUpThreshold.toString())
        }

        // 點燈狀況
        holder.statusIcon.visibility = if (GiftUtils.canShowLuckyDraw(item, isLuckyDrawEnabled)) {
            // Shown only when GiftUtils.canShowLuckyDraw accepts the item together with the
            // current lucky-draw flag.
            View.VISIBLE
        } else {
            View.GONE
        }

        // State observers are registered only when observeGiftState is false.
        if (observeGiftState.not()) {
            val observer = object : Observer<GiftState> {
                override fun onChanged(t: GiftState) {
                    // The model records the new state before any view checks, so it keeps the
                    // latest state even when the row's views are left unchanged.
                    item.setGiftState(t)
                    if (holder.failureIcon == null || holder.downloadMask == null) {
                        return
                    }

                    // position is captured at bind time. If the holder now shows a different row,
                    // the callback leaves the views alone so it does not draw another gift's
                    // download state.
                    if (position != holder.bindingAdapterPosition) {
                        return
                    }

                    if(t is GiftState.UnDownload) {
                        holder.downloadMask.visibility = View.GONE
                        holder.nameText.setText(item.name)
                        holder.failureIcon.visibility = View.GONE
                    } else if (t is GiftState.Downloading) {
                        holder.failureIcon.visibility = View.GONE
                        holder.nameText.setText(R.string.live17_downloading)
                        holder.downloadMask.visibility = View.VISIBLE
                        // Progress is mapped to a fraction, so 40 becomes 0.4f on the mask.
                        holder.downloadMask.downloadProgress = t.progress / 100f
                    } else if (t is GiftState.Complete) {
                        holder.failureIcon.visibility = View.GONE
                        holder.downloadMask.visibility = View.GONE
                        holder.nameText.text = item.name
                    } else if (t is GiftState.Waiting) {
                        holder.failureIcon.visibility = View.GONE
                        holder.nameText.setText(R.string.live17_prepare_download)
                        holder.downloadMask.visibility = View.VISIBLE
                        holder.downloadMask.downloadProgress = 0f
                    } else if (t is GiftState.Failure) {
                        holder.failureIcon.visibility = View.VISIBLE
                        holder.downloadMask.visibility = View.GONE
                        holder.nameText.text = item.name
                    }
                }
            }

            // Unregistering the holder's previous observer first keeps a rebound holder from
            // following the old gift. On the first bind the previous observer is still null.
            observerWrapper.unregisterObserver(holder.giftStateObserver)
            holder.giftStateObserver = observer
            observerWrapper.registerObserver(item.getGiftID(), observer)
        }
    }

    override fun onViewRecycled(holder: LevelUpViewHolder) {
        super.onViewRecycled(holder)

        // The field keeps its reference after unregistering, so the next bind of this holder
        // unregisters it once more before replacing it.
        observerWrapper.unregisterObserver(holder.giftStateObserver)
    }

    fun setOnGiftClickListener(listener: GiftTabInterface.OnGiftClickListener?) {
        this.listener = listener
    }

    /**
     * Only updates the flag, with no notify call, so rows already on screen keep their status icon
     * until they are rebound.
     */
    fun setEnabled(isEnabled: Boolean) {
        isLuckyDrawEnabled = isEnabled
    }
}

/**
 * The pops_set animation starts on the icon whether or not a listener is set. The listener
 * receives the combo holder along with the gift model.
 */
private fun LevelUpGiftAdapter.animateAndNotify(
    holder: LevelUpGiftAdapter.LevelUpViewHolder,
    context: Context,
    model: GiftModel
) {
    val animation = AnimationUtils.loadAnimation(context, R.anim.pops_set)
    holder.giftIcon.startAnimation(animation)

    if (this.listener != null) {
        listener!!.onGiftClick(model, holder.comboHolder)
    }
}
