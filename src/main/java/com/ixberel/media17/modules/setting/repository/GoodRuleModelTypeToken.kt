/*
 * Gson TypeToken subclass capturing GoodRuleModel's full type for deserialization.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.ixberel.media17.modules.limitedgoods.model.GoodRuleModel

class GoodRuleModelTypeToken : TypeToken<GoodRuleModel>()
