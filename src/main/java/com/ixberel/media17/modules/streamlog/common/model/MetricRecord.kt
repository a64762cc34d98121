package com.ixberel.media17.modules.streamlog.common.model

/**
 * 抽樣紀錄
 *
 * @param T 抽樣的資料型別
 * @property value 抽樣的資料點
 * @property recordTime 抽樣的時間點(例如 system.currentMills)
 */
data class MetricRecord<T>(val value: T, val recordTime: Long)
    where T : Number, T : Comparable<T>
