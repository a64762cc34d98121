package com.fenvolor.core.logevent.generic.utils

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.fenvolor.core.logevent.LogEvent
import com.fenvolor.core.utils.log.LogDog
import java.io.File

object GenericMappingUtils {
    /**
     * Path of the folder that holds the mapping file.
     */
    val folderPath: String by lazy { LogEvent.config.genericMappingPath.path }

    /**
     * find the first file in the folder.
     */
    fun findFirstFileName(): String? {
        File(folderPath).also {
            // File.list() returns null when the path is not a readable directory. Its order is not
            // defined, so "first" is whatever the platform lists first.
            return it.list()?.getOrNull(0)
        }
    }

    /**
     * get the path of the first file in the folder.
     */
    fun getFirstFilePath(): String? {
        // No separator is added, so folderPath must end with one, as in "/data/map/" + "a.json".
        return if (findFirstFileName() != null) folderPath + findFirstFileName() else null
    }

    /**
     * read the first file in the folder and return it as JsonObject
     */
    fun readJsonFile(): JsonObject? {
        val pathToNumidFile = getFirstFilePath()
        return if (pathToNumidFile != null) {
            // use closes the reader even when parsing fails.
            File(pathToNumidFile).bufferedReader().use { r ->
                val lines: Sequence<String> = r.lineSequence()
                try {
                    // Lines are joined with no separator. JSON does not need newlines between
                    // tokens.
                    Gson().fromJson(lines.joinToString(""), JsonObject::class.java)
                } catch (e: JsonSyntaxException) {
                    LogDog.warn("readFileAsJSONObject", e)
                    null
                } catch (e: JsonIOException) {
                    LogDog.warn("readFileAsJSONObject", e)
                    null
                } catch (e: NullPointerException) {
                    null
                }
            }
        } else {
            null
        }
    }
}
