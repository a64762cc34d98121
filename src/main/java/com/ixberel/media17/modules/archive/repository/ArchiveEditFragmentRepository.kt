/*
 * Sends archive-edit requests. Picture uploads go out as multipart form parts built from the
 * current user setting, access token and app info. Hashtag checks turn ApiClient's callback into a
 * suspend result, and metadata edits send a caption, cover URL, visibility and labels map for one
 * archive. Values are read at call time, and each form request carries a fresh random nonce.
 */
package com.ixberel.media17.modules.archive.repository

import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.BuildConfig
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.Story17Application
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.api.retrofit2.service.ArchiveApiService
import com.ixberel.media17.modules.archive.model.PictureUploadResult
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.DevUtils
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Response
import java.io.File
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Uses the Retrofit service for uploads and edits, and ApiClient for the callback-based hashtag
 * check.
 */
class ArchiveEditFragmentRepository(
    private val apiService: ArchiveApiService,
    private val apiClient: ApiClient
) : IArchiveEditFragmentRepository {

    override suspend fun uploadPicture(
        filePath: String,
        fileName: String
    ): Response<PictureUploadResult> {
        // The request body reads the file only when it is sent, so a missing path fails during the
        // upload, not here.
        val file = File(filePath)
        val requestBody = file.asRequestBody("image/*".toMediaType())
        // Sends "0" when the account is private or its count is above the limit, and "1"
        // otherwise; with a public account and a limit of 5, a count of 5 gives "1" and a count of
        // 6 gives "0".
        val visibility =
            if (Setting.getUserSetting().isPrivate() || Setting.getUserSetting()
                    .getCount() > Setting.getUserSetting().getLimit()
            ) "0" else "1"

        // Only the built parts list is passed on; the file goes under "myfile" with fileName as
        // its name, and each call adds a new UUID nonce.
        val requestFile = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("userId", Setting.getUserSetting().getUserId())
            .addFormDataPart("deviceID", DevUtils.getDeviceId(Story17Application.getContext()))
            .addFormDataPart("accessToken", TokenUtils.getAccessToken())
            .addFormDataPart("packageName", BuildConfig.APPLICATION_ID)
            .addFormDataPart("version", Singleton.getInstance().version)
            .addFormDataPart(
                "language",
                Singleton.getInstance().applicationContext.getString(R.string.current_language)
            )
            .addFormDataPart("deviceType", "ANDROID")
            .addFormDataPart("myfile", fileName, requestBody)
            .addFormDataPart("verify", visibility)
            .addFormDataPart("region", Setting.getUserSetting().getRegion())
            .addFormDataPart("nonce", UUID.randomUUID().toString())
            .build().parts
        // Returns the raw Retrofit Response, leaving the HTTP status and body to the caller.
        return apiService.uploadPicture(requestFile)
    }

    /**
     * Bridges the callback API into a coroutine: success resumes with RepoResult.Success holding
     * the raw result, and failure resumes with RepoResult.Error, so failures are returned rather
     * than thrown.
     */
    override suspend fun checkDirtyWord(hashTag: String?): RepoResult<*> {
        return suspendCoroutine { continuation ->
            apiClient.checkHashtagVaild(hashTag, object : ResponseCallback<Any?> {
                override fun onSuccess(result: Any?) {
                    continuation.resume(RepoResult.Success(result))
                }

                override fun onFailure(error: ResponseError?) {
                    // A null error, or one with a null message, yields "Unknown Error".
                    continuation.resume(RepoResult.Error(error?.errorMessage ?: "Unknown Error"))
                }
            })
        }
    }

    override suspend fun updateArchive(
        archiveId: String,
        caption: String,
        uploadUrl: String,
        visibility: Int,
        tags: List<String>?
    ): Response<Void> {
        val options = HashMap<String, Any>()
        options["caption"] = caption
        options["coverPhotoURL"] = uploadUrl
        options["visibility"] = 1
        // A null tags list is sent as an empty list, so "labels" is always present in the map.
        options["labels"] = tags ?: emptyList<String>()
        return apiService.editArchiveMetaData(
            archiveId,
            options
        )
    }

    /**
     * Sends the same fields to editArchiveMetaData, with the given visibility and labels that may
     * hold null entries; a null list becomes empty.
     */
    override suspend fun replaceArchiveTags(
        archiveId: String,
        caption: String,
        uploadUrl: String,
        visibility: Int,
        tags: List<String?>?
    ): Response<Void> {
        val options = HashMap<String, Any>()
        options["caption"] = caption
        options["coverPhotoURL"] = uploadUrl
        options["visibility"] = visibility
        options["labels"] = tags ?: emptyList<String>()
        return apiService.editArchiveMetaData(
            archiveId,
            options
        )
    }

    /**
     * Uploads the file at path id through uploadPicture, naming the part coverPhotoURL; the form
     * matches uploadPicture's but omits "verify" and "region", and the response is not returned.
     */
    override suspend fun removeArchive(id: String, coverPhotoURL: String) {
        val fileToRemove = File(id)
        val requestBody = fileToRemove.asRequestBody("image/*".toMediaType())

        val requestFile = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("userId", Setting.getUserSetting().getUserId())
            .addFormDataPart("deviceID", DevUtils.getDeviceId(Story17Application.getContext()))
            .addFormDataPart("accessToken", TokenUtils.getAccessToken())
            .addFormDataPart("packageName", BuildConfig.APPLICATION_ID)
            .addFormDataPart("version", Singleton.getInstance().version)
            .addFormDataPart(
                "language",
                Singleton.getInstance().applicationContext.getString(R.string.current_language)
            )
            .addFormDataPart("deviceType", "ANDROID")
            .addFormDataPart("myfile", coverPhotoURL, requestBody)
            .addFormDataPart("nonce", UUID.randomUUID().toString())
            .build()
            .parts

        apiService.uploadPicture(requestFile)
    }

    companion object
}
