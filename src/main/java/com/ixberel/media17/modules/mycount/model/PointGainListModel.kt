/*
 * Carries one page of point gain entries, their summary and the cursor for the next page.
 */
package com.ixberel.media17.modules.mycount.model

import com.ixberel.media17.model.PointGainModel
import com.ixberel.media17.model.PointGainSummaryModel

data class PointGainListModel(
        val data: List<PointGainModel>,
        val summary: PointGainSummaryModel,
        val nextCursor: String
)
