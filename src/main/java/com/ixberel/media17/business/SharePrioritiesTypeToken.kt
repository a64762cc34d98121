/*
 * Gson type token describing List<String>, so the generic element type survives erasure.
 */
package com.ixberel.media17.business

import com.google.gson.reflect.TypeToken

private class SharePrioritiesTypeToken : TypeToken<List<String>>()
