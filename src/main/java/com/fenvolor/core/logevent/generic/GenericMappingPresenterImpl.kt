/*
 * Keeps a local event-log spec JSON file in sync. Each check copies a bundled asset file into
 * GenericMappingUtils.folderPath when that asset is newer or the app has been updated. When
 * forced, it also fetches a spec from the API, merges that spec's upserts and deletions into one
 * in-memory JsonObject, and rewrites the file as "v<version>". Versions are tracked both inside
 * the JSON and in the MMKV store under "genericVersion", and
 * GenericMappingManager.reloadMappingData runs after each change.
 */
package com.fenvolor.core.logevent.generic

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.AssetManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.extension.getInt
import com.fenvolor.core.extension.getJsonArray
import com.fenvolor.core.extension.getJsonObject
import com.fenvolor.core.logevent.api.Request
import com.fenvolor.core.logevent.extension.createMMKVDataStore
import com.fenvolor.core.logevent.generic.interfaces.GenericMappingContract
import com.fenvolor.core.logevent.generic.utils.GenericMappingUtils
import com.fenvolor.core.utils.log.LogDog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.PrintWriter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class GenericMappingPresenterImpl(
    private val assetManager: AssetManager,
    private val context: Context,
) : GenericMappingContract.GenericMappingPresenter {

    companion object {
        /**
         * Asset folder whose file names are read by parseVersion, so they must look like
         * "v<number>".
         */
        private const val EVENT_LOG_SPEC_ASSETS_pATH = "EventLogSpec"
    }

    private val scope: CoroutineScope

    /**
     * Read once on first access and then cached for this instance. It is first touched after
     * copyFileFromAssetToExternal, so the first check sees a freshly migrated file, but later
     * migrations do not refresh it. A missing file yields an empty object, whose version reads as
     * -1.
     */
    private val localDataJsonObject by lazy {
        GenericMappingUtils.readJsonFile() ?: JsonObject()
    }

    private val dataStore = context.createMMKVDataStore()
    /**
     * Falls back to 0 if the package lookup fails.
     */
    private val versionCode: Int by lazy {
        try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            pInfo.versionCode
        } catch (exception: PackageManager.NameNotFoundException) {
            0
        }
    }

    init {
        // SupervisorJob keeps one failed coroutine from cancelling the scope, so later
        // checkNewVersion calls can still launch.
        scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    }

    /**
     * Asset migration always runs, but the API sync runs only when force is true. Exceptions from
     * either step are logged and not rethrown.
     */
    fun checkNewVersion(force: Boolean) {
        scope.launch {
            try {
                GenericMappingManager.reloadMappingData()
                copyFileFromAssetToExternal()

                if (!force) return@launch

                val eventLogSpec = checkNeedToSyncEventLogSpec()
                // Null means the API call failed, returned no data, or returned a version not
                // above the local JSON version.
                eventLogSpec ?: return@launch

                try {
                    /** updated 與 deleted 記得寫到同一個 log 檔，它們是一組 */
                    applyUpsert(eventLogSpec)
                    // Runs after the upsert, so a key that is both upserted and listed as deleted
                    // ends up removed.
                    removeDeletedItems(eventLogSpec)
                    eventLogSpec.getInt("version")?.let { version ->
                        if (version != -1) {
                            setVersion(version)
                            // Reached only after both edits succeed. If one throws, the inner
                            // catch logs it and the file and stored version stay unchanged, though
                            // the in-memory object may already hold part of the merge.
                            writeLocalDataFile(version)
                        }
                    }

                    GenericMappingManager.reloadMappingData()
                } catch (exception: Exception) {
                    LogDog.instance.logThrowableMessage(exception, "checkNeedToSyncEventLogSpec", null)
                }
            } catch (exception: Exception) {
                LogDog.instance.logThrowableMessage(exception, "checkNewVersion", null)
            }
        }
    }

    /**
     * if api version > local version sync data from api
     */
    private suspend fun checkNeedToSyncEventLogSpec(): JsonObject? {
        // This stored number is what the API receives, but the decision below compares against the
        // version inside the local JSON; the inner val shadows this one.
        val localVersion = dataStore.get("genericVersion", 0)
        val result = Request.getApiService().getEventLogSpec(localVersion)
        if (result is ApiResult.Success) {
            val data = result.data
            if (data != null) {
                try {
                    val currentVersion = data.getInt("version") ?: -1
                    val localVersion = localDataJsonObject.getInt("version") ?: -1

                    // Example: API version 6 against local 5 returns the data. Equal versions, or
                    // a response without a version (-1), return null.
                    if (currentVersion > localVersion) {
                        return data
                    }
                } catch (e: JsonSyntaxException) {
                    LogDog.instance.warn("checkNeedToSyncEventLogSpec", e.stackTraceToString())
                }
            }
        }
        return null
    }

    /**
     * copy event log json from asset to external file
     */
    private suspend fun copyFileFromAssetToExternal() {
        try {
            // list gives null or an empty array when nothing is bundled. The first entry is taken
            // as the file to migrate, and the bare return exits the whole function.
            assetManager.list(EVENT_LOG_SPEC_ASSETS_pATH)?.let { list ->
                val latestFileName = list.getOrNull(0) ?: return
                // Example: asset v5 against local v3 migrates, and so does a stored app version of
                // 40 against a current 41. In the second case the asset replaces the local file
                // even if that file has a higher version.
                if (!shouldMigrate(latestFileName)) {
                    return
                }

                // Deleted first because the old file may carry a different "v" name than the
                // asset.
                deleteLocalFile()

                /** new version copy asset json file to external */
                val eventLogOutputFile = FileOutputStream(
                    File(GenericMappingUtils.folderPath, latestFileName)
                )
                // use closes both streams even if the copy throws. IOExceptions are logged below,
                // but a non-numeric name makes parseVersion throw NumberFormatException, which
                // only checkNewVersion's catch logs.
                assetManager.open("$EVENT_LOG_SPEC_ASSETS_pATH/$latestFileName").apply {
                    use { inputStream ->
                        eventLogOutputFile.use { outputStream ->
                            inputStream.copyTo(outputStream)
                        }
                    }
                }

                // Recording both values makes shouldMigrate return false next time unless the
                // asset or the app is newer.
                dataStore.put("genericVersion", parseVersion(latestFileName))
                dataStore.put("latestMigrateAppVer", versionCode)

                GenericMappingManager.reloadMappingData()
            }
        } catch (exception: IOException) {
            LogDog.instance.logThrowableMessage(exception, "copyFileFromAssetToExternal", null)
        }
    }

    /**
     * Only the extInfo and pageInfo sections are merged; any other upsert section is ignored.
     */
    private fun applyUpsert(eventLogSpec: JsonObject) {
        val upsert = eventLogSpec.getJsonObject("upsert") ?: return
        upsert.mergeSection("extInfo")
        upsert.mergeSection("pageInfo")
    }

    /**
     * Copies each entry of this object's section into the same section of localDataJsonObject,
     * replacing entries with equal keys. Example: upsert extInfo {a:2} over local {a:1,b:1} gives
     * {a:2,b:1}.
     */
    private fun JsonObject.mergeSection(section: String) {
        val source = getJsonObject(section) ?: return
        val target = getOrCreateJsonObject(section)

        source.entrySet().forEach { (key, value) ->
            target.add(key, value)
        }
    }

    /**
     * Adds an empty object when the key is missing, so a merge into a spec without that section
     * still has a target.
     */
    private fun getOrCreateJsonObject(key: String): JsonObject {
        if (localDataJsonObject.getJsonObject(key) == null) {
            localDataJsonObject.add(key, JsonObject())
        }
        return localDataJsonObject.getAsJsonObject(key)
    }

    /**
     * Does nothing when getFirstFilePath returns no path.
     */
    private fun deleteLocalFile() {
        try {
            GenericMappingUtils.getFirstFilePath()?.let { filePath ->
                File(filePath).delete()
            }
        } catch (exception: SecurityException) {
            LogDog.instance.logThrowableMessage(exception, "deleteLocalFile", null)
        }
    }

    private fun removeDeletedItems(eventLogSpec: JsonObject) {
        val deletedObj = eventLogSpec.getJsonObject("deleted") ?: return
        removeKeys(
            localDataJsonObject.getJsonObject("extInfo"),
            deletedObj.getJsonArray("extInfo")
        )
        removeKeys(
            localDataJsonObject.getJsonObject("pageInfo"),
            deletedObj.getJsonArray("pageInfo")
        )
    }

    /**
     * Either argument missing makes this a no-op. Each array element is read as a string key, and
     * keys absent from target are simply not found.
     */
    private fun removeKeys(target: JsonObject?, keys: JsonArray?) {
        target ?: return
        keys ?: return
        keys.forEach { target.remove(it.asString) }
    }

    private fun setVersion(value: Int) {
        localDataJsonObject.addProperty("version", value)
    }

    private fun writeLocalDataFile(version: Int) {
        deleteLocalFile()

        // The name follows the "v<number>" form, so version 8 writes "v8" and parseVersion reads 8
        // back.
        val newFile = File(GenericMappingUtils.folderPath, "v$version")
        val writer = newFile.bufferedWriter().let { PrintWriter(it) }
        writer.use { out -> out.print(localDataJsonObject.toString()) }
        // Stored so the next API request reports this version.
        dataStore.put("genericVersion", version)
    }

    private fun shouldMigrate(newFileName: String?): Boolean {
        // A null name or no existing file counts as 0, so any numbered asset above v0 migrates on
        // the first run.
        val newVersion = newFileName?.let { parseVersion(it) } ?: 0
        val haveVersion = GenericMappingUtils.findFirstFileName()?.let { parseVersion(it) } ?: 0
        val latestMigrateAppVer = dataStore.get("latestMigrateAppVer", 0)
        return newVersion > haveVersion || versionCode > latestMigrateAppVer
    }

    private fun parseVersion(fileName: String): Int {
        // Drops the first character and parses the rest, so "v12" gives 12; anything other than
        // digits there throws NumberFormatException.
        return fileName.substring(1).toInt()
    }
}
