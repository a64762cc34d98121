/*
 * Extension helpers that build the carousel item list from a LiveModel and then adjust it:
 * checking online-event expiry, dropping streamer-type items and attaching LiveEventInfo to an
 * online item. updateEventInfo changes an item in place, so every holder of that list sees the
 * change.
 */
@file:JvmName("CarouselUiModelKt")

package com.ixberel.media17.fragment.live.model

import com.ixberel.media17.Singleton
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.campaign.model.LiveEventInfo
import com.ixberel.media17.modules.campaign.utils.OnlineEventType

private const val ALL_EVENTS_ID = 0

fun CarouselUiModel.isOnlineEventExpired(): Boolean {
    if (carouselUiModelType != CarouselUiModelType.ONLINE_EVENT) return false
    val event = onlineEvent ?: return false
    // Compares against current UTC seconds, so endTime must be in seconds; items that are not
    // online events, or that have no event, never count as expired.
    return event.endTime < Singleton.getCurrentUtcSeconds()
}

/**
 * CarouselUiModel extension fun 移除所有STREAMER 類型(無界)  by lambda判斷式
 * @return List<CarouselUiModel> 已移除 STREAMER 類型
 * */
fun List<CarouselUiModel>.removeStreamerEventBy(predicate: () -> Boolean): List<CarouselUiModel> {
    // A false predicate returns the same list; otherwise a new list keeps only items that are
    // neither CUSTOM_EVENT nor LEAGUE_EVENT.
    if (predicate().not()) return this
    val newList = arrayListOf<CarouselUiModel>()
    forEach { carouselUimModel ->
        if (carouselUimModel.carouselUiModelType != CarouselUiModelType.LEAGUE_EVENT &&
            carouselUimModel.carouselUiModelType != CarouselUiModelType.CUSTOM_EVENT
        ) {
            newList.add(carouselUimModel)
        }
    }
    return newList
}

/**
 * LiveModel 轉成 List<CarouselUiModel> extension fun
 *
 * @param isCarouselExpended 是否展開跑馬燈
 *
 * @return List<CarouselUiModel> 含三種類型的資料
 * */
fun LiveModel.toCarouselUiModelList(isCarouselExpended: Boolean): List<CarouselUiModel> {
    // Order is fixed: SPECIFIC online events, then the custom event, then the league event, then,
    // only when expanded, events whose id is ALL_EVENTS_ID.
    return mutableListOf<CarouselUiModel>().apply {
        eventList?.filter { it.type == OnlineEventType.SPECIFIC.value }?.map {
            CarouselUiModel(
                carouselUiModelType = CarouselUiModelType.ONLINE_EVENT,
                onlineEvent = it
            )
        }.let {
            // orEmpty turns a null eventList into no additions.
            addAll(elements = it.orEmpty())
        }
        customEvent?.let {
            add(
                element = CarouselUiModel(
                    carouselUiModelType = CarouselUiModelType.CUSTOM_EVENT,
                    streamerEvent = it
                )
            )
        }
        leagueCustomEvent?.let {
            add(
                element = CarouselUiModel(
                    carouselUiModelType = CarouselUiModelType.LEAGUE_EVENT,
                    streamerEvent = it
                )
            )
        }
        if (isCarouselExpended) {
            eventList?.filter { it.idInt == ALL_EVENTS_ID }?.map {
                CarouselUiModel(
                    carouselUiModelType = CarouselUiModelType.ONLINE_EVENT,
                    onlineEvent = it
                )
            }.let {
                addAll(
                    elements = it.orEmpty()
                )
            }
        }
    }
}

/**
 * 更新 CarouselUiModel 的 Online事件
 *
 * @param [event] Online事件
 * @return List<CarouselUiModel> 原本的列表
 * */
fun List<CarouselUiModel>.updateEventInfo(
    event: LiveEventInfo?,
): List<CarouselUiModel> {
    if (event == null) return this
    // Matches the numeric eventID as text against the event id, e.g. eventID 42 matches id "42";
    // only the first match is updated.
    val carouselUiModel = firstOrNull {
        it.carouselUiModelType == CarouselUiModelType.ONLINE_EVENT &&
                event.eventID.toString() == it.onlineEvent?.id
    }
    carouselUiModel?.liveEventInfo = event
    return this
}
