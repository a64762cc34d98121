package com.ixberel.media17.modules.streamlog.common.model

/**
 * 抽樣統計結果
 *
 * @property min 最小值
 * @property max 最大值
 * @property median 中值
 * @property average 均值
 * @property standardDeviation 標準差
 * @property coefficientOfVariation 變異係數
 */
data class MetricStatistics(
    val min: Float,
    val max: Float,
    val median: Float,
    val average: Float,
    val standardDeviation: Float,
    val coefficientOfVariation: Float,
)
