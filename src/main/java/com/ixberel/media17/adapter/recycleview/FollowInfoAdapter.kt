/*
 * Turns a list of notification records into RecyclerView rows, picking each row's text, avatars,
 * follow button and tap targets from the record's type string and from whether the page type is
 * "page_type_self". setItems, appendItems, insertItem and updateItem change the one notifiModels
 * list and call notifyDataSetChanged, and onBindViewHolder reads that list by position. Binding
 * one of the last five rows asks the scroll listener for more data. A follow press goes through
 * AppLogic.followUser, and the button's view tag holds the bound user so the async result repaints
 * the button only if it still shows that user. Rows are recycled, so each bind branch resets the
 * visibility, listeners and images that the other branch may have set.
 */
package com.ixberel.media17.adapter.recycleview

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.Story17Application
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.extensions.ContextExt
import com.ixberel.media17.extensions.SpanUtils
import com.ixberel.media17.fragment.notification.NotificationFragment
import com.ixberel.media17.fragment.notification.utils.LogKeyMapping
import com.ixberel.media17.model.NotifiModel
import com.ixberel.media17.model.PostModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.friendrequest.FriendRequestActivity
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.post.ui.activity.PostActivity
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.FeedTagActionHandler
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.view.FeedTagTextView
import com.fenvolor.core.utils.StringCompact

/**
 * The context is used for string lookups, colours, logging and starting activities. scrollListener
 * may be null, in which case no more data is requested. pageType decides the wording of each row
 * and whether "follow" rows get a follow button.
 */
class FollowInfoAdapter(
    private val context: Context,
    private val scrollListener: OnScrollListener?,
    @NotificationFragment.PageType private val pageType: String
) : RecyclerView.Adapter<FollowInfoAdapter.FollowInfoViewHolder>() {

    companion object {
        private const val TAG = "FollowInfoAdapter"
    }

    /**
     * Called from onBindViewHolder on every bind of a row within the last five positions, so one
     * scroll can call it several times.
     */
    interface OnScrollListener {
        fun onLoadMore()
    }

    /**
     * The only store of rows. It is changed only by the public methods near the end of the class,
     * and each of them calls notifyDataSetChanged afterwards.
     */
    private val notifiModels: ArrayList<NotifiModel> = ArrayList()

    /**
     * viewType is ignored, so every row inflates the same layout, and binding must undo whatever a
     * previous record left on a recycled holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FollowInfoViewHolder {
        return FollowInfoViewHolder(2131494321, parent)
    }

    /**
     * Both guards return before the list is indexed, and an early return also skips the load-more
     * check at the end of the method.
     */
    override fun onBindViewHolder(holder: FollowInfoViewHolder, position: Int) {
        if (ArrayUtils.collectionSize(notifiModels) < position) {
            return
        }

        if (ArrayUtils.isCollectionEmpty(this.notifiModels)) {
            return
        }

        val notifiModel = notifiModels[position] ?: return
        val notifiType = notifiModel.type

        // The text is set before branching, so follow_request rows also get their wording.
        // getDisplayString returns an empty string when a needed field is null.
        holder.contentText.text = getDisplayString(notifiModel)
        // Clears the user tag so that a follow result still pending for the previous occupant of
        // this recycled row fails the identity check in onFollowResult and cannot repaint this
        // button.
        holder.followButton.setTag(R.id.follow_button_imageView, null)

        when {
            "follow_request" == notifiType -> {
                // For friend-request rows the picture key comes from the record's message rather
                // than from a user, with the same "THUMBNAIL_" prefix used for other pictures.
                val picUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + notifiModels[position].message)
                loadThumbnail(holder, holder.avatarView, picUrl, 2131234723)

                holder.timeView.text = context.getString(2131887246)
                holder.targetAvatarView.visibility = View.GONE
                holder.followButton.visibility = View.VISIBLE
                holder.followButton.setImageResource(2131234642)


                // The button, the text area and the avatar all do the same thing: hide the badge
                // at once and open the friend request screen.
                holder.followButton.setOnClickListener {
                    holder.badgeLayout.visibility = View.INVISIBLE
                    openFriendRequests()
                }

                holder.actionLayout.setOnClickListener {
                    holder.badgeLayout.visibility = View.INVISIBLE
                    openFriendRequests()
                }

                holder.avatarView.setOnClickListener {
                    holder.badgeLayout.visibility = View.INVISIBLE
                    openFriendRequests()
                }

                holder.divider.visibility = View.GONE
                holder.actionLayout.setBackgroundColor(Color.parseColor("#efefef"))
                holder.arrowView.visibility = View.GONE

                // The badge shows the pending request count held by AppLogic, so a count of 3
                // shows "3", and a count of 0 hides the badge while keeping its space.
                if ((context.applicationContext as Story17Application) != null && AppLogic.getInstance().mRequestBadge != 0) {
                    holder.badgeLayout.visibility = View.VISIBLE
                    holder.badgeText.text = AppLogic.getInstance().mRequestBadge.toString()
                } else {
                    holder.badgeLayout.visibility = View.INVISIBLE
                }
                // Returning here means friend-request rows never trigger the load-more call below,
                // even when they sit near the end of the list.
                return
            }
            else -> {
                // Undoes everything the follow_request branch sets on a recycled holder: badge,
                // arrow, background colour, divider and the text-area click listener. The follow
                // button and target avatar stay hidden unless a type below shows them.
                holder.badgeLayout.visibility = View.INVISIBLE
                holder.arrowView.visibility = View.VISIBLE
                holder.actionLayout.setBackgroundColor(ContextCompat.getColor(context, 2131101122))
                holder.divider.visibility = View.VISIBLE
                holder.actionLayout.setOnClickListener(null)
                holder.targetAvatarView.visibility = View.GONE
                holder.followButton.visibility = View.GONE

                holder.timeView.text = Singleton.getInstance().getTimeAgo(notifiModel.timestamp)
                // Rows with no user clear the recycled avatar and stop here, and they skip the
                // load-more check too.
                val userModel = notifiModel.user ?: run {
                    holder.avatarView.setOnClickListener(null)
                    loadThumbnail(holder, holder.avatarView, null, 2131234723)
                    return
                }

                val picUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + userModel.picture)
                loadThumbnail(holder, holder.avatarView, picUrl, 2131234723)

                // The check runs when the avatar is tapped, not at bind time. Tapping the
                // signed-in user's own avatar does nothing.
                holder.avatarView.setOnClickListener {
                    if (!ArrayUtils.isCollectionEmpty(notifiModels)) {
                        val selfUserID = Setting.getUserSetting().getUserId()
                        val needOpenUser = userModel.userID != selfUserID
                        if (needOpenUser) {
                            AppLogic.getInstance().openUserProfile(context, GoToUserProfileData(userModel))
                        }
                    }
                }

                when {
                    "follow" == notifiType -> {
                        // The second avatar appears only when the record carries target user info.
                        // Tapping it opens that user's profile without the self check used for the
                        // main avatar.
                        notifiModel.targetUserInfo?.let { targetUserInfo ->
                            val targetUserPicture = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + targetUserInfo.picture)
                            loadThumbnail(holder, holder.targetAvatarView, targetUserPicture, 2131234724)

                            holder.targetAvatarView.setOnClickListener {
                                if (!ArrayUtils.isCollectionEmpty(notifiModels)) {
                                    AppLogic.getInstance().openUserProfile(context, GoToUserProfileData(targetUserInfo))
                                }
                            }
                        }

                        // On pages other than the signed-in user's own page, "follow" rows show no
                        // follow button.
                        if ("page_type_self" == pageType) {
                            setupFollowButton(holder.followButton, userModel)
                        }
                    }
                    "postComment" == notifiType || "postTag" == notifiType
                            || "postLike" == notifiType || "commentTag" == notifiType -> {

                        // Without a post the target avatar stays hidden. When the post wraps a
                        // shared post, the shared post's picture is shown, but a tap still opens
                        // the outer post model.
                        val notifyPostModel = notifiModel.post

                        if (notifyPostModel != null) {
                            if (notifyPostModel.sharedPost != null) {
                                val targetUserPicture = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + notifyPostModel.sharedPost.picture)
                                loadThumbnail(holder, holder.targetAvatarView, targetUserPicture, 2131234724)

                                holder.targetAvatarView.setOnClickListener {
                                    openPostDetail(notifyPostModel)
                                }
                            } else {
                                val targetUserPicture = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + notifyPostModel.picture)
                                loadThumbnail(holder, holder.targetAvatarView, targetUserPicture, 2131234724)

                                holder.targetAvatarView.setOnClickListener {
                                    openPost(notifyPostModel)
                                }
                            }
                        }
                    }

                    "newContactsFriendJoin" == notifiType
                            || "newFBFriendJoin" == notifiType -> {
                        // Friend-join rows get a follow button whatever the page type.
                        setupFollowButton(holder.followButton, userModel)
                    }

                    "boxGachaLevelUp" == notifiType -> {
                        // loadAvatar loads the main avatar again from the record's user picture,
                        // the same key already used above.
                        loadAvatar(holder, notifiModel)
                    }

                    else -> {
                    }
                }

                // Of the four link kinds, only mentions navigate. Hashtag, email and link taps are
                // only logged.
                holder.contentText.applyTagLinks(object : FeedTagActionHandler {
                    override fun onHashtagClick(hashtag: String) {
                        Logs.debug(TAG,"FeedTagActionHandler)", "handleHashtag) hastag)$hashtag")
                    }

                    override fun onEmailClick(email: String) {
                        Logs.debug(TAG,"FeedTagActionHandler)", "handleEmail) email)$email")
                    }

                    override fun onLinkClick(url: String) {
                        Logs.debug(TAG,"FeedTagActionHandler)", " handleUrl) url)$url")
                    }

                    override fun onMentionClick(mention: String) {
                        Logs.debug(TAG,"FeedTagActionHandler)", "handleMention) mention)$mention")

                        if (ArrayUtils.isCollectionEmpty(notifiModels) || TextUtils.isEmpty(mention)) {
                            return
                        }

                        val selfUserID = Setting.getUserSetting().getUserId()
                        // position is the value captured when the row was bound, so the record is
                        // fetched again from the list at tap time. If the fetched record is null,
                        // the mention is opened as an open ID.
                        val notifiModel = this@FollowInfoAdapter.notifiModels[position]
                        if (notifiModel == null) {
                            Logs.error(TAG,"FeedTagActionHandler)", "handleMention) notifiModel is null !!!")
                            AppLogic.getInstance().openUserProfile(context, GoToUserProfileData(mention, GoToUserProfileData.IdType.OPENID))
                            return
                        }

                        val userModel = notifiModel.user
                        // A tap on the row user's own open ID, when that user is not the signed-in
                        // user, logs "open_id_clicked" and opens the profile from the full user
                        // model. Any other mention, including one naming the signed-in user, opens
                        // a profile by the open ID string.
                        if (userModel != null && mention == userModel.openID && selfUserID != userModel.userID) {
                            GenericLogEventUtils.logEvent(context, GenericLogEventTag.TagBuilder("open_id_clicked")
                                .prefix("Notification_Myself")
                                .component(ComponentType.USER.value, userModel.userID)
                                .build()
                            )
                            AppLogic.getInstance().openUserProfile(context, GoToUserProfileData(userModel))
                        } else {
                            AppLogic.getInstance().openUserProfile(context, GoToUserProfileData(mention, GoToUserProfileData.IdType.OPENID))
                        }
                    }
                })

                // Must run after applyTagLinks so the URL spans it created already exist. It runs
                // only in this branch.
                removeLinkUnderlines(holder.contentText)
            }
        }

        // With 20 rows, binding positions 15 to 19 each call onLoadMore.
        if (position >= itemCount - 5) {
            scrollListener?.onLoadMore()
        }
    }

    /**
     * The cast requires the view's text to be Spannable and throws otherwise. Each URLSpan is
     * swapped for one with the same URL over the same range, passing 0 as flags to
     * SpanUtils.setSpan, and the text is assigned back so the view redraws.
     */
    private fun removeLinkUnderlines(view: FeedTagTextView) {
        val s = view.text as Spannable
        val spans = s.getSpans(0, s.length, URLSpan::class.java)
        spans.forEach {
            val start = s.getSpanStart(it)
            val end = s.getSpanEnd(it)
            s.removeSpan(it)
            val span = URLSpanlineNnone(it.url)
            SpanUtils.setSpan(s, span, start, end, 0)
        }
        view.text = s
    }

    /**
     * Keeps URLSpan's colour and click behaviour by calling super first, then turns off only the
     * underline.
     */
    private class URLSpanlineNnone(url: String): URLSpan(url) {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }

    /**
     * The tag is set before the listener so the result callback can compare it. State is read from
     * userModel when the button is pressed, not when the row is bound.
     */
    private fun setupFollowButton(button: ImageView, userModel: UserModel) {
        button.setTag(R.id.follow_button_imageView, userModel)
        updateFollowButtonState(button, userModel)
        button.setOnClickListener(object : View.OnClickListener {
            @DeprecatedGenericLogEvent
            override fun onClick(view: View) {
                // Disabled until followUser reports back, so repeated taps cannot start
                // overlapping follow requests.
                button.setEnabled(false)
                val isFollowing = userModel.isFollowing == 1
                val hasSentFollowRequest = userModel.followRequestTime != 0
                val isPrivateUser = "private" == userModel.privacyMode

                val followAction: AppLogic.FollowPressType
                // Checked in order: following means unfollow, a pending request (followRequestTime
                // not 0) means cancel, and otherwise a private account gets a request. For example
                // isFollowing 0, followRequestTime 0 and privacyMode "private" gives SEND_FOLLOW.
                if (isFollowing) {
                    followAction = AppLogic.FollowPressType.UNFOLLOW
                } else if (hasSentFollowRequest) {
                    followAction = AppLogic.FollowPressType.CANCEL_FOLLOW
                } else {
                    if (isPrivateUser) {
                        followAction = AppLogic.FollowPressType.SEND_FOLLOW
                    } else {
                        followAction = AppLogic.FollowPressType.FOLLOW
                    }
                }

                val selfId = Setting.getUserSetting().getUserId()
                val userFollowType = LogKeyMapping.getUserFollowType(followAction)
                // The click event is logged only when LogKeyMapping has a follow type for this
                // action. The follow itself proceeds either way.
                if (userFollowType != null) {
                    GenericLogEventUtils.logEvent(
                        context,
                        GenericLogEventTag.TagBuilder("follow-btn-clicked")
                            .prefix("Notification_Myself")
                            .traceApiName(userFollowType.traceApiName)
                            .build()
                    )
                }

                ContextExt.onFollowPressed(context, followAction)
                AppLogic.getInstance().followUser(context, selfId, userModel, followAction, object : AppLogic.FollowUserListener {
                    override fun onFollowResult(succeed: Boolean) {
                        button.setEnabled(true)
                        // The button is re-enabled even on failure, but it is repainted only on
                        // success and only while its tag is still this same userModel object.
                        if (succeed && button.getTag(R.id.follow_button_imageView) === userModel) {
                            updateFollowButtonState(button, userModel)
                        }
                    }
                })
            }
        })
    }

    /**
     * Also makes the button visible. Any isFollowing value other than 0 shows the following image,
     * and when isFollowing is 0 the request time picks one of the two other images.
     */
    private fun updateFollowButtonState(button: ImageView, userModel: UserModel) {
        button.setVisibility(View.VISIBLE)
        if (userModel.isFollowing == 0) {
            button.setImageResource(if (userModel.followRequestTime != 0) 2131231692 else 2131231690)
        } else {
            button.setImageResource(2131231693)
        }
    }

    /**
     * Reads notifiModel.user without a null check, so it must only be called for records that have
     * a user.
     */
    private fun loadAvatar(holder: FollowInfoViewHolder, notifiModel: NotifiModel) {
        val picUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + notifiModel.user.picture)
        loadThumbnail(holder, holder.avatarView, picUrl, 2131234723)
    }

    /**
     * Shows the view before loading and passes the same drawable resource in both image slots. url
     * may be null, as it is for rows without a user.
     */
    private fun loadThumbnail(holder: FollowInfoViewHolder, imageView: ImageView, url: String?, resId: Int) {
        imageView.visibility = View.VISIBLE
        holder.loadUrlSizedDefault(imageView, url, resId, resId)
    }

    /**
     * Two wording tables keyed by type: one for the signed-in user's own page and one for other
     * pages. Any null field hit while building the string is caught, and the row then gets an
     * empty string.
     */
    private fun getDisplayString(notifiModel: NotifiModel): String {
        val notifiType = notifiModel.type
        Logs.debug(TAG, "getDisplayStringByNotifyType", "mAdapterType) $pageType NotifiType) $notifiType")

        val userModel = notifiModel.user
        try {
            if ("page_type_self" == pageType) {
                // On the own page, follow_request uses a fixed string and needs no user, while
                // every other type reads the user's open ID.
                if ("follow_request" == notifiType) {
                    return context.getString(2131889012)
                } else if ("follow" == notifiType) {
                    return "@" + userModel.openID + context.getString(2131891047)
                } else if ("postLike" == notifiType) {
                    return "@" + userModel.openID + context.getString(2131891042)
                } else if ("newContactsFriendJoin" == notifiType) {
                    return context.getString(2131891034) + "@" + userModel.openID + context.getString(2131891030)

                } else if ("newFBFriendJoin" == notifiType) {
                    return context.getString(2131891036) + "@" + userModel.openID + context.getString(2131891030)
                } else if ("postComment" == notifiType) {
                    return "@" + userModel.openID + context.getString(2131891032)

                } else if ("postTag" == notifiType) {
                    return "@" + userModel.openID + " " + context.getString(2131889214)

                } else if ("commentTag" == notifiType) {
                    return context.getString(2131891039) + "@" + userModel.openID + context.getString(2131891050)
                } else if ("boxGachaLevelUp" == notifiType) {
                    // The formatted string takes two arguments: the "@" open ID and the gacha
                    // event name.
                    return context.getString(2131889085, "@" + userModel.openID, notifiModel.gachaEventName)
                } else {
                    // Types not listed on the own page still get a generic sentence after the open
                    // ID.
                    return "@" + userModel.openID + context.getString(2131891038)
                }
            } else {
                // On other pages, follow_request and any unlisted type, such as boxGachaLevelUp,
                // fall through to an empty string.
                if ("follow_request" == notifiType) {
                    return ""
                } else if ("follow" == notifiType) {
                    val targetUserModel = notifiModel.targetUserInfo
                    return "@" + userModel.openID + context.getString(2131891046) + "@" + targetUserModel.openID
                } else if ("postLike" == notifiType) {
                    val notifyPostModel = notifiModel.post
                    val ownerName = "@" + notifyPostModel.user.openID
                    // Names both the actor and the post owner, formatting the owner's "@" open ID
                    // into the second string.
                    return "@" + userModel.openID + context.getString(2131891043) + StringCompact.format(context.getString(2131891041), ownerName)
                } else if ("newContactsFriendJoin" == notifiType) {
                    return "@" + userModel.openID + context.getString(2131891033) + context.getString(2131891030)
                } else if ("newFBFriendJoin" == notifiType) {
                    return "@" + userModel.openID + context.getString(2131891035) + context.getString(2131891030)
                } else if ("postComment" == notifiType) {
                    val notifyPostModel = notifiModel.post
                    val ownerName = "@" + notifyPostModel.user.openID
                    return "@" + userModel.openID + context.getString(2131891031) + StringCompact.format(context.getString(2131891040),ownerName)
                } else if ("postTag" == notifiType) {
                    return "@" + userModel.openID + context.getString(2131891049)+"@" + notifiModel.post.user.openID
                }
            }
        } catch (e: NullPointerException) {
            // Only NullPointerException is caught here. Other exceptions reach onBindViewHolder.
            Logs.error(TAG, "getDisplayStringByNotifyType)", "mAdapterType) $pageType NotifiType) $notifiType exception)" + e.message)
            LogDog.logThrowable(e)
        }

        return ""
    }

    /**
     * Starts the friend request screen with an explicit intent from the adapter's context.
     */
    private fun openFriendRequests() {
        val intent = Intent()
        intent.setClass(context, FriendRequestActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * Any exception from starting the post screen is logged and swallowed, so a bad post model
     * leaves the row as it is.
     */
    private fun openPost(postModel: PostModel) {
        try {
            // simple open post activity
            PostActivity.startFromPostModel(context, postModel)
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * Used for shared posts and behaves the same as openPost.
     */
    private fun openPostDetail(postModel: PostModel) {
        try {
            // simple open post activity
            PostActivity.startFromPostModel(context, postModel)
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list do not
     * show until setItems or appendItems is called again.
     */
    fun setItems(items: ArrayList<NotifiModel>) {
        Logs.debug(TAG, "refreshListAndNotifyDataSet)", "size)" + items.size)
        if (ArrayUtils.isCollectionNotEmpty(this.notifiModels)) {
            this.notifiModels.clear()
        }
        this.notifiModels.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Replaces the row at position, or only removes it when notifiModel is null. For a list of 5
     * with position 2, the list stays at 5 with the new record at index 2. An out-of-range
     * position throws inside the try, so the error is logged and no change notification is sent.
     */
    fun updateItem(position: Int, notifiModel: NotifiModel?) {
        Logs.debug(TAG, "updateItemAndNotifyDataSet)", "")
        try {
            if (ArrayUtils.isCollectionNotEmpty(this.notifiModels)) {
                this.notifiModels.removeAt(position)
            }
            notifiModel?.let {
                notifiModels.add(position, it)
            }
            notifyDataSetChanged()
        } catch (e: Exception) {
            Logs.exception(e)
        }
    }

    /**
     * Adds at the end without checking for duplicates and redraws the whole list.
     */
    fun appendItems(items: ArrayList<NotifiModel>) {
        Logs.debug(TAG, "updateListAndNotifyDataSet)", "size)" + items.size)
        this.notifiModels.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * ArrayUtils.collectionSize is also used in the first bind guard.
     */
    override fun getItemCount(): Int {
        return ArrayUtils.collectionSize(this.notifiModels)
    }

    /**
     * A null record changes nothing but still triggers a full redraw. A position above the current
     * size throws and is logged.
     */
    fun insertItem(position: Int, notifiModel: NotifiModel?) {
        Logs.debug(TAG, "updateItemAndNotifyDataSet)", "")
        try {
            notifiModel?.let {
                notifiModels.add(position, it)
            }
            notifyDataSetChanged()
        } catch (e: Exception) {
            Logs.exception(e)
        }
    }

    /**
     * Returns null only when the list is empty. On a non-empty list an out-of-range position still
     * throws.
     */
    fun getItem(position: Int): NotifiModel? {
        return if (notifiModels.size > 0) notifiModels[position] else null
    }

    /**
     * Returns the newest appended record, or null when the list is empty.
     */
    fun getLastItem(): NotifiModel? {
        return if (notifiModels.size > 0) notifiModels[notifiModels.size - 1] else null
    }

    /**
     * Inner, so its click lambdas and the adapter share one adapter instance. Every child view is
     * looked up once here and reused on each bind.
     */
    inner class FollowInfoViewHolder(view: View) : AbstractViewHolder(view) {
        val context: Context = view.context

        val contentLayout: LinearLayout = view.findViewById(R.id.notification_user)
        // 用户头像
        val avatarView: ImageView = view.findViewById(R.id.avatar_imageView)
        // 时间
        val timeView: TextView = view.findViewById(R.id.time_textView)
        // 用户第二个头像, 贴贴图照片
        val targetAvatarView: ImageView = view.findViewById(R.id.post_imageView)
        // 追蹤
        val followButton: ImageView = view.findViewById(R.id.follow_button_imageView)
        // 文本及点击事件范围
        val actionLayout: LinearLayout = view.findViewById(R.id.layout_action)
        // 分隔线
        val divider: View = view.findViewById(R.id.divider)
        /**
         * Shown for every row type except friend requests.
         */
        val arrowView: ImageView = view.findViewById(R.id.item_notification_next_imageView)
        /**
         * A FeedTagTextView so applyTagLinks can be used, and its text must be Spannable for
         * removeLinkUnderlines.
         */
        val contentText: FeedTagTextView = view.findViewById(R.id.content_textView)
        // 好友追蹤数量底座
        val badgeLayout: RelativeLayout = view.findViewById(R.id.notification_token_bg)
        // 好友追蹤数量数值
        val badgeText: TextView = view.findViewById(R.id.payable_tokens_txv)

        /**
         * Inflates against the parent for layout params but does not attach the view, because
         * RecyclerView attaches it itself.
         */
        constructor(@LayoutRes resource: Int, parent: ViewGroup) :
                this(LayoutInflater.from(parent.context).inflate(resource, parent, false))

    }

}
