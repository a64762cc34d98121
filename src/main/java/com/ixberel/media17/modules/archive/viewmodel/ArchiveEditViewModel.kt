/*
 * Backs an archive edit dialog by keeping up to two hashtags, checking each new tag with the
 * repository's dirty-word check, deciding whether publishing is allowed, and sending the publish
 * or edit request. A new tag enters through addNewTag as an editing placeholder, and the UI
 * reports its position with setEditingIndex. commitEditedTag then drops that entry and either
 * restores the state or hands the text to checkDirtyWord, which adds the tag cleanly or flagged as
 * dirty. Every tag change ends in updateTagState, which recomputes allTagsClean, posts a copy of
 * selectedTags and refreshes publishEnabledLiveData. Images are first stored at the shared temp
 * path, then re-encoded into the media directory and uploaded, and the uploaded name is kept in
 * imagePath.
 */
package com.ixberel.media17.modules.archive.viewmodel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.log.LogDog
import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.BitmapHelper
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.extension.request
import com.ixberel.media17.base.viewmodel.BaseViewModel
import com.ixberel.media17.modules.archive.model.ArchiveMetadata
import com.ixberel.media17.modules.archive.repository.IArchiveEditFragmentRepository
import com.ixberel.media17.modules.archive.ui.fragment.ArchiveEditDialogFragment
import com.ixberel.media17.modules.avatar.viewmodel.submodule.NetworkLoading
import com.ixberel.media17.modules.avatar.viewmodel.submodule.NetworkLoadingImpl
import com.ixberel.media17.modules.clip.args.ReportDialogText
import com.ixberel.media17.modules.hashtag.model.HashtagModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class ArchiveEditViewModel(
        private val repository: IArchiveEditFragmentRepository
) : BaseViewModel(), NetworkLoading by NetworkLoadingImpl() {

    //region livedata and live event
    private val _hashtagListLiveData = MutableLiveData<List<HashtagModel>>()
    val hashtagListLiveData: LiveData<List<HashtagModel>> = _hashtagListLiveData
    //edited tags
    private val selectedTags = arrayListOf<HashtagModel>()
    //uncheck tags
    private val recentTags = arrayListOf<HashtagModel>()
    /**
     * Holds the position of the tag being edited, with -1 meaning no edit is in progress;
     * addNewTag and deleteTag only act while it is -1.
     */
    private val _editingIndex = MutableLiveData(-1)
    val editingIndexLiveData: LiveData<Int> = _editingIndex
    private val _tagLimit = MutableLiveData<Boolean>(false)
    val tagLimitReachedLiveData: LiveData<Boolean> = _tagLimit
    private val _publishResultLiveData = MutableLiveData<Boolean>()
    val publishResultLiveData: LiveData<Boolean> = _publishResultLiveData
    private val _uploadImageLiveData = MutableLiveData<Boolean>()
    val imageUploadedLiveData: LiveData<Boolean> = _uploadImageLiveData
    private val _publishEnabled = MutableLiveData<Boolean>()
    val publishEnabledLiveData: LiveData<Boolean> = _publishEnabled
    private val _errorMessageLiveData = MutableLiveData<String>()
    val errorMessageLiveData: LiveData<String> = _errorMessageLiveData

    /**
     * Set only after a successful upload, and it holds the generated file name rather than the
     * full path.
     */
    var imagePath: String? = null
    //endregion

    //region businessRule
    private val maxTagCount = 2
    /**
     * These flags feed updatePublishEnabled; allTagsClean starts false and only becomes true once
     * updateTagState has run, for example after setTags.
     */
    private var titleFilled = false
    private var descriptionFilled = false
    private var uploading = false
    private var duplicateFound = false
    private var canAddTag = false
    private var allTagsClean = false
    //endregion

    //Report Dialog choice data model list
    val reportDialogTexts = listOf(
            ReportDialogText(R.string.edit_reval_state_content, R.color.bubble_background_white, 14),
            ReportDialogText(R.string.edit_reval_state_title, R.color.bubble_background_white, 15),
            ReportDialogText(R.string.all, R.color.bubble_dimension_opening, 7)
    )

    /**
     * Checks the count before adding: with maxTagCount 2, one staged tag lets a second in, but two
     * staged tags set tagLimitReachedLiveData and stop here; a dirty tag in the list also blocks
     * adding.
     */
    fun addNewTag(hashtag: HashtagModel) {
        if (!allTagsClean) return

        updateTagLimit()

        if (!canAddTag) return

        if (editingIndexLiveData.value == -1) {
            hashtag.isEditing = true
            // Publishing stays disabled while the placeholder tag is unconfirmed; commitEditedTag
            // or checkDirtyWord clears this again.
            setUploading(true)
            selectedTags.add(hashtag)
            updateTagState()
        }
    }

    /**
     * Accepts only 0 and 1 while maxTagCount is 2, so an index of -1 never removes anything.
     */
    fun isValidIndex(index: Int) = index in 0 until maxTagCount

    fun commitEditedTag(hashtag: HashtagModel) {
        // postValue applies on the main thread later, so this read can still show an index posted
        // just before rather than the latest one.
        editingIndexLiveData.value?.let {
            if (isValidIndex(it)) {
                selectedTags.removeAt(it)
            }
        }
        _editingIndex.postValue(-1)

        // An empty tag text cancels the edit: the placeholder has already been removed, so only
        // the uploading flag and the list need refreshing.
        if (hashtag.text.isEmpty()) {
            setUploading(false)
            updateTagState()
        } else {
            checkDirtyWord(hashtag)
        }
    }

    fun publishEditContent(dialogType: Int, videoId: String?, title: String?, content: String?, @ArchiveMetadata.ArchiveVisible visibleType: Int, selectedTags: List<String>?) {
        // Missing or empty id, title or content returns without posting any result, so observers
        // of publishResultLiveData get nothing in that case.
        if (videoId.isNullOrEmpty() || title.isNullOrEmpty() || content.isNullOrEmpty()) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            // dialogType is compared with the enum ordinals, so any other value launches the
            // coroutine but sends no request.
            when (dialogType) {
                ArchiveEditDialogFragment.DialogType.PUBLISH.ordinal -> {
                    request({
                        repository.updateArchive(
                                videoId,
                                title,
                                content,
                                visibleType,
                                selectedTags
                        )
                    }, {
                        // The results are posted rather than set because this block runs on an IO
                        // coroutine.
                        _publishResultLiveData.postValue(true)
                    }, {
                        _publishResultLiveData.postValue(false)
                    })
                }
                ArchiveEditDialogFragment.DialogType.EDIT.ordinal -> {
                    request({
                        repository.replaceArchiveTags(
                                videoId,
                                title,
                                content,
                                visibleType,
                                selectedTags
                        )
                    }, {
                        _publishResultLiveData.postValue(true)
                    }, {
                        _publishResultLiveData.postValue(false)
                    })
                }
            }
        }
    }

    fun deleteTag(hashtag: HashtagModel) {
        // Deletion is refused while a tag is being edited.
        if (editingIndexLiveData.value != -1) return

        // Membership is decided by tag text, while the removal below goes by the object itself.
        val isStageTag = selectedTags.map { it.text }.contains(hashtag.text)
        if (isStageTag) {
            selectedTags.remove(hashtag)
            if (hashtag.isEditing) _editingIndex.postValue(-1)
            // Only clean, confirmed tags are kept in recentTags, so restoreRecentTag can later
            // bring back a deleted tag whose text is typed again.
            if (!hashtag.isDirtyWord && !hashtag.isEditing) {
                recentTags.add(hashtag)
            }
            updateTagLimit()
            updateTagState()
        }
    }

    fun setEditingIndex(index: Int) {
        _editingIndex.postValue(index)
    }

    fun setTitleFilled(value: Boolean) {
        titleFilled = value
        updatePublishEnabled()
    }

    fun setDescriptionFilled(value: Boolean) {
        descriptionFilled = value
        updatePublishEnabled()
    }

    fun setUploading(value: Boolean) {
        uploading = value
        updatePublishEnabled()
    }

    /**
     * Replaces the staged tags wholesale, which is also the call that first makes allTagsClean
     * true when the list has no dirty tag.
     */
    fun setTags(list: List<HashtagModel>) {
        selectedTags.clear()
        selectedTags.addAll(list)
        updateTagState()
    }

    fun storeSelectedImage(data: Uri) {
        // Any failure to resolve a file path falls back to reading the image through the content
        // resolver below.
        val path = try {
            Singleton.getPathFromUri(data, getContext())
        } catch (e: Exception) {
            null
        }
        // Both branches write to this same temp path, which saveAndUploadCropImage later reads.
        val newPath = Singleton.getInstance().tempImagePath

        viewModelScope.launch(Dispatchers.IO) {
            if (path != null) {
                val srcFile = File(path)
                val descFile = File(newPath)
                Singleton.copyFile(srcFile, descFile)
            } else {
                try {
                    val imageStream = getContext().contentResolver?.openInputStream(data)
                    // use closes the stream even when decoding throws;
                    // BitmapHelper.createOptions(2) supplies the decode options.
                    imageStream.use {
                        val selectedImage =
                                BitmapFactory.decodeStream(
                                        it,
                                        null,
                                        BitmapHelper.createOptions(2)
                                )
                        BitmapHelper.saveBitmapAsync(
                                selectedImage,
                                newPath,
                                Bitmap.CompressFormat.JPEG
                        )
                    }
                } catch (e: Exception) {
                    LogDog.log("save selected image failed : $e")
                    _uploadImageLiveData.postValue(false)
                }
            }
        }
    }

    fun saveAndUploadCropImage() {
        // The name is created before launching so the same value is used for the saved file and
        // for the upload.
        val name = Singleton.generateUniqueFileName("jpg")
        viewModelScope.launch(Dispatchers.IO) {
            // The name is appended directly, so mediaDir must already end with a path separator
            // for the file to land inside it.
            val newPath = Singleton.getInstance().mediaDir + name
            try {
                val tempImagePath = Singleton.getInstance().tempImagePath
                // Falls back to 0 when resources are unavailable, and that value is passed on to
                // loadBitmap unchanged.
                val maxSize = getContext().resources?.getInteger(
                        R.integer.image_max_size
                ) ?: 0
                val selectedImage = BitmapHelper.loadBitmap(tempImagePath, maxSize)
                // Clears any file already at the target path before the re-encoded image is
                // written there.
                File(newPath).delete()
                BitmapHelper.saveBitmapAsync(selectedImage, newPath, Bitmap.CompressFormat.JPEG)
                uploadImageToServer(newPath, name)
            } catch (e: Exception) {
                LogDog.log("save crop image failed : $e")
                _uploadImageLiveData.postValue(false)
            }
        }
    }

    suspend fun uploadImageToServer(newPath: String?, name: String) {
        // A null path returns silently without posting to imageUploadedLiveData.
        newPath ?: return
        request({
            repository.removeArchive(newPath, name)
        }, {
            imagePath = name
            _uploadImageLiveData.postValue(true)
        }, {
            _uploadImageLiveData.postValue(false)
        })
    }

    /**
     * Both outcomes clear the uploading flag and the editing mark; on error the tag is still
     * staged but flagged dirty, which turns allTagsClean false and so blocks both publishing and
     * addNewTag until it is deleted.
     */
    private fun checkDirtyWord(fake: HashtagModel) {
        launchWithLoading {
            repository.checkDirtyWord(
                    fake.text
            ).also {
                when(it) {
                    is RepoResult.Success -> {
                        setUploading(false)
                        fake.isEditing = false
                        addTag(fake)
                    }
                    is RepoResult.Error -> {
                        setUploading(false)
                        _errorMessageLiveData.postValue(it.error)
                        fake.isDirtyWord = true
                        fake.isEditing = false
                        selectedTags.add(fake)
                        updateTagState()
                    }
                }
            }
        }
    }

    private fun removeDuplicateTag(fake: HashtagModel): Boolean {
        // Compares by text, so the tag is dropped when any staged tag already uses the same words.
        duplicateFound = selectedTags.map { it.text }.contains(fake.text)

        if (duplicateFound) {
            selectedTags.remove(fake)
            updateTagState()
        }
        return duplicateFound
    }

    private fun restoreRecentTag(fake: HashtagModel): Boolean {
        // A text match in recentTags moves the tag from recentTags back into the selected list,
        // and addTag then returns without adding it again.
        duplicateFound = recentTags.map { it.text }.contains(fake.text)
        if (duplicateFound) {
            recentTags.remove(fake)
            selectedTags.add(fake)
            updateTagState()
        }
        return duplicateFound
    }

    /**
     * Every tag mutation should end here so the posted list and the publish flag stay in step with
     * selectedTags.
     */
    private fun updateTagState() {
        // Disable publish button if any of the tag contain dirty word.
        allTagsClean = allTagsClean()

        // A copy is posted so later edits to selectedTags do not change a list observers already
        // hold.
        _hashtagListLiveData.postValue(selectedTags.toList())
        updatePublishEnabled()
    }

    /**
     * An empty list counts as clean and returns true.
     */
    private fun allTagsClean(): Boolean {
        selectedTags.forEach {
            if (it.isDirtyWord) return false
        }
        return true
    }

    private fun addTag(fake: HashtagModel) {
        // A tag already selected is removed again; a previously removed tag is restored.
        if (removeDuplicateTag(fake)) return
        if (restoreRecentTag(fake)) return
        selectedTags.add(fake)
        updateTagState()
    }

    private fun updateTagLimit() {
        if (selectedTags.size >= maxTagCount) {
            canAddTag = false
            _tagLimit.postValue(true)
        } else {
            canAddTag = true
            _tagLimit.postValue(false)
        }
    }

    /**
     * Publishing needs all four conditions: for example, title and description filled with clean
     * tags but an upload in progress still posts false.
     */
    private fun updatePublishEnabled() {
        _publishEnabled.postValue(descriptionFilled &&
                titleFilled &&
                allTagsClean &&
                !uploading)
    }

    companion object
}
