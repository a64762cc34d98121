/*
 * Renders a daily task progress bar of five slot images and four connector views, driven by a
 * completed task count. create inflates the layout and wraps its root, and the constructor looks
 * up the nine child views once. bind reads the count from a rotating bar model and hands it to
 * showCompletedCount, which sets every slot and connector on each call. The holder is a plain
 * class rather than a RecyclerView view holder, so the caller owns itemView and decides where it
 * is attached.
 */
package com.ixberel.media17.modules.livebroadcast.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.ixberel.media17.R
import com.ixberel.media17.databinding.LayoutDailyTaskSimplifyBinding
import com.ixberel.media17.modules.streamergrowth.model.StreamerGrowthRotatingBarModel

class DailyTaskBarViewHolder(
    val itemView: View
) {
    /**
     * Slot images numbered one to five; slot n shows the filled drawable when the count is at
     * least n and the empty drawable otherwise.
     */
    private val dailyDoneImage1: ImageView = itemView.findViewById(R.id.imageView_daily_done1)
    private val dailyDoneImage2: ImageView = itemView.findViewById(R.id.imageView_daily_done2)
    private val dailyDoneImage3: ImageView = itemView.findViewById(R.id.imageView_daily_done3)
    private val dailyDoneImage4: ImageView = itemView.findViewById(R.id.imageView_daily_done4)
    private val dailyDoneImage5: ImageView = itemView.findViewById(R.id.imageView_daily_done5)

    /**
     * Connector n is visible only when the count is at least n+1, that is when slots n and n+1 are
     * both filled. Otherwise it is INVISIBLE, which keeps its layout space instead of collapsing
     * it the way GONE would.
     */
    private val intervalView1: View = itemView.findViewById(R.id.view_interval1)
    private val intervalView2: View = itemView.findViewById(R.id.view_interval2)
    private val intervalView3: View = itemView.findViewById(R.id.view_interval3)
    private val intervalView4: View = itemView.findViewById(R.id.view_interval4)

    /**
     * Only dailyTaskCompletedCount is read from the model; no other field affects the bar.
     */
    fun bind(rotatingBarModel: StreamerGrowthRotatingBarModel) {
        showCompletedCount(rotatingBarModel.dailyTaskCompletedCount)
    }

    /**
     * Each branch sets all nine views, so a later call fully overwrites the earlier state.
     * Example: a count of 3 fills slots 1 to 3, leaves slots 4 and 5 empty, shows connectors 1 and
     * 2, and hides connectors 3 and 4.
     */
    fun showCompletedCount(count: Int) {
        when(count) {
            // Zero and one both hide every connector, since a single filled slot has no filled
            // neighbour to link to.
            0 -> {
                dailyDoneImage1.setImageResource(R.drawable.daily_task_empty)
                dailyDoneImage2.setImageResource(R.drawable.daily_task_empty)
                dailyDoneImage3.setImageResource(R.drawable.daily_task_empty)
                dailyDoneImage4.setImageResource(R.drawable.daily_task_empty)
                dailyDoneImage5.setImageResource(R.drawable.daily_task_empty)
                intervalView1.visibility = View.INVISIBLE
                intervalView2.visibility = View.INVISIBLE
                intervalView3.visibility = View.INVISIBLE
                intervalView4.visibility = View.INVISIBLE
            }
            1 -> {
                dailyDoneImage1.setImageResource(R.drawable.daily_task_fill)
                dailyDoneImage2.setImageResource(R.drawable.daily_task_empty)
                dailyDoneImage3.setImageResource(R.drawable.daily_task_empty)
                dailyDoneImage4.setImageResource(R.drawable.daily_task_empty)
                dailyDoneImage5.setImageResource(R.drawable.daily_task_empty)
                intervalView1.visibility = View.INVISIBLE
                intervalView2.visibility = View.INVISIBLE
                intervalView3.visibility = View.INVISIBLE
                intervalView4.visibility = View.INVISIBLE
            }
            2 -> {
                dailyDoneImage1.setImageResource(R.drawable.daily_task_fill)
                dailyDoneImage2.setImageResource(R.drawable.daily_task_fill)
                dailyDoneImage3.setImageResource(R.drawable.daily_task_empty)
                dailyDoneImage4.setImageResource(R.drawable.daily_task_empty)
                dailyDoneImage5.setImageResource(R.drawable.daily_task_empty)
                intervalView1.visibility = View.VISIBLE
                intervalView2.visibility = View.INVISIBLE
                intervalView3.visibility = View.INVISIBLE
                intervalView4.visibility = View.INVISIBLE
            }
            3 -> {
                dailyDoneImage1.setImageResource(R.drawable.daily_task_fill)
                dailyDoneImage2.setImageResource(R.drawable.daily_task_fill)
                dailyDoneImage3.setImageResource(R.drawable.daily_task_fill)
                dailyDoneImage4.setImageResource(R.drawable.daily_task_empty)
                dailyDoneImage5.setImageResource(R.drawable.daily_task_empty)
                intervalView1.visibility = View.VISIBLE
                intervalView2.visibility = View.VISIBLE
                intervalView3.visibility = View.INVISIBLE
                intervalView4.visibility = View.INVISIBLE
            }
            4 -> {
                dailyDoneImage1.setImageResource(R.drawable.daily_task_fill)
                dailyDoneImage2.setImageResource(R.drawable.daily_task_fill)
                dailyDoneImage3.setImageResource(R.drawable.daily_task_fill)
                dailyDoneImage4.setImageResource(R.drawable.daily_task_fill)
                dailyDoneImage5.setImageResource(R.drawable.daily_task_empty)
                intervalView1.visibility = View.VISIBLE
                intervalView2.visibility = View.VISIBLE
                intervalView3.visibility = View.VISIBLE
                intervalView4.visibility = View.INVISIBLE
            }
            else -> {
                // This branch takes any count other than 0 to 4. A count of 5, anything above 5
                // and any negative count all draw five filled slots with every connector shown.
                dailyDoneImage1.setImageResource(R.drawable.daily_task_fill)
                dailyDoneImage2.setImageResource(R.drawable.daily_task_fill)
                dailyDoneImage3.setImageResource(R.drawable.daily_task_fill)
                dailyDoneImage4.setImageResource(R.drawable.daily_task_fill)
                dailyDoneImage5.setImageResource(R.drawable.daily_task_fill)
                intervalView1.visibility = View.VISIBLE
                intervalView2.visibility = View.VISIBLE
                intervalView3.visibility = View.VISIBLE
                intervalView4.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        /**
         * Inflates with attachToRoot false so the parent only supplies layout parameters; the
         * caller must add itemView to a container itself.
         */
        fun create(parent: ViewGroup): DailyTaskBarViewHolder {
            val binding = LayoutDailyTaskSimplifyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            val itemView = binding.root
            return DailyTaskBarViewHolder(itemView)
        }
    }
}
