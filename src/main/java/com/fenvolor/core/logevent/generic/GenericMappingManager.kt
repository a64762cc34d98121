/*
 * Holds two in-memory lookup tables, ext info and page info, parsed from the JSON document
 * returned by GenericMappingUtils, and notifies a single listener after a successful reload. Both
 * tables start empty, so isLoaded stays false until reloadMappingData has filled both. A reload
 * swaps in newly parsed maps instead of editing the existing ones. Lookups return null for unknown
 * keys.
 */
package com.fenvolor.core.logevent.generic

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenvolor.core.logevent.generic.model.GenericLogEventExtData
import com.fenvolor.core.logevent.generic.model.GenericLogEventPageData
import com.fenvolor.core.logevent.generic.utils.GenericMappingUtils
import com.fenvolor.core.utils.log.LogDog
import java.lang.reflect.Type

object GenericMappingManager : IGenericMappingManager {

    private val gson by lazy {
        Gson()
    }

    /**
     * Only one listener is kept: registering another replaces it, and passing null removes it.
     */
    private var listener: IEventSpecLoadCompleteListener? = null

    private var extInfoMap = hashMapOf<String, GenericLogEventExtData>()

    private var pageInfoMap = hashMapOf<String, GenericLogEventPageData>()

    /**
     * True only when both tables have at least one entry, so a spec with an empty section still
     * counts as not loaded.
     */
    override val isLoaded: Boolean get() {
        return extInfoMap.isNotEmpty() && pageInfoMap.isNotEmpty()
    }

    override fun addLoadCompleteListener(listener: IEventSpecLoadCompleteListener?) {
        this.listener = listener
    }

    override fun getPageData(key: String): GenericLogEventPageData? {
        // A missing key yields null. Any exception during the lookup is logged and also yields
        // null.
        return try {
            if (pageInfoMap.containsKey(key)) {
                pageInfoMap[key]
            } else {
                null
            }
        } catch (ex: Exception) {
            LogDog.warn("getPageInfo", ex.stackTraceToString())
            null
        }
    }

    override fun getExtData(key: String): GenericLogEventExtData? {
        return try {
            if (extInfoMap.containsKey(key)) {
                extInfoMap[key]
            } else {
                null
            }
        } catch (ex: Exception) {
            LogDog.warn("getExtInfo", ex.stackTraceToString())
            null
        }
    }

    suspend fun reloadMappingData() {
        try {
            val jsonObject = GenericMappingUtils.readJsonFile()
            // A null document leaves both tables unchanged and does not notify the listener.
            jsonObject?.let {
                val extInfoToken: Type =
                    object : TypeToken<HashMap<String, GenericLogEventExtData>>() {}.type
                // The TypeToken keeps the generic HashMap type so Gson can build typed values.
                extInfoMap = gson.fromJson<HashMap<String, GenericLogEventExtData>>(
                    jsonObject.getAsJsonObject("extInfo"),
                    extInfoToken
                )
                val pageInfoToken: Type =
                    object : TypeToken<HashMap<String, GenericLogEventPageData>>() {}.type
                // extInfoMap is already replaced at this point, so a failure while parsing
                // pageInfo leaves the new ext info alongside the old page info and skips the
                // listener.
                pageInfoMap = gson.fromJson<HashMap<String, GenericLogEventPageData>>(
                    jsonObject.getAsJsonObject("pageInfo"),
                    pageInfoToken
                )
                // Called only after both tables have been replaced.
                listener?.onEventSpecLoadComplete()
            }
        } catch (ex: Exception) {
            // Read and parse failures are logged here rather than thrown to the caller.
            LogDog.warn("reloadMappingData", ex.stackTraceToString())
        }
    }
}
