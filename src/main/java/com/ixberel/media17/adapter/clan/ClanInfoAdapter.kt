/*
 * Drives a ListView with three view types. Position 0 is the header bound from clanInfo, positions
 * 1 to members.size are members, and one extra position exists only for JOINCLAN. The adapter
 * keeps its own crew state (clanInfo, clanName, clanDescription and a private member list), which
 * the host replaces through setClanInfo and setMembers. The click listener classes receive this
 * adapter and call back into showEditPopup, showMuteDialog, mute and unmute. A mute request
 * updates clanInfo.muteDuration and redraws on success, shows a toast on failure, and closes the
 * dialog either way. titleInput, counterText and muteDialog are set only once the popup or dialog
 * has been shown.
 */
package com.ixberel.media17.adapter.clan

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.model.ClanModel
import com.ixberel.media17.model.ClanUsersModel
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.view.CircleImageView

/**
 * The crew info list: a header row with the crew's picture, name, description and member count,
 * one row per member, and for joined members a leave row at the end. The header's pieces open the
 * edit popup, the member page, the creator's profile and the mute dialog through the click
 * listeners beside this class.
 */
class ClanInfoAdapter(
    activity: Activity?,
    apiManager: ApiManager,
    clanInfo: ClanModel.ClanInfoModel?,
    members: List<ClanUsersModel.UsersBean>?,
    val parentLayout: View,
    val viewMode: Int,
    val clanActionListener: OnClanAction
) : BaseAdapter() {

    /**
     * Host callbacks: onLoadMore handles paging. onMemberView or onNonMemberView fires on every
     * header bind, so each can fire many times.
     */
    interface OnClanAction {
        fun onLoadMore(pos: Int)
        fun onMemberView()
        fun onAvatarLoaded(avatarView: CircleImageView)
        fun onNonMemberView()
    }

    /**
     * Mute lengths offered by the mute dialog; the ordinal is what the server takes.
     */
    enum class NoSoundOption { OPTION0, OPTION1, OPTION2, OPTION3 }

    /**
     * Cached on the header view's tag so a recycled header skips findViewById. All fields are
     * non-null, so the header layout must contain all five ids.
     */
    class HeaderViewHolder(view: View) {
        val clanAvatar: CircleImageView = view.findViewById(R.id.clan_icon)
        val nameText: TextView = view.findViewById(R.id.clan_name_text)
        val descText: TextView = view.findViewById(R.id.clan_desc_text)
        val memberCountText: TextView = view.findViewById(R.id.clan_member_cnt)
        val muteText: TextView = view.findViewById(R.id.mute_status_text)
    }

    /**
     * A null activity throws on this cast, so despite its nullable type the activity must be
     * non-null.
     */
    val context: Context = activity as Context
    /**
     * The renamed setter avoids a JVM signature clash with setClanInfo(ClanInfoModel?), which has
     * the same erased signature.
     */
    @set:JvmName("setClanInfoValue")
    var clanInfo: ClanModel.ClanInfoModel = clanInfo ?: ClanModel.ClanInfoModel()
    /**
     * Name and description are held as non-null strings separate from clanInfo. They change only
     * through setClanInfo or a direct write, so changing clanInfo.name alone does not change the
     * header.
     */
    var clanName: String = this.clanInfo.name ?: ""
    var clanDescription: String = this.clanInfo.description ?: ""
    private val members = ArrayList<ClanUsersModel.UsersBean>()
    lateinit var titleInput: EditText
    lateinit var counterText: TextView
    lateinit var muteDialog: Dialog

    init {
        // The constructor's members parameter shadows the field here. this.members is the
        // adapter's own list, filled with the given entries.
        members?.let { this.members.addAll(it) }
    }

    /**
     * A null info is ignored and the old crew stays. Nothing is redrawn here; the caller must call
     * notifyDataSetChanged.
     */
    fun setClanInfo(info: ClanModel.ClanInfoModel?) {
        if (info == null) return
        clanInfo = info
        clanName = info.name ?: ""
        clanDescription = info.description ?: ""
    }

    fun setMembers(list: List<ClanUsersModel.UsersBean>?) {
        // Replaces the rows in place. Like setClanInfo, it does not notify.
        members.clear()
        list?.let { members.addAll(it) }
    }

    // The member page (request 1) may have changed the crew, so the rows are drawn again.
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Keeps the old count when the extra is missing, and null data leaves the count
            // unchanged.
            data?.getIntExtra("memberCount", clanInfo.memberCount)?.let { clanInfo.memberCount = it }
            notifyDataSetChanged()
        }
    }

    private fun isMember(): Boolean = clanInfo.relationType == ClanModel.ClanMemberRelation.HOSTCLAN ||
        clanInfo.relationType == ClanModel.ClanMemberRelation.JOINCLAN

    /**
     * Only JOINCLAN gets the leave row. HOSTCLAN does not, although both count as members.
     */
    private fun hasLeaveRow(): Boolean = clanInfo.relationType == ClanModel.ClanMemberRelation.JOINCLAN

    /**
     * Example: 5 members as JOINCLAN give 7 rows (header, 5 members, leave), and as HOSTCLAN 6.
     */
    override fun getCount(): Int = 1 + members.size + if (hasLeaveRow()) 1 else 0

    /**
     * The leave row has no item and returns null.
     */
    override fun getItem(position: Int): Any? = when {
        position == 0 -> clanInfo
        position <= members.size -> members[position - 1]
        else -> null
    }

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * With three types, ListView only hands a row a convertView of the same kind, which the
     * inflate-or-reuse calls below rely on.
     */
    override fun getViewTypeCount(): Int = 3

    override fun getItemViewType(position: Int): Int = when {
        position == 0 -> 0
        position <= members.size -> 1
        else -> 2
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = LayoutInflater.from(context)
        return when (getItemViewType(position)) {
            0 -> bindHeader(convertView ?: inflater.inflate(R.layout.item_clan_info_header, parent, false))
            1 -> {
                // Reaching the last member asks the host for the next page.
                if (position == members.size) clanActionListener.onLoadMore(position)
                // position counts from 1 past the header, so the member index is position - 1, and
                // position == members.size is the last member.
                bindMember(convertView ?: inflater.inflate(R.layout.item_clan_info_member, parent, false), members[position - 1])
            }
            else -> (convertView ?: inflater.inflate(R.layout.item_clan_info_leave, parent, false)).also {
                // A new listener is set on every bind. It receives this adapter, not row data.
                it.setOnClickListener(ClanInfoAdapterLeaveClickListener(this))
            }
        }
    }

    private fun bindHeader(view: View): View {
        // The tag check prepares each header view once and then reuses it.
        val holder = (view.tag as? HeaderViewHolder) ?: HeaderViewHolder(view).also { view.tag = it }
        LoadImageExt.loadUrlDefault(holder.clanAvatar, Singleton.getInstance().getThumbnailUrl(clanInfo.picture))
        holder.nameText.text = clanName
        holder.descText.text = clanDescription
        holder.memberCountText.text = clanInfo.memberCount.toString()
        holder.memberCountText.setOnClickListener(ClanInfoAdapterMemberClickListener(this))
        holder.muteText.setOnClickListener(ClanInfoAdapterNotificationClickListener(this))
        if (clanInfo.relationType == ClanModel.ClanMemberRelation.HOSTCLAN) {
            // Only the creator edits the crew's picture, name and description.
            holder.clanAvatar.setOnClickListener(OpenCrewInfoProfileClickListener(this, holder))
            holder.nameText.setOnClickListener(ClanInfoAdapter2(this, holder))
            holder.descText.setOnClickListener(DescriptionEditClickListener(this, holder))
        } else {
            holder.clanAvatar.setOnClickListener(GoToCreatorProfileClickListener(this))
            // Non-creators get no handlers on name and description. Clearing them also removes
            // handlers left by an earlier bind as creator.
            holder.nameText.setOnClickListener(null)
            holder.descText.setOnClickListener(null)
        }
        // Runs on every header bind, so the host hears the member state again after each redraw.
        if (isMember()) clanActionListener.onMemberView() else clanActionListener.onNonMemberView()
        return view
    }

    private fun bindMember(view: View, member: ClanUsersModel.UsersBean): View {
        view.findViewById<ImageView>(R.id.avatar)?.let {
            LoadImageExt.loadUrlDefault(it, Singleton.getInstance().getThumbnailUrl(member.picture))
        }
        // An empty or missing name falls back to openID.
        view.findViewById<TextView>(R.id.name)?.text = member.name.takeUnless { it.isNullOrEmpty() } ?: member.openID
        view.findViewById<TextView>(R.id.level_text)?.text = member.level.toString()
        view.setOnClickListener(OpenClanMemberPageClickListener(this))
        return view
    }

    /**
     * A popup over parentLayout to edit the crew's "title" or "desc"; its save button sends the
     * text through ClanInfoSaveClickListener.
     */
    fun showEditPopup(activity: Activity, parentLayout: View, clanId: String, type: String, text: String?, holder: HeaderViewHolder) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_clan_edit, null)
        // Focusable so the EditText inside can take keyboard input.
        val popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        // Stored in fields so the save listener can read the text. Each new popup replaces them.
        titleInput = view.findViewById(R.id.clan_name_edittext)
        counterText = view.findViewById(R.id.counter_text)
        titleInput.setText(text ?: "")
        // The counter starts at the current length and follows every edit; a 12-character name
        // shows 12.
        counterText.text = titleInput.text.length.toString()
        titleInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                counterText.text = (s?.length ?: 0).toString()
            }
        })
        // The popup is passed on so the save listener can dismiss it.
        view.findViewById<View>(R.id.save_button).setOnClickListener(ClanInfoSaveClickListener(this, type, activity, clanId, popupWindow))
        view.findViewById<View>(R.id.cancel).setOnClickListener { popupWindow.dismiss() }
        popupWindow.showAtLocation(parentLayout, Gravity.CENTER, 0, 0)
    }

    /**
     * The mute dialog of SettingNotifiActivity, for this crew alone: mute lengths while sound is
     * on, the turn-on option while muted.
     */
    fun showMuteDialog() {
        val dialog = Dialog(context, R.style.MagicDialog)
        // Kept in a field so onMuteResult can dismiss it after the request.
        muteDialog = dialog
        dialog.setContentView(R.layout.dialog_mute)
        dialog.window?.run {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        dialog.setCancelable(true)
        // Any positive muteDuration counts as muted; 0 or less shows the mute lengths.
        val muted = clanInfo.muteDuration > 0
        dialog.findViewById<View>(R.id.mute_options_group).visibility = if (muted) View.GONE else View.VISIBLE
        dialog.findViewById<View>(R.id.mute_on_option).visibility = if (muted) View.VISIBLE else View.GONE
        dialog.findViewById<View>(R.id.mute_hour_option).setOnClickListener(ClanInfoMuteOneHourClickListener(this))
        dialog.findViewById<View>(R.id.mute_day_option).setOnClickListener(ClanInfoMuteOneDayClickListener(this))
        dialog.findViewById<View>(R.id.mute_week_option).setOnClickListener(ClanInfoAdapter18(this))
        dialog.findViewById<View>(R.id.mute_no_sound_option).setOnClickListener(ClanInfoAdapter19(this))
        dialog.findViewById<View>(R.id.mute_on_option).setOnClickListener(NotificationOpenClickListener(this))
        dialog.findViewById<View>(R.id.mute_cancel_option).setOnClickListener(CancelChangeClickListener(this))
        dialog.show()
    }

    fun mute(option: Int) {
        // option goes to the server unchanged. On success the local state records 1, not the
        // chosen length, which is enough for the muted test in showMuteDialog.
        ApiManager.setClanMuteDuration(context, option, clanInfo.clanID, object : ApiManager.RequestCallback {
            override fun onResult(success: Boolean) {
                onMuteResult(success, 1L)
            }
        })
    }

    fun unmute() {
        // Turning sound back on records 0 on success.
        ApiManager.setClanMuteStatus(context, clanInfo.clanID, object : ApiManager.RequestCallback {
            override fun onResult(success: Boolean) {
                onMuteResult(success, 0L)
            }
        })
    }

    private fun onMuteResult(success: Boolean, muteDuration: Long) {
        if (success) {
            clanInfo.muteDuration = muteDuration
            notifyDataSetChanged()
        } else {
            // context is cast back to Activity for the toast; a non-Activity context passes null.
            ToastCompat.makeFromText(context as? Activity, context.getString(R.string.item_setting_notifi_name_2_fail), Toast.LENGTH_SHORT).show()
        }
        // Dismisses whether or not the request worked. The guard covers mute or unmute being
        // called before any dialog was shown.
        if (::muteDialog.isInitialized) muteDialog.dismiss()
    }
}
