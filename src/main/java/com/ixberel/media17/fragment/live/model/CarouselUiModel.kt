package com.ixberel.media17.fragment.live.model

import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.campaign.model.LiveEventInfo
import com.ixberel.media17.modules.streamerevent.model.StreamerEventModel

/**跑馬燈顯示的 Model
 *
 * @property carouselUiModelType 輪播顯示的類型
 * @property countDownTime 倒數時間
 * @property onlineEvent Online內容
 * @property streamerEvent 無界內容
 * */
data class CarouselUiModel(
    val carouselUiModelType: CarouselUiModelType,
    var countDownTime: Long = 0,
    val onlineEvent: LiveModel.Event? = null,
    val streamerEvent: StreamerEventModel? = null,
    var liveEventInfo: LiveEventInfo? = null,
)
