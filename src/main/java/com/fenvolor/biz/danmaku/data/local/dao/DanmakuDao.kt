/*
 * Room queries on the danmakuentity table: clearing it, dropping rows not flagged new, fetching
 * one row by id, and checking for rows once or as a stream.
 */
package com.fenvolor.biz.danmaku.data.local.dao

import androidx.room.Dao
import androidx.room.Query

import com.fenvolor.biz.danmaku.data.local.entity.DanmakuEntity
import com.fenvolor.biz.messaging.data.local.dao.BaseDao

import kotlinx.coroutines.flow.Flow

@Dao
abstract class DanmakuDao : BaseDao<DanmakuEntity>() {
	
	@Query(
		"""
		DELETE FROM danmakuentity
	"""
	)
	abstract suspend fun deleteAll()
	
	/**
	 * This matches on id, the primary key, so at most one row comes back whatever the ORDER BY
	 * does.
	 */
	@Query(
		"""
		SELECT * FROM danmakuentity
		WHERE id = :type
		ORDER BY `order` ASC
		LIMIT 1
	"""
	)
	abstract suspend fun findLatestByType(type: Int): DanmakuEntity?
	
	@Query(
		"""
		SELECT EXISTS (
			SELECT 1
			FROM danmakuentity
		)
	"""
	)
	abstract fun observeHasEntries(): Flow<Boolean>
	
	@Query(
		"""
		DELETE FROM danmakuentity
		WHERE isNew = 0
	"""
	)
	abstract suspend fun deleteExpired()
	
	@Query(
		"""
		SELECT NOT EXISTS (
			SELECT 1
			FROM danmakuentity
		)
	"""
	)
	/**
	 * Unlike observeHasEntries, this is a one-off blocking read.
	 */
	abstract fun isEmpty(): Boolean
	
}
