/*
 * Feeds a RecyclerView with a header row followed by one row per baggage entry, each showing a
 * gift's icon, name, item count, time left until the earliest expiry and optional points. Rows are
 * drawn in onBindViewHolder from the list handed to setBaggageModels, and gift details are looked
 * up through the click listener's findGift. refreshVisibleItems re-runs the expiry step for
 * on-screen rows; that step drops expired items in place and requests a full redraw. When
 * observeGiftState is false, each bound row registers a download-state observer through a wrapper
 * around the passed GiftStatusObserver, and the holder keeps it so it can be unregistered on
 * rebind or recycle.
 */
package com.ixberel.media17.modules.gift.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.GiftStatusObserver
import com.ixberel.media17.databinding.BaggageAdapterItemBinding
import com.ixberel.media17.databinding.BaggageHeaderLayoutBinding
import com.ixberel.media17.model.BaggageModel
import com.ixberel.media17.model.BaggageModels
import com.ixberel.media17.modules.gift.GiftStatusObserverWrapper
import com.ixberel.media17.modules.gift.customview.GiftDownloadMask
import com.ixberel.media17.modules.gift.interfaces.GiftTabInterface
import com.ixberel.media17.modules.gift.model.GiftState
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.ArrayUtils

/**
 * recyclerView is used to find visible holders and to post a deferred redraw. clickListener both
 * supplies gift data and receives clicks, so item rows are left unfilled while it is null.
 */
class BaggageListAdapter(
    private var recyclerView: RecyclerView?,
    private var clickListener: GiftTabInterface.OnBaggaeClickListener?,
    observer: GiftStatusObserver,
    private val observeGiftState: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setBaggageModels is called. Adapter positions are shifted by one against this
     * list because of the header, and updateBaggageItem removes items and entries from it in
     * place.
     */
    private var baggageModels: BaggageModels? = null

    /**
     * View type 1 inflates an item row; any other type, which getItemViewType gives only for
     * position 0, inflates the header.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1) {
            val binding =
                BaggageAdapterItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return BaggageListViewHolder(binding.root)
        } else {
            val binding =
                BaggageHeaderLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return BaggageHeaderViewHolder(binding.root)
        }
    }

    /**
     * Item rows are filled only when clickListener is non-null and getBaggageModel finds an entry
     * for the position; the header row only gets a click that calls onBaggageOpened.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 1) {
            //      bindItem
            val baggageHolder = holder as BaggageListViewHolder
            val model = getBaggageModel(position)
            //      clickListener
            val baggageClickListener = clickListener

            //if baggageClickListener == null >> return
            baggageClickListener?.let { baggageListener ->
                //if BaggageModel == null >> return
                model?.let { baggageModel ->
                    val context = baggageHolder.itemView.context
                    // A null result means the gift is not known to the listener, and the row falls
                    // back to showing the raw giftID.
                    val giftModel = baggageListener.findGift(baggageModel.giftID)
                    // The model is stored as expireText's tag so refreshVisibleItems can get it
                    // back from a holder. updateBaggageItem may remove this entry and request a
                    // redraw while binding is still in progress.
                    if (giftModel != null) {

                        //      IconImg
                        val url = Singleton.getInstance().getCdnUrl(giftModel.leaderboardIcon)

                        baggageHolder.loadUrlWithPlaceholderOnly(
                            baggageHolder.icon,
                            url,
                            R.drawable.placeholder
                        )
                        //      GiftName
                        baggageHolder.nameText.text = giftModel.name
                        //      Gift Count
                        baggageHolder.countText.text = baggageModel.items.size.toString()
                        //      setTag
                        baggageHolder.expireText.tag = baggageModel

                        //      remainTime / expireTime / updateUI
                        updateBaggageItem(context, baggageModel, baggageHolder)

                        //      onClick >> onBaggageSelected
                        baggageHolder.container.setOnClickListener(object : View.OnClickListener {
                            // The handler reads the clickListener field when the click happens,
                            // not the value captured at bind time.
                            @DeprecatedGenericLogEvent
                            override fun onClick(v: View) {
                                clickListener?.onBaggageSelected(baggageModel)
                            }
                        })

                        // The row whose gift ID matches the user setting's highlight gift ID gets
                        // the shine animation. Other rows clear it, so a reused holder does not
                        // keep shining. Any exception is logged and binding goes on.
                        try {
                            if (giftModel.giftID == Setting.getUserSetting().getHighlightGiftId()) {
                                val shine = AnimationUtils.loadAnimation(context, R.anim.shine)
                                baggageHolder.container.startAnimation(shine)
                            } else {
                                baggageHolder.container.clearAnimation()
                            }
                        } catch (e: Exception) {
                            LogDog.instance.logThrowable(e)
                        }

                        //定義 GiftState
                        if (!observeGiftState) {
                            // The observer writes each state into the model before any view
                            // checks, so the model keeps the latest state even when the row cannot
                            // show it.
                            val observer: Observer<GiftState> = Observer { state ->
                                baggageModel.giftState = state
                                //        唯一的view 為null 則無意義
                                if (baggageHolder.undownloadIcon == null
                                    || baggageHolder.downloadMask == null
                                    || baggageHolder.actionText == null
                                    || baggageHolder.statusText == null
                                ) {
                                    // Item layouts lacking any of the four optional views skip all
                                    // state display. The next check drops updates once the holder
                                    // is bound to a position other than the captured one.
                                    return@Observer
                                }
                                //      若目前的index 和observer的baggageHolder.bindingAdapterPosition 不一致，就return
                                if (position != baggageHolder.bindingAdapterPosition) return@Observer

                                // UnDownload and Failure look the same: undownload icon and action
                                // visible, the "use" label, and the mask hidden. Complete hides
                                // the icon but otherwise matches them.
                                when (state) {
                                    is GiftState.UnDownload -> {
                                        //      未下載
                                        baggageHolder.undownloadIcon!!.visibility = View.VISIBLE
                                        baggageHolder.actionText!!.visibility = View.VISIBLE
                                        baggageHolder.statusText!!.setText(R.string.Extra_Button_Use)
                                        baggageHolder.downloadMask!!.visibility = View.GONE
                                    }
                                    is GiftState.Downloading -> {
                                        baggageHolder.undownloadIcon!!.visibility = View.GONE
                                        //      下載中
                                        baggageHolder.downloadMask!!.visibility = View.VISIBLE
                                        // Progress arrives on a 0–100 scale and the mask takes a
                                        // fraction, so a progress of 45 becomes 0.45f.
                                        baggageHolder.downloadMask!!.downloadProgress = state.progress / 100f
                                        baggageHolder.actionText!!.visibility = View.GONE
                                        baggageHolder.statusText!!.setText(R.string.Baggage_Downloadstate_Downloading)
                                    }
                                    is GiftState.Complete -> {
                                        //      下載完成
                                        baggageHolder.undownloadIcon!!.visibility = View.GONE
                                        baggageHolder.downloadMask!!.visibility = View.GONE
                                        baggageHolder.actionText!!.visibility = View.VISIBLE
                                        baggageHolder.statusText!!.setText(R.string.Extra_Button_Use)
                                    }
                                    is GiftState.Waiting -> {
                                        baggageHolder.undownloadIcon!!.visibility = View.GONE
                                        //      等待中
                                        baggageHolder.downloadMask!!.visibility = View.VISIBLE
                                        // Waiting shows the mask at zero progress with the waiting
                                        // label.
                                        baggageHolder.downloadMask!!.downloadProgress = 0f
                                        baggageHolder.actionText!!.visibility = View.GONE
                                        baggageHolder.statusText!!.setText(R.string.Baggage_Downloadstate_Waiting)
                                    }
                                    is GiftState.Failure -> {
                                        baggageHolder.undownloadIcon!!.visibility = View.VISIBLE
                                        baggageHolder.downloadMask!!.visibility = View.GONE
                                        baggageHolder.actionText!!.visibility = View.VISIBLE
                                        baggageHolder.statusText!!.setText(R.string.Extra_Button_Use)
                                    }
                                }
                            }

                            // The holder's previous observer is unregistered before the new one is
                            // stored and registered, so a reused holder is driven by one gift
                            // only; stateObserver is null on a holder's first bind.
                            observerWrapper.unregisterObserver(baggageHolder.stateObserver)
                            baggageHolder.stateObserver = observer
                            observerWrapper.registerObserver(giftModel.giftID, observer)
                        }
                    } else {
                        baggageHolder.nameText.text = baggageModel.giftID
                    }
                }
            }
        } else {
            holder.itemView.setOnClickListener {
                clickListener?.onBaggageOpened()
            }
        }
    }

    /**
     * One header row plus one row per entry. A null or empty list gives 1, so only the header is
     * shown; three entries give 4.
     */
    override fun getItemCount(): Int {
        val baggageModels = baggageModels
        return if (baggageModels == null || ArrayUtils.isCollectionEmpty(baggageModels.baggage)) {
            1
        } else {
            1 + baggageModels.baggage.size
        }
    }

    /**
     * Position 0 is the header (type 0) and every later position is an item (type 1).
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            0
        } else {
            1
        }
    }

    /**
     * Unregistering on recycle stops off-screen holders from receiving state updates for a gift
     * they no longer show.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is BaggageListViewHolder) {
            observerWrapper.unregisterObserver(holder.stateObserver)
        }
    }

    /**
     * Property initializers run in declaration order during construction, so this is set before
     * any bind or recycle call can use it.
     */
    private val observerWrapper = GiftStatusObserverWrapper(observer)

    /**
     * Refreshes the remaining time of the visible baggage items.
     */
    fun refreshVisibleItems() {
        val baggageModels = baggageModels
        // Returns early only when a list is set and empty; a null list falls through to the scan.
        if (baggageModels != null && ArrayUtils.isCollectionEmpty(baggageModels.baggage)) {
            return
        }
        val recyclerView = recyclerView
        if (recyclerView != null && recyclerView.context != null) {
            // The cast requires the RecyclerView to use a LinearLayoutManager. The loop covers
            // first to last inclusive, so first 2 and last 5 gives i from 0 to 3 and positions 2
            // to 5.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
            val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
            for (i in 0..lastVisiblePosition - firstVisiblePosition) {
                val holder = recyclerView.findViewHolderForAdapterPosition(firstVisiblePosition + i)
                // The header holder fails this type check and is skipped.
                if (holder is BaggageListViewHolder) {
                    // The tag was set in onBindViewHolder; holders bound without a known gift
                    // carry no BaggageModel tag and are skipped.
                    val tag = holder.expireText.tag
                    if (tag is BaggageModel) {
                        updateBaggageItem(holder.itemView.context, tag, holder)
                    }
                }
            }
        }
    }

    /**
     * Only stores the list; the caller has to notify the adapter for rows to change.
     */
    fun setBaggageModels(baggageModels: BaggageModels?) {
        this.baggageModels = baggageModels
    }

    /**
     * Position 0, or a list with no entries, gives null. Otherwise position 3 maps to baggage[2],
     * and an index past the end gives null.
     */
    private fun getBaggageModel(position: Int): BaggageModel? {
        if (position != 0 && itemCount > 1) {
            val index = position - 1
            val baggage = baggageModels?.baggage
            if (baggage != null && index < baggage.size) {
                return baggage[index]
            }
        }
        return null
    }

    /**
     * Uses the first item's expireTime as the one to show and counts the leading run of items
     * sharing it. For expire times [100, 100, 200] the count is 2. An empty item list drops the
     * whole entry from baggageModels.
     */
    private fun updateBaggageItem(
        context: Context,
        baggageModel: BaggageModel,
        baggageHolder: BaggageListViewHolder
    ) {
        val giftList = baggageModel.items
        var expireTime = 0
        var count = 0
        if (giftList.size > 0) {
            expireTime = giftList[0].expireTime
            count = 1
            for (i in 1 until giftList.size) {
                if (expireTime == giftList[i].expireTime) {
                    count++
                } else {
                    break
                }
            }
            // expireTime is compared in seconds against the current time divided down from
            // milliseconds, so an expireTime of 1000 with now at 940 leaves 60 seconds and the row
            // shows its countdown.
            val remainingTime = expireTime - System.currentTimeMillis() / 1000
            if (remainingTime - 0 > 0) {
                // Passes now and the expiry, both in seconds, together with the unit labels for
                // days, hours, minutes and seconds.
                val remaining = AppLogic.getInstance().formatRemainingTime(
                    System.currentTimeMillis() / 1000,
                    expireTime.toLong(),
                    "D ",
                    "H ",
                    "M ",
                    "S"
                )

                baggageHolder.expireText.text = remaining
                baggageHolder.quantityText.text = StringCompact.format(
                    context.getString(R.string.BaggageView_DetailView_Quantity),
                    count.toString()
                )
                // Visibility is only written when it differs, which avoids needless view updates
                // on each refresh.
                if (baggageHolder.expireText.visibility != View.VISIBLE) {
                    baggageHolder.expireText.visibility = View.VISIBLE
                }
                if (baggageHolder.quantityText.visibility != View.VISIBLE) {
                    baggageHolder.quantityText.visibility = View.VISIBLE
                }
            } else {
                //      Drop the expired items sharing the earliest expire time
                while (true) {
                    // Removes the leading items that share the expired time, so [100, 100, 200]
                    // becomes [200]. If nothing is left, the entry leaves the adapter's list.
                    if (giftList.size <= 0 || expireTime != giftList[0].expireTime) {
                        break
                    }
                    giftList.removeAt(0)
                }

                if (giftList.size == 0) {
                    baggageModels!!.baggage.remove(baggageModel)
                }

                try {
                    // A full redraw refreshes counts and shifts positions after the removal. If
                    // the RecyclerView is mid-layout or scrolling, the redraw is posted to run
                    // afterwards.
                    notifyDataSetChanged()
                } catch (e: IllegalStateException) {
                    //notifyDataSetChanged() throws while RecyclerView is computing a layout or scrolling
                    recyclerView?.post { notifyDataSetChanged() }
                }
            }

            // A positive point value is shown as "(5c)" for 5 points. Otherwise the view is
            // hidden, so a reused holder does not keep an old value. This runs after both the
            // active and the expired branches.
            val guestInfoModel = baggageModel.point
            if (guestInfoModel > 0) {
                baggageHolder.pointText.text = "(" + guestInfoModel + "c)"
                baggageHolder.pointText.visibility = View.VISIBLE
            } else {
                baggageHolder.pointText.visibility = View.GONE
            }
        } else {
            // Only reached when the entry has no items at all. An IllegalStateException from the
            // redraw is caught here without posting a retry.
            baggageModels!!.baggage.remove(baggageModel)
            try {
                notifyDataSetChanged()
            } catch (e: IllegalStateException) {
                //notifyDataSetChanged() throws while RecyclerView is computing a layout or scrolling
            }
        }
    }

    /**
     * RecyclerView.ViewHolder
     */
    class BaggageHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * All views are looked up once when the holder is created. The lateinit ones must exist in the
     * item layout, while the nullable ones may be missing.
     */
    class BaggageListViewHolder(view: View) : AbstractViewHolder(view) {
        lateinit var container: LinearLayout
        lateinit var icon: ImageView
        lateinit var nameText: TextView
        lateinit var countText: TextView
        lateinit var quantityText: TextView
        lateinit var expireText: TextView
        lateinit var pointLayout: LinearLayout
        lateinit var pointText: TextView
        /**
         * The four nullable views are the download-state widgets that the observer in
         * onBindViewHolder needs, all present, before it updates anything.
         */
        var downloadMask: GiftDownloadMask? = null
        var undownloadIcon: ImageView? = null
        var statusText: TextView? = null
        var actionText: TextView? = null
        /**
         * The observer currently registered for this holder, kept so onBindViewHolder and
         * onViewRecycled can unregister it.
         */
        var stateObserver: Observer<GiftState>? = null

        init {
            container = view.findViewById(R.id.baggageAdapterItem_container)
            icon = view.findViewById(R.id.image)
            nameText = view.findViewById(R.id.name)
            countText = view.findViewById(R.id.count)
            quantityText = view.findViewById(R.id.quantity)
            expireText = view.findViewById(R.id.expiredate)
            pointLayout = view.findViewById(R.id.point_layout)
            pointText = view.findViewById(R.id.point)
            downloadMask = view.findViewById(R.id.gift_download_mask)
            undownloadIcon = view.findViewById(R.id.undownload)
            statusText = view.findViewById(R.id.status)
            actionText = view.findViewById(R.id.action)
        }

    }
}
