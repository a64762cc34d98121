/*
 * Fills a topics-and-duration block: topics are joined with commas and a duration is turned into
 * hours and minutes. Each row hides when its value is empty, and the outer block hides when both
 * are.
 */
package com.ixberel.media17.modules.pk.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ixberel.media17.R
import com.ixberel.media17.databinding.LayoutTopicDurationMatchingBlockBinding

class TopicDurationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding: LayoutTopicDurationMatchingBlockBinding = LayoutTopicDurationMatchingBlockBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * Shows the topics and the duration, hiding the whole block when both are empty
     *
     */
    fun bindTopicInfo(topics: MutableSet<String>?, validDuration: Int?){
        // Null and empty sets are treated alike; a null set also leaves the topics text null.
        val isTopicEmpty = topics.isNullOrEmpty()
        binding.tvTopics.visibility = if (isTopicEmpty) View.GONE else View.VISIBLE
        binding.tvTopicTitle.visibility = if (isTopicEmpty) View.GONE else View.VISIBLE

        binding.tvTopics.text = topics?.joinToString(",")


        // A null, zero or negative duration counts as empty.
        val isDurationEmpty = (validDuration ?: 0) <= 0
        binding.tvDuration.visibility = if (isDurationEmpty) View.GONE else View.VISIBLE
        binding.tvDurationTitle.visibility = if (isDurationEmpty) View.GONE else View.VISIBLE

        val durationText = validDuration?.takeIf {
            it > 0
        }?.let {
            // The divisions treat the value as seconds: 5400 gives 1 hour and 30 minutes, 3600
            // gives hours only, and 59 gives 0 minutes because leftover seconds are dropped.
            val hours = it / 3600
            val minutes = (it % 3600) / 60
            when {
                // No space separates the hour label from the minutes value.
                hours > 0 && minutes > 0 -> "$hours ${context.getString(R.string.hour)}$minutes ${context.getString(R.string.minute)}"
                hours > 0 -> "$hours ${context.getString(R.string.hour)}"
                else -> "$minutes ${context.getString(R.string.minute)}"
            }
        } ?: ""

        binding.tvDuration.text = durationText

        // The block stays visible if either the topics row or the duration row has content.
        binding.llContentBlock.visibility = if (isTopicEmpty && isDurationEmpty) View.GONE else View.VISIBLE
    }
}
