/*
 * Builds the list of stream tips to show from an app value holding a JSON array of integer tip
 * codes, and publishes it through tipsLiveData. fetchStreamTips runs the whole path synchronously:
 * read, parse, resolve codes to tip types, filter, then prepend a banner entry.
 */
package com.ixberel.media17.modules.streamtips.viewmodel

import androidx.lifecycle.LiveData
import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.base.viewmodel.BaseViewModel
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.streamtips.model.StreamTipModel
import com.ixberel.media17.modules.streamtips.model.StreamTipTypes
import com.ixberel.media17.modules.streamtips.util.StreamTipsUtil
import io.ably.lib.util.Serialisation

internal class StreamTipsViewModel : BaseViewModel() {

    internal val tipsLiveData: SingleEventLiveData<List<StreamTipModel>> = SingleEventLiveData()

    fun fetchStreamTips() {
        val streamTipsJson = DatabaseLogic.getInstance().getAppValue("stream_tips_list", "[]")
        // A missing key yields "[]", and malformed JSON is caught by runCatching and becomes an
        // empty list. Null elements are dropped, and toSet removes duplicates while keeping
        // first-seen order, so [4, 4, 2] becomes [4, 2].
        val streamTipsTypeList = runCatching {
            Serialisation.gson
                .fromJson<List<Int>?>(streamTipsJson, object : TypeToken<List<Int>>() {}.type)
        }.getOrNull().orEmpty().filterNotNull().toSet()

        // Codes with no matching StreamTipTypes entry are dropped. The incentive tip is also
        // dropped unless the NEW_INCENTIVE feature is enabled.
        val streamTips = streamTipsTypeList.mapNotNull { item ->
            StreamTipsUtil.fromType(item)?.let { type ->
                if (
                    type == StreamTipTypes.STREAM_TIP_INCENTIVE_SYSTEM &&
                    !AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.NEW_INCENTIVE)
                ) return@mapNotNull null
                StreamTipModel.StreamTip(type)
            }
        }

        // The banner is added as the first item only when at least one tip survived; otherwise an
        // empty list is published, never a banner on its own.
        val items = if (streamTips.isNotEmpty()) buildList {
            add(StreamTipModel.StreamTipBanner)
            addAll(streamTips)
        } else emptyList()

        tipsLiveData.setValue(items)
    }

    fun getTipsLiveData(): LiveData<List<StreamTipModel>> {
        return tipsLiveData
    }
}
