/*
 * Shows a user's profile header: a circular avatar, an optional picture frame over it, and a
 * background that is either an animation view or a static picture. The host supplies the user and
 * an editable flag through newInstance before the fragment is created. Views are bound in
 * onViewCreated, and the user data is loaded into them in onActivityCreated. Tapping the avatar
 * either opens a take-picture or choose-gallery dialog (editable) or opens a photo page that shows
 * the avatar thumbnail (not editable).
 */
package com.ixberel.media17.modules.profile.fragment

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.Story17Application
import com.ixberel.media17.activity.LoadFragmentActivity
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.fragment.SelfProfileFragment
import com.ixberel.media17.fragment.dialog.ShowMoreItemsDialog
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.loadimage.CustomScaleType
import com.ixberel.media17.util.AppAnimationUtils
import com.ixberel.media17.utils.CalculationUtil

class UserProfileDefaultFragment : BaseFragment(), View.OnClickListener {
    private lateinit var backgroundImage: ImageView
    private lateinit var avatarImage: ImageView
    private lateinit var pictureFrameImage: ImageView
    private lateinit var animationContainer: FrameLayout

    // Data
    private var user: UserModel? = null
    /**
     * Decides what an avatar tap does: true shows the image picker dialog, false opens the photo
     * page.
     */
    private var editable = false

    private var permissionListener: PermissionLogic.PermissionListener? = null
    /**
     * Starts as an empty string and is overwritten with user.picture in init; onClick passes it to
     * getThumbnailUrl, so a tap before init uses the empty value.
     */
    private var picture: String? = ""
    private var imagePickerCallback: SelfProfileFragment.ImagePickerDialogCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_default_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lateinit views must be bound here, before init reads them in onActivityCreated.
        initViews()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so every view is bound; if no user was set beforehand, init
        // returns and the defaults in the layout stay.
        init()
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onPause() {
        super.onPause()

    }

    override fun onDestroy() {
        super.onDestroy()

    }

    private fun initViews() {
        // view!! holds here because initViews is only called from onViewCreated.
        backgroundImage = view!!.findViewById(R.id.backgroundImage)
        animationContainer = view!!.findViewById(R.id.animationContainer)
        pictureFrameImage = view!!.findViewById(R.id.pictureFrameImage)
        avatarImage = view!!.findViewById(R.id.avatarImage)
        avatarImage.setOnClickListener(this)
    }

    /**
     * Tries the animated background first and falls back to showBackgroundPic when the user has no
     * animation ID or the animation view can't be created.
     */
    private fun setupBackgroundAnimation() {
        if (user == null) {
            return
        }
        val backgroundAnimationId = user?.backgroundAnimationID
        if (!TextUtils.isEmpty(backgroundAnimationId)) {
            // Width is the screen width minus 12dp on each side and height is a fixed 160dp; for
            // example, on a 1080px screen where 12dp converts to 36px, w = 1080 - 72 = 1008.
            val w = resources.displayMetrics.widthPixels - CalculationUtil.dpToPx(12.0f, context) * 2
            val h = CalculationUtil.dpToPx(160.0f, context)
            val animationFrame = AppAnimationUtils.createAnimationView(context, 12, backgroundAnimationId, w, h)
            if (animationFrame != null) {
                animationFrame.setReplayTimes(-1)
                // Clearing the container first keeps repeated calls from stacking several
                // animation views.
                animationContainer.removeAllViews()
                animationContainer.addView(animationFrame)
                animationContainer.visibility = View.VISIBLE
                // The animation and the static picture are never both visible.
                backgroundImage.visibility = View.GONE
            } else {
                showBackgroundPic()
            }
        } else {
            showBackgroundPic()
        }
    }

    private fun showBackgroundPic() {
        // With no picture URL, both background views are hidden and the header shows no
        // background.
        if (!TextUtils.isEmpty(user?.backgroundPic)) {
            val url = user?.backgroundPic
            backgroundImage.load(url)
            backgroundImage.visibility = View.VISIBLE
            animationContainer.visibility = View.GONE
        } else {
            backgroundImage.visibility = View.GONE
            animationContainer.visibility = View.GONE
        }
    }

    private fun init() {
        if (user == null) {
            return
        }
        picture = user!!.picture
        // The thumbnail key is the picture name with a "THUMBNAIL_" prefix; a null picture is
        // interpolated as the text "null".
        val logoString = Singleton.getInstance().getCdnUrl("THUMBNAIL_$picture")
        avatarImage.loadCircle(logoString, R.drawable.default_img, R.drawable.default_img)
        val pictureFrame = user?.pictureFrameInfo
        if (pictureFrame != null && !TextUtils.isEmpty(pictureFrame.namecardPictureFrameURL)) {
            pictureFrameImage.load(pictureFrame.namecardPictureFrameURL, null, null, CustomScaleType.CenterInside)
            pictureFrameImage.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the frame's space in the layout, so the avatar does
            // not shift.
            pictureFrameImage.visibility = View.INVISIBLE
        }
        setupBackgroundAnimation()
    }

    private fun showImagePicker(callback: SelfProfileFragment.ImagePickerDialogCallback?) {
        imagePickerCallback = callback
        // The labels themselves are passed to the selection handler, which matches the tapped item
        // by its text, not by its position.
        val items: MutableList<String> = ArrayList()
        items.add(getString(R.string.profile_take_picture))
        items.add(getString(R.string.profile_choose_gallery))
        val items2 = items.toTypedArray()
        val showMoreItemsDialog: ShowMoreItemsDialog? = DialogLogic.getInstance().showMoreItemsDialog(activity, items2) { i, s -> onPickerItemSelected(items2, i, s) }
        // The dialog helper can return null, and then no page or cancel logging is set up.
        if (showMoreItemsDialog != null) {
            setupMoreDialog(showMoreItemsDialog)
        }
    }

    private fun setupMoreDialog(showMoreItemsDialog: ShowMoreItemsDialog) {
        // "MediaMenu" is the same prefix used for the take_pic, pick_album and cancel_dialog
        // events.
        showMoreItemsDialog.setPage("MediaMenu")
        showMoreItemsDialog.forceRefreshPageInfo()
        showMoreItemsDialog.setOnCancelListener { dialog -> onCancelDialog(dialog) }
    }

    private fun onCancelDialog(dialog: DialogInterface?) {

        GenericLogEventUtils.logEvent(context, GenericLogEventTag.TagBuilder("cancel_dialog")
                .prefix("MediaMenu")
                .build())
    }

    private fun onPickerItemSelected(items2: Array<String>, i: Int, o: String?) {
        // isAdded is checked first so that getString is only called while the fragment is
        // attached; if it is detached, the tap does nothing.
        if (this@UserProfileDefaultFragment.isAdded && getString(R.string.profile_take_picture) == items2[i]) {
            logMediaMenuEvent("take_pic")
            // Falls back to the application context when the fragment is no longer attached to an
            // activity.
            PermissionLogic.getInstance().requestTakePicture(activity ?: Story17Application.getInstance(), permissionListener)
        } else if (this@UserProfileDefaultFragment.isAdded && getString(R.string.profile_choose_gallery) == items2[i]) {
            logMediaMenuEvent("pick_album")
            PermissionLogic.getInstance().requestPickAlbum(activity ?: Story17Application.getInstance(), permissionListener)
        }
    }

    private fun logMediaMenuEvent(action: String) {
        GenericLogEventUtils.logEvent(context, GenericLogEventTag.TagBuilder(action)
                .prefix("MediaMenu")
                .build())
    }

    /**
     * Only sets a field; it must be called before onActivityCreated to affect what init shows.
     */
    fun setUser(user: UserModel?) {
        this.user = user
    }

    fun setEditable(editable: Boolean) {
        this.editable = editable
    }

    @DeprecatedGenericLogEvent
    override fun onClick(v: View) {
        // Only the avatar has this fragment as its click listener, so other views never reach this
        // branch.
        if (avatarImage == v) {
            GenericLogEventUtils.sendView(v)
            if (editable) {
                showImagePicker(imagePickerCallback)
            } else {
                val args = Bundle()
                // The "photo_path" key is the one UserProfilePhototFragment reads from its
                // arguments.
                args.putString("photo_path", Singleton.getInstance().getThumbnailUrl(picture))
                val intent = Intent()
                intent.setClass(context, LoadFragmentActivity::class.java)
                intent.putExtras(args)
                // The GoToPage enum name tells LoadFragmentActivity which page to open.
                intent.putExtra("BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.USER_PROFILE_PHOTO.name)
                startActivity(intent)
            }
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(user: UserModel?, editable: Boolean): UserProfileDefaultFragment {
            val fragment = UserProfileDefaultFragment()
            fragment.setUser(user)
            fragment.setEditable(editable)
            return fragment
        }
    }
}
