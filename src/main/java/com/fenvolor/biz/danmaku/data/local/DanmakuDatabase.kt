/*
 * Room database at schema version 1, with no exported schema, holding only the DanmakuEntity table
 * and handing out its DanmakuDao.
 */
package com.fenvolor.biz.danmaku.data.local

import androidx.room.Database
import androidx.room.RoomDatabase

import com.fenvolor.biz.danmaku.data.local.dao.DanmakuDao
import com.fenvolor.biz.danmaku.data.local.entity.DanmakuEntity

@Database(
	entities = [DanmakuEntity::class],
	views = [],
	version = 1,
	exportSchema = false,
)
abstract class DanmakuDatabase : RoomDatabase() {
	
	abstract fun getDanmakuDao(): DanmakuDao
	
}
