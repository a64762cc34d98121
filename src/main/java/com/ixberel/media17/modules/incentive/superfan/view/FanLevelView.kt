/*
 * Hosts the superfan level panel and hands a FanLevelRank to the binding's bindFanLevelRank
 * extension, which fills the panel. It keeps the last rank bound so a repeated rank does not
 * refill the views.
 */
package com.ixberel.media17.modules.incentive.superfan.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixberel.media17.databinding.ViewLevelPanelSuperfanBinding
import com.ixberel.media17.modules.incentive.superfan.fanLevel.bindFanLevelRank
import com.ixberel.media17.modules.incentive.superfan.fanLevel.clearLevelPanel
import com.ixberel.media17.modules.incentive.superfan.fanLevel.initExpandCollapse
import com.ixberel.media17.modules.incentive.superfan.model.FanLevelRank

class FanLevelView : ConstraintLayout {

    private var binding = ViewLevelPanelSuperfanBinding.inflate(LayoutInflater.from(context), this, true)
    private var fanLevelRank: FanLevelRank? = null

    /**
     * The panel starts cleared, with expand and collapse set up, and stays empty until the first
     * rank is bound.
     */
    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        binding.clearLevelPanel()
        binding.initExpandCollapse()
    }

    fun bindFanLevelRank(info: FanLevelRank) {
        // The check uses ==, so FanLevelRank's equals decides whether a rank counts as unchanged.
        if (info == fanLevelRank) return

        fanLevelRank = info
        binding.bindFanLevelRank(info)
    }
}
