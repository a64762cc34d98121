/*
 * Lets the user enter a clan name and description, choose an avatar, and then create the clan. The
 * avatar flow starts at the profile button, which opens a camera-or-album menu and asks for
 * permission; the picker's activity result then leads to loading the image off the main thread,
 * cropping it, writing a full-size and a thumbnail JPEG, and uploading both. Each background step
 * hands its outcome back to the main thread, where it reaches the picker callback held in the
 * companion object. The uploaded file name, also kept there, is what confirm requires before it
 * calls the create API and opens the invite page.
 */
package com.ixberel.media17.fragment.clan

import android.app.ProgressDialog
import android.content.ContentResolver
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.MainThread
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.CoroutineExecutor
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.BitmapHelper
import com.ixberel.media17.CropImageActivity
import com.ixberel.media17.MultiFileUploader
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.activity.LoadFragmentActivity
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.PermissionAction
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.fragment.dialog.ClanDialogFragment
import com.ixberel.media17.model.ClanModel
import com.ixberel.media17.modules.common.utils.PhotoSelectUtils
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import org.json.JSONException
import org.json.JSONObject
import java.io.File

/**
 * The page name in the annotation is attached to this whole screen, and the "MediaMenu" page
 * events below nest inside it. The class also receives permission results because it passes itself
 * as the listener to PermissionLogic.
 */
@GenericLogEventPage(page = "Crew_Establish")
class ClanCreateFragment : BaseFragment(), PermissionLogic.PermissionListener {
    /**
     * These views are public lateinit fields filled by bindViews. Touching any of them before
     * onActivityCreated runs throws UninitializedPropertyAccessException.
     */
    lateinit var nameInput: EditText
    lateinit var descInput: EditText
    lateinit var avatarImage: ImageView
    /**
     * This resolver is taken from the host activity and used by loadPickedImage to open the picked
     * URI when no file path can be resolved for it.
     */
    lateinit var contentResolver: ContentResolver

    private lateinit var nameCounter: TextView
    private lateinit var descCounter: TextView
    private lateinit var profileButton: ImageButton
    private lateinit var tipContainer: FrameLayout
    private lateinit var tipText: TextView
    /**
     * The dialog is null whenever no loading dialog is showing. showLoading creates it and
     * dismissLoading clears it, so the pair must stay balanced to avoid leaving a spinner on
     * screen.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * The handler is created with the no-argument constructor while the fragment is built. It is
     * bound to that thread's looper and is used only to dismiss custom toasts later.
     */
    val toastHandler = Handler()

    /**
     * A cancelled pick or crop returns early, so the previously uploaded avatar name is kept and
     * confirm still works.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // -1 is Activity.RESULT_OK. Any other code, such as a cancel, leaves the state
            // untouched.
            if (resultCode != -1) {
                return
            }
            // The literals match the companion constants: 100 is SELECT_PHOTO_REQUEST_CODE, 200 is
            // TAKE_PHOTO_REQUEST_CODE and 300 is UPLOAD_PROFILE_PHOTO_CROP_IMAGE_REQUEST_CODE.
            // Unknown codes are ignored.
            when (requestCode) {
                100 -> onAlbumPicked(data)
                200 -> onCameraCaptured()
                300 -> onCropFinished()
            }
        } catch (e: Exception) {
            LogDog.getInstance().logThrowable(e)
        }
    }

    private fun onAlbumPicked(data: Intent?) {
        // Copying or decoding the picked image touches storage, so the work runs on the IO
        // dispatcher and is tied to the fragment lifecycle.
        CoroutineExecutor.runIOWithLifecycle(lifecycle) { loadPickedImage(data) }
    }

    @MainThread
    private fun onCameraCaptured() {
        // A camera result goes straight to cropping, with no load step in between.
        startCrop()
    }

    private fun onCropFinished() {
        // The spinner is shown on the main thread before the IO work starts. Every later branch of
        // compressAndUpload and uploadImages that reaches a result calls dismissLoading.
        showLoading()
        CoroutineExecutor.runIOWithLifecycle(lifecycle) { compressAndUpload() }
    }

    fun showLoading() {
        try {
            // The existing dialog is reused, so repeated calls never stack several spinners.
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(
                    activity,
                    "",
                    getString(R.string.str_loading)
                )
            }
            // Any exception is swallowed, including one from ProgressDialog.show when the activity
            // is gone. In that case the method does nothing.
            progressDialog!!.setCancelable(true)
        } catch (e: Exception) {
            // no-op
        }
    }

    fun dismissLoading() {
        if (progressDialog != null) {
            progressDialog!!.dismiss()
            // Nulling the field lets the next showLoading build a new dialog instead of reusing
            // the dismissed one.
            progressDialog = null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_clan_create, parent, false)
    }

    /**
     * The order matters: bindViews must fill the lateinit fields before initViews reads them. All
     * three steps need the inflated view and the attached activity, which is why they run here and
     * not in the constructor.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindViews()
        initViews()
        setupTitleBar()
    }

    private fun bindViews() {
        // view!! and activity!! throw if the fragment has no view or no host, so this runs only
        // after onCreateView.
        tipContainer = view!!.findViewById(R.id.errorTipFrameLayout)
        tipText = view!!.findViewById(R.id.errorTextView)
        profileButton = view!!.findViewById(R.id.profile_button)
        avatarImage = view!!.findViewById(R.id.uploaded_profile_imageview)
        nameInput = view!!.findViewById(R.id.clan_name_edittext)
        descInput = view!!.findViewById(R.id.clan_desc_edittext)
        nameCounter = view!!.findViewById(R.id.clan_name_text)
        descCounter = view!!.findViewById(R.id.clan_desc_text)
        contentResolver = activity!!.getContentResolver()
    }

    private fun initViews() {
        // The name field ends up limited to 20 characters and the description to 150. Each limit
        // is the same value the counter text uses, so the counter can never show more than its
        // maximum.
        var filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
        nameInput.setFilters(filters)
        val nameMax = 20
        nameCounter.setText("0/$nameMax")
        val descMax = 150
        descCounter.setText("0/$descMax")
        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(nameMax))
        nameInput.setFilters(filters)
        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(descMax))
        descInput.setFilters(filters)
        nameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                charSequence.toString().length
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // The counter turns red exactly at the limit and shows the typed count. For
                // example, 5 of 20 characters typed shows "5/20".
                if (nameMax == charSequence.toString().length) {
                    nameCounter.setTextColor(Color.RED)
                } else {
                    nameCounter.setTextColor(Color.parseColor("#a9a4b0"))
                }
                nameCounter.setText(
                    charSequence.toString().length.toString() + "/" + nameMax
                )
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        // Focus listeners only send log tags when a field gains focus. They do not change any
        // state.
        nameInput.setOnFocusChangeListener { v, hasFocus -> logNameFocus(v, hasFocus) }
        descInput.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // The same scheme applies with a limit of 150. For example, 150 typed shows
                // "150/150" in red.
                if (descMax == charSequence.toString().length) {
                    descCounter.setTextColor(Color.RED)
                } else {
                    descCounter.setTextColor(Color.parseColor("#a9a4b0"))
                }
                descCounter.setText(
                    charSequence.toString().length.toString() + "/" + descMax
                )
            }

            override fun afterTextChanged(editable: Editable) {}
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
        })
        descInput.setOnFocusChangeListener { v, hasFocus -> logDescFocus(v, hasFocus) }
        // Tapping the profile area is the only entry point to the avatar flow.
        profileButton.setOnClickListener(object : View.OnClickListener {
            @DeprecatedGenericLogEvent
            override fun onClick(v: View) {
                logProfileClick(v)
            }
        })
    }

    /**
     * Both companion fields are static and would outlive this fragment. Clearing them here stops a
     * later screen from seeing this screen's callback or avatar name.
     */
    override fun onDestroy() {
        imagePickerCallback = null
        super.onDestroy()
        imageFileName = null
    }

    /**
     * The callback is stored in the companion object before the menu appears. It is the only route
     * by which later asynchronous steps report back, and each new call replaces the previous one.
     */
    internal fun showImagePickerDialog(
        imagePickerDialogCallback: ImagePickerDialogCallback?
    ) {
        imagePickerCallback = imagePickerDialogCallback
        val options: Array<String>
        options = arrayOf<String>(
            getString(R.string.str_upload_photo_dialog_camera),
            getString(R.string.str_upload_photo_dialog_gallery)
        )
        val dialog = DialogLogic.getInstance().showMoreItemsDialog(
            getActivity(),
            options
        ) { i, s -> onMediaMenuItemClick(options, i, s) }
        // When the dialog helper returns null, no menu page is entered, so the matching page leave
        // in onMediaMenuDismiss never fires either.
        if (dialog != null) {
            dialog.onDismissListener = DialogInterface.OnDismissListener { di -> onMediaMenuDismiss(di) }
            GenericLogEventUtils.onPageEnter(this, "MediaMenu")
            GenericLogEventUtils.flush()
        }
    }

    private fun onMediaMenuItemClick(
        options: Array<String>,
        i: Int,
        s: String?
    ) {
        // The chosen label is matched against the resource strings, not against the index. The
        // isAdded check comes first because getString throws when the fragment is detached. The s
        // parameter is not read.
        if (isAdded() && getString(R.string.str_upload_photo_dialog_camera) == options[i]) {
            // This class is passed as the listener, so a granted camera permission continues in
            // onPermissionAccepted.
            PermissionLogic.getInstance().requestCameraPermission(getActivity(), this)
            GenericLogEventUtils.sendTag(
                GenericLogEventTag.TagBuilder("btn_crew_create_camera")
                    .keyword("crew_create_camera")
                    .prefix("current")
                    .build()
            )
        } else if (isAdded() && getString(R.string.str_upload_photo_dialog_gallery) == options[i]) {
            PermissionLogic.getInstance().requestStorage(getActivity(), this)
            GenericLogEventUtils.sendTag(
                GenericLogEventTag.TagBuilder("btn_crew_create_album")
                    .keyword("crew_create_album")
                    .prefix("current")
                    .build()
            )
        }
    }

    /**
     * This is the pair to the onPageEnter in showImagePickerDialog. It flushes so that the leave
     * event is sent at once.
     */
    private fun onMediaMenuDismiss(di: DialogInterface?) {
        GenericLogEventUtils.onPageLeave(this, "MediaMenu")
        GenericLogEventUtils.flush()
    }

    fun showSuccessToast() {
        showToast(getString(R.string.str_upload_photo_success), R.drawable.icon_global_check)
    }

    /**
     * This runs on the IO dispatcher after the crop. Both bitmaps are decoded from the same temp
     * image path, at the sizes given by the clan_avatar_image_size and
     * clan_avatar_image_thumb_nail_size integer resources.
     */
    private fun compressAndUpload() {
        try {
            // Without an activity there are no resources to read, so the method exits with no
            // result reported, and the loading dialog is not dismissed here.
            val activity = getActivity() ?: return
            val largeSize: Int = activity.getResources().getInteger(R.integer.clan_avatar_image_size)
            val thumbSize: Int =
                activity.getResources().getInteger(R.integer.clan_avatar_image_thumb_nail_size)
            val bmpLarge: Bitmap? = BitmapHelper.loadBitmap(
                Singleton.getInstance().getTempImagePath(),
                largeSize
            )
            val bmpSmall: Bitmap? = BitmapHelper.loadBitmap(
                Singleton.getInstance().getTempImagePath(),
                thumbSize
            )
            // If either decode fails, nothing is written. The failure goes to the main thread,
            // which dismisses the spinner and shows an alert.
            if (null == bmpLarge || null == bmpSmall) {
                CoroutineExecutor.runUIWithLifecycle(
                    lifecycle
                ) { onUploadError() }
                return
            }
            val fileName: String = Singleton.generateUniqueFileName("jpg")
            // The thumbnail name is derived from the unique name. For example, "abc.jpg" gives
            // "THUMBNAIL_abc.jpg". Both are joined to the media directory with no separator added,
            // so the media directory string must already end with one.
            val thumbName = "THUMBNAIL_$fileName"
            val delete = File(Singleton.getInstance().getMediaDir() + thumbName)
            // Any old file at the thumbnail path is removed before the new thumbnail is saved
            // there.
            delete.delete()
            BitmapHelper.saveBitmap(
                bmpLarge,
                Singleton.getInstance().getMediaDir() + fileName,
                Bitmap.CompressFormat.JPEG
            )
            BitmapHelper.saveBitmap(
                bmpSmall,
                Singleton.getInstance().getMediaDir() + thumbName,
                Bitmap.CompressFormat.JPEG
            )
            // The upload is started from the main thread, using only the two bare file names.
            CoroutineExecutor.runUIWithLifecycle(lifecycle) {
                uploadImages(
                    fileName,
                    thumbName
                )
            }
        } catch (e: Exception) {
            LogDog.getInstance().logThrowable(e)
        }
    }

    private fun uploadImages(
        fileName: String,
        thumbName: String
    ) {
        val activity = getActivity() ?: return
        val fileList = ArrayList<String>()
        fileList.add(fileName)
        fileList.add(thumbName)
        // The uploader receives bare names in the order full image, then thumbnail.
        val uploader = MultiFileUploader(fileList)
        uploader.uploadFiles(
            activity,
            object : MultiFileUploader.MultiFileUploaderCallback {
                override fun onComplete() {
                    dismissLoading()
                    showSuccessToast()
                    // The name is cleared before the callback runs, so the callback records the
                    // new upload and not a leftover name. After the callback, the name is set
                    // again and the avatar is reloaded from the media directory.
                    imageFileName = null
                    val callback = imagePickerCallback
                    if (callback != null) {
                        callback.onImagePicked(true, true, fileName)
                        imageFileName = fileName
                        val path: String = Singleton.getInstance().getMediaDir() + imageFileName
                        avatarImage.loadCircle(path, R.drawable.icon_avatar_3x)
                    } else {
                        // Without a registered callback, imageFileName stays null after the clear
                        // above.
                        buildPictureResult(true, true, fileName)
                    }
                }

                override fun onError() {
                    dismissLoading()
                    // A failed upload reports imageOk true and uploadComplete false. The callback
                    // from logProfileClick also shows the network tip for that case.
                    showTip("network")
                    val callback = imagePickerCallback
                    if (callback != null) {
                        callback.onImagePicked(true, false, fileName)
                    } else {
                        LogDog.getInstance().info("imagePickerDialogCallback is null")
                        buildPictureResult(true, false, fileName)
                    }
                }
            }
        )
    }

    /**
     * This is reached when the cropped image cannot be decoded. It reports (false, false, "") and
     * then shows the upload error dialog, or does nothing if the activity is gone.
     */
    private fun onUploadError() {
        val activity = getActivity() ?: return
        dismissLoading()
        val callback = imagePickerCallback
        if (callback != null) {
            callback.onImagePicked(false, false, "")
        } else {
            buildPictureResult(false, false, "")
        }
        showAlertDialog(
            activity.getString(R.string.str_upload_photo_dialog_title),
            activity.getString(R.string.str_upload_photo_error)
        )
    }

    /**
     * This runs on the IO dispatcher. It leaves the picked image at the temp image path, either by
     * copying the resolved file or by decoding the stream and re-encoding it as a JPEG. If data or
     * its URI is null, success stays false and the failure is reported.
     */
    private fun loadPickedImage(data: Intent?) {
        var success = false
        try {
            val activity = getActivity() ?: return
            if (null != data && null != data.getData()) {
                var picturePath: String? = null
                try {
                    picturePath = Singleton.getPathFromUri(data.getData(), activity)
                } catch (e: Exception) {
                    LogDog.getInstance().logThrowable(e)
                }
                var bitmap: Bitmap? = null
                val targetPath: String = Singleton.getInstance().getTempImagePath()
                if (null != picturePath) {
                    // Success is set without checking the copy. If the copy throws, the outer
                    // catch returns, so no result reaches the main thread.
                    Singleton.copyFile(File(picturePath), File(targetPath))
                    success = true
                } else {
                    try {
                        contentResolver.openInputStream(
                            data.getData()
                        ).use { input ->
                            bitmap =
                                BitmapFactory.decodeStream(input, null, BitmapHelper.createOptions(2))
                        }
                    } catch (e: Exception) {
                        LogDog.getInstance().logThrowable(e)
                    }
                    success = BitmapHelper.saveBitmap(
                        bitmap,
                        targetPath,
                        Bitmap.CompressFormat.JPEG
                    )
                }
            }
        } catch (e: Exception) {
            LogDog.getInstance().logThrowable(e)
            return
        }
        // The var is copied into a val so that the value handed to the UI lambda is fixed when it
        // is posted.
        val isReady = success
        try {
            CoroutineExecutor.runUIWithLifecycle(lifecycle) {
                onImageProcessed(
                    isReady
                )
            }
        } catch (e: Exception) {
            LogDog.getInstance().logThrowable(e)
        }
    }

    /**
     * On success the image goes to the crop activity. On failure it reports (false, false, ""),
     * and the callback from logProfileClick answers that with the network tip.
     */
    private fun onImageProcessed(isReady: Boolean) {
        if (!isReady) {
            try {
                val callback = imagePickerCallback
                if (callback != null) {
                    callback.onImagePicked(false, false, "")
                } else {
                    buildPictureResult(false, false, "")
                }
            } catch (e: Exception) {
                LogDog.getInstance().logThrowable(e)
            }
            return
        }
        startCrop()
    }

    @MainThread
    private fun startCrop() {
        val activity = getActivity() ?: return
        val cropIntent = Intent().setClass(activity, CropImageActivity::class.java)
        // The crop is launched from the host activity with request code 300, which
        // onActivityResult maps to onCropFinished.
        activity.startActivityForResult(cropIntent, UPLOAD_PROFILE_PHOTO_CROP_IMAGE_REQUEST_CODE)
    }

    /**
     * Only the exact string "field" gives the red fields message. Every other value, including
     * "network", gives the dark network message.
     */
    internal fun showTip(status: String) {
        if (status == "field") {
            tipContainer.setBackgroundColor(Color.parseColor("#ff376a"))
            tipText.setText(activity!!.getResources().getString(R.string.str_013_error_fields))
        } else {
            tipContainer.setBackgroundColor(Color.parseColor("#28232d"))
            tipText.setText(activity!!.getResources().getString(R.string.str_013_error_network))
        }
        tipContainer.setVisibility(View.VISIBLE)
        val fadeIn: Animation =
            AnimationUtils.loadAnimation(activity, R.anim.fade_in)
        // The fade-in lasts 2000 ms, and the tip is hidden 2000 ms after that ends, so it stays
        // visible for about four seconds.
        fadeIn.setDuration(2000)
        fadeIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        tipContainer.setVisibility(View.GONE)
                    }
                }, 2000)
            }
        })
        tipContainer.setAnimation(fadeIn)
    }

    /**
     * The title bar lives in the fragment layout. Back sends a tag and finishes the host activity,
     * and the right button is the confirm action.
     */
    private fun setupTitleBar() {
        var textTitle = view!!.findViewById<TextView>(R.id.tv_title)
        textTitle.setText(
            activity!!.getResources().getString(R.string.str_clan_create_title)
        )
        val imageBtnLeft = view!!.findViewById<ImageView>(R.id.iv_left)
        imageBtnLeft.setImageResource(R.drawable.icon_title_bar_back_24)
        imageBtnLeft.setVisibility(View.VISIBLE)
        imageBtnLeft.setOnClickListener(object : View.OnClickListener {
            @DeprecatedGenericLogEvent
            override fun onClick(v: View) {
                logBackClick(v)
            }
        })
        val textRight = view!!.findViewById<Button>(R.id.btn_right)
        textRight.setVisibility(View.VISIBLE)
        textRight.setBackgroundColor(getResources().getColor(android.R.color.transparent))
        textRight.setText(
            activity!!.getResources().getString(R.string.str_upload_photo_button_confirm)
        )
        textRight.setOnClickListener(object : View.OnClickListener {
            @DeprecatedGenericLogEvent
            override fun onClick(v: View) {
                logConfirmClick(v)
            }
        })
    }

    /**
     * The accepted flag is not checked. Request code 62 launches the camera with result code 200,
     * and 63 launches the album picker with result code 100; any other code does nothing.
     */
    override fun onPermissionAccepted(action: PermissionAction, accepted: Boolean) {
        if (action.getRequestCode() == 62) {
            PhotoSelectUtils.startTakePictureIntent(
                getActivity(),
                TAKE_PHOTO_REQUEST_CODE,
                "17_uploadpic"
            )
        } else if (action.getRequestCode() == 63) {
            PhotoSelectUtils.startPickImageIntent(
                getActivity(),
                SELECT_PHOTO_REQUEST_CODE,
                "17_uploadpic"
            )
        }
    }

    /**
     * A denial is ignored, so the menu simply closes with no avatar change.
     */
    override fun onPermissionDenied(action: PermissionAction, denied: Boolean) {}

    fun logProfileClick(view: View?) {
        GenericLogEventUtils.sendTag(
            GenericLogEventTag.TagBuilder("btn_crew_create_profile").keyword("crew_create_profile")
                .prefix("current").build()
        )
        // The callback below is the one the companion field holds. It turns each reported result
        // into an avatar refresh or a network tip.
        showImagePickerDialog(
            object : ImagePickerDialogCallback {
                override fun onImagePicked(
                    imageOk: Boolean,
                    uploadComplete: Boolean,
                    imageName: String?
                ) {
                    LogDog.getInstance().info(
                        "showImagePickerOptionDialog, imageOk :" + imageOk + ""
                                + ", uploadComplete :" + uploadComplete + ", imageFileName :" + imageName
                    )
                    if (uploadComplete) {
                        // The name is kept if onComplete already set it. onComplete clears it
                        // before reporting, so it is normally null here.
                        if (null == ClanCreateFragment.imageFileName) {
                            ClanCreateFragment.imageFileName = imageName
                        }
                        val path: String = Singleton.getInstance().getMediaDir() + ClanCreateFragment.imageFileName
                        avatarImage.loadCircle(path, R.drawable.icon_avatar_3x)
                        LogDog.getInstance().info(
                            ("setImageBitmap location:"
                                    + Singleton.getInstance().getMediaDir()) + imageName
                        )
                    } else {
                        showTip("network")
                    }
                }
            }
        )
    }

    fun logBackClick(v: View?) {
        GenericLogEventUtils.sendTag(
            GenericLogEventTag.TagBuilder("btn_crew_create_back").keyword("crew_create_back")
                .prefix("current").build()
        )
        activity!!.finish()
    }

    /**
     * The name is checked before the avatar, so only one error shows at a time. An empty
     * description is allowed. The confirm tag is sent whether or not validation passes.
     */
    fun logConfirmClick(v: View?) {
        val name: String = nameInput.getText().toString()
        val desc: String = descInput.getText().toString()
        var focus: View? = null
        if (TextUtils.isEmpty(name)) {
            nameInput.setError(activity!!.getResources().getString(R.string.str_013_error_fields))
            focus = nameInput
        } else if (TextUtils.isEmpty(imageFileName)) {
            ToastCompat.makeText(
                getActivity(),
                activity!!.getResources().getString(R.string.str_013_error_fields),
                Toast.LENGTH_SHORT
            ).show()
            focus = avatarImage
        }
        if (focus != null) {
            focus.requestFocus()
        } else {
            showLoading()
            // "create" is sent with the uploaded avatar name, the description and the name. The
            // spinner stays up until the callback dismisses it.
            ApiManager.createClan(
                getActivity(),
                "create",
                imageFileName,
                desc,
                name,
                object : ApiManager.CreateClanCallback {
                    override fun onClanCreated(
                        isCreated: Boolean,
                        errMsg: String?,
                        clanInfoModel: ClanModel.ClanInfoModel?
                    ) {
                        dismissLoading()
                        // On success, clanInfoModel must be non-null, or the !! throws. The invite
                        // page is opened with isFromCreate set to true and the new clan ID, and
                        // this screen closes.
                        if (isCreated) {
                            val intent = Intent()
                            intent.putExtra(
                                "BUNDLE_GOTO_PAGE",
                                LoadFragmentActivity.GoToPage.CLAN_INVITE_FRAGMENT.name
                            )
                            intent.setClass(
                                activity!!,
                                LoadFragmentActivity::class.java
                            )
                            val args = Bundle()
                            args.putBoolean("isFromCreate", true)
                            args.putString("clanID", clanInfoModel!!.getClanID())
                            intent.putExtras(args)
                            startActivity(intent)
                            activity!!.finish()
                        } else {
                            // On failure, the server's error message is shown in a clan dialog of
                            // type CREATE, and the dialog's action does nothing.
                            DialogLogic.getInstance().showClanDialog(
                                getActivity(),
                                true,
                                ClanDialogFragment.TYPE.CREATE,
                                errMsg,
                                object : ClanDialogFragment.ClanDialogListener {
                                    override fun onDialogAction() {}
                                }
                            )
                        }
                    }
                }
            )
        }
        GenericLogEventUtils.sendTag(
            GenericLogEventTag.TagBuilder("btn_crew_create_confirm").keyword("crew_create_confirm")
                .prefix("current").build()
        )
    }

    private fun logNameFocus(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            GenericLogEventUtils.sendTag(
                GenericLogEventTag.TagBuilder("btn_create_crew_title").keyword("create_crew_title")
                    .prefix("current").build()
            )
        }
    }

    private fun logDescFocus(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            GenericLogEventUtils.sendTag(
                GenericLogEventTag.TagBuilder("btn_create_crew_desc").keyword("create_crew_desc")
                    .prefix("current").build()
            )
        }
    }

    /**
     * The custom view is shown as a long toast, centred and shifted 60 dp up. It is then dismissed
     * after 2000 ms through toastHandler, sooner than the long duration would allow.
     */
    fun showToast(text: String?, resId: Int) {
        val snackbarRoot = activity!!.getLayoutInflater()
            .inflate(R.layout.include_snackbar, null) as RelativeLayout
        val infoText = snackbarRoot.findViewById<TextView>(R.id.auto_rec_desc_text_view)
        val infoImage = snackbarRoot.findViewById<ImageView>(R.id.auto_rec_icon_image_view)
        infoText.setText(text)
        infoImage.setImageResource(resId)
        val t = ToastCompat.makeCustomView(getActivity(), snackbarRoot, Toast.LENGTH_LONG)
        t.setGravity(
            Gravity.CENTER,
            0,
            (-60).intDpToPixels()
        )
        t.show()
        toastHandler.postDelayed(object : Runnable {
            override fun run() {
                t.dismiss()
            }
        }, 2000)
    }

    /**
     * This is the fallback used when no picker callback is registered. Any result other than a
     * completed upload shows the network tip.
     */
    private fun buildPictureResult(imageOk: Boolean, uploadComplete: Boolean, imageName: String?) {
        if (uploadComplete) {
            try {
                JSONObject().put("picture", imageName)
            } catch (e: JSONException) {
                LogDog.getInstance().logThrowable(e)
            }
        } else {
            showTip("network")
        }
    }

    /**
     * Call sites use three outcomes: (false, false, "") when the image could not be prepared,
     * (true, false, name) when the upload failed, and (true, true, name) when the upload
     * succeeded.
     */
    interface ImagePickerDialogCallback {
        fun onImagePicked(
            imageOk: Boolean,
            uploadComplete: Boolean,
            imageFileName: String?
        )
    }

    companion object {
        /**
         * These values must stay in step with the literals 100, 200 and 300 in onActivityResult.
         */
        private const val TAKE_PHOTO_REQUEST_CODE = 200
        private const val SELECT_PHOTO_REQUEST_CODE = 100
        private const val UPLOAD_PROFILE_PHOTO_CROP_IMAGE_REQUEST_CODE = 300
        /**
         * Only one callback is shared across all instances. It is set by showImagePickerDialog and
         * cleared in onDestroy.
         */
        private var imagePickerCallback: ImagePickerDialogCallback? = null
        /**
         * This name is the only avatar record that confirm checks. It is set only after an upload
         * finishes, and is cleared when a new upload completes and in onDestroy.
         */
        var imageFileName: String? = null
    }
}
