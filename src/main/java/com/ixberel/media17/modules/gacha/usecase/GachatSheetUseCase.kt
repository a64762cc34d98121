/*
 * Fetches gacha sheet and gift data from IGachaEventRepository and maps it into the pairs
 * GachaSheetStore consumes. syncGachaGiftList returns a display list plus lucky bag gifts keyed by
 * id, and updateGachaSheetData returns an optional banner plus mapped missions. Both return null
 * when the repository yields no data.
 */
package com.ixberel.media17.modules.gacha.usecase

import com.ixberel.media17.Singleton
import com.ixberel.media17.base.dataOrNull
import com.ixberel.media17.modules.gacha.args.GachaStreamerArgs
import com.ixberel.media17.modules.gacha.model.BoxGachaGiftsRemoteModel
import com.ixberel.media17.modules.gacha.model.GachaGiftInfo
import com.ixberel.media17.modules.gacha.model.GachaMissionGift
import com.ixberel.media17.modules.gacha.model.GachaSheetBanner
import com.ixberel.media17.modules.gacha.model.GachaSheetModel
import com.ixberel.media17.modules.gacha.repository.IGachaEventRepository
import com.ixberel.media17.modules.gacha.util.GachaGiftListMapper
import com.ixberel.media17.modules.gacha.util.GachaGiftLuckyBagListMapper
import com.ixberel.media17.modules.gacha.util.MissionGiftListMapper

class GachatSheetUseCase (private val gachaEventRepository: IGachaEventRepository){

    /**
     * Mappers are built on first use and then reused.
     */
    private val missionMapper by lazy { MissionGiftListMapper() }
    private val gachaListMapper by lazy { GachaGiftListMapper () }
    private val gachaLuckyBagListMapper by lazy { GachaGiftLuckyBagListMapper() }

    // Guards against overlapping gift list requests
    private var syncing = false

    /**
     * Returns null while an earlier call is still suspended on the repository, when no data
     * arrives, or when the lucky bag check below fails.
     */
    suspend fun syncGachaGiftList(boxId: String, lang: String): Pair<List<GachaGiftInfo>, MutableMap<String, GachaGiftInfo>>? {
        if (syncing) return null
        syncing = true
        val repoResult: BoxGachaGiftsRemoteModel? = gachaEventRepository.getGachaGifts(boxId, lang).dataOrNull()
        syncing = false
        val newList = hashMapOf<String, GachaGiftInfo>()
        repoResult?.let { remoteModel ->
            if (remoteModel.freeLuckyBagGift != null && remoteModel.luckyBagGiftList?.size == 3) {
                val list = gachaListMapper.invoke(remoteModel)
                // Keyed by item id, so a repeated id keeps the last item.
                for (item in gachaLuckyBagListMapper.invoke(remoteModel)) {
                    newList[item.id] = item
                }
                return Pair(list, newList)
            }
        }
        return null
    }

    suspend fun updateGachaSheetData(args: GachaStreamerArgs): Pair<GachaSheetBanner?, List<GachaMissionGift>>? {
        val result: GachaSheetModel = gachaEventRepository.getGachaSheetInfo(args.boxId).dataOrNull() ?: run { return null }

        val missions = missionMapper.invoke(result.missions)
        val prizeGift = result.prizeGift
        var banner: GachaSheetBanner? = null
        val bannerImageURL = result.bannerImageURL
        // With no banner image the banner stays null, which the store turns into an error page
        // while still sending missions.
        if (!bannerImageURL.isNullOrEmpty()) {
            // Falls back to -1 unless prize id, name, imageURL and point are all present, so a
            // prize with point 50 but no name gives -1.
            val claimPoint = if (prizeGift?.id != null && prizeGift?.name != null && prizeGift?.imageURL != null && prizeGift?.point != null) prizeGift.point.toLong() else -1L
            val prizeImageURL = prizeGift?.imageURL
            val point = Singleton.getInstance().getCdnUrl(prizeImageURL)
            val prizeName = prizeGift?.name ?: ""
            banner = GachaSheetBanner(args.boxLevel, result.bannerURL, result.bannerImageURL, point, prizeName, args.endTime, claimPoint)
        }
        return Pair(banner, missions)

    }
}
