/*
 * Defines the two actions the gacha sheet can dispatch: syncing a box's gifts for a given lang,
 * and refreshing the page from new streamer args.
 */
package com.ixberel.media17.modules.gacha.usecase

import com.ixberel.media17.base.DomainAction
import com.ixberel.media17.modules.gacha.args.GachaStreamerArgs

sealed class GachaSheetAction : DomainAction() {
    class SyncGiftsInfo(val boxId: String, val lang: String) : GachaSheetAction()
    class UpdatePage(val gachaEventInfo: GachaStreamerArgs) : GachaSheetAction()
}
