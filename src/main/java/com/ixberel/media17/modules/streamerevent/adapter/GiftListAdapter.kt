/*
 * Lists gifts a streamer can send. A click plays a pop animation on the icon and passes the row's
 * GiftModel to the presenter's sendGift. Rows whose gift has a future comboTime show a combo stamp
 * with a countdown of at most three seconds, in 100 ms steps, and a progress bar animated over the
 * same time; an expired comboTime is reset to 0 and the stamp is hidden. Each view holder keeps
 * its running PreciseCountdown, so rebinding a recycled row cancels the old one before starting
 * another.
 */
package com.ixberel.media17.modules.streamerevent.adapter

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.Transformation
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamerevent.interfaces.StreamerEventContract
import com.ixberel.media17.timer.PreciseCountdown

class GiftListAdapter(gifts: List<GiftModel>, private val presenter: StreamerEventContract.StreamerEventPresenter)
    : RecyclerView.Adapter<GiftListAdapter.GiftListViewHolder>(), View.OnClickListener {

    private val gifts: MutableList<GiftModel>
    private val handler: Handler
    /**
     * Length of one countdown step in milliseconds; the total time is rounded down to a multiple
     * of it.
     */
    private var countdownStep: Int = 100

    private var luckyDrawEnabled: Boolean = false

    init {
        this.gifts = ArrayList(gifts)

        // Handler() binds to the looper of the constructing thread, so posted countdown updates
        // run on that thread.
        this.handler = Handler()

        // Read once, so a later change to the setting shows only in a newly created adapter.
        this.luckyDrawEnabled = Setting.getUserSetting().isLuckyDrawEnabled
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftListViewHolder {

        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_streamer_gift_item, parent, false)
        itemView.setOnClickListener(this)

        return GiftListViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return gifts.size
    }

    override fun onBindViewHolder(holder: GiftListViewHolder, position: Int) {

        val gift = gifts[position]

        holder.loadUrlOnly(holder.icon, Singleton.getInstance().getCdnUrl(gift.leaderboardIcon))
        holder.nameText.text = gift.name
        holder.pointText.text = gift.point.toString()

        holder.itemView.tag = gift

        // Combo
        holder.comboLayout?.let { layout ->

            if (gift.comboTime != 0L) {
                // A comboTime of 0 means no combo; a past time means the combo ran out while the
                // row was off screen.
                if (gift.comboTime > System.currentTimeMillis()) {
                    LogDog.getInstance().info("[countdown] combo time :" + gift.comboTime + ", current time :" + System.currentTimeMillis())

                    val duration = gift.comboTime - System.currentTimeMillis()
                    // The holder's previous countdown is passed in so it gets cancelled; otherwise
                    // a recycled row could be updated by a timer started for another gift.
                    holder.countdown = startCountdown(duration, layout, holder.comboText!!, holder.comboProgress!!, holder.countdown)
                } else {
                    // Remove the layout while combo time is expired.
                    gift.comboTime = 0
                    layout.visibility = View.GONE
                }
            } else {
                layout.visibility = View.GONE
            }
        }

        // Lucky Draw
        holder.luckyDrawIcon.visibility = if (luckyDrawEnabled && gift.isValidLuckyDraw) View.VISIBLE else View.GONE
    }

    override fun onClick(view: View) {
        val icon = view.findViewById<ImageView>(R.id.icon)
        val anim = AnimationUtils.loadAnimation(view.context, R.anim.button_pop)
        icon.startAnimation(anim)
        // The gift comes from the tag set during binding, not from an adapter position.
        presenter.sendGift(view.tag as GiftModel)
    }

    private fun startCountdown(duration: Long, comboLayout: RelativeLayout, countdownText: TextView, countdownProgress: ProgressBar, oldCountdown: PreciseCountdown?): PreciseCountdown? {

        oldCountdown?.cancel()

        LogDog.getInstance().info("[countdown] duration :$duration")

        // Example: a duration of 2567 ms gives 2567 / 100 = 25 steps, so totalTime is 2500 and the
        // label starts at 25; anything above 3000 ms is clipped to 3000, and the label then starts
        // at 30.
        var totalTime = ((duration / countdownStep).toInt() * countdownStep).toLong()

        // Avoid exceeding the total time limit.
        if (totalTime > 3000) {
            totalTime = 3000
        }

        countdownText.text = (totalTime / 100).toString()

        // onTick and onFinish post their view changes to the handler instead of touching views
        // directly, so the updates run on the handler's looper whatever thread the timer calls
        // from.
        val newCountdown = object : PreciseCountdown(totalTime, 100, 0) {

            override fun onFinish() {
                handler.post(object : Runnable {

                    override fun run() {

                        countdownText.text = 0.toString()
                        // When time runs out the stamp hides itself, but gift.comboTime keeps its
                        // value until a later bind finds it in the past and resets it.
                        comboLayout.visibility = View.GONE

                    }
                })
            }

            override fun onTick(tick: Long) {

                val now = System.currentTimeMillis()

                handler.post(object : Runnable {

                    override fun run() {

                        countdownText.text = (tick / 100).toString()

                    }
                })
            }
        }

        comboLayout.visibility = View.VISIBLE
        newCountdown.start()

        // The bar fills from 0 to 100 over the same totalTime as the countdown.
        val animation = ProgressBarAnimation(countdownProgress, 0f, 100f)
        animation.duration = totalTime
        countdownProgress.animation = animation
        countdownProgress.progress = 100

        return newCountdown
    }

    inner class ProgressBarAnimation(private val progressBar: ProgressBar, private val fromValue: Float, private val toValue: Float) : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {

            super.applyTransformation(interpolatedTime, t)

            // Linear mapping: from 0 to 100, an interpolatedTime of 0.25 gives progress 25.
            val value = fromValue + (toValue - fromValue) * interpolatedTime
            progressBar.progress = value.toInt()
        }
    }

    class GiftListViewHolder(itemView: View) : AbstractViewHolder(itemView) {

        var icon: ImageView = itemView.findViewById(R.id.icon)
        var nameText: TextView = itemView.findViewById(R.id.textName)
        var pointText: TextView = itemView.findViewById(R.id.textPoint)

        // Lucky Draw
        var luckyDrawIcon: ImageView

        // Combo
        var comboLayout: RelativeLayout? = null
        var comboProgress: ProgressBar? = null
        var comboText: TextView? = null

        /**
         * The countdown that currently drives this holder's combo stamp, kept so the next bind can
         * cancel it.
         */
        var countdown: PreciseCountdown? = null

        init {
            luckyDrawIcon = itemView.findViewById(R.id.icon_lucky_draw)

            // If the layout has the stub, it is inflated here, once per holder, so the combo views
            // exist for every later bind; if not, all combo fields stay null.
            val stub = itemView.findViewById<ViewStub>(R.id.layoutComboStamp)

            stub?.let {
                comboLayout = it.inflate() as RelativeLayout
            }

            comboLayout?.let { layout ->
                comboProgress = layout.findViewById(R.id.progressComboTime)
                comboText = layout.findViewById(R.id.textComboTime)
            }
        }
    }
}
