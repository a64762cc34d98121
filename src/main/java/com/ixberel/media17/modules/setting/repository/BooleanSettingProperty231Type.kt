/*
 * Gson type token that captures Boolean for BooleanSettingProperty231's JSON branch.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class BooleanSettingProperty231Type : TypeToken<Boolean>()
