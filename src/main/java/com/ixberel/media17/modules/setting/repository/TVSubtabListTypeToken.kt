/*
 * Gson type token for List<TVSubtabModel>, used to parse stored JSON lists.
 */
package com.ixberel.media17.modules.setting.repository

import com.google.gson.reflect.TypeToken
import com.ixberel.media17.model.TVSubtabModel

class TVSubtabListTypeToken: TypeToken<List<TVSubtabModel>>()
