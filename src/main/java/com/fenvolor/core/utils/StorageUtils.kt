/*
 * Resolves the app's cache directory, choosing external storage when it is mounted and internal
 * storage otherwise, and makes sure the chosen directory exists. Every path goes through
 * ensureDirectory, so callers get either an existing directory or null, with the reason logged.
 */
package com.fenvolor.core.utils

import android.content.Context
import android.os.Environment
import com.fenvolor.core.utils.log.LogDog
import java.io.File
import kotlin.jvm.JvmStatic

/**
 * Provides application storage paths
 */
object StorageUtils {
    /**
     * Returns application cache directory
     * Cache directory will be on external storage if available
     */
    @JvmStatic fun getPreferredCacheDir(context: Context): File? {
        return getCacheDir(context, true)
    }

    /**
     * Returns application cache directory
     *
     * @param context         Application context
     * @param preferExternal  Whether prefer external location for cache
     * @return Cache [directory][File]. Can be null.
     */
    @JvmStatic fun getCacheDir(context: Context, preferExternal: Boolean): File? {
        // On the internal-only path the external storage state is never queried, so no mount
        // warning is logged.
        if (!preferExternal) {
            return getInternalCacheDir(context)
        }

        val externalDir = getExternalCacheDir(context)
        // Falls back to internal storage when external storage is unmounted or its directory can't
        // be created; the result is still null if internal creation fails too.
        if (externalDir == null) {
            return getInternalCacheDir(context)
        }

        return externalDir
    }

    @JvmStatic fun getInternalCacheDir(context: Context): File? {
        val dataDir = context.cacheDir
        return ensureDirectory(dataDir)
    }

    @JvmStatic fun getExternalCacheDir(context: Context): File? {
        return if (isExternalStorageMounted())
            // externalCacheDir can itself be null; ensureDirectory logs that and returns null.
            ensureDirectory(context.externalCacheDir)
        else
            null
    }

    private fun isExternalStorageMounted(): Boolean {
        val state = Environment.getExternalStorageState()
        // Any state other than MEDIA_MOUNTED, including a read-only mount, counts as unavailable.
        if (Environment.MEDIA_MOUNTED != state) {
            LogDog.error(
                "StorageUtils",
                "External Storage is not mounted and/or writable\n" +
                    "Have you declared android.permission.WRITE_EXTERNAL_STORAGE in the manifest?"
            )
            return false
        }

        return true
    }

    private const val NULL_FILE_MESSAGE: String = "Null File"
    private const val COULD_NOT_CREATE_FILE_MESSAGE: String = "Couldn't create file"

    /**
     * Returns dir unchanged if it already exists or mkdirs succeeds; a null dir is logged at info
     * level and a failed creation at error level.
     */
    fun ensureDirectory(dir: File?): File? {
        if (dir != null) {
            if (dir.exists() || dir.mkdirs()) {
                return dir
            } else {
                LogDog.error("StorageUtils", COULD_NOT_CREATE_FILE_MESSAGE)
            }
        } else {
            LogDog.info("StorageUtils", NULL_FILE_MESSAGE)
        }

        return null
    }
}
