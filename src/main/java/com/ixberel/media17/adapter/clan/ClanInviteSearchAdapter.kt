/*
 * Backs a list of searched users, showing each one's name, openID, avatar and one action button
 * whose style and action follow the user's integer clanStatus. Rows are filled from the users list
 * through addUsers and clearUsers, and getView reuses row views by keeping a FansViewHolder in
 * each view's tag. A button tap calls one of two ApiManager methods, each given keyword and the
 * user's userID. The callback then updates the shared user object and, if the row still shows that
 * user, the button too.
 */
package com.ixberel.media17.adapter.clan

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.Story17Application
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.model.ClanModel
import com.ixberel.media17.model.ClanUsersModel

class ClanInviteSearchAdapter(var context: Context, var keyword: String): BaseAdapter() {
    /**
     * Row order is the insertion order of this list, and getCount reads its size.
     */
    private val users: MutableList<ClanUsersModel.UsersBean> = ArrayList()

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Appends after any existing rows and keeps duplicates.
     */
    fun addUsers(list: List<ClanUsersModel.UsersBean>) {
        users.addAll(list)
    }

    fun clearUsers(){
        users.clear()
    }

    override fun getCount(): Int = users.size

    /**
     * Every position reports null here, so row data is reached only through users inside getView
     * and through the button tag.
     */
    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var post = position

        // position must lie in 0 until users.size, or this indexing throws
        // IndexOutOfBoundsException.
        val user = users[post]

        val view: View
        val holder: FansViewHolder
        // A recycled convertView keeps the previous row's texts, button style and listener, so
        // every field below is reset on each bind.
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_view_invite_search, null)
            holder = FansViewHolder(view)
            view.tag = holder

        } else {

            view = convertView
            holder = convertView.tag as FansViewHolder
        }

        holder.nameText.text = user.name
        holder.openIdText.text = user.openID
        // The tag records which user the button currently shows, and the async callbacks compare
        // against it by identity.
        holder.actionButton.tag = user




        // Maps INVITECLAN to the cancel-invitation style with white text and JOINCLAN to the max
        // style with grey text. Any other value, NONOCLAN included, gets the invite style.
        if(user.clanStatus == ClanModel.ClanMemberRelation.INVITECLAN.ordinal){
            holder.actionButton.setBackgroundResource(R.drawable.button_unselect)
            holder.actionButton.text = context.getString(R.string.cancel_invitation)
            holder.actionButton.setTextColor(Color.parseColor("#ffffff"))
        }else if(user.clanStatus == ClanModel.ClanMemberRelation.JOINCLAN.ordinal){
            holder.actionButton.setBackgroundResource(R.drawable.button_max)
            holder.actionButton.text = context.getString(R.string.max)
            holder.actionButton.setTextColor(Color.parseColor("#a9a4b0"))

        }else{
            holder.actionButton.setBackgroundResource(R.drawable.button_select)
            holder.actionButton.text = context.getString(R.string.invite)
            holder.actionButton.setTextColor(Color.parseColor("#28232d"))
        }

        // The listener is replaced on every bind and captures this row's user and holder. On
        // success it restyles the button if it still shows this user and also writes the new clanStatus into user, so a later
        // getView of this row shows the same state.
        holder.actionButton.setOnClickListener {
            // JOINCLAN also takes this path, so a success moves a JOINCLAN user to NONOCLAN and
            // the invite style, the same as withdrawing an invitation.
            if (user.clanStatus == ClanModel.ClanMemberRelation.INVITECLAN.ordinal || user.clanStatus == ClanModel.ClanMemberRelation.JOINCLAN.ordinal) {

                ApiManager.handleHostInviteClanMember(context, keyword, user.userID, object : ApiManager.HandleHostInviteClanMemberCallback{
                    override fun onHandleHostInvite(success: Boolean, errorMessage: String?) {
                        if (success) {
                            // If user A's row was recycled to show user B before the response came
                            // back, the tag is B. The button is left alone, but A.clanStatus is
                            // still updated.
                            if (holder.actionButton.tag === user) {
                                holder.actionButton.setBackgroundResource(R.drawable.button_select)
                                holder.actionButton.text = context.getString(R.string.invite)
                                holder.actionButton.setTextColor(Color.parseColor("#28232d"))
                            }

                            user.clanStatus = ClanModel.ClanMemberRelation.NONOCLAN.ordinal
                        } else {
                            // On failure, clanStatus and the button stay unchanged and
                            // errorMessage is not shown. The toast uses
                            // Story17Application.getActivity() rather than context.
                            ToastCompat.makeFromText(Story17Application.getActivity(), context.getString(R.string.send_msg_fail), Toast.LENGTH_SHORT).show()

                        }
                    }
                })


            } else {
                // Any status other than INVITECLAN or JOINCLAN sends an invite, and a success sets
                // INVITECLAN.
                ApiManager.handleClanInviteMember(context, keyword, user.userID, object : ApiManager.HandleClanInviteClanMemberCallback{
                    override fun onHandleClanInvite(success: Boolean, errorMessage: String?) {
                        if (success){
                            if (holder.actionButton.tag === user) {
                                holder.actionButton.setBackgroundResource(R.drawable.button_unselect)
                                holder.actionButton.text = context.getString(R.string.cancel_invitation)
                                holder.actionButton.setTextColor(Color.parseColor("#ffffff"))
                            }
                            user.clanStatus = ClanModel.ClanMemberRelation.INVITECLAN.ordinal

                        } else {
                            ToastCompat.makeFromText(Story17Application.getActivity(), context.getString(R.string.send_msg_fail), Toast.LENGTH_SHORT).show()
                        }
                    }
                })
            }



        }
        // The image key is "THUMBNAIL_" plus user.picture, and Singleton turns it into a URL.
        // pic_users_default is used as the placeholder.
        val imageUrl = Singleton.getInstance().getImageUrl("THUMBNAIL_" + user.picture)
        holder.loadUrlWithPlaceholderDefault(holder.avatarView, imageUrl, R.drawable.pic_users_default)
        return view
    }

    /**
     * Looks up the four child views once per inflated row, so recycled rows skip the findViewById
     * calls.
     */
    class FansViewHolder(view: View) : AbstractViewHolder(view) {
        val avatarView: ImageView = view.findViewById(R.id.fans_iv_avatar)
        val nameText: TextView = view.findViewById<View>(R.id.fans_tv_name) as TextView
        val openIdText: TextView = view.findViewById<View>(R.id.fans_tv_openId) as TextView
        val actionButton: Button = view.findViewById<View>(R.id.actionButton) as Button
    }
}
