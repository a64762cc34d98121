/*
 * Gson type token that carries the Long type for deserialization.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

class LongTypeToken: TypeToken<Long>()
