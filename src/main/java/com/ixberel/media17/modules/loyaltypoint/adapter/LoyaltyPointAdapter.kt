/*
 * Shows loyalty point log entries in a RecyclerView. Each row gets a plus or minus icon, the
 * larger of gain and usage, a time string and a region description. updateData builds the next
 * list by replacing or appending, diffs it against dataList with LoyaltyPointRecordDiffCallback,
 * sends the changes to this adapter, then copies that list into dataList, which onBindViewHolder
 * reads by position.
 */
package com.ixberel.media17.modules.loyaltypoint.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.databinding.HolderLoyaltyPointRecordBinding
import com.ixberel.media17.modules.common.utils.RegionUtils
import com.ixberel.media17.modules.loyaltypoint.model.LoyaltyPointLog
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LoyaltyPointAdapter : RecyclerView.Adapter<LoyaltyPointAdapter.RecordHolder>() {

    /**
     * The adapter's only item state; change it through updateData so the RecyclerView gets
     * matching change events.
     */
    private val dataList = arrayListOf<LoyaltyPointLog>()

    class RecordHolder(private val binding: HolderLoyaltyPointRecordBinding) : RecyclerView.ViewHolder(binding.root) {

        companion object {
            /**
             * Grouping with no fraction digits, so 1234567 prints as 1,234,567 using the default
             * locale's separator.
             */
            private val amountFormat = DecimalFormat("###,###,###")
            private val dateFormat =
                SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US)
            /**
             * MMM prints the English short month name instead of the month number.
             */
            private val monthDateFormat =
                SimpleDateFormat("yyyy/MMM/dd HH:mm:ss", Locale.US)
        }

        fun bind(model: LoyaltyPointLog) {
            binding.run {
                root.context.let { ctx ->

                    tvIcBc.setImageResource(if (model.gain > 0) R.drawable.m17_icon_points_additive else R.drawable.m17_icon_points_subtractive)

                    // The icon above is the additive one only when gain is above 0. So gain 0 and
                    // usage 50 shows the minus icon with "50".
                    tvPoint.text = amountFormat.format(Math.max(model.gain, model.usage))

                    tvTime.text = try {
                        // The timestamp is read as seconds and multiplied by 1000 because Date
                        // takes milliseconds.
                        val date = Date(model.timestamp * 1000)
                        // US and Middle East regions get the month-name pattern; all others get
                        // the numeric one.
                        if (RegionUtils.isUsOrMiddleEast()) {
                            monthDateFormat.format(date)
                        } else {
                            dateFormat.format(date)
                        }
                    } catch (e: Exception) {
                        // Any formatting failure is logged and the row shows an empty time instead
                        // of crashing.
                        LogDog.logThrowable(e)
                        ""
                    }

                    tvDesc.text =
                        StringCompact.format2(ctx.getString(R.string.operation_region_my_loyalty_point),
                            model.operationRegion.toString())
                }
            }
        }
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordHolder =
        RecordHolder(HolderLoyaltyPointRecordBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: RecordHolder, position: Int) {
        holder.bind(dataList[position])
    }

    /**
     * clear true replaces the list and false appends to it. With 10 items and 5 new ones,
     * appending gives 15 rows, and the diff reports the last 5 as inserted.
     */
    fun updateData(clear: Boolean, newData: List<LoyaltyPointLog>) {
        // A copy, so dataList still holds the old items while the diff runs.
        val oldList = ArrayList(dataList)
        if (clear) {
            oldList.clear()
        }
        oldList.addAll(newData)
        val diffResult: DiffUtil.DiffResult = DiffUtil.calculateDiff(
            LoyaltyPointRecordDiffCallback(
                dataList,
                oldList
            )
        )
        // Changes are dispatched while dataList is still old; it is refilled in the same call
        // before the next layout reads the count.
        diffResult.dispatchUpdatesTo(this)

        dataList.clear()
        dataList.addAll(oldList)
    }
}
