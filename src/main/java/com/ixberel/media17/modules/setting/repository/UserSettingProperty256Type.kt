/*
 * Subclassing TypeToken lets Gson read Boolean from the generic superclass.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class UserSettingProperty256Type : TypeToken<Boolean>()
