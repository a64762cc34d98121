/*
 * A Gson type token that captures Long for LongSettingProperty237's fromJson call.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

internal class LongSettingProperty237Type : TypeToken<Long>()
