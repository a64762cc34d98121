/*
 * Shows a list of suggested users, one row each, and lets the viewer open, follow or dismiss each
 * one. The constructor copies the given entries into the adapter's own mutable list. Each bind
 * fills a CarouselItemViewHolder with the avatar, live state, name, dismiss button and follow
 * view. Tapping the avatar opens the user's live stream if they are streaming, and their profile
 * otherwise. Dismissing first asks the server to delete the suggestion; only on success is the
 * entry removed from the shared list and the list refreshed, and the listener is told once the
 * list becomes empty.
 */
package com.ixberel.media17.modules.follow.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.Story17Application
import com.ixberel.media17.activity.LiveStreamActivity
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.follow.model.DisplayInfoFollow
import com.ixberel.media17.modules.followcore.ui.FollowView
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.Logs

/**
 * The listener may be null, in which case an emptied list is not reported. The entries are copied
 * at construction, so later changes to the caller's list do not reach this adapter.
 */
class SuggestionCarouselAdapter(
    val clickListener: SuggestionCarouselAdapterClickListener?,
    collections: List<DisplayInfoFollow?>
) : RecyclerView.Adapter<SuggestionCarouselAdapter.CarouselItemViewHolder>() {


    /**
     * As a fun interface, it can be passed as a lambda. It is called only from a successful
     * dismiss that leaves the list empty.
     */
    fun interface SuggestionCarouselAdapterClickListener {
        fun onListEmpty()
    }

    /**
     * This list is read by binding and changed by the dismiss callback. A null entry still counts
     * toward the item count but binds nothing.
     */
    private val items: MutableList<DisplayInfoFollow?> = mutableListOf()
    private val settingValue = Setting.getUserSetting().getSettingValue()

    init {
        items.addAll(collections)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarouselItemViewHolder {
        return CarouselItemViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return ArrayUtils.collectionSize(items)
    }


    /**
     * The profile is looked up by the suggestion's userId, tagged as the USERID id type.
     */
    private fun goToUserProfile(holder: CarouselItemViewHolder, follow: DisplayInfoFollow) {
        AppLogic.getInstance().openUserProfile(holder.getItemContext(), GoToUserProfileData(follow.userId, GoToUserProfileData.IdType.USERID))
    }


    /**
     * The stream is entered as from the feed page, with the "suggestion" UI location. The user's
     * picture is passed along with the stream id.
     */
    private fun goToLiveStream(holder: CarouselItemViewHolder, follow: DisplayInfoFollow) {
        val data = GoToLiveStreamData(LiveStreamActivity.EnterFrom.FEED_PAGE, follow.onLiveInfo.liveStreamID)
        data.picture = follow.pictureUrl
        data.uilocation = "suggestion"
        AppLogic.getInstance().goToLiveStream(holder.getItemContext(), javaClass, data)
    }

    /**
     * The animation is cancelled first, so a recycled row that last showed a streaming user stops
     * playing. When the user is not streaming, the badge is made INVISIBLE and keeps its space,
     * while the animation is made GONE. Any exception falls back to the not-live look and is
     * logged.
     */
    private fun bindLiveState(holder: CarouselItemViewHolder, follow: DisplayInfoFollow) {
        try {
            holder.liveAnimation.cancelAnimation()
            if (follow.isStreamingNow) {
                holder.liveAnimation.setVisibility(View.VISIBLE)
                holder.liveAnimation.playAnimation()
                holder.liveAnimation.y
                holder.liveBadge.setVisibility(View.VISIBLE)
            } else {
                holder.liveAnimation.setVisibility(View.GONE)
                holder.liveBadge.setVisibility(View.INVISIBLE)
            }
        } catch (e: Exception) {
            holder.liveAnimation.setVisibility(View.GONE)
            holder.liveBadge.setVisibility(View.INVISIBLE)
            LogDog.logThrowable(e)
            Logs.recordException(e)
        }

    }

    override fun onBindViewHolder(holder: CarouselItemViewHolder, position: Int) {

        if (ArrayUtils.isCollectionEmpty(items)) {
            return
        }
        // For a null entry the method returns early, and the row keeps whatever views it already
        // showed.
        val follow = items[position] ?: return

        // display photo
        if (!TextUtils.isEmpty(follow.pictureUrl)) {
            // The thumbnail key is the picture name with a "THUMBNAIL_" prefix, resolved through
            // the CDN; for example, "abc.jpg" becomes getCdnUrl("THUMBNAIL_abc.jpg"). The
            // follow-center placeholder is shown while loading and on error.
            val pictureUrl = (Singleton.getInstance().getCdnUrl("THUMBNAIL_" + follow.pictureUrl))
            holder.loadUrlSizedDefault(holder.avatar, pictureUrl, R.drawable.no_photo_followcenter, R.drawable.no_photo_followcenter)
        } else {
            // Without a picture, a different placeholder drawable is shown.
            holder.avatar.setImageResource(R.drawable.no_photo_followinfo)
        }
        holder.avatar.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                // The streaming state is read when the avatar is tapped, not when the row was
                // bound.
                if (follow.isStreamingNow) {
                    goToLiveStream(holder, follow)
                } else {
                    goToUserProfile(holder, follow)
                }
            }
        })
        bindLiveState(holder, follow)

        // display info
        if (!TextUtils.isEmpty(follow.displayName)) {
            holder.displayName.text = follow.displayName
            holder.displayName.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    goToUserProfile(holder, follow)
                }

            })
        } else {
            // Clearing both the text and the listener keeps a recycled row from showing or opening
            // the previous user.
            holder.displayName.text = ""
            holder.displayName.setOnClickListener(null)
        }

        holder.dismissButton.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                // The entry is removed locally only after the server confirms the deletion, so a
                // failed request leaves the list unchanged.
                ApiClient.getInstance().deleteSuggestionStreamer(follow.userId, object : ResponseCallback<Any> {
                    override fun onSuccess(o: Any?) {
                        try {
                            // Guards the removal against a list that is already empty.
                            if (ArrayUtils.isCollectionEmpty(items)) {
                                return
                            }
                            // The item bound to this row is removed, not the position captured
                            // when it was bound, since that position may be stale. A failed
                            // removal is caught and logged.
                            items.remove(follow)
                            // This rebinds every row, so the positions of the remaining rows are
                            // refreshed as well.
                            notifyDataSetChanged()
                            if (ArrayUtils.isCollectionEmpty(items) && clickListener != null) {
                                clickListener!!.onListEmpty()
                            }
                        } catch (e: Exception) {
                            LogDog.logThrowable(e)
                            Logs.recordException(e)
                        }
                    }

                    override fun onFailure(e: ResponseError) {
                        // The message text comes from the row's context, but the toast is shown on
                        // the activity returned by Story17Application.getActivity().
                        if (holder.getItemContext() != null) {
                            val msg = holder.getItemContext().getString(R.string.phoenix_something_went_wrong)
                            ToastCompat.makeFromText(Story17Application.getActivity(), msg, Toast.LENGTH_SHORT).show()
                        }
                    }
                })
            }
        })
        // The follow view is given the user id on every bind, so a recycled row follows the user
        // it now shows.
        holder.followView.setUserId(follow.userId)
    }

    /**
     * The holder looks up its child views once, when it is created, and keeps the context of the
     * inflated row for starting navigation.
     */
    class CarouselItemViewHolder : AbstractViewHolder {
        private val context: Context

        val dismissButton: ImageButton
        val liveBadge: ImageView
        val avatar: ImageView

        val liveAnimation: LottieAnimationView
        val displayName: TextView
        val followView: FollowView

        /**
         * The row is inflated with attachToRoot set to false, because RecyclerView attaches it
         * itself.
         */
        constructor(parent: ViewGroup) : this(LayoutInflater.from(parent.context).inflate(R.layout.item_suggestion_carousel_container, parent, false))

        constructor(itemView: View) : super(itemView) {
            context = itemView.context
            dismissButton = itemView.findViewById(R.id.dismiss)
            liveBadge = itemView.findViewById(R.id.live_badge)
            avatar = itemView.findViewById(R.id.avatar)
            liveAnimation = itemView.findViewById(R.id.live_animation)
            displayName = itemView.findViewById(R.id.username)
            followView = itemView.findViewById(R.id.follow_view)
        }

        fun getItemContext(): Context {
            return context
        }
    }
}
