/*
 * Lets the user pick, upload or select an audio background image, and tracks the background URL
 * that is waiting for a server reply. Tapping the album item asks for storage permission and opens
 * the picker with code 100. The picked image is copied to the shared temp path, and the crop
 * screen opens with code 300. Once cropping succeeds, the image is saved as a JPEG and uploaded as
 * multipart. Tapping an existing background either posts it for the loaded id or applies it
 * locally. LiveData observers then apply or roll back the pending URL held in backgroundUrl.
 */
package com.ixberel.media17.modules.audio.fragment

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.fenvolor.core.logevent.generic.extensions.trackTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.BitmapHelper
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.PermissionAction
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.databinding.FragmentBackgroundPickBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.audio.activity.AudioCropImageActivity
import com.ixberel.media17.modules.audio.adapter.BasePickBackgroundViewHolder
import com.ixberel.media17.modules.audio.adapter.PickBackgroundAdapter
import com.ixberel.media17.modules.audio.model.BackgroundURL
import com.ixberel.media17.modules.audio.viewmodel.AudioViewModel
import com.ixberel.media17.modules.avatar.utils.LoadApiStatus
import com.ixberel.media17.modules.common.utils.PhotoSelectUtils
import com.ixberel.media17.modules.livebroadcast.interfaces.LiveBroadcastContract
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.presenterLiveId
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.io.use
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SelectAudioBackgroundFragment :
    BaseBindingFragment<FragmentBackgroundPickBinding>() {

    override val bindingInflater: (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> FragmentBackgroundPickBinding = FragmentBackgroundPickBinding::inflate

    /**
     * Both view models come from Koin's sharedViewModel, so they are the host activity's instances
     * and are shared with any other fragment that asks for them.
     */
    private val liveBroadcastViewModel by sharedViewModel<LiveBroadcastViewModel>()
    private val audioViewModel by sharedViewModel<AudioViewModel>()

    /**
     * Picker and crop results go to the host activity, and this fragment reads them here after
     * onAttach registers this listener.
     */
    private val activityListener =
        object : LiveBroadcastContract.ActivityListener {
            override fun onActivityCallResult(requestCode: Int, resultCode: Int, data: Intent?) {
                try {
                    // 100: image picked from the album, 300: image cropped
                    if (resultCode == Activity.RESULT_CANCELED &&
                        requestCode == 300
                    ) {
                        PhotoSelectUtils.startPickImageIntent(
                            activity,
                            100,
                            "LiveBroadcastActivity"
                        )
                    }

                    if (resultCode != Activity.RESULT_OK) return

                    when (requestCode) {
                        100 -> handlePickImageResult(data)
                        300 -> handleCropImageResult()
                    }
                } catch (e: Exception) {
                    LogDog.logThrowable(e)
                }
            }

            // The interface requires the gesture and keyboard callbacks, but they are deliberately
            // empty because only activity results matter to this fragment.
            override fun onSwipeUp(
                view: View?,
                e1: MotionEvent?,
                e2: MotionEvent?
            ) {
            }

            override fun onSwipeDown(
                view: View?,
                e1: MotionEvent?,
                e2: MotionEvent?
            ) {
            }

            override fun onSwipeLeft(
                view: View?,
                e1: MotionEvent?,
                e2: MotionEvent?
            ) {
            }

            override fun onDownGesture(
                view: View?,
                e: MotionEvent?
            ) {
            }

            override fun onSwipeRight(
                view: View?,
                e1: MotionEvent?,
                e2: MotionEvent?
            ) {
            }

            override fun onScaleGesture(
                v: View?,
                scaleGestureDetector: ScaleGestureDetector?
            ) {
            }

            override fun onDoubleTapGesture(
                view: View?,
                motionEvent: MotionEvent?
            ) {
            }

            override fun onKeyboardVisibilityEvent(isOpen: Boolean) {
            }
        }
    private val permissionListener =
        object : PermissionLogic.PermissionListener {
            override fun onPermissionAccepted(action: PermissionAction, isForce: Boolean) {
                // Once storage access is granted, the album picker opens under request code 100,
                // which onActivityCallResult routes to handlePickImageResult.
                PhotoSelectUtils.startPickImageIntent(
                    activity,
                    100,
                    "LiveBroadcastActivity"
                )
            }

            // A denied permission does nothing, so the user stays on the list.
            override fun onPermissionDenied(action: PermissionAction, isForce: Boolean) {
            }
        }
    /**
     * Filled in from the activity the first time a picked URI has no usable file path, and reused
     * after that.
     */
    private var contentResolver: ContentResolver? = null
    /**
     * These are lazy so the resources are only read once the fragment is attached and a message is
     * actually shown.
     */
    private val uploadErrorMessage by lazy {
        resources.getString(2131887894)
    }
    private val selectFailMessage by lazy {
        resources.getString(2131887893)
    }
    private val pickBackgroundAdapter by lazy {
        PickBackgroundAdapter(liveBroadcastViewModel, audioViewModel)
    }
    /**
     * The URL waiting for a server reply: the picked URL for a selection, or the first audio URL
     * captured before an upload. An empty string means nothing is pending, and each result handler
     * clears it.
     */
    private var backgroundUrl: String = ""
    /**
     * Stays -1 until loadSelectedBackgroundId runs, and -1 makes hasSelectedBackground false.
     */
    private var backgroundId: Int = -1

    /**
     * Kept only so onDetach can unregister the same listener from the same activity.
     */
    private var activityView: LiveBroadcastContract.ActivityView? = null

    private fun hasSelectedBackground(): Boolean {
        return backgroundId != -1
    }

    private fun initViewModel() {
        liveBroadcastViewModel.audioBackgroundsList.observe(
            viewLifecycleOwner,
            observerKt { backgroundList ->
                pickBackgroundAdapter.submitList(backgroundList)
                // notifyDataSetChanged rebinds every row, even when the submitted list is the same
                // instance as before.
                pickBackgroundAdapter.notifyDataSetChanged()
            }
        )

        audioViewModel.backgroundResult.observe(
            viewLifecycleOwner,
            observerKt { result ->
                liveBroadcastViewModel.updateAudioBackgroundUrl(result.imageURL)
                // Only switches the shown background to the uploaded image if it still matches the
                // URL captured before the upload. For example, if "a" was captured and is still
                // current, it becomes result.imageURL, but if the user has since picked "b", "b"
                // stays.
                if (liveBroadcastViewModel.getCurrentAudioBackgroundUrl() == backgroundUrl) {
                    liveBroadcastViewModel.setAudioBackgroundUrl(result.imageURL)
                }
                backgroundUrl = ""
                pickBackgroundAdapter.notifyDataSetChanged()
            }
        )

        audioViewModel.status.observe(
            viewLifecycleOwner,
            observerKt { status ->
                if (status is LoadApiStatus.ERROR) {
                    DialogLogic.getInstance().showResponseErrMsgDialog(
                        activity,
                        uploadErrorMessage,
                        false
                    )
                    // On an error status, a pending URL is written back into the list and cleared.
                    // With nothing pending, the last known list is resubmitted instead.
                    if (backgroundUrl.isNotEmpty()) {
                        liveBroadcastViewModel.updateAudioBackgroundUrl(backgroundUrl)
                        backgroundUrl = ""
                    } else {
                        val backgroundList = liveBroadcastViewModel.audioBackgroundsList.value
                        if (backgroundList != null) {
                            pickBackgroundAdapter.submitList(backgroundList)
                        }
                    }
                }
            }
        )

        audioViewModel.selectionResult.observe(
            viewLifecycleOwner,
            observerKt { result ->
                if (result) {
                    // The server accepted the selection, so the pending URL becomes both the
                    // background URL and the current URL.
                    liveBroadcastViewModel.setAudioBackgroundUrl(backgroundUrl)
                    liveBroadcastViewModel.setCurrentAudioUrl(backgroundUrl)
                    backgroundUrl = ""
                } else {
                    DialogLogic.getInstance().showResponseErrMsgDialog(
                        activity,
                        selectFailMessage,
                        false
                    )
                }
            }
        )
    }

    private fun handleCropImageResult() {
        // Runs on the IO dispatcher because it decodes, writes and builds the upload from disk.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Loads the cropped image from the shared temp path. If it cannot be loaded, the
                // coroutine ends with no upload and no message.
                val bitmap = BitmapHelper.loadBitmap(
                    Singleton.getInstance().getTempImagePath(),
                    1166400
                ) ?: return@launch
                val fileName = Singleton.generateUniqueFileName("jpg")
                val path = Singleton.getInstance().getMediaDir() + fileName
                // Saves under a freshly generated file name in the media directory, and the File
                // on the next line is built from that same directory and name.
                BitmapHelper.saveBitmapAsync(bitmap, path, Bitmap.CompressFormat.JPEG)
                val file = File(Singleton.getInstance().getMediaDir() + fileName)
                val body: RequestBody = file.asRequestBody("multipart/form-data".toMediaType())
                // The image is sent as form field "file" with the generated file name.
                val filePart: MultipartBody.Part = MultipartBody.Part.createFormData("file", file.name, body)
                withContext(Dispatchers.Main) {
                    // The check inside withContext skips the upload if lifecycleScope was
                    // cancelled while the IO work ran.
                    if (!isActive) return@withContext
                    audioViewModel.uploadBackground(filePart)
                    // Captures the current first audio URL as the pending value that the
                    // backgroundResult and status observers compare against or restore.
                    liveBroadcastViewModel.getFirstAudioUrl()?.let {
                        backgroundUrl = it
                    }
                }
            } catch (e: Exception) {
                LogDog.logThrowable(e)
            }
        }
    }

    private fun handlePickImageResult(data: Intent?) {
        // With no URI in the result there is nothing to crop, so the crop screen is not opened.
        val uri = data?.data ?: return
        lifecycleScope.launch(Dispatchers.IO) {
            val activity = activity ?: return@launch
            try {
                // If the URI cannot be resolved to a file path, the exception is logged and path
                // becomes null, which sends the image through the stream-decoding branch below.
                val path = try {
                    Singleton.getPathFromUri(uri, activity)
                } catch (e: Exception) {
                    LogDog.logThrowable(e)
                    null
                }
                val tempPath = Singleton.getInstance().getTempImagePath()
                if (path != null) {
                    // A real path is copied as is to the temp path that the crop screen and
                    // handleCropImageResult read.
                    Singleton.copyFile(File(path), File(tempPath))
                } else {
                    if (contentResolver == null) {
                        contentResolver = activity.contentResolver
                    }
                    contentResolver?.openInputStream(uri).use { input ->
                        val options = BitmapHelper.createOptions(2)
                        val bitmap = BitmapFactory.decodeStream(input, null, options)
                        BitmapHelper.saveBitmapAsync(bitmap, tempPath, Bitmap.CompressFormat.JPEG)
                    }
                }
            } catch (e: Exception) {
                LogDog.logThrowable(e)
            }

            // This runs even when the copy above threw, because that catch only logs, so the crop
            // screen opens over whatever the temp path holds.
            withContext(Dispatchers.Main) {
                if (!isActive) return@withContext
                // It is started from the host activity, so the code 300 result is delivered to the
                // activity and not to this fragment's own onActivityResult.
                this@SelectAudioBackgroundFragment.activity?.startActivityForResult(
                    Intent().setClass(requireActivity(), AudioCropImageActivity::class.java),
                    300
                )
            }
        }
    }

    private fun loadSelectedBackgroundId() {
        // Taken from the presenterLiveId extension on the shared view model and read later by
        // hasSelectedBackground when a background is tapped.
        backgroundId = liveBroadcastViewModel.presenterLiveId
    }

    private fun setupRecyclerView() {
        binding?.run {
            backgroundList.apply {
                // The album item leads into the pick, crop and upload flow. A background item is
                // posted to the server when an id is loaded, and otherwise only set locally, with
                // no request and no pending URL.
                pickBackgroundAdapter.setOnItemEventListener(object : BaseAdapter.OnItemEventListener {
                    override fun onItemEvent(position: Int, event: BaseAdapter.AdapterEvent) {
                        when (event) {
                            is BasePickBackgroundViewHolder.OpenAlbumEvent -> {
                                (
                                    GenericLogEventTag.TagBuilder("audio_upload_background")
                                        .prefix("current")
                                        .keyword("button_upload_background")
                                        .build()
                                ).trackTag()
                                PermissionLogic.getInstance().requestStorage(
                                    activity,
                                    permissionListener
                                )
                            }

                            is BasePickBackgroundViewHolder.BackgroundPickedEvent -> {
                                (
                                    GenericLogEventTag.TagBuilder("audio_select_background")
                                        .prefix("current")
                                        .keyword("button_select_background")
                                        .build()
                                ).trackTag()
                                if (hasSelectedBackground()) {
                                    backgroundUrl = event.backgroundModel.url
                                    // The selection goes through the adapter's audioViewModel, and
                                    // the selectionResult observer then applies or rejects
                                    // backgroundUrl.
                                    pickBackgroundAdapter.audioViewModel.postSelectedBackgroundURL(
                                        backgroundId,
                                        BackgroundURL(event.backgroundModel.url)
                                    )
                                } else {
                                    liveBroadcastViewModel.setAudioBackgroundUrl(event.backgroundModel.url)
                                }
                            }
                        }
                    }
                })
                // Seeds the list with whatever is loaded right now, or an empty list, and the
                // audioBackgroundsList observer fills in later changes.
                val backgroundList = liveBroadcastViewModel.audioBackgroundsList.value ?: emptyList()
                pickBackgroundAdapter.submitList(backgroundList)
                this.adapter = pickBackgroundAdapter
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is registered only if the host implements ActivityView. Otherwise picker
        // and crop results never reach this fragment.
        if (context is LiveBroadcastContract.ActivityView) {
            activityView = context
            context.registerActivityListener(activityListener)
        }
    }

    override fun onDetach() {
        super.onDetach()
        activityView?.unregisterActivityListener(activityListener)
        activityView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The id is loaded first and the adapter set up next, so the observers registered last
        // have an adapter in place when they replay their current values.
        loadSelectedBackgroundId()
        setupRecyclerView()
        initViewModel()
    }

    companion object

}
