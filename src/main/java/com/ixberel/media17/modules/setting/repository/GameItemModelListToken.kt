/*
 * Carries the List<GameItemModel> generic type so Gson can deserialize it at runtime.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.ixberel.media17.model.GameItemModel

class GameItemModelListToken : TypeToken<List<GameItemModel>>()
