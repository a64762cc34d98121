/*
 * Fills a RecyclerView with rows showing an avatar, name, display name and a notification toggle,
 * taken from a list the caller supplies. Toggle taps and the binding of rows near the end are only
 * reported through one NotifiChangeListener, so the caller owns loading and state changes.
 * setNotifSettings must be called before the adapter is attached, since the item count reads that
 * list.
 */
package com.ixberel.media17.modules.notification.individual.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.modules.notification.individual.model.NotifSetting

class IndividualNotificationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Held by reference, not copied; a new list shows only after the caller signals a data change.
     */
    private lateinit var notifSettings : ArrayList<NotifSetting>
    private var changeListener : NotifiChangeListener? = null

    override fun getItemCount() = notifSettings.size

    fun setChangeListener(listener : NotifiChangeListener) {
        changeListener = listener
    }

    fun setNotifSettings(notifSettings: ArrayList<NotifSetting>) {
        this.notifSettings = notifSettings
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutView = LayoutInflater.from(parent.context).inflate(R.layout.ui_notification_individual_item,parent,false)
        return IndividualHolder(layoutView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // 接近列表末尾时通知监听者加载更多
        if (position >= itemCount - 5) {
            changeListener?.onNearListEnd()
        }
        held(holder as IndividualHolder, position)
    }

    private fun held(holder: IndividualHolder, position: Int) {
        val setting = notifSettings[position]

        // The avatar key is the picture value prefixed with THUMBNAIL_ and resolved through the
        // CDN lookup, with R.mipmap.person given as the placeholder.
        val thumbnailUrlKey = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + setting.userInfo.picture)
        holder.loadUrlWithPlaceholderDefault(holder.avatarView, thumbnailUrlKey, R.mipmap.person)

        // A null name clears the text the view already holds.
        holder.nameView.text = setting.userInfo.name
        holder.displayNameView.text = setting.userInfo.displayName

        // Only notif == 1 counts as on; any other value, such as 0 or 2, shows the off image and
        // grey background.
        holder.toggleView.setImageResource(if (setting.notif == 1) R.mipmap.toggle_on else R.mipmap.toggle_off)
        holder.toggleView.setBackgroundResource(if (setting.notif == 1) R.color.color_4FD6D1 else R.color.color_A7A7A7)
        holder.toggleView.setOnClickListener {
            // Reports the position captured at this bind; the caller maps it back to its own list.
            changeListener?.onNotifToggled(position)
        }
    }

    interface NotifiChangeListener {
        fun onNotifToggled(position: Int)
        fun onNearListEnd()
    }

    /**
     * Looks up the four row views once per holder, so each bind only assigns content.
     */
    private class IndividualHolder(v: View) : AbstractViewHolder(v) {
        val avatarView = v.findViewById<ImageView>(R.id.notification_individual_setting_logo)
        val toggleView = v.findViewById<ImageView>(R.id.notification_individual_setting_toggle)
        val nameView = v.findViewById<TextView>(R.id.notification_individual_setting_name)
        val displayNameView = v.findViewById<TextView>(R.id.notification_individual_setting_displayname)
    }
}
