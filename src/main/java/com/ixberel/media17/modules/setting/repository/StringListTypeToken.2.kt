package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken

/**
 * StringList 的 typeToken
 *
 */
class StringListTypeToken : TypeToken<ArrayList<String>>()
