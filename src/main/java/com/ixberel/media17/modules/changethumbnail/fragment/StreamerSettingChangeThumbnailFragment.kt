/*
 * Shows a near-full-height bottom sheet where a streamer replaces the stream thumbnail, then hands
 * the final URL back through OnThumbnailChangedListener. The change button starts a chain that
 * runs through view-model events: the reset event opens an option dialog, which leads to a storage
 * permission request, then the camera or gallery, then a crop screen and an upload. The result of
 * each step comes back through a view-model event or launcher callback that this fragment handles.
 * The view model is built from the bundle args and is shared with the pager's page. Button
 * clickability follows the upload state flow, and a success event shows a notice that fades out on
 * a timer.
 */
package com.ixberel.media17.modules.changethumbnail.fragment

import android.animation.Animator
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.extensions.removeTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.CropImageActivity
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.PermissionAction
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.databinding.FragmentStreamerSettingChangeThumbnailBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.changethumbnail.model.StreamerSettingChangeThumbnailArgs
import com.ixberel.media17.modules.changethumbnail.model.UploadingState
import com.ixberel.media17.modules.changethumbnail.viewmodel.StreamerSettingThumbnailViewModel
import com.ixberel.media17.modules.clip.args.ReportDialogText
import com.ixberel.media17.modules.clip.dialog.ReportDialogFragment
import com.ixberel.media17.modules.common.utils.PhotoSelectUtil
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.hashtag.model.HashtagModel
import com.ixberel.ui.view.dialog.fragment.BaseBindingBottomSheetDialog
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

@GenericLogEventPage(page = "Livestream_ChangeThumbnail")
class StreamerSettingChangeThumbnailFragment : BaseBindingBottomSheetDialog<FragmentStreamerSettingChangeThumbnailBinding>() {
    companion object {
        @JvmStatic
        fun newInstance(
            defaultThumbnailUrl: String,
            currentThumbnailUrl: String,
            selectedTags: List<HashtagModel>,
            listener: OnThumbnailChangedListener?
        ): StreamerSettingChangeThumbnailFragment = StreamerSettingChangeThumbnailFragment().apply {
            // The thumbnail data travels in the fragment's argument bundle, but the listener is
            // only assigned to the instance field.
            setArgs(StreamerSettingChangeThumbnailArgs(defaultThumbnailUrl, currentThumbnailUrl, selectedTags))
            this.thumbnailChangedListener = listener
        }
    }

    /**
     * Called from the done button with the view model's thumbnailUrl, just before the sheet
     * dismisses.
     */
    interface OnThumbnailChangedListener {
        fun onThumbnailChanged(thumbnailUrl: String)
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentStreamerSettingChangeThumbnailBinding
        get() = FragmentStreamerSettingChangeThumbnailBinding::inflate

    /**
     * Read lazily from the bundle written by setArgs in newInstance.
     */
    private val args by BundleArgsCreator(StreamerSettingChangeThumbnailArgs::class.java)

    var thumbnailChangedListener: OnThumbnailChangedListener? = null
    /**
     * Set to true while the 200 ms fade started by hideVerifyFailText is running, so a second call
     * during that window starts no second fade.
     */
    var verifyFailShowing: Boolean = false

    /**
     * Koin creates the view model lazily on first access and passes args as its constructor
     * parameter; the same instance is later handed to the pager page.
     */
    private val thumbnailViewModel by viewModel<StreamerSettingThumbnailViewModel>() { parametersOf(args) }
    /**
     * Only code 15 is acted on by the dialog listener in showImagePickerOptionDialog; any other
     * code, such as 7, does nothing there.
     */
    private val imagePickerOptions = listOf(
        ReportDialogText(2131887107, 2131100039, 15),
        ReportDialogText(2131887108, 2131100840, 7),
    )

    /**
     * The object is created before cameraLauncher and galleryLauncher are initialized, but it only
     * reads them when a permission callback fires.
     */
    private val permissionListener: PermissionLogic.PermissionListener = object : PermissionLogic.PermissionListener {
        override fun onPermissionAccepted(action: PermissionAction, flag: Boolean) {
            val myActivity = activity ?: return
            // Request code 62 opens the camera and 63 opens the gallery; any other code, or a
            // missing activity, does nothing.
            when (action.requestCode) {
                62 -> PhotoSelectUtil.captureImage(myActivity, cameraLauncher)
                63 -> PhotoSelectUtil.pickImageFromGallery(galleryLauncher)
            }
        }

        override fun onPermissionDenied(action: PermissionAction, flag: Boolean) {
        }
    }

    /**
     * The launchers are registered as field initializers so they exist before the fragment is
     * created, as the Activity Result API requires; any result other than RESULT_OK is dropped.
     */
    private val cameraLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { data ->
        if (data.resultCode != AppCompatActivity.RESULT_OK) return@registerForActivityResult
        // The camera result intent is not read; firing the stored event makes the storedEvent
        // observer open the crop screen.
        thumbnailViewModel.fireStoredEvent()
    }
    private val galleryLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { data ->
        if (data.resultCode != AppCompatActivity.RESULT_OK) return@registerForActivityResult
        // The outer data is the result Intent and the inner data is its Uri; a null Uri is
        // ignored.
        data.data?.data?.let {
            thumbnailViewModel.storeSelectedTempImage(it)
        }
    }
    private val cropLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { data ->
        if (data.resultCode != AppCompatActivity.RESULT_OK) return@registerForActivityResult
        // Runs only after the crop screen returns RESULT_OK; upload progress then arrives through
        // uploadingState.
        thumbnailViewModel.saveAndUploadCorpImage()
    }

    @Synchronized
    private fun hideVerifyFailText() {
        val binding = binding ?: return
        if (!verifyFailShowing) {
            verifyFailShowing = true
            // Fades from the current alpha to 0 in 200 ms; only at the end is the view hidden and
            // the flag cleared.
            binding.changeThumbnailVerifyFailText.animate().alpha(0f).setDuration(200).setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    verifyFailShowing = false
                    binding.changeThumbnailVerifyFailText.setVisible(false)
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
        }
    }

    private fun configureBottomSheet() {
        try {
            // Returns quietly if the dialog is not a BottomSheetDialog or its sheet view cannot be
            // found.
            val dialog: BottomSheetDialog = dialog as? BottomSheetDialog ?: return
            // For example, a 2000 px tall screen gives a 1900 px sheet; with no activity the
            // height is 0.
            val bottomSheetHeight = (((activity?.resources?.displayMetrics?.heightPixels ?: 0) * 0.95).toInt())
            val bottomSheetInternal =
                dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) ?: return
            val bottomSheet = BottomSheetBehavior.from(bottomSheetInternal)
            // Together with isDraggable = false, neither an outside tap nor a swipe closes the
            // sheet, so it closes only through its buttons or code.
            dialog.setCanceledOnTouchOutside(false)
            val layoutParams = bottomSheetInternal.layoutParams
            layoutParams.height = bottomSheetHeight
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED)
            // A peek height equal to the full height means a collapsed state would look the same
            // as expanded.
            bottomSheet.setPeekHeight(bottomSheetHeight)
            bottomSheet.isDraggable = false
        } catch (e: Exception) {
            // Any failure is logged, and the sheet keeps its default layout.
            LogDog.logThrowable(e)
        }

    }

    private fun setupViewPager() {
        binding?.apply {
            // The pages belong to this sheet and go with it (in the activity they outlived it).
            val pagerAdapter = ScreenSlidePagerAdapter(this@StreamerSettingChangeThumbnailFragment)
            thumbnailPager.adapter = pagerAdapter
            pagerTab.setVisible(false)
            // Swiping is off and the tab strip is hidden, so the pager stays on its single page.
            thumbnailPager.isUserInputEnabled = false
        }
    }

    private fun initAction() {
        val binding = binding ?: return
        binding.changeThumbnailNoticeInformation.clicks {
            DialogLogic.showStreamerThumbnailNoticeDialog(activity)
        }
        binding.changeThumbnailCancelButton.clicks {
            dismiss()
        }
        binding.changeThumbnailDoneButton.clicks {
            // thumbnailUrl is read at tap time; while an upload runs, the uploadingState collector
            // makes this button unclickable.
            thumbnailChangedListener?.onThumbnailChanged(thumbnailViewModel.thumbnailUrl)
            dismiss()
        }
        binding.changeThumbnailVerifyFailText.clicks {
            hideVerifyFailText()
        }
        binding.changeThumbnailChangeButton.clicks {
            logGenericEvent(
                GenericLogEventTag.TagBuilder("button_change.thumbnail.upload")
                    .prefix("current")
                    .keyword("0bda37cb-039b-4788-aaef-4286545a3e99")
                    .build()
            )
            // The reset event is what opens the picker options, through the resetEvent observer.
            thumbnailViewModel.fireResetEvent()
        }
    }

    private fun initObserver() {
        // Observers are bound to viewLifecycleOwner, so they stop when the sheet's view is
        // destroyed.
        thumbnailViewModel.resetEvent.observe(viewLifecycleOwner) {
            showImagePickerOptionDialog()
        }
        thumbnailViewModel.storedEvent.observe(viewLifecycleOwner) {
            val myActivity = activity ?: return@observe
            // Reached after a camera capture with RESULT_OK, or whenever the view model fires
            // storedEvent.
            cropLauncher.launch(Intent(myActivity, CropImageActivity::class.java))
        }
        thumbnailViewModel.errorEvent.observe(viewLifecycleOwner) {
            val myActivity = activity ?: return@observe
            // Shows an error dialog whose title comes from a string resource, with no message
            // body.
            DialogLogic.getInstance()
                .showResponseErrMsgDialogWithTitle(
                    myActivity,
                    getString(2131887109),
                    null,
                    false
                )
        }
        thumbnailViewModel.successEvent.observe(viewLifecycleOwner) {
            (
                GenericLogEventTag.TagBuilder("view_toast.reviewfail.error")
                    .keyword("c05dcbe1-ff57-4544-81f0-a6850c7c869d")
                    .prefix("none")
                    .build()
            ).removeTag()
            // The notice comes back at full opacity and fades out three seconds later.
            showVerifyFailText()
        }
        // The collection is cancelled with the view's lifecycle scope; a null binding skips that
        // emission.
        viewLifecycleOwner.lifecycleScope.launch {
            thumbnailViewModel.uploadingState.collect {
                val binding = binding ?: return@collect
                // Done restores the buttons and Uploading disables them; any other state leaves
                // them unchanged.
                if (it is UploadingState.Done) {
                    binding.changeThumbnailDoneButton.isClickable = true
                    binding.changeThumbnailChangeButton.isClickable = true
                    binding.changeThumbnailDoneButton.setTextColor(resources.getColor(2131100900))
                    binding.changeThumbnailChangeButton.alpha = 1f
                } else if (it is UploadingState.Uploading) {
                    binding.changeThumbnailDoneButton.isClickable = false
                    binding.changeThumbnailChangeButton.isClickable = false
                    binding.changeThumbnailDoneButton.setTextColor(resources.getColor(2131100830))
                    binding.changeThumbnailChangeButton.alpha = 0.3f
                }
            }
        }
    }

    private fun showImagePickerOptionDialog() {
        val myActivity = activity ?: return
        DialogLogic.getInstance().showReportDialog(
            myActivity,
            imagePickerOptions,
            "Profile_ArchiveVideo.player.photoedit",
            object : ReportDialogFragment.OnReportDialogEventListener {
                override fun onReportDialogEvent(code: Int, reason: String) {
                    when (code) {
                        // Option 15 starts the permission request for picking a photo
                        15 -> {
                            // Permission results arrive in permissionListener, which then opens
                            // the camera or gallery.
                            PermissionLogic.getInstance().requestStorage(myActivity, permissionListener)
                        }
                        else -> {
                            /* DO NOTHING */
                        }
                    }
                }
            },
            DialogInterface.OnDismissListener { onImagePickerDismissed(it) }
        )
    }

    private fun onImagePickerDismissed(dialog: DialogInterface) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, which is why it is called here in
        // onCreate.
        setStyle(STYLE_NO_FRAME, 2131953284)
    }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart has shown the dialog, when the sheet view can be looked up.
        configureBottomSheet()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered last, after the pager and click handlers are in place.
        setupViewPager()
        initAction()
        initObserver()
    }

    private fun showVerifyFailText() {
        val binding = binding ?: return
        // Alpha is reset because an earlier hideVerifyFailText left it at 0.
        binding.changeThumbnailVerifyFailText.alpha = 1f
        binding.changeThumbnailVerifyFailText.setVisible(true)
        // The delayed hide runs on the view's handler after 3000 ms.
        binding.changeThumbnailVerifyFailText.postDelayed(
            {
                hideVerifyFailText()
            },
            3000
        )
    }

    private inner class ScreenSlidePagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

        /**
         * With a count of one, ViewPager2 requests only position 0, so the cover fragment is the
         * page shown.
         */
        override fun getItemCount(): Int = 1

        override fun createFragment(position: Int): Fragment =
            if (position == 0) {
                StreamerSettingThumbnailCoverFragment.newInstance(args, thumbnailViewModel)
            } else {
                StreamerSettingThumbnailShareFragment.newInstance(args, thumbnailViewModel)
            }
    }
}
