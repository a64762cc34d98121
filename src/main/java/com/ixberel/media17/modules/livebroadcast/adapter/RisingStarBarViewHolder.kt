/*
 * Inflates and binds the rising-star bar. The companion create inflates the layout under a parent
 * without attaching it, and bindModel pushes a StreamerGrowthRotatingBarModel's progress and level
 * into three views that are looked up once at construction. setLevel writes the tier label and
 * picks a badge drawable from the level, falling back to a default for levels outside 1 to 5.
 */
package com.ixberel.media17.modules.livebroadcast.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.databinding.LayoutRisingStarSimplifyBinding
import com.ixberel.media17.modules.streamergrowth.model.StreamerGrowthRotatingBarModel

class RisingStarBarViewHolder(
    val rootView: View
) {
    /**
     * The views are looked up once from rootView, so construction fails if rootView lacks any of
     * these ids.
     */
    private val levelImage: ImageView = rootView.findViewById(R.id.imageView_level)
    private val levelText: TextView = rootView.findViewById(R.id.textView_level)
    private val progressBar: ProgressBar = rootView.findViewById(R.id.progress_bar_monthly_star)

    fun bindModel(
        rotatingBarModel: StreamerGrowthRotatingBarModel
    ) {
        setProgress(rotatingBarModel.risingStarProgress)
        setLevel(rotatingBarModel.risingStarLevel)
    }

    fun setProgress(progress: Int) {
        progressBar.progress = progress
    }

    fun setLevel(level: Int) {
        levelText.text = StringCompact.format2("Tier %,d", level)
        // Levels 1 and 2 use the _01 and _02 drawables, and levels 3 to 5 use _1 to _3. Any other
        // value, such as 0, a negative number or 6, uses _0; for example, level 4 shows info_2.
        when (level) {
            1 -> {
                levelImage.setImageResource(R.drawable.ic_game_growth_level_info_01)
            }
            2 -> {
                levelImage.setImageResource(R.drawable.ic_game_growth_level_info_02)
            }
            3 -> {
                levelImage.setImageResource(R.drawable.ic_game_growth_level_info_1)
            }
            4 -> {
                levelImage.setImageResource(R.drawable.ic_game_growth_level_info_2)
            }
            5 -> {
                levelImage.setImageResource(R.drawable.ic_game_growth_level_info_3)
            }
            else -> {
                levelImage.setImageResource(R.drawable.ic_game_growth_level_info_0)
            }
        }
    }

    companion object {
        fun create(
            parent: ViewGroup
        ): RisingStarBarViewHolder {
            // With attachToRoot false, the parent's layout params still apply, but the caller that
            // uses the holder does the attaching.
            val binding = LayoutRisingStarSimplifyBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return RisingStarBarViewHolder(binding.root)
        }
    }

}
