/*
 * Declares an empty subclass of Gson's TypeToken that captures String as its type argument.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

public class UserSettingProperty17Token : TypeToken<String>() {
}
