/*
 * Named Gson TypeToken subclass that captures String as its type argument.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingProperty294Token : TypeToken<String>()
