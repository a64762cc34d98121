/*
 * Named TypeToken subclass that captures Boolean as a type for Gson.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

internal class AppSettingSpecialCreateProperty115Type : TypeToken<Boolean>() {

}
