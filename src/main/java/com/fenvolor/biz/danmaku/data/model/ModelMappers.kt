/*
 * Turns a barrage model into a danmaku entity, carrying over type, name, count and point, with
 * false and 0 filling the other two fields.
 */
package com.fenvolor.biz.danmaku.data.model

import com.fenvolor.biz.danmaku.data.local.entity.DanmakuEntity
import com.ixberel.media17.modules.barrage.model.BarrageModel

fun BarrageModel.toDanmakuEntity(): DanmakuEntity =
    DanmakuEntity(type, name, false, count, point, 0)
