package com.ixberel.media17.modules.gift.model

/**
 * Each state has a fixed intValue from 0 to 3.
 */
enum class DownloadState(val intValue: Int) {
    // 等待下載
    WAITING(0),
    // 下載中
    DOWNLOADING(1),
    // 下載完成
    COMPLETE(2),
    // 下載失敗
    FAILURE(3);
}
