/*
 * Carries the full GroupCallBlackList type so Gson can decode the stored JSON.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.ixberel.media17.modules.groupcall.model.GroupCallBlackList

class GroupCallBlackListSettingTypeToken : TypeToken<GroupCallBlackList>()
