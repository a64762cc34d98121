/*
 * Binds chat-room messages to one of three row layouts: system notices, the current user's own
 * messages, and messages from other users. Each row shows text or a picture. getItemViewType picks
 * the layout from the message type and the sender's openID, onCreateViewHolder inflates it, and
 * onBindViewHolder fills it, reading neighbouring entries of the shared messages list to hide
 * repeated timestamps and sender details. Tapping another user's avatar fetches that user, then
 * shows a profile dialog or opens the profile screen, and a background VIP lookup later updates a
 * badge in the dialog. setContainerSize must be called before pictures are bound, because image
 * sizes are derived from it.
 */
package com.ixberel.media17.fragment.chatroom

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.CoroutineExecutor
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.ApiManager
import com.ixberel.media17.BitmapHelper
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.Story17Application
import com.ixberel.media17.activity.LoadFragmentActivity
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.extensions.SpanUtils
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.pubnub.ChatRoomMsgModel
import com.ixberel.media17.modules.loadimage.LoadBitmapCallback
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.loadimage.OnLoadBitmapListener
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.user.repository.IUserRepository
import com.ixberel.media17.utils.FeedTagActionHandler
import com.ixberel.media17.view.FeedTagTextView
import com.ixberel.media17.view.SystemBadgeView
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.startCoroutine
import kotlinx.coroutines.Dispatchers

/**
 * The adapter keeps no copy of the message list. Each bind indexes the list that setMessages last
 * passed in.
 */
class ChatRoomMsgAdapter(
    internal val context: Context,
    private val selfId: String?,
    internal var roomId: String?,
    private val userRepository: IUserRepository?
) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    /**
     * Rows are read by position, and the rows next to each one are checked too. Any change to this
     * list must be followed by the matching RecyclerView notify call made by the owner.
     */
    private var messages = arrayListOf<ChatRoomMsgModel>()

    /**
     * When set, this is asked for older messages whenever the row at position 4 is bound.
     */
    private var historyListener: GetHistoryMsgListener? = null

    /**
     * These hold the pixel size of the list's container. resizeImageLayout derives picture sizes
     * from them, and both stay 0 until setContainerSize is called.
     */
    private var containerHeight = 0
    private var containerWidth = 0

    /**
     * These placeholder prefixes are replaced in init with localized strings. formatTime passes
     * them to StringCompact.format2 for the 12-hour time.
     */
    private var amPrefix = "AM "
    private var pmPrefix = "PM "

    /**
     * This is the row for other users' messages. It extends AbstractViewHolder, which lets
     * onBindViewHolder call loadUrlWithPlaceholderDefault on it for the avatar.
     */
    class ChatOthersRoomMsgViewHolder(itemView: View) : AbstractViewHolder(itemView) {
        val container = itemView.findViewById<LinearLayout>(R.id.item_container)
        var avatarView = itemView.findViewById<ImageView>(R.id.avatar)
        var badgeView = itemView.findViewById<ImageView>(R.id.message_badge)
        var nameText = itemView.findViewById<TextView>(R.id.item_title)
        var messageView = itemView.findViewById<FeedTagTextView>(R.id.item_text)
        var timeText = itemView.findViewById<TextView>(R.id.item_time)
        var imageView = itemView.findViewById<ImageView>(R.id.item_image)
        var progressBar = itemView.findViewById<ProgressBar>(R.id.progress_bar)
    }

    /**
     * This is the row for the current user's own messages. It has no avatar, name or badge views.
     */
    inner class ChatSelfRoomMsgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var messageView = itemView.findViewById<FeedTagTextView>(R.id.item_text)
        var timeView = itemView.findViewById<TextView>(R.id.item_time)
        var imageView = itemView.findViewById<ImageView>(R.id.item_image)
        var progressBar = itemView.findViewById<ProgressBar>(R.id.progress_bar)
    }

    /**
     * This is the row for SYSTEM messages. It shows only text and a time.
     */
    inner class ChatRoomControlViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var messageText = itemView.findViewById<TextView>(R.id.access_text)
        var timeText = itemView.findViewById<TextView>(R.id.access_time)
    }

    /**
     * Ordinals of this enum are the int view types shared by getItemViewType and
     * onCreateViewHolder. Reordering it changes which value maps to which layout.
     */
    private enum class ChatRoomViewType {
        OTHERS, SELF, CONTROL
    }

    /**
     * onBindViewHolder compares these ordinals with the integer ChatRoomMsgModel.type. The
     * declaration order must therefore match the values carried in the model.
     */
    enum class ChatRoomMSGType {
        TEXT, PIC, SYSTEM
    }

    init {
        amPrefix = context.getString(R.string.time_am)
        pmPrefix = context.getString(R.string.time_pm)

    }

    /**
     * This is read once, when the adapter is constructed, and used only for the badge view in the
     * profile dialog. The debug line in that dialog checks the setting again each time the dialog
     * opens.
     */
    private var showDebugInfo: Boolean = Setting.userSetting.isDebugMode()

    // logo放、名字、id、bio、follow、following,按钮、cancel
    internal var profileDialog: Dialog? = null

    /**
     * Each showConfirmDialog call replaces this reference. The click listeners receive the
     * adapter, so they can reach the dialog through it.
     */
    internal var confirmDialog: Dialog? = null

    /**
     * Builds a centred, cancelable dialog that shows title as its message. The cancel action and
     * the confirm action each get a listener built from this adapter; the confirm listener also
     * receives targetId. A new dialog is created on every call.
     */
    internal fun showConfirmDialog(
        title: String,
        targetId: String
    ) {
        if (confirmDialog != null) {
            confirmDialog = null
        }

        confirmDialog = Dialog(context, R.style.DialogTheme)
        confirmDialog!!.setContentView(R.layout.dialog_unblock_room_user)

        // window is non-null here because the dialog is built from an Activity-style Context with
        // setContentView. The !! would throw if it were not.
        val window = confirmDialog!!.window!!
        window.setGravity(Gravity.CENTER)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        confirmDialog!!.setCancelable(true)

        val cancel = confirmDialog!!.findViewById<TextView>(R.id.text_cancel)
        val ok = confirmDialog!!.findViewById<TextView>(R.id.text_ok)

        val message = confirmDialog!!.findViewById<TextView>(R.id.msg)
        message.text = title

        cancel.setOnClickListener(DismissConfirmClickListener(this))

        ok.setOnClickListener(DismissAndRemoveMemberClickListener(this, targetId))

        confirmDialog!!.show()
    }

    /**
     * Builds a cancelable profile sheet that slides in from the bottom and shows the given user's
     * picture, openID, bio, counts, level and badges. The report, back and chat buttons get
     * listeners constructed with this adapter and userInfo. setFollowBadgeVisible later finds this
     * dialog through profileDialog.
     */
    private fun showUserDialog(userInfo: UserModel) {
        if (profileDialog != null) {
            profileDialog = null
        }

        profileDialog = Dialog(context, R.style.DialogTheme)
        profileDialog!!.setContentView(R.layout.dialog_user_profile)

        val window = profileDialog!!.window!!
        window.setGravity(Gravity.BOTTOM)
        window.attributes.windowAnimations = R.style.MyDialog
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        profileDialog!!.setCancelable(true)

        val pic = profileDialog!!.findViewById<ImageView>(R.id.user_dialog_pic)
        val nm = profileDialog!!.findViewById<TextView>(R.id.user_dialog_name)
        val bio = profileDialog!!.findViewById<TextView>(R.id.user_dialog_bio)
        val badge = profileDialog!!.findViewById<SystemBadgeView>(R.id.user_badge)
        val district = profileDialog!!.findViewById<LinearLayout>(R.id.location)
        district.visibility = View.VISIBLE

        val btn = profileDialog!!.findViewById<Button>(R.id.profile_action_btn)
        val btnCard = profileDialog!!.findViewById<Button>(R.id.profile_open_card_btn)
        val cancel = profileDialog!!.findViewById<ImageView>(R.id.user_dialog_cancel)

        val userReport = profileDialog!!.findViewById<ImageView>(R.id.user_report)

        val deviceVersionInfo = profileDialog!!.findViewById<TextView>(R.id.user_dialog_device_version_info)


        val follower_text = profileDialog!!.findViewById<TextView>(R.id.follow_count)
        val following_text = profileDialog!!.findViewById<TextView>(R.id.following_count)
        val likes_text = profileDialog!!.findViewById<TextView>(R.id.likes_count)

        val levelContainer = profileDialog!!.findViewById<LinearLayout>(R.id.level_container)
        val levelIcon = profileDialog!!.findViewById<ImageView>(R.id.level_icon)
        val levelNumber = profileDialog!!.findViewById<TextView>(R.id.level_number)

        // The level row is shown only when AppLogic knows resources for the user's level.
        // Otherwise it is hidden, so an unknown level leaves no empty row.
        userInfo?.let {
            val levelResourceInfo = AppLogic.getInstance().getLevelResourceInfo(userInfo.level)
            levelResourceInfo?.let {
                levelContainer.visibility = View.VISIBLE
                levelContainer.setBackgroundResource(levelResourceInfo.txtCommentBgResId)
                levelIcon.setImageResource(levelResourceInfo.iconByWhiteResId)
                levelNumber.text = "" + userInfo.level
            } ?: let {
                levelContainer.visibility = View.GONE
            }
        }




        following_text.text = userInfo.followingCount.toString()
        follower_text.text = userInfo.followerCount.toString()
        likes_text.text = userInfo.receivedLikeCount.toString()


        // The CDN key is the stored picture name with a THUMBNAIL_ prefix. Message images and
        // avatars are built the same way elsewhere in the adapter.
        val profileImage = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + userInfo.picture)
        LoadImageExt.loadUrlWithPlaceholderOnly(pic, profileImage, R.drawable.default_ava)

        nm.text = userInfo.openID
        bio.text = userInfo.bio

        badge.showBadges(userInfo.badgeInfo, false, 1, showDebugInfo)

        cancel.setOnClickListener(DismissProfileClickListener(this))

        userReport.setOnClickListener(ReportUserClickListener(this, userInfo))

        // When debug mode is on, the openID, device type and version are shown together on one
        // line.
        if (Setting.userSetting.isDebugMode()) {
            deviceVersionInfo.text = userInfo.openID + " : " + userInfo.deviceType + " - " + userInfo.version
            deviceVersionInfo.visibility = View.VISIBLE
        } else {
            deviceVersionInfo.visibility = View.GONE
        }

        btn.text = context.getString(R.string.user_profile_btn_back)
        btn.setOnClickListener(UserActionClickListener(this, userInfo))

        btnCard.text = context.getString(R.string.user_profile_btn_chat)
        btnCard.setTextColor(Color.parseColor("#ff376a"))
        btnCard.setOnClickListener(OpenUserCardClickListener(this, userInfo))

        profileDialog!!.show()
    }

    /**
     * This can be called after the dialog has gone. It does nothing when no profile dialog exists,
     * or when the dialog's layout has no VIP badge view.
     */
    private fun setFollowBadgeVisible(isVisible: Boolean) {
        profileDialog ?: return
        val ivForward = profileDialog!!.findViewById<ImageView>(R.id.user_dialog_vip_badge) ?: return

        if (isVisible) {
            ivForward.visibility = View.VISIBLE
        } else {
            ivForward.visibility = View.GONE
        }
    }

    /**
     * The branch depends on the adapter's selfId and the logged-in openID, not on the fetched
     * user. When they match, an in-place dialog is shown; otherwise the profile screen opens. The
     * VIP lookup runs in both cases, but its result is only visible while a profile dialog exists.
     * A failed fetch does nothing, and a successful one assumes userInfo is non-null.
     */
    private fun onUserFetched(isSuccess: Boolean, message: String?, userInfo: UserModel?) {
        if (isSuccess) {
            if (!selfId.isNullOrEmpty() && selfId == Setting.userSetting.getOpenId()) {
                showUserDialog(userInfo!!)
            } else {
                openUserProfile(userInfo!!)
            }
            // The suspend lambda is dispatched on Dispatchers.IO through the continuation's
            // context. The result is then posted to the UI thread. A thrown error or a null result
            // leaves the badge unchanged.
            userRepository?.let { repository ->
                suspend { repository.isVip(userInfo!!.userID) }.startCoroutine(object : Continuation<Boolean?> {
                    override val context: CoroutineContext
                        get() = Dispatchers.IO

                    override fun resumeWith(result: Result<Boolean?>) {
                        val isVip = result.getOrNull()
                        if (isVip != null) {
                            CoroutineExecutor.runUI {
                                setFollowBadgeVisible(isVip)
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * Starts LoadFragmentActivity with the user's fields as extras. BUNDLE_GOTO_PAGE names the
     * fragment the activity should load. Because the activity is started from the adapter's
     * context, that context must be able to start activities.
     */
    internal fun openUserProfile(userInfo: UserModel) {
        val intent = Intent()
        val bundle = Bundle()
        bundle.putString("title", userInfo.name)
        bundle.putString("picture", userInfo.picture)
        bundle.putInt("follow", userInfo.followerCount)
        bundle.putInt("following", userInfo.followingCount)
        bundle.putString("open", userInfo.openID)
        bundle.putString("bio", userInfo.bio)
        bundle.putString("targetUserID", userInfo.userID)
        bundle.putString("web", userInfo.website)
        bundle.putString(
            "BUNDLE_GOTO_PAGE",
            LoadFragmentActivity.GoToPage.USER_PROFILE_FRAGMENT.name
        )
        intent.setClass(context, LoadFragmentActivity::class.java)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    /**
     * setPictureClickListener must set this before any picture click on another user's row reaches
     * dispatchPictureClick, because the !! there throws while it is null.
     */
    internal var pictureClickListener: ChatRoomOnPictureClickListener? = null

    /**
     * Reports the picture with isSelf = false. It passes the message text, which for PIC messages
     * holds the image key rather than a full URL.
     */
    private fun dispatchPictureClick(item: ChatRoomMsgModel, holder: View) {
        pictureClickListener!!.onPictureClick(false, item.message)
    }

    /**
     * Looks the sender up by the message's openID. The result arrives in onUserFetched through the
     * callback.
     */
    private fun fetchUserOnAvatarClick(item: ChatRoomMsgModel, holder: View) {
        val id = item.openID
        ApiManager.getUserInfo(id) { isSuccess, message, userInfo ->
            onUserFetched(isSuccess, message, userInfo)
        }
    }

    fun setPictureClickListener(listener: ChatRoomOnPictureClickListener?) {
        this.pictureClickListener = listener
    }

    fun setHistoryListener(listener: GetHistoryMsgListener?) {
        this.historyListener = listener
    }

    /**
     * This must be called before picture rows are bound. Otherwise resizeImageLayout sizes images
     * to zero.
     */
    fun setContainerSize(width: Int, height: Int) {
        this.containerHeight = height
        this.containerWidth = width
    }

    companion object {
        @JvmStatic
        fun roundCorners(bitmap: Bitmap, cornerDips: Float): Bitmap {
            val output =
                Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(output)
            val paint = Paint()
            val rect = Rect(0, 0, bitmap.width, bitmap.height)
            val rectF = RectF(rect)
            paint.isAntiAlias = true
            canvas.drawARGB(0, 0, 0, 0)
            paint.color = -0xbdbdbe
            canvas.drawRoundRect(rectF, cornerDips, cornerDips, paint)
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(bitmap, rect, rect, paint)

            return output

        }
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    /**
     * onBindViewHolder branches on the view type of the holder it is given, so its holder casts
     * match the holder's layout.
     */
    override fun getItemViewType(position: Int): Int {
        // The value from super is always overwritten below. SYSTEM messages become CONTROL rows.
        // Otherwise a row is SELF when its sender matches the logged-in openID, and OTHERS when it
        // does not.
        var viewType = super.getItemViewType(position)

        if (messages[position].type == ChatRoomMSGType.SYSTEM.ordinal) {
            viewType = ChatRoomViewType.CONTROL.ordinal
        } else {
            if (Setting.userSetting.getOpenId() == messages[position].openID) {
                viewType = ChatRoomViewType.SELF.ordinal
            } else {
                viewType = ChatRoomViewType.OTHERS.ordinal
            }
        }

        return viewType
    }

    /**
     * Recycled holders keep earlier state. Every branch therefore sets visibility for all of its
     * views again, and tags the image view with the current item so late image callbacks can
     * recognise a recycled row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = messages[position]
        val viewType = holder.itemViewType

        // Position 4 is the load trigger, so binding a row near the top asks for older history.
        // The trigger fires again each time that row is re-bound, for example on scrolling back.
        if (historyListener != null) {
            if (position == 4) {
                historyListener!!.onLoadMore()
            }
        }

        // The holder casts below use the holder's own view type, so they match its layout.
        if (viewType == ChatRoomViewType.CONTROL.ordinal) {
            holder as ChatRoomControlViewHolder
            holder.messageText.text = item.message
            holder.timeText.text = formatTime(item.timestamp)
        } else {
            // This is built for every non-system row, text or picture. It is used only on the PIC
            // branches, where message holds the image name.
            val imgUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + item.message)

            if (viewType == ChatRoomViewType.SELF.ordinal) {
                holder as ChatSelfRoomMsgViewHolder
                // The load callbacks compare this tag with their captured item by identity. A
                // holder rebound to another message in the meantime ignores the stale bitmap or
                // error.
                holder.imageView.setTag(R.id.item_image, item)
                if (item.type == ChatRoomMSGType.PIC.ordinal) {
                    val imageView = holder.imageView
                    holder.messageView.visibility = View.GONE
                    imageView.visibility = View.VISIBLE
                    // Until the bitmap arrives, the view gets a default box: 30% of the container
                    // height and half of its width.
                    imageView.layoutParams = resizeImageLayout(imageView, null, "default")

                    // 本機的圖
                    if (!item.isPicFromCurrentDevice) {
                        // This path handles pictures not taken from this device, which are fetched
                        // from the CDN with a spinner. A failure only hides the spinner and leaves
                        // the placeholder.
                        holder.progressBar.visibility = View.VISIBLE

                        with(LoadImageExt) { context.loadBitmapWithPlaceholders(
                            imgUrl,
                            R.drawable.default_ava,
                            R.drawable.default_ava,
                            object : OnLoadBitmapListener() {
                                override fun onError(e: Exception) {
                                    if (holder.imageView.getTag(R.id.item_image) !== item) return
                                    holder.progressBar.visibility = View.GONE
                                }

                                override fun onSuccess(bitmap: Bitmap) {
                                    if (holder.imageView.getTag(R.id.item_image) !== item) return
                                    holder.progressBar.visibility = View.GONE
                                    // rounded is only an alias for the loaded bitmap. The actual
                                    // rounding happens in roundCorners below.
                                    val rounded = bitmap
                                    // Both orientations keep the height at 30% of the container
                                    // and scale the width by the bitmap's aspect ratio. Only the
                                    // tag passed to resizeImageLayout differs.
                                    if (bitmap.width > bitmap.height) {
                                        holder.imageView.layoutParams =
                                                resizeImageLayout(imageView, bitmap, "landscape")
                                    } else {
                                        holder.imageView.layoutParams =
                                                resizeImageLayout(imageView, bitmap, "portait")

                                    }

                                    holder.imageView.setImageBitmap(roundCorners(rounded, 20f))
                                }
                            }) }

                        // Picture taps on the remote-image path go through dispatchPictureClick,
                        // and so need pictureClickListener to be set.
                        holder.imageView.setOnClickListener { view ->
                            dispatchPictureClick(
                                item,
                                view
                            )
                        }
                    } else {
                        // 會使用到本機圖片的只有自己送出的圖片
                        val bitmap = BitmapHelper.loadBitmap(item.message, 1166400)
                        // The local image is loaded from the path stored in message, capped by the
                        // size argument. When nothing loads, or the bitmap was recycled, the view
                        // keeps whatever it showed before.
                        bitmap?.let { bitmap ->
                            if (!bitmap.isRecycled) {
                                val rounded: Bitmap
                                if (bitmap.width > bitmap.height) {
                                    holder.imageView.layoutParams =
                                            resizeImageLayout(imageView, bitmap, "landscape")
                                } else {
                                    holder.imageView.layoutParams =
                                            resizeImageLayout(imageView, bitmap, "portait")
                                }
                                rounded = bitmap

                                holder.imageView.setImageBitmap(roundCorners(rounded, 20f))
                            }
                        }

                        // Local pictures get a separate click listener, constructed from this
                        // adapter and the item.
                        holder.imageView.setOnClickListener(ChatRoomMsgAdapter2(this, item))
                    }


                } else {
                    // A text row resets the picture views left over from an earlier bind. Without
                    // this, a recycled picture row would still show its image.
                    holder.messageView.visibility = View.VISIBLE
                    holder.imageView.visibility = View.GONE
                    holder.progressBar.visibility = View.GONE
                    holder.messageView.text = item.message

                    // A long press copies the current text to the clipboard and shows a toast.
                    // Returning false reports the long click as not consumed.
                    holder.messageView.setOnLongClickListener(object : View.OnLongClickListener {
                        override fun onLongClick(view: View?): Boolean {

                            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

                            val clip = ClipData.newPlainText("Copied Text", holder.messageView.text)
                            clipboard.setPrimaryClip(clip)

                            ToastCompat.makeFromText(Story17Application.getActivity(), context.getString(R.string.toast_copy_to_clipboard), Toast.LENGTH_SHORT).show()

                            return false
                        }
                    })


                }

                // Only the last message in a run from the same sender shows its time. For example,
                // three consecutive messages from one user show a time on the third only. The
                // final row in the list always shows it.
                if (position < messages.size - 1) {
                    if (messages[position].openID == messages[position + 1].openID) {
                        holder.timeView.visibility = View.GONE
                    } else {
                        holder.timeView.visibility = View.VISIBLE
                        holder.timeView.text = formatTime(item.timestamp)
                    }
                } else {
                    holder.timeView.visibility = View.VISIBLE
                    holder.timeView.text = formatTime(item.timestamp)
                }

                // Only link taps act, by opening the URL with ACTION_VIEW. If no app can handle
                // it, the exception is swallowed and nothing happens. Hashtag, email and mention
                // taps are ignored.
                holder.messageView.applyTagLinks(object : FeedTagActionHandler {
                    override fun onHashtagClick(hashtag: String?) {}
                    override fun onEmailClick(email: String?) {}
                    override fun onLinkClick(url: String?) {
                        try {
                            val uri = Uri.parse(url)
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            context.startActivity(intent)
                        } catch (e: Exception) {
                        }
                    }
                    override fun onMentionClick(mention: String?) {}
                })
                // This runs after applyTagLinks, so the link spans it creates are the ones swapped
                // for underline-free spans.
                stripUrlUnderlines(holder.messageView)
            } else {
                // Rows for other users always fetch pictures from the CDN. Unlike own-message
                // rows, they have no local-file path.
                holder as ChatOthersRoomMsgViewHolder
                holder.imageView.setTag(R.id.item_image, item)
                if (item.type == ChatRoomMSGType.PIC.ordinal) {
                    holder.messageView.visibility = View.GONE
                    holder.imageView.visibility = View.VISIBLE
                    holder.imageView.layoutParams = resizeImageLayout(holder.imageView, null, "default")
                    holder.progressBar.visibility = View.VISIBLE

                    with(LoadImageExt) { context.loadBitmapWithPlaceholders(
                        imgUrl,
                        R.drawable.default_ava,
                        R.drawable.default_ava,
                        object : LoadBitmapCallback {
                            override fun onStart() {

                            }

                            override fun onError(e: Exception) {
                                if (holder.imageView.getTag(R.id.item_image) !== item) return
                                holder.progressBar.visibility = View.GONE
                            }

                            override fun onSuccess(bitmap: Bitmap) {
                                if (holder.imageView.getTag(R.id.item_image) !== item) return
                                holder.progressBar.visibility = View.GONE
                                val rounded: Bitmap
                                if (bitmap.width > bitmap.height) {
                                    holder.imageView.layoutParams =
                                            resizeImageLayout(holder.imageView, bitmap, "landscape")
                                } else {
                                    holder.imageView.layoutParams =
                                            resizeImageLayout(holder.imageView, bitmap, "portait")
                                }
                                rounded = bitmap

                                holder.imageView.setImageBitmap(roundCorners(rounded, 20f))
                            }
                        }) }


                    // Picture taps on these rows use a listener constructed from this adapter and
                    // the item.
                    holder.imageView.setOnClickListener(ChatRoomMsgAdapter6(this, item))
                } else {
                    holder.messageView.visibility = View.VISIBLE
                    holder.imageView.visibility = View.GONE
                    holder.progressBar.visibility = View.GONE
                    holder.messageView.text = item.message

                    holder.messageView.setOnLongClickListener(object : View.OnLongClickListener {
                        override fun onLongClick(view: View?): Boolean {

                            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

                            val clip = ClipData.newPlainText("Copied Text", holder.messageView.text)
                            clipboard.setPrimaryClip(clip)

                            ToastCompat.makeFromText(Story17Application.getActivity(), context.getString(R.string.toast_copy_to_clipboard), Toast.LENGTH_SHORT).show()

                            return false
                        }
                    })
                }

                holder.messageView.applyTagLinks(object : FeedTagActionHandler {
                    override fun onHashtagClick(hashtag: String?) {}
                    override fun onEmailClick(email: String?) {}
                    override fun onLinkClick(url: String?) {
                        try {
                            val uri = Uri.parse(url)
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            context.startActivity(intent)
                        } catch (e: Exception) {
                        }
                    }
                    override fun onMentionClick(mention: String?) {}
                })
                stripUrlUnderlines(holder.messageView)

                // This stays true unless the sender-grouping rule below hides the name, badge and
                // avatar.
                var showUserInfo = true
                // Grouping applies only when srcType is 0. For any other srcType, every row shows
                // its time and its sender details.
                if (messages[position].srcType == 0) {
                    // Here the time appears only on the last message of a same-sender run, as on
                    // own-message rows.
                    if (position < messages.size - 1) {
                        if (messages[position].openID == messages[position + 1].openID) {
                            holder.timeText.visibility = View.GONE
                        } else {
                            holder.timeText.visibility = View.VISIBLE
                            holder.timeText.text = formatTime(item.timestamp)
                        }
                    } else {
                        holder.timeText.visibility = View.VISIBLE
                        holder.timeText.text = formatTime(item.timestamp)
                    }

                    // The first message in a same-sender run shows the name and avatar; later ones
                    // hide them. The avatar is made INVISIBLE rather than GONE, so the bubbles
                    // stay aligned under it.
                    if (position > 0) {
                        if (messages[position].openID == messages[position - 1].openID) {
                            holder.nameText.visibility = View.GONE
                            holder.badgeView.visibility = View.GONE
                            holder.avatarView.visibility = View.INVISIBLE
                            showUserInfo = false
                        }
                    }
                } else {
                    holder.timeText.visibility = View.VISIBLE
                    holder.timeText.text = formatTime(item.timestamp)
                }

                // Because recycled rows may have had these views hidden, they are made visible
                // again here before being filled.
                if (showUserInfo) {
                    holder.nameText.visibility = View.VISIBLE
                    holder.nameText.text = item.openID

                    holder.avatarView.visibility = View.VISIBLE
                    // badgeView
                    if (!selfId.isNullOrEmpty() && (selfId == item.openID)) {
                        // The badge shows only when the sender equals the selfId the adapter was
                        // created with, not when it equals the logged-in user.
                        holder.badgeView.visibility = View.VISIBLE
                    } else {
                        holder.badgeView.visibility = View.GONE
                    }

                    // avtarImage is the stored avatar name. It gets the same THUMBNAIL_ prefix as
                    // the other CDN images.
                    val avatarImage = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + item.avtarImage)

                    holder.loadUrlWithPlaceholderDefault(holder.avatarView, avatarImage, R.drawable.default_ava)


                    // Avatar clicks are attached only to rows that show the user's details. Rows
                    // in the middle of a run keep whatever listener their recycled holder had.
                    holder.avatarView.setOnClickListener {
                        view ->
                        fetchUserOnAvatarClick(
                            item,
                            view
                        )
                    }
                }
            }
        }
    }

    /**
     * Maps each view-type ordinal to its layout. Any value other than CONTROL and SELF falls
     * through to the other-users layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ChatRoomViewType.CONTROL.ordinal) {
            return ChatRoomControlViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_chat_room_control, parent, false)
            )
        } else if (viewType == ChatRoomViewType.SELF.ordinal) {
            return ChatSelfRoomMsgViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_chat_room_msg_me, parent, false)
            )
        } else {
            return ChatOthersRoomMsgViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_chat_room_msg, parent, false)
            )
        }
    }

    /**
     * Only the reference is swapped; no notify call is made here.
     */
    fun setMessages(data: ArrayList<ChatRoomMsgModel>) {
        this.messages = data
    }

    /**
     * Renders a message time as a 12-hour clock with a localized AM or PM prefix. The date is
     * dropped when it matches today's date string. The fixed sentinel value returns a string
     * resource instead of a time.
     */
    private fun formatTime(timestamp: Long): String {
        if (timestamp == 740623L) {
            return context.getString(R.string.jie_gai_away)
        }

        // "[]" and "+" are not pattern letters, so they appear literally. They act as markers
        // around HH:mm, which the code then cuts out and replaces.
        val sdf = SimpleDateFormat("yyyy/MM/dd []HH:mm+")
        // The stored timestamp is divided by 10000 before it is read as epoch milliseconds. The
        // date and time use the device's default zone and locale.
        val netDate = Date(timestamp / 10000L)
        var timeStr = sdf.format(netDate)

        // The slice between the markers is the 24-hour "HH:mm" text, for example "15:45".
        timeStr = timeStr.substring(
            timeStr.indexOf("[]") + 2,
            timeStr.indexOf("+")
        )

        // Converts to 12-hour time and removes the markers. For example, 00:05 becomes AM with
        // 12:05, 09:30 becomes AM with 9:30, 12:15 becomes PM with 12:15, and 15:45 becomes PM
        // with 3:45. Hours are parsed to Int, which drops leading zeros.
        val hour = if (timeStr.substring(0, 2).toInt() < 12) {
            if (timeStr.substring(0, 2).toInt() == 0) {
                sdf.format(netDate).replace(
                    "[]" + timeStr + "+",
                    StringCompact.format2(amPrefix, "12:" + timeStr.substring(3, 5))
                )
            } else {
                sdf.format(netDate).replace(
                    "[]" + timeStr + "+",
                    StringCompact.format2(
                        amPrefix,
                        timeStr.substring(0, 2).toInt().toString() + ":" + timeStr.substring(3, 5)
                    )
                )
            }
        } else {
            if (timeStr.substring(0, 2).toInt() == 12) {
                sdf.format(netDate).replace(
                    "[]" + timeStr + "+",
                    StringCompact.format2(
                        pmPrefix,
                        timeStr.substring(0, 2).toInt().toString() + ":" + timeStr.substring(3, 5)
                    )
                )
            } else {
                sdf.format(netDate)
                    .replace(
                        "[]" + timeStr + "+", StringCompact.format2(
                            pmPrefix,
                            (timeStr.substring(0, 2).toInt() - 12).toString() + ":" + timeStr.substring(3, 5)
                        )
                    )
            }
        }

        // When the result contains today's string from formatBirthdayByRegion, that string is
        // removed together with the first character left after it. Only the prefixed time remains.
        val today = Singleton.formatBirthdayByRegion(System.currentTimeMillis())
        return if (hour.contains(today)) {
            hour.replace(today, "").substring(1)
        } else {
            hour
        }

    }

    /**
     * Sets the view's height to 30% of containerHeight. For "landscape" or "portait", the width
     * follows the bitmap's aspect ratio, and those two tags require a non-null bitmap. For
     * example, a 1000 px container and an 800×600 bitmap give 300 × 400. With any other tag, the
     * width is half of containerWidth.
     */
    private fun resizeImageLayout(imageView: ImageView, bitmap: Bitmap?, orientation: String)
            : ViewGroup.LayoutParams {
        // The view's own LayoutParams object is changed and returned. Callers assign it back to
        // layoutParams so the new size is applied.
        val vto = imageView.layoutParams

        if ("landscape" == orientation) {
            vto.height = containerHeight * 3 / 10
            // Integer arithmetic multiplies before it divides, which keeps the rounding error
            // below one pixel.
            vto.width = vto.height * bitmap!!.width / bitmap.height
        } else if ("portait" == orientation) {
            vto.height = containerHeight * 3 / 10
            vto.width = vto.height * bitmap!!.width / bitmap.height
        } else {
            vto.height = containerHeight * 3 / 10
            vto.width = containerWidth / 2
        }

        return vto
    }

    /**
     * Called from onBindViewHolder whenever position 4 is bound. It can therefore fire many times,
     * and callers should ignore requests while a load is in progress.
     */
    fun interface GetHistoryMsgListener {
        fun onLoadMore()
    }


    /**
     * The adapter passes false for isSelf and the message's image name for url.
     */
    fun interface ChatRoomOnPictureClickListener {
        fun onPictureClick(isSelf: Boolean?, url: String?)

    }

    /**
     * This URLSpan keeps the standard link styling but turns off the underline. Clicks still
     * behave as for a normal URLSpan with the same URL.
     */
    private inner class URLSpanline_none(url: String) : URLSpan(url) {

        override fun updateDrawState(textPaint: TextPaint) {
            super.updateDrawState(textPaint)
            textPaint.isUnderlineText = false
        }
    }

    /**
     * The view's text must already be Spannable, or the cast throws. Each URLSpan is replaced in
     * place by an underline-free span covering the same range, and the text is then set back so
     * the view redraws.
     */
    private fun stripUrlUnderlines(textViewWrappedStricked: FeedTagTextView) {
        val text = textViewWrappedStricked.text as Spannable

        // The spans are collected before the loop starts. The new spans added inside the loop are
        // therefore not visited again.
        val spans = text.getSpans(0, text.length, URLSpan::class.java)
        for (span in spans) {
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            text.removeSpan(span)
            val span2 = URLSpanline_none(span.url)
            SpanUtils.setSpan(text, span2, start, end, 0)
        }
        textViewWrappedStricked.text = text
    }

}
