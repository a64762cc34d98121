/*
 * Shows login options as circular icons in a RecyclerView. Binding a row loads the option's icon
 * resource and sets a tap handler. A tap sends a view log event named after the option's auth
 * type, then passes that type to the listener. The item list and listener come in through the
 * constructor, and the listener is a var, so it can be swapped or cleared later.
 */
package com.ixberel.media17.modules.guestmode.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.extensions.sendViewLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.OAuthLogic
import com.ixberel.media17.modules.guestmode.model.LoginOptionModel
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.view.CircleImageView

class GuestModeLoginOptionAdapter(
    private var items: List<LoginOptionModel>?,
    var listener: ButtonClickListener?
) : RecyclerView.Adapter<GuestModeLoginOptionAdapter.GuestModelLoginOptionViewholder>() {

    override fun getItemCount(): Int = ArrayUtils.collectionSize(items)

    override fun onBindViewHolder(holder: GuestModelLoginOptionViewholder, position: Int) {
        // When items is null, model is null and nothing is bound, so the holder keeps whatever
        // icon and click handler it had before.
        val model = items?.get(position)
        model?.let {
            with(holder) {
                loadResourceCorner(icon, it.resId)
            }
            holder.icon.setOnClickListener {
                // Log the tapped login option before notifying the listener
                val clickName = when(model.loginType) {
                    // loginType is an Int compared with enum ordinals, so it has to hold an
                    // OAuthLogic.AuthType ordinal; any other value is logged as more_btn.
                    OAuthLogic.AuthType.FACEBOOK.ordinal -> "facebook_btn"
                    OAuthLogic.AuthType.TWITTER.ordinal -> "twitter_btn"
                    OAuthLogic.AuthType.LINE.ordinal -> "line_btn"
                    OAuthLogic.AuthType.GOOGLE.ordinal -> "google_btn"
                    else -> "more_btn"
                }

                val tag = GenericLogEventTag.TagBuilder(clickName).build()
                // Inside the click lambda, it is the tapped View rather than the model, because
                // the inner lambda's parameter shadows the outer one; the event is sent for the
                // icon view.
                tag.sendViewLogEvent(it)

                // Logging runs before this call, so the event is still sent when listener is null.
                listener?.onLoginOptionClick(model.loginType)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuestModeLoginOptionAdapter.GuestModelLoginOptionViewholder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_guest_mode_login_option, parent, false)
        return GuestModelLoginOptionViewholder(view)
    }

    class GuestModelLoginOptionViewholder(itemView: View) : AbstractViewHolder(itemView) {
        val icon = itemView.findViewById<CircleImageView>(R.id.icon)
    }

    interface ButtonClickListener {
        fun onLoginOptionClick(loginType: Int)
    }
}
