/*
 * Fetching the streamer config is suspending and may yield null. The three saves are plain
 * synchronous calls for hashtag lists and the army-only type.
 */
package com.ixberel.media17.modules.livebroadcast.model.repository

import com.ixberel.media17.model.ResStreamerConfigModel
import com.ixberel.media17.modules.hashtag.model.HashtagModel

interface StreamerConfigRepository {

     suspend fun getStreamerConfig(): ResStreamerConfigModel?

     fun saveHashtagWaitingListToDB(hashtags: List<HashtagModel>)

     fun saveHashtagSelectedToDB(hashtags: List<HashtagModel>)

     fun saveArmyOnlyTypeToDB(armyOnlyType: Int)
}
