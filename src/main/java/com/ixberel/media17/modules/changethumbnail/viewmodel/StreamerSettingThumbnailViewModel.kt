/*
 * A ViewModel that stores a picked image and uploads it as the streamer thumbnail.
 * storeSelectedTempImage copies the picked image to a shared temp path, either by file copy or by
 * decoding the content stream. saveAndUploadCorpImage later loads that temp image, saves it in the
 * media directory under a unique jpg name and uploads it twice through the repository. Both run
 * their work through request, with a result callback and an error callback. Each sets
 * uploadingState to Uploading at the start. Assigning thumbnailUrl publishes Done with the new
 * value, and the single-event LiveData fields notify observers of stored, success and error
 * outcomes.
 */
package com.ixberel.media17.modules.changethumbnail.viewmodel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.lifecycle.LiveData
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.BitmapHelper
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.extension.request
import com.ixberel.media17.base.viewmodel.BaseViewModel
import com.ixberel.media17.modules.archive.model.PictureUploadResult
import com.ixberel.media17.modules.archive.repository.IArchiveEditFragmentRepository
import com.ixberel.media17.modules.changethumbnail.model.UploadingState
import java.io.File
import java.io.InputStream
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import retrofit2.Response

class StreamerSettingThumbnailViewModel(defaultThumbnailPictureUrl:String, currentThumbnailPictureUrl:String, private val repository:IArchiveEditFragmentRepository) : BaseViewModel() {
    /**
     * The setter publishes Done(value) to uploadingState before storing the field, so every
     * assignment reaches collectors.
     */
    var thumbnailUrl:String = currentThumbnailPictureUrl
        set(value) {
            mutableUploadingState.value = UploadingState.Done(value)
            field = value
        }
    /**
     * Starts as Done with the current URL, so the first collector sees the existing thumbnail.
     */
    private val mutableUploadingState:MutableStateFlow<UploadingState<String>> = MutableStateFlow(UploadingState.Done(currentThumbnailPictureUrl))
    val uploadingState:StateFlow<UploadingState<String>> = mutableUploadingState
    private val defaultThumbnailUrl:String = defaultThumbnailPictureUrl
    private val initialThumbnailUrl:String = currentThumbnailPictureUrl
    private val resetEventSource:SingleEventLiveData<Unit> = SingleEventLiveData()
    val resetEvent:LiveData<Unit> = resetEventSource
    private val storedEventSource:SingleEventLiveData<Unit> = SingleEventLiveData()
    val storedEvent:LiveData<Unit> = storedEventSource
    private val errorEventSource:SingleEventLiveData<Unit> = SingleEventLiveData()
    val errorEvent:LiveData<Unit> = errorEventSource
    private val successEventSource:SingleEventLiveData<Unit> = SingleEventLiveData()
    val successEvent:LiveData<Unit> = successEventSource

    /**
     * Passed as the result callback of storeSelectedTempImage.
     */
    fun fireStoredEvent() {
        storedEventSource.clearValue()
    }

    fun fireResetEvent() {
        resetEventSource.clearValue()
    }

    fun storeSelectedTempImage(uri:Uri) {
        var realPath:String? = null
        try {
            // A failed path lookup is swallowed and leaves realPath null, which selects the
            // content-stream branch below.
            realPath = Singleton.getPathFromUri(uri, this.getContext())
        } catch(ignore:Exception) {
        }
        // Read before request, so the copy and the decode both write to this same path.
        val tempImagePath = Singleton.getInstance().getTempImagePath()
        val newPath:String? = realPath
        request(suspend {
            mutableUploadingState.value = UploadingState.Uploading
            if(newPath != null) {
                val fromFile:File = java.io.File(newPath)
                val toFile:File = java.io.File(tempImagePath)
                Singleton.copyFile(fromFile, toFile)
            } else {
                // Fallback for URIs with no file path. use closes the stream even when decoding or
                // saving throws.
                val stream:InputStream? = this.getContext().getContentResolver()?.openInputStream(uri)
                stream.use({ stream ->
                    val bitmap = BitmapFactory.decodeStream(stream, null, BitmapHelper.createOptions(2))
                    BitmapHelper.saveBitmapAsync(bitmap, tempImagePath, Bitmap.CompressFormat.JPEG)
                })
            }
        }, {fireStoredEvent()}, {errorEventSource.clearValue()})
    }
    fun saveAndUploadCorpImage() {
        // Created outside the block so the upload and the result callback share the same name.
        val pictureName = Singleton.generateUniqueFileName("jpg")

        request(suspend {
            var bOK:Boolean = false
            mutableUploadingState.value = UploadingState.Uploading
            val savedPath:String = Singleton.getInstance().getMediaDir().plus(pictureName)
            // Falls back to 0 when resources are unavailable.
            val bitmap = BitmapHelper.loadBitmap(Singleton.getInstance().getTempImagePath(), this.getContext().getResources()?.getInteger(2131361856) ?: 0)
            // Removes any file already at the target path before the bitmap is saved there.
            File(savedPath).delete()
            BitmapHelper.saveBitmapAsync(bitmap, savedPath, Bitmap.CompressFormat.JPEG)
            // Uploads the same file twice, the second time under a THUMBNAIL_ prefixed name. A
            // null response or body counts as unverified.
            val result1:Response<PictureUploadResult>? = repository.uploadPicture(savedPath, pictureName)
            val result2:Response<PictureUploadResult>? = repository.uploadPicture(savedPath, "THUMBNAIL_".plus(pictureName))
            // True when either upload comes back with verify result 2
            if((result1?.body() != null && result1.body()?.verifyResult == 2) || (result2?.body() != null && result2.body()?.verifyResult == 2)) {
                bOK = true
            }
            // This Boolean becomes the result passed to the callback below.
            bOK
        }, { result -> if(result) {
            thumbnailUrl = defaultThumbnailUrl
            successEventSource.clearValue()
        } else {
            thumbnailUrl = pictureName
        } }, {thumbnailUrl = defaultThumbnailUrl
            errorEventSource.clearValue()})
    }

    companion object
}
