/*
 * Captures LuckyDrawConfigModel as a Gson TypeToken whose type fromJson can use.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.ixberel.media17.modules.luckydraw.model.LuckyDrawConfigModel

class LuckyDrawConfigTypeToken : TypeToken<LuckyDrawConfigModel>() {
}
