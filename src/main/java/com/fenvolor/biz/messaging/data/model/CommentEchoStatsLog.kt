package com.fenvolor.biz.messaging.data.model

/**
 * コメントが反映されるまでの時間帯ごとの件数を表すモデルクラス
 */
data class CommentEchoStatsLog(
    val platform: MessagingPlatform,
    val totalSentCount: Int,
    val countEchoedWithinOneSec: Int,
    val countEchoedBetweenOneToThreeSecs: Int,
    val countEchoedBetweenThreeToFiveSecs: Int,
    val countEchoedLongerThanFiveSecs: Int,
)
