/*
 * Binds a grid of gift cells below an optional header row, which the base adapter handles. Each
 * cell shows the gift's icon, name, price or red-envelope text, tag, badge and combo countdown. A
 * tap plays a click animation and then forwards the gift to the click listener. When prices are
 * hidden and the gift is not a red envelope, each holder keeps one download-state observer,
 * registered through the wrapper under the gift ID. That observer repaints the lock, mask and
 * name. It is unregistered on every rebind and recycle, so a reused view stops following its
 * earlier gift.
 */
package com.ixberel.media17.modules.gift.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.adapter.recycleview.base.HeaderRecyclerViewAdapter
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.GiftStatusObserver
import com.ixberel.media17.databinding.GiftGridRowBinding
import com.ixberel.media17.databinding.GiftGridRowLandBinding
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.gift.GiftStatusObserverWrapper
import com.ixberel.media17.modules.gift.customview.GiftDownloadMask
import com.ixberel.media17.modules.gift.interfaces.GiftTabInterface
import com.ixberel.media17.modules.gift.model.GiftState
import com.ixberel.media17.modules.gift.util.GiftUtils

class ClassicGiftAdapter(
    context: Context,
    items: ArrayList<GiftModel?>?,
    headerView: View?,
    clickListener: GiftTabInterface.OnGiftClickListener?,
    isLuckyDrawEnable: Boolean,
    private val isNewLandscape: Boolean,
    observer: GiftStatusObserver,
    showPrice: Boolean
) : HeaderRecyclerViewAdapter(context, items, headerView) {
    /**
     * May be null; taps still play the click animation when it is.
     */
    private val clickListener: GiftTabInterface.OnGiftClickListener?
    private var observerWrapper = GiftStatusObserverWrapper(observer)
    /**
     * Passed to GiftUtils.bindGiftTag; null until setTabType is called.
     */
    private var tabType: LiveGiftModelsTab.GiftModelsTabType? = null
    /**
     * Read only while a cell binds, so a change made through setEnabled shows only on cells bound
     * afterwards.
     */
    private var isLuckyDrawEnable = false
    /**
     * Fixed at construction; when true, no cell ever registers a download-state observer.
     */
    private val showPrice: Boolean

    init {
        this.clickListener = clickListener
        this.isLuckyDrawEnable = isLuckyDrawEnable
        this.showPrice = showPrice
    }

    /**
     * Does not notify the adapter, so already bound cells keep the tag drawn with the previous
     * value.
     */
    fun setTabType(tabType: LiveGiftModelsTab.GiftModelsTabType?) {
        this.tabType = tabType
    }

    fun setEnabled(isLuckyDrawEnable: Boolean) {
        this.isLuckyDrawEnable = isLuckyDrawEnable
    }

    override fun onLoadMore() {}
    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Both layouts go through the same holder, which looks its views up by the same IDs; the
        // mask and lock are kept nullable, and every use of them checks for null.
        return ClassicGiftHolder(
            if (isNewLandscape) GiftGridRowLandBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ).getRoot() else GiftGridRowBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ).getRoot()
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Header rows are fully handled by the base bind, so nothing gift-specific runs for them.
        if (isHeaderPosition(position)) {
            return
        }
        // Skips positions past the end of the list rather than reading outside it.
        if (position >= items.size) {
            return
        }
        // Assumes the entry at this position is non-null; the list type allows nulls.
        val gift = items[position] as GiftModel
        val giftHolder = holder as ClassicGiftHolder

        // Load icon of gift
        val iconUrl = Singleton.getInstance().getCdnUrl(gift.getLeaderboardIcon())
        giftHolder.loadUrlWithPlaceholderOnly(
            giftHolder.iconView,
            iconUrl,
            R.drawable.a_1921_gift_69_blue
        )

        // Load name of gift
        giftHolder.nameView.setText(gift.name)

        // bind price / status text
        if (gift.isRedEnvelope && (gift.redEnvelopeType == 2 || gift.redEnvelopeType == 4)) {
            // Red envelopes of type 2 or 4 show a fixed label instead of a point count; a red
            // envelope of type 3, for example, still shows its points.
            giftHolder.priceView.setText(context.getString(R.string.global_MoreRedEnvelopeMore))
        } else {
            giftHolder.priceView.setText(Singleton.formatLongWithCommas(gift.point.toLong()))
        }

        //  Combo gift handler
        giftHolder.clickArea.setOnClickListener(object : View.OnClickListener {
            @DeprecatedGenericLogEvent
            override fun onClick(view: View?) {
                // The animation starts before the listener runs, so it plays whatever the listener
                // does.
                giftHolder.animationContainer.startAnimation(
                    AnimationUtils.loadAnimation(
                        context,
                        R.anim.gift_click_anim
                    )
                )
                // The combo holder is passed along so the listener can act on this cell's
                // countdown views.
                clickListener?.onGiftClick(gift, giftHolder.comboHolder)
            }
        })
        GiftUtils.bindGiftTag(
            context,
            tabType,
            gift.getTagInfo(),
            giftHolder.comboLayout,
            giftHolder.comboText,
            giftHolder.comboIcon
        )
        // The combo time is an absolute millisecond timestamp; zero means no combo.
        if (gift.getComboTime() != 0L) {
            if (gift.getComboTime() > System.currentTimeMillis()) {
                LogDog.Companion.info(
                    "[countdown] combo time :" + gift.getComboTime()
                            + ", current time :" + System.currentTimeMillis()
                )
                // For example, a combo time 5000 ms ahead of now starts a 5000 ms countdown; the
                // holder's previous countdown is handed in and the returned one replaces it.
                giftHolder.comboHolder.countdown = GiftUtils.startCountdown(
                    gift.getComboTime() - System.currentTimeMillis(),
                    giftHolder.comboHolder.container, giftHolder.comboHolder.countText,
                    giftHolder.comboHolder.progressBar, giftHolder.comboHolder.countdown
                )
            } else {
                // An expired time is reset to zero, so later binds of this gift go straight to the
                // hidden branch.
                gift.setComboTime(0L)
                giftHolder.comboHolder.container.setVisibility(View.GONE)
            }
        } else {
            giftHolder.comboHolder.container.setVisibility(View.GONE)
        }

        // bind gift tag in topLeft : lucky draw / hand draw
        giftHolder.typeBadge.setVisibility(
            if (GiftModel.GiftType.HandDrawSticker == gift.getGiftType() || !GiftUtils.canShowLuckyDraw(
                    gift,
                    isLuckyDrawEnable
                )
            ) View.GONE else View.VISIBLE
        )
        // The holder may still carry the observer of the gift it showed before; it is dropped
        // before the early return so red envelopes and price-showing cells stop receiving old
        // states too.
        observerWrapper.unregisterObserver(giftHolder.stateObserver)
        // Red envelopes, and adapters that show prices, never get a download-state observer, so
        // their name text is left as bound above and their lock and mask views are hidden.
        if (gift.isRedEnvelope() || showPrice) {
            giftHolder.lockIcon?.setVisibility(View.GONE)
            giftHolder.downloadMask?.setVisibility(View.GONE)
            return
        }
        // Captured so that a state arriving after the holder has been rebound to another position
        // can be ignored.
        val finalPosition = position
        giftHolder.stateObserver = object : Observer<GiftState> {
            override fun onChanged(state: GiftState) {
                // The state is stored on the model before any view checks, so the gift keeps it
                // even when the cell is not repainted.
                gift.setGiftState(state)
                if (giftHolder.lockIcon == null || giftHolder.downloadMask == null) {
                    return
                }

                // avoid item position not mapping
                if (finalPosition != giftHolder.bindingAdapterPosition) {
                    return
                }
                // UnDownload and Failure show the lock and the gift name, Downloading and Waiting
                // show the mask with a status text, and Complete hides both; other states leave
                // the views as they are.
                if (state is GiftState.UnDownload) {
                    giftHolder.lockIcon?.setVisibility(View.VISIBLE)
                    giftHolder.nameView.setText(gift.name)
                    giftHolder.downloadMask?.setVisibility(View.GONE)
                } else if (state is GiftState.Downloading) {
                    giftHolder.lockIcon?.setVisibility(View.GONE)
                    giftHolder.nameView.setText(R.string.common_LoadingPleaseEnjoy)
                    giftHolder.downloadMask?.setVisibility(View.VISIBLE)
                    // Progress is divided by 100 for the mask, so a progress of 45 becomes 0.45.
                    giftHolder.downloadMask?.downloadProgress = state.progress / 100f
                } else if (state is GiftState.Complete) {
                    giftHolder.lockIcon?.setVisibility(View.GONE)
                    giftHolder.downloadMask?.setVisibility(View.GONE)
                    giftHolder.nameView.setText(gift.name)
                } else if (state is GiftState.Waiting) {
                    giftHolder.lockIcon?.setVisibility(View.GONE)
                    giftHolder.nameView.setText(R.string.common_WaitingInLine)
                    giftHolder.downloadMask?.setVisibility(View.VISIBLE)
                    giftHolder.downloadMask?.downloadProgress = 0f
                } else if (state is GiftState.Failure) {
                    giftHolder.lockIcon?.setVisibility(View.VISIBLE)
                    giftHolder.downloadMask?.setVisibility(View.GONE)
                    giftHolder.nameView.setText(gift.name)
                }
            }
        }
        // Registered under the gift ID, so state updates for that gift reach this holder's
        // observer until it is unregistered.
        giftHolder.stateObserver?.let { observerWrapper.registerObserver(gift.giftID, it) }
    }

    /**
     * Unregistering here keeps a holder in the recycle pool from receiving states for a gift it no
     * longer shows.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is ClassicGiftHolder) {
            observerWrapper.unregisterObserver(holder.stateObserver)
        }
    }

    /**
     * Replaces both the header and the items, then redraws every row; each rebind then
     * re-registers the observers.
     */
    fun updateData(items: ArrayList<GiftModel?>?, headerView: View?) {
        this.headerView = headerView
        resetItems(items)
        notifyDataSetChanged()
    }

    /**
     * Looks up every view once at creation; the fields are then reused on every bind.
     */
    class ClassicGiftHolder(itemView: View) : AbstractViewHolder(itemView) {
        val container: RelativeLayout
        val clickArea: LinearLayout
        val iconView: ImageView
        val nameView: TextView
        val priceView: TextView
        val comboLayout: LinearLayout
        val comboText: TextView
        val comboIcon: ImageView
        val comboHolder: ComboViewHolder
        val animationContainer: FrameLayout
        val typeBadge: ImageView
        /**
         * The mask and lock are nullable, and the observer does nothing to the views when either
         * is missing.
         */
        val downloadMask: GiftDownloadMask?
        val lockIcon: ImageView?
        var stateObserver: Observer<GiftState>? = null

        init {
            container = itemView.findViewById(R.id.gift_stickers_item)
            clickArea = itemView.findViewById(R.id.gift_grid_click_area)
            iconView = itemView.findViewById(R.id.image)
            nameView = itemView.findViewById(R.id.gift_stickers_name)
            priceView = itemView.findViewById(R.id.gift_stickers_price)
            comboLayout = itemView.findViewById(R.id.combo_gift_layout)
            comboText = itemView.findViewById(R.id.combo_gift_text)
            comboIcon = itemView.findViewById(R.id.combo_gift_icon)
            comboHolder = ComboViewHolder(itemView)
            animationContainer = itemView.findViewById(R.id.container_gift_item_animation)
            typeBadge = itemView.findViewById(R.id.gift_live_tag)
            downloadMask = itemView.findViewById(R.id.gift_stickers_download_mask)
            lockIcon = itemView.findViewById(R.id.gift_stickers_lock)
        }
    }
}
