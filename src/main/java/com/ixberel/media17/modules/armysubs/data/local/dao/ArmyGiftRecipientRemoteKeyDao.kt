/*
 * DAO for gift recipient remote key rows; it declares no queries of its own, so its members are
 * only those of BaseDao.
 */
package com.ixberel.media17.modules.armysubs.data.local.dao

import androidx.room.Dao

import com.fenvolor.biz.messaging.data.local.dao.BaseDao
import com.ixberel.media17.modules.armysubs.data.local.entity.ArmyGiftRecipientRemoteKeyEntity

@Dao
abstract class ArmyGiftRecipientRemoteKeyDao : BaseDao<ArmyGiftRecipientRemoteKeyEntity>()
