/*
 * Shows a list of live models as user rows, each with avatar, open ID and name, and reports row
 * taps to an outside listener. setItems replaces the list and triggers a full rebind.
 * onCreateViewHolder inflates every row as a UserViewHolder, and onBindViewHolder fills it from
 * the model's user info. Each tap first sends a view tag event and then calls
 * AdapterListener.onUserClick with that row's model.
 */
package com.ixberel.media17.adapter.recycleview.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.followcore.ui.FollowView
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType

class LiveStreamAdapter(context: Context, var listener: AdapterListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface AdapterListener {
        fun onUserClick(model: LiveModel)
    }

    /**
     * A null list makes getItemCount report zero, so no row is bound.
     */
    private var items: MutableList<LiveModel>? = ArrayList<LiveModel>()

    override fun getItemCount(): Int {
        return if (items != null) items!!.size else 0
    }

    /**
     * 修改資料
     */
    fun setItems(items: MutableList<LiveModel>?) {
        // The caller's list is stored as given, and notifyDataSetChanged rebinds every row because
        // no per-item change is worked out.
        this.items = items
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder ignores viewType and always builds a
        // UserViewHolder.
        val userViewHolder = holder as UserViewHolder
        val model = items!![position]
        // If the model has no user info, binding stops here before any view in the holder is set.
        val userInfo = model.getUserInfo() ?: return
        // The CDN path is the picture value with a THUMBNAIL_ prefix, so a picture of abc.jpg is
        // looked up as THUMBNAIL_abc.jpg.
        val avatar = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + userInfo.getPicture())
        userViewHolder.loadUrlSized(userViewHolder.avatarView, avatar, com.ixberel.media17.R.drawable.mask,
            com.ixberel.media17.R.drawable.mask)

        userViewHolder.openIdView.setText(userInfo.getOpenID())
        userViewHolder.nameView.setText(userInfo.getName())
        // A new listener is set on each bind, so a recycled row reports the model it currently
        // shows, not an earlier one.
        userViewHolder.rootView.setOnClickListener(object : View.OnClickListener {
            @DeprecatedGenericLogEvent
            override fun onClick(v: View) {
                logClick(this@LiveStreamAdapter, model, v)
            }
        })
        // The follow view may be absent from the layout; when present it gets the user's ID but is
        // hidden.
        userViewHolder.getFollowView()?.let {
            it.userId = userInfo.getUserID()
            it.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(parent.getContext()).inflate(com.ixberel.media17.R.layout.item_following_userlist, parent, false)
        return UserViewHolder(view)
    }

    /**
     * Views are found once when the holder is created, so each bind reuses them without another
     * lookup.
     */
    class UserViewHolder(view: View) : AbstractViewHolder(view) {
        val rootView: View = view.findViewById(com.ixberel.media17.R.id.followingUserListRoot)
        val avatarView: ImageView = view.findViewById(com.ixberel.media17.R.id.followingUserList_avatar)
        val openIdView: TextView = view.findViewById(com.ixberel.media17.R.id.followingUserList_openID)
        val nameView: TextView = view.findViewById(com.ixberel.media17.R.id.followingUserList_name)
        private val followView: FollowView? = view.findViewById(com.ixberel.media17.R.id.followingUserList_switchView)
        fun getFollowView(): FollowView? {
            return followView
        }
    }

    companion object {
        /**
         * Sits in the companion object, so it needs the adapter passed in to reach its listener;
         * the tag event is sent before the listener is called.
         */
        private fun logClick(liveStreamAdapter: LiveStreamAdapter, model: LiveModel, view: View) {
            GenericLogEventUtils.sendViewTag(
                view,
                GenericLogEventTag.TagBuilder(view)
                    .prefix("current")
                    .component(ComponentType.USER.value, model.getUserID())
                    .build()
            )
            liveStreamAdapter.listener.onUserClick(model)
        }
    }
}
