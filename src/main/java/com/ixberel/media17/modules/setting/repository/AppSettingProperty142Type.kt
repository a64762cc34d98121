/*
 * Gson TypeToken that captures AppComponents as a reflectable generic type.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.ixberel.media17.modules.common.model.AppComponents

class AppSettingProperty142Type : TypeToken<AppComponents>()
