/*
 * Stored danmaku row keyed by id. Order keeps its list position for ascending reads, and
 * deleteExpired removes rows whose isNew is false.
 */
package com.fenvolor.biz.danmaku.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class DanmakuEntity(
	@PrimaryKey
	@ColumnInfo
	val id: Int,
	@ColumnInfo
	val name: String,
	@ColumnInfo
	val isNew: Boolean,
	@ColumnInfo
	val freeRounds: Int,
	@ColumnInfo
	val consumptionPoints: Long,
	@ColumnInfo
	val order: Int,
)
