/*
 * Closed set of comment action kinds for a limited gift; the promotion, launch and amount kinds
 * each carry a gift ID, while the default kind takes none from its caller.
 */
package com.ixberel.media17.modules.live.component.giftbox.model

sealed class LimitGiftCommentActionParameter (
    val limitGiftId: String
) {

    class LimitGiftPromotionCommentActionParameter (limitGiftId: String): LimitGiftCommentActionParameter(limitGiftId)

    class LimitGiftLaunchCommentActionParameter(limitGiftId: String): LimitGiftCommentActionParameter(limitGiftId)

    class LimitGiftAmountCommentActionParameter(limitGiftId: String): LimitGiftCommentActionParameter(limitGiftId)

    class LimitGiftDefaultCommentActionParameter : LimitGiftCommentActionParameter("")
}
