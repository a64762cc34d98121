/*
 * Shows a bottom-sheet dialog where the user sets a title, a cover image and hashtags for an
 * archive item, then publishes or edits it. create() stores the mode ordinal and the metadata in
 * the arguments and sets the listener, and the fragment reads those arguments lazily. The view
 * model owns the hashtag list, the editing index, the uploaded image path and the flags that
 * enable the publish button; the fragment pushes title and cover state into it and renders its
 * LiveData. A cover change runs from a permission request through the camera or gallery to the
 * crop screen and then an upload, and a true publish result notifies the listener and dismisses.
 */
package com.ixberel.media17.modules.archive.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.CropImageActivity
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.PermissionAction
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.databinding.FragmentArchiveEditBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.textChanges
import com.ixberel.media17.modules.archive.model.ArchiveMetadata
import com.ixberel.media17.modules.archive.viewmodel.ArchiveEditViewModel
import com.ixberel.media17.modules.clip.dialog.ReportDialogFragment
import com.ixberel.media17.modules.common.utils.PhotoSelectUtil
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.hashtag.model.HashtagModel
import com.ixberel.media17.modules.hashtag.ui.adapter.HashtagSelectedItemClickListener
import com.ixberel.media17.modules.hashtag.ui.adapter.HashtagSelectedListAdapter
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.ui.view.dialog.fragment.BaseBindingBottomSheetDialog
import kotlin.jvm.JvmStatic
import org.koin.androidx.viewmodel.ext.android.viewModel

@GenericLogEventPage(page = "ArchiveVideo.edit")
class ArchiveEditDialogFragment : BaseBindingBottomSheetDialog<FragmentArchiveEditBinding>() {

    /**
     * Only the ordinal travels through the arguments, and bindBundleData matches the stored Int
     * against each constant's ordinal, so the order of these constants is what identifies the
     * mode.
     */
    enum class DialogType {
        PUBLISH,
        EDIT
    }

    companion object {

        /**
         * The listener is kept in a field rather than in the arguments, so it belongs only to the
         * instance built here.
         */
        @JvmStatic
        fun create(
            dialogType: DialogType,
            mataData: ArchiveMetadata,
            archiveEditListener: ArchiveEditDialogListener
        ) = ArchiveEditDialogFragment().apply {
            arguments = Bundle().apply {
                putInt("bundle_dialog_type", dialogType.ordinal)
                putSerializable("bundle_archive_metadata", mataData)
            }
            listener = archiveEditListener
        }
    }

    private var listener: ArchiveEditDialogListener? = null
    private val viewModel: ArchiveEditViewModel by viewModel()

    /**
     * Lazy, so one adapter outlives view recreation; onDestroyView clears its listeners and
     * setupHashtagList attaches them again for each new view.
     */
    private val hashtagAdapter: HashtagSelectedListAdapter by lazy {
        HashtagSelectedListAdapter()
    }

    /**
     * The cast expects a non-null value, so reading this on a fragment not built through create()
     * throws.
     */
    private val archiveMetadata: ArchiveMetadata by lazy {
        arguments?.getSerializable("bundle_archive_metadata") as ArchiveMetadata
    }

    /**
     * Holds the raw ordinal rather than a DialogType, which is the form publishEditContent
     * receives.
     */
    private val dialogType: Int by lazy {
        arguments?.get("bundle_dialog_type") as Int
    }

    /**
     * Runs after the crop screen; any result other than RESULT_OK is ignored, and the upload call
     * takes nothing from the result intent.
     */
    private val cropLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) {
            return@registerForActivityResult
        }
        viewModel.saveAndUploadCropImage()
    }

    /**
     * A successful capture goes straight on to cropping; if the fragment is detached from its
     * activity the crop step is skipped.
     */
    private val cameraLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) {
            return@registerForActivityResult
        }

        activity?.let {
            cropLauncher.launch(Intent(it, CropImageActivity::class.java))
        }
    }

    /**
     * The picked URI is stored in the view model before cropping starts; a result without a data
     * URI starts nothing.
     */
    private val galleryLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val context = activity ?: return@registerForActivityResult
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        result.data?.data?.let {
            viewModel.storeSelectedImage(it)
            val intent = Intent(context, CropImageActivity::class.java)
            cropLauncher.launch(intent)
        }
    }

    /**
     * Only granted permissions lead anywhere: one request code opens the camera, the other opens
     * the gallery, and any other code or a denial is ignored.
     */
    private val permissionListener = object : PermissionLogic.PermissionListener {

        override fun onPermissionAccepted(action: PermissionAction, isAll: Boolean) {
            val context = activity ?: return
            when (action.requestCode) {
                62 -> {
                    PhotoSelectUtil.captureImage(context, cameraLauncher)
                }
                63 -> {
                    PhotoSelectUtil.pickImageFromGallery(galleryLauncher)
                }
                else -> { // Do nothing.
                }
            }
        }

        override fun onPermissionDenied(action: PermissionAction, dontAskAgain: Boolean) {
            // Do nothing.
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentArchiveEditBinding
        get() = FragmentArchiveEditBinding::inflate

    /**
     * The style must be set before the dialog is created, which is why this happens in onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.MyBottomSheetDialogTheme)
    }

    /**
     * The adapter is detached before super so the RecyclerView of the destroyed view no longer
     * refers to the lazily kept adapter.
     */
    override fun onDestroyView() {
        hashtagAdapter.clearListeners()
        binding?.hashtagLayout?.recyclerView?.adapter = null
        super.onDestroyView()
    }

    /**
     * The editable hashtag row is refocused each time the dialog resumes.
     */
    override fun onResume() {
        super.onResume()
        focusDefaultHashtagView()
    }

    /**
     * Layout runs first so the adapter is attached before the observers deliver the first list,
     * and the title watcher in initAction is registered after bindBundleData has already set the
     * caption.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLayout()
        initAction()
        initObserver()
    }

    private fun initAction() {
        val safeBinding = binding ?: return
        // Back
        safeBinding.btnBack.clicks { dismiss() }

        // 選擇封面
        safeBinding.tvChangeCover.clicks { showImagePicker() }

        // 新增標籤
        safeBinding.hashtagLayout.flEditRegion.clicks {
            // An empty HashtagModel becomes a new row for the user to type into.
            viewModel.addNewTag(HashtagModel())
        }

        // 發佈/編輯
        safeBinding.btnPublish.clicks {
            GenericLogEventUtils.logEvent(
                tag = GenericLogEventTag.TagBuilder(safeBinding.btnPublish)
                    .prefix("current")
                    .keyword("button_publish")
                    .build()
            )

            // Qualified so the fragment's Int ordinal is read instead of the local being declared.
            val dialogType = this@ArchiveEditDialogFragment.dialogType
            val archiveId = archiveMetadata.archiveID
            val title = safeBinding.etTitle.text.toString()
            val visibility = archiveMetadata.visibility

            // A newly uploaded cover wins: if the upload flag is true the view model's path is
            // sent, otherwise the metadata's existing cover URL, so cancelling the picker keeps
            // the old cover.
            val path = if (viewModel.imageUploadedLiveData.value == true) {
                viewModel.imagePath
            } else {
                archiveMetadata.coverPhotoUrl
            }

            viewModel.publishEditContent(
                dialogType,
                archiveId,
                title,
                path,
                visibility,
                viewModel.hashtagListLiveData.value?.map { model -> model.text },
            )
        }

        // 文字內容監聽
        safeBinding.etTitle.textChanges { text ->
            updateTitleCount(text?.length ?: 0)
        }

        // Returning true consumes every touch on the title field after handing it to the field
        // itself.
        safeBinding.etTitle.setOnTouchListener { v, event ->
            return@setOnTouchListener onTouchDisallowIntercept(v, event)
        }

        // 文字內容觸碰
        safeBinding.etTitle.clicks {
        }
    }

    @SuppressLint()
    private fun initLayout() {
        // Reads the dialog window's sheet view, which exists by the time the view is created.
        setupBottomSheet()
        setupHints()
        setupHashtagList()
        bindBundleData()
        restoreHashtags()
    }

    private fun initObserver() {
        val safeBinding = binding ?: return

        viewModel.hashtagListLiveData.observe(viewLifecycleOwner) { list ->
            hashtagAdapter.setData(list)
            // The placeholder is shown only while no hashtag is present.
            safeBinding.hashtagLayout.hashTagPlaceholder.visibility = if (list.isEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        // Only a true flag switches to the limit color; false or null keeps the normal color.
        viewModel.tagLimitReachedLiveData.observe(viewLifecycleOwner) { flag ->
            updateHashtagColor(flag != true)
        }

        viewModel.errorMessageLiveData.observe(viewLifecycleOwner) { message ->
            message?.also {
                // setHashtagText ignores an empty message, and a non-empty one also resets the tag
                // color to normal.
                setHashtagText(it)
            }
        }

        // Anything but true, including a value already held and delivered again to a new view,
        // shows the generic failure toast.
        viewModel.publishResultLiveData.observe(viewLifecycleOwner) { result ->
            if (result == true) {
                listener?.onEditFinished()
                dismiss()
            } else {
                ToastCompat.makeFromText(activity, getString(R.string.error_failed), Toast.LENGTH_SHORT)
                    .show()
            }
        }

        viewModel.imageUploadedLiveData.observe(viewLifecycleOwner) { isUploaded ->
            if (isUploaded == true) {
                // The cover counts as not filled while the new image loads, so the publish state
                // waits for the load result.
                safeBinding.viewProgress.visibility = View.VISIBLE
                viewModel.setDescriptionFilled(false)
                with(LoadImageExt) {
                    safeBinding.ivCoverPhoto.loadUrlWithCorners(
                        viewModel.imagePath?.let { getS3FileUrl2(it) }
                    ) { isSuccess, _ ->
                        safeBinding.viewProgress.visibility = View.GONE
                        if (isSuccess) {
                            viewModel.setDescriptionFilled(true)
                        } else {
                            viewModel.setDescriptionFilled(false)
                            // A failed load of the uploaded image falls back to the user's profile
                            // picture.
                            loadProfileImage()
                        }
                    }
                }
            } else {
                // A false upload flag is reported with an upload error dialog.
                showMessage(getString(R.string.audio_background_upload_error))
            }
        }

        viewModel.publishEnabledLiveData.observe(viewLifecycleOwner) { isEnabled ->
            safeBinding.btnPublish.isEnabled = isEnabled
        }
    }

    /**
     * Stops the bottom sheet and other parents from intercepting the drag so the text field can
     * scroll its own content.
     */
    private fun onTouchDisallowIntercept(v: View, event: MotionEvent): Boolean {
        v.parent.requestDisallowInterceptTouchEvent(true)
        v.onTouchEvent(event)
        return true
    }

    /**
     * The shown count is capped: 63 characters shows "50" in the limit color, 12 shows "12" in the
     * normal color, and any length above zero marks the title as filled.
     */
    private fun updateTitleCount(numberOfCharacters: Int) {
        val safeBinding = binding ?: return
        viewModel.setTitleFilled(numberOfCharacters > 0)
        safeBinding.secondTextView.text = if (numberOfCharacters >= 50) "50" else "$numberOfCharacters"
        val color = if (numberOfCharacters >= 50) {
            R.color.text_num_description_limit
        } else {
            R.color.text_num_description_normal
        }
        safeBinding.secondTextView.setTextColor(ContextCompat.getColor(safeBinding.secondTextView.context, color))
    }

    private fun setupHints() {
        val safeBinding = binding ?: return
        // Seeds the counter from the field's current length before any text watcher exists.
        safeBinding.secondTextView.text = safeBinding.etTitle.length().toString()
        val tagPrefix = "#"
        val tagContent = getString(R.string.upload_select_tag)
        // The placeholder is the "#" prefix followed by the localized prompt.
        safeBinding.hashtagLayout.hashTagPlaceholder.text = tagPrefix + tagContent
    }

    private fun setupHashtagList() {
        val safeBinding = binding ?: return
        val hashtagListAdapter = hashtagAdapter
        hashtagListAdapter.setListener(object : HashtagSelectedItemClickListener {

            override fun onItemSelected(hashTag: HashtagModel) {
                viewModel.commitEditedTag(hashTag)
            }

            override fun onItemDeselected(hashTag: HashtagModel) {
                viewModel.deleteTag(hashTag)
            }

            // The editable row reports its position each time it is bound.
            override fun onItemRemoved(position: Int) {
                // The reported position becomes the view model's editing index, which
                // focusDefaultHashtagView later uses.
                viewModel.setEditingIndex(position)
            }
        })
        safeBinding.hashtagLayout.recyclerView.adapter = hashtagListAdapter
    }

    /**
     * Makes the sheet as tall as the screen minus a fixed dimension and uses the same value as
     * peek height, so it opens at full height; for example a 2000 px screen and a 400 px dimension
     * give 1600 px.
     */
    private fun setupBottomSheet() {
        val bottomSheet = dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            ?: return
        val height = bottomSheet.resources.displayMetrics.heightPixels - bottomSheet.resources.getDimensionPixelSize(R.dimen.my_profile_banner_height)
        bottomSheet.layoutParams?.let {
            it.height = height
        }
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.setPeekHeight(height)
    }

    private fun bindBundleData() {
        val safeBinding = binding ?: return
        // An unknown ordinal leaves the layout's default title hint and button text.
        when (dialogType) {
            DialogType.PUBLISH.ordinal -> {
                safeBinding.fifthTextView.text = getString(R.string.archive_edit_hint_publish_title)
                safeBinding.btnPublish.text = getString(R.string.archive_edit_action_publish)
            }
            DialogType.EDIT.ordinal -> {
                safeBinding.fifthTextView.text = getString(R.string.archive_edit_hint_publish_edit_title)
                safeBinding.btnPublish.text = getString(R.string.archive_edit_action_publish_edit)
            }
            else -> { // Do nothing.
            }
        }

        // Without a cover URL the profile picture is used as the cover instead.
        if (archiveMetadata.coverPhotoUrl.isNullOrEmpty()) {
            viewModel.setDescriptionFilled(false)
            loadProfileImage()
        } else {
            safeBinding.viewProgress.visibility = View.VISIBLE
            with(LoadImageExt) {
                safeBinding.ivCoverPhoto.loadUrlWithCorners(
                    getS3FileUrl2(archiveMetadata.coverPhotoUrl),
                    2131233625,
                    2131233625
                ) { isSuccess, _ ->
                    safeBinding.viewProgress.visibility = View.GONE
                    // The description counts as filled only after a cover image has actually
                    // loaded.
                    if (isSuccess) {
                        viewModel.setDescriptionFilled(true)
                    } else {
                        viewModel.setDescriptionFilled(false)
                        loadProfileImage()
                    }
                }
            }
        }
        // The hint is a format string filled with the current user's id from settings.
        safeBinding.etTitle.hint = String.format(
            getString(2131886148),
            Setting.getUserSetting().user_id
        )
        // A null caption sets empty text; whitespace at both ends is trimmed before display.
        safeBinding.etTitle.setText(archiveMetadata.caption?.trim())
        // Called directly because the text watcher is attached later in initAction, so setText
        // above does not reach it.
        updateTitleCount(safeBinding.etTitle.text.toString().length)
    }

    private fun restoreHashtags() {
        // Seeds the view model with the archive's existing tags, which then reach the adapter
        // through the list observer.
        viewModel.setTags(archiveMetadata.hashTag)
    }

    private fun focusDefaultHashtagView() {
        // Nothing is focused until the view model holds an editing index that it accepts as valid.
        val editingIndex = viewModel.editingIndexLiveData.value ?: return
        if (!viewModel.isValidIndex(editingIndex)) {
            return
        }
        // getChildAt indexes the child views currently attached to the layout manager, and the tag
        // names the view inside that row to focus.
        val holder = binding?.hashtagLayout?.recyclerView?.layoutManager?.getChildAt(editingIndex)
        holder?.findViewWithTag<View>("hashtag_default_focused_view")?.requestFocus()
    }

    /**
     * Last fallback for the cover: a failure here only shows a message and leaves the description
     * unfilled.
     */
    private fun loadProfileImage() {
        val safeBinding = binding ?: return
        safeBinding.viewProgress.visibility = View.VISIBLE
        with(LoadImageExt) {
            safeBinding.ivCoverPhoto.loadUrlWithCorners(
                getS3FileUrl2("THUMBNAIL_${archiveMetadata.userInfo?.getPicture()}"),
                2131233625,
                2131233625
            ) { isSuccess, _ ->
                safeBinding.viewProgress.visibility = View.GONE
                if (isSuccess) {
                    viewModel.setDescriptionFilled(true)
                } else {
                    // The load can fail after the dialog has closed; its message then has no screen.
                    if (isAdded) showMessage(getString(2131886206))
                    viewModel.setDescriptionFilled(false)
                }
            }
        }
    }

    /**
     * true selects the normal tag color and false the limit color, applied to both the empty text
     * and the close icon.
     */
    private fun updateHashtagColor(isHashtagTagSelected: Boolean) {
        val safeContext = context ?: return
        val safeBinding = binding ?: return
        val textColor = if (isHashtagTagSelected) {
            R.color.text_tag_normal
        } else {
            R.color.text_tag_limit
        }
        safeBinding.hashtagLayout.emptyText.setTextColor(ContextCompat.getColor(safeContext, textColor))
        safeBinding.hashtagLayout.closeIcon.setColorFilter(ContextCompat.getColor(safeContext, textColor))
    }

    private fun setHashtagText(text: String) {
        if (text.isEmpty()) {
            return
        }

        binding?.hashtagLayout?.emptyText?.text = text
        updateHashtagColor(true)
    }

    /**
     * Errors are shown through a response-error dialog rather than a toast.
     */
    private fun showMessage(message: String) {
        DialogLogic.getInstance().showResponseErrMsgDialog(activity, message, false)
    }

    private fun showImagePicker() {
        val safeActivity = activity ?: return

        // Reuses the report dialog as a two-choice picker whose texts come from the view model.
        DialogLogic.getInstance().showReportDialog(
            safeActivity,
            viewModel.reportDialogTexts,
            "Profile_ArchiveVideo.player.photoedit",
            object : ReportDialogFragment.OnReportDialogEventListener {
                override fun onReportDialogEvent(id: Int, reason: String) {
                    when (id) {
                        // This choice asks for storage access, and the grant reaches the gallery
                        // branch of permissionListener.
                        14 -> {
                            PermissionLogic.getInstance().requestStorage(safeActivity, permissionListener)
                        }

                        15 -> {
                            // This choice asks for camera access, and the grant reaches the camera
                            // branch; any other id does nothing.
                            PermissionLogic.getInstance().requestCameraPermission(safeActivity, permissionListener)
                        }
                    }
                }
            },
            ::onPickerDismissed
        )
    }

    private fun onPickerDismissed(dialogInterface: DialogInterface) {
        // Do nothing.
    }

    /**
     * Turns a stored file key into a loadable URL through the shared Singleton.
     */
    private fun getS3FileUrl2(url: String?): String {
        return Singleton.getInstance().getS3FileUrl(url)
    }
}
