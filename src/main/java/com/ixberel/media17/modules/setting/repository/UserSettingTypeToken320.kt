/*
 * Captures GroupCallBlackList as a reusable Gson type token.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.ixberel.media17.modules.groupcall.model.GroupCallBlackList

class UserSettingTypeToken320 : TypeToken<GroupCallBlackList>()
