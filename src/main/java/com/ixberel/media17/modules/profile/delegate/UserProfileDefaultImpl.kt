/*
 * Inflates a profile header into the given container and fills it from the user model: an avatar
 * thumbnail, an optional frame overlay, and either an animated or a static background. The
 * constructor inflates and binds at once, and no member here binds again. Tapping the avatar on
 * the user's own profile opens a take-photo or pick-album menu whose choice leads to a camera or
 * storage permission request through the supplied listener. On anyone else's profile the tap opens
 * the full photo page instead. Menu choices and menu dismissal send log events prefixed
 * "MediaMenu".
 */
package com.ixberel.media17.modules.profile.delegate

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.activity.LoadFragmentActivity
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.databinding.FragmentProfileHeaderDefaultBinding
import com.ixberel.media17.fragment.dialog.ShowMoreItemsDialog
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.utils.CalculationUtil
import com.ixberel.media17.util.AppAnimationUtils
import org.koin.core.component.KoinComponent

/**
 * A null userModel leaves the inflated layout unfilled, with only the avatar tap wired; a null
 * permissionListener makes menu choices do nothing.
 */
internal class UserProfileDefaultImpl(
    private val rootView: ViewGroup,
    private val userModel: UserModel?,
    private val isSelf: Boolean,
    private val permissionListener: PermissionLogic.PermissionListener?
) : View.OnClickListener, KoinComponent {

    private val binding: FragmentProfileHeaderDefaultBinding
    /**
     * Raw picture key kept for the click handler; it stays empty when there is no model.
     */
    private var picture: String = ""

    init {
        val context = rootView.context
                ?: throw RuntimeException("rootView with null context!!")

        val inflater = LayoutInflater.from(context)
        // Attaching to rootView places the header inside the container as soon as this object is
        // constructed.
        binding = FragmentProfileHeaderDefaultBinding.inflate(inflater, rootView, true)
        bindHeader()
    }

    private fun bindHeader() {
        // Set before the null check so the avatar still reacts to taps when there is no model.
        binding.img.setOnClickListener(this)
        if (userModel ==null) return
        picture = userModel.picture ?: ""
        // The thumbnail key is the picture key with "THUMBNAIL_" in front, so a key "a.jpg"
        // requests "THUMBNAIL_a.jpg".
        val thumbnailUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + picture)

        with(LoadImageExt) {
            binding.img.loadResized(
                thumbnailUrl,
                R.drawable.image_avatar_default,
                R.drawable.image_avatar_default
            )
        }

        rootView.context ?: return
        val picInfo = userModel.pictureFrameInfo
        if (picInfo != null && !TextUtils.isEmpty(picInfo.namecardPictureFrameURL)) {
            with(LoadImageExt) {
                binding.imgSpecialMaskV.loadUrl(picInfo.namecardPictureFrameURL)
            }
            binding.imgSpecialMaskV.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the overlay's layout space when there is no frame
            // URL.
            binding.imgSpecialMaskV.visibility = View.INVISIBLE
        }

        updateBackgroundAnimation()
    }

    // An animated background takes precedence; the static background image is the fallback.
    private fun updateBackgroundAnimation() {
        userModel ?: return

        val context = rootView.context ?: return
        val bgId = userModel.backgroundAnimationID
        if (!TextUtils.isEmpty(bgId)) {
            // Screen width minus a 12 dp margin on each side: if 12 dp is 36 px, a 1080 px wide
            // screen gives 1008 px.
            val width = context.resources.displayMetrics.widthPixels - CalculationUtil.dpToPx(12f, context) * 2
            val animationView = AppAnimationUtils.createAnimationView(
                context,
                12,
                bgId,
                width,
                CalculationUtil.dpToPx(160f, context)
            )
            if (animationView != null) {
                animationView.setReplayTimes(-1)
                // Clears whatever the frame already holds so the new animation view is its only
                // child.
                binding.frame.removeAllViews()
                binding.frame.addView(animationView)
                binding.frame.visibility = View.VISIBLE
                binding.userBgImage.visibility = View.GONE
                // Returning here skips the static image; an empty ID or a failed view creation
                // falls through to it.
                return
            }
        }

        updateBackgroundImage()
    }

    private fun updateBackgroundImage() {
        userModel ?: return
        if (!TextUtils.isEmpty(userModel.backgroundPic)) {
            val bgPic = userModel.backgroundPic
            with(LoadImageExt) {
                binding.userBgImage.loadUrl(bgPic)
            }
            binding.userBgImage.visibility = View.VISIBLE
            binding.frame.visibility = View.GONE
        } else {
            // Without a background picture both background views are hidden, since the animated
            // path already failed.
            binding.userBgImage.visibility = View.GONE
            binding.frame.visibility = View.GONE
        }
    }

    private fun showPhotoOptions(activity: FragmentActivity) {
        // These indices must match the order of optionsNames below.
        val (takePicIndex, albumIndex) = 0 to 1
        val optionsNames = arrayOf(
            activity.getString(R.string.take_pic),
            activity.getString(R.string.pick_album)
        )

        DialogLogic.getInstance().showMoreItemsDialog(activity, optionsNames) { selectedIndex, _ ->
            onPhotoOptionSelected(takePicIndex, activity, albumIndex, selectedIndex)
        }?.let { dialog ->
            showMenuDialog(dialog)
        }
    }

    /**
     * Any index other than the two options is ignored, and without a listener nothing is logged or
     * requested.
     */
    private fun onPhotoOptionSelected(takePicIndex: Int, activity: FragmentActivity, albumIndex: Int, selectedIndex: Int) {
        permissionListener ?: return

        when (selectedIndex) {
            takePicIndex -> {
                sendMediaMenuLog("take_pic")
                PermissionLogic.getInstance().requestCameraPermission(activity, permissionListener)
            }
            albumIndex -> {
                sendMediaMenuLog("pick_album")
                PermissionLogic.getInstance().requestStorage(activity, permissionListener)
            }
        }
    }

    private fun sendMediaMenuLog(name: String) {
        val context = rootView.context ?: return
        val tag = GenericLogEventTag.TagBuilder(name)
            .prefix("MediaMenu")
            .build()
        GenericLogEventUtils.logEvent(context, tag)
    }

    /**
     * Uses the context that is current when the menu opens, and skips the setup when it is null.
     */
    private fun showMenuDialog(it: ShowMoreItemsDialog) {
        val context = rootView.context ?: return
        it.setPage("MediaMenu")
        it.forceRefreshPageInfo()

        // Replaces any dismiss listener the dialog already had.
        it.onDismissListener = DialogInterface.OnDismissListener {
            logCancelDialog(context, it)
        }
    }

    private fun logCancelDialog(context: Context, it: DialogInterface) {
        val tag = GenericLogEventTag.TagBuilder("cancel_dialog")
            .prefix("MediaMenu")
            .build()
        GenericLogEventUtils.logEvent(context, tag)
    }

    /**
     * Stops only the frame overlay, and only if its drawable is one of these animated types;
     * AnimatedImageDrawable exists only from API 28. The background animation view is not touched.
     */
    fun stopAnimations() {
        (binding.imgSpecialMaskV.drawable as? AnimationDrawable)?.stop()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            (binding.imgSpecialMaskV.drawable as? AnimatedImageDrawable)?.stop()
        }
    }

    companion object

    @DeprecatedGenericLogEvent
    override fun onClick(view: View) {
        // Taps from views whose context is not a FragmentActivity are dropped.
        val activity = (view.context as? FragmentActivity) ?: return

        // Identity check; the avatar is the only view registered with this listener.
        if (binding.img === view) {
            GenericLogEventUtils.sendViewTag(view)
            if (isSelf) {
                showPhotoOptions(activity)
            } else {
                val bundle = Bundle().apply {
                    // Built from the same picture key via getThumbnailUrl, so it is based on an
                    // empty key when there was no model.
                    putString("photo_path", Singleton.getInstance().getThumbnailUrl(picture))
                }
                Intent().apply {
                    setClass(activity, LoadFragmentActivity::class.java)
                    putExtras(bundle)
                    // The target page is passed as the enum constant's name string.
                    putExtra("BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.USER_PROFILE_PHOTO.name)
                    activity.startActivity(this)
                }
            }
        }
    }
}
