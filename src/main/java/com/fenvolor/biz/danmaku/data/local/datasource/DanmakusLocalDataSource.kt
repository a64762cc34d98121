/*
 * Wraps DanmakuDao and replaces the stored rows with freshly received barrages, flagging each as
 * new by comparing it with the row it replaces.
 */
package com.fenvolor.biz.danmaku.data.local.datasource

import androidx.room.withTransaction

import com.fenvolor.biz.danmaku.data.local.DanmakuDatabase
import com.fenvolor.biz.danmaku.data.local.dao.DanmakuDao
import com.fenvolor.biz.danmaku.data.model.toDanmakuEntity
import com.ixberel.media17.modules.barrage.model.BarrageModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

class DanmakusLocalDataSource(private val database: DanmakuDatabase) {
	
	companion object {
		private val DanmakuDatabase.dao: DanmakuDao
			get() = getDanmakuDao()
	}
	
	private val dao: DanmakuDao = database.dao
	
	suspend fun deleteAll() = dao.deleteAll()
	
	suspend fun deleteExpired() = dao.deleteExpired()
	
	fun observeHasEntries(): Flow<Boolean> = try {
		dao.observeHasEntries()
	} catch (e: Exception) {
		MutableSharedFlow<Boolean>()
	}
	
	/**
	 * The old rows are read before deleteAll inside one transaction. An item is new if no row has
	 * id equal to its type, if that row was new, or if its count exceeds the row's freeRounds
	 * (count 5 over freeRounds 3 gives new). When the table was empty beforehand, no item is new.
	 */
	suspend fun saveBarrages(barrages: List<BarrageModel>) {
		database.withTransaction {
			val isEmpty = dao.isEmpty()
			val barrageEntities = barrages.mapIndexed { index, barrage ->
				val mobileBanner = dao.findLatestByType(barrage.type)
				val isNew = mobileBanner?.let { it.isNew || barrage.count > it.freeRounds } ?: true
				barrage.toDanmakuEntity().copy(
					isNew = isNew && !isEmpty,
					order = index
				)
			}
			dao.deleteAll()
			dao.insertAll(barrageEntities)
		}
	}
	
}
