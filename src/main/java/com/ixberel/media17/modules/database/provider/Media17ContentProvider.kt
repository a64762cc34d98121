/*
 * Serves four key-value settings stores, one content URI each, and forwards every call to an
 * injected repository. UriMatcher codes 1–4 choose app, user, device or sign-up settings. Any
 * other URI, including one that does not match, falls into the else branch and acts on the sign-up
 * settings. query returns one row with a single "value" column, insert writes a string and
 * notifies observers, and delete clears a whole store.
 */
package com.ixberel.media17.modules.database.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.common.model.repository.ICommonDataRepository
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class Media17ContentProvider: ContentProvider(), KoinComponent {
    companion object {
        @JvmField
        val appSettingUri: Uri = Uri.parse("content://com.ixberel.media17.modules.database.provider/app_setting")
        @JvmField
        val userSettingUri: Uri = Uri.parse("content://com.ixberel.media17.modules.database.provider/user_setting")
        @JvmField
        val deviceSettingUri: Uri = Uri.parse("content://com.ixberel.media17.modules.database.provider/device_setting")
        @JvmField
        val signUpSettingUri: Uri = Uri.parse("content://com.ixberel.media17.modules.database.provider/signup_settings")
        /**
         * This public column list has the same content as the array that query builds for its
         * cursor.
         */
        @JvmField
        val valueColumns = arrayOf("value")
    }

    /**
     * match returns NO_MATCH (-1) for paths not registered below, and every when then treats that
     * as the sign-up store.
     */
    private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)

    init {
        uriMatcher.addURI("com.ixberel.media17.modules.database.provider", "app_setting", 1)
        uriMatcher.addURI("com.ixberel.media17.modules.database.provider", "user_setting", 2)
        uriMatcher.addURI("com.ixberel.media17.modules.database.provider", "device_setting", 3)
        uriMatcher.addURI("com.ixberel.media17.modules.database.provider", "signup_settings", 4)
    }

    /**
     * Koin resolves this lazily on first use, which comes after onCreate has run initRepositories.
     */
    private val repository by inject<ICommonDataRepository>()

    override fun onCreate(): Boolean {
        DatabaseLogic.getInstance().initRepositories()
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        // selectionArgs[0] is the key and selectionArgs[1] is the default. A null array gives
        // empty strings for both, but an array with fewer than two entries throws
        // ArrayIndexOutOfBoundsException.
        val key = selectionArgs?.get(0) ?: ""
        val defaultValue = selectionArgs?.get(1) ?: ""
        LogDog.withTag(
            "Media17ContentProvider"
        ).debug("someone still using ContentProvider key:$key, uri:$uri")
        val columns = arrayOf("value")

        val matrixCursor = MatrixCursor(columns)
        val builder = matrixCursor.newRow()
        when (uriMatcher.match(uri)) {
            1 -> {
                // This key is handled as a counter. The default is parsed as a Long and passed to
                // addAndGetKafkaEventCount, and its result becomes the value. A default that is
                // not numeric throws NumberFormatException.
                if (key == "key_db_kafka_count") {
                    val count = repository.addAndGetKafkaEventCount(defaultValue.toLong())
                    builder.add("value", count)
                } else {
                    builder.add("value", repository.getAppSetting(key, defaultValue))
                }
            }
            2 -> builder.add("value", repository.getUserSetting(key, defaultValue))
            3 -> builder.add("value", repository.getDeviceSetting(key, defaultValue))
            else -> builder.add("value", repository.getSignUpSetting(key, defaultValue))
        }

        return matrixCursor
    }

    /**
     * Each code gets its own directory MIME type, and unmatched URIs report the sign-up type.
     */
    override fun getType(uri: Uri): String {
        return when (uriMatcher.match(uri)) {
            1 -> "vnd.android.cursor.dir/com.ixberel.media17.modules.database.provider.app_setting"
            2 -> "vnd.android.cursor.dir/com.ixberel.media17.modules.database.provider.user_setting"
            3 -> "vnd.android.cursor.dir/com.ixberel.media17.modules.database.provider.device_setting"
            else -> "vnd.android.cursor.dir/com.ixberel.media17.modules.database.provider.signup_settings"
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        // The key must be a non-empty String, otherwise nothing is written and null is returned. A
        // missing or non-String value is stored as an empty string.
        val key = values?.get("key") as? String
        val value = values?.get("value") as? String ?: ""
        if (key.isNullOrEmpty()) {
            return null
        }
        when (uriMatcher.match(uri)) {
            1 -> repository.setAppSetting(key, value)
            2 -> repository.setUserSetting(key, value)
            3 -> repository.setDeviceSetting(key, value)
            else -> repository.setSignUpSetting(key, value)
        }
        // Observers registered on this URI are told after the write so they can query again.
        context?.contentResolver?.notifyChange(uri, null)
        return uri
    }

    /**
     * The selection and its arguments are ignored, the whole chosen store is cleared, and the
     * method always reports 1 row.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        when (uriMatcher.match(uri)) {
            1 -> repository.clearAllAppDB()
            2 -> repository.clearAllUserDB()
            3 -> repository.clearAllDeviceDB()
            else -> repository.clearAllSignUpDB()
        }
        context?.contentResolver?.notifyChange(uri, null)

        return 1
    }

    /**
     * Writes go through insert instead. This method changes nothing and reports zero rows.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }
}
