/*
 * Backs a ListView of incoming clan invitations, showing one row per pending clan with accept and
 * reject buttons, or a single placeholder row when the list is empty. getView binds each row
 * through a cached view holder and asks the OnListScrollEnd listener for more data as rows near
 * the end are drawn. Taps either open the clan's info page or send an accept or reject to
 * ApiManager.handleClanInvite. A successful reply updates the tapped model, reports it to the
 * listener, removes it from the shared clans list and redraws. The clans list is shared by binding
 * and by these async callbacks.
 */
package com.ixberel.media17.adapter.clan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.google.gson.Gson
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.Story17Application
import com.ixberel.media17.activity.LoadFragmentActivity
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.fragment.dialog.ClanDialogFragment
import com.ixberel.media17.model.ClanModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType

/**
 * context must be an Activity, and a FragmentActivity for the error dialog, because the click
 * handlers cast it to those types.
 */
class ClanListRequestAdapter constructor(
    var context: Context,
    private var clans: MutableList<ClanModel.ClanInfoModel>,
    private val scrollListener: OnListScrollEnd
) : BaseAdapter() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Only swaps the list reference and does not call notifyDataSetChanged, so visible rows keep
     * old data until a redraw is triggered.
     */
    fun setClans(clans: MutableList<ClanModel.ClanInfoModel>) {
        this.clans = clans
    }

    /**
     * Type 0 is the empty placeholder and type 1 is an invitation row, matching the two branches
     * in getView.
     */
    override fun getViewTypeCount(): Int {
        return 2
    }

    // An empty list still shows one placeholder row.
    override fun getCount(): Int {
        return if (clans.size == 0) {
            1
        } else {
            clans.size
        }
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * The type depends only on whether the list is empty, not on position, so every row in one
     * pass shares a type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (clans.size == 0) {
            0
        } else {
            1
        }
    }

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup?
    ): View? {
        var view: View? = convertView
        // Any of the last five rows triggers a load, and again on every redraw. With 20 clans,
        // positions 15 to 19 each call onLoadMore(19). With an empty list, count is 1, and the
        // placeholder at position 0 calls onLoadMore(0).
        if (position >= getCount() - 5) {
            scrollListener.onLoadMore(count - 1)
        }

        when (getItemViewType(position)) {
            // The placeholder needs no data binding, so only the holder tag is set on first
            // inflation.
            0 -> if (view == null) {
                view = inflater.inflate(R.layout.layout_empty_view, null)
                view.tag = NoDataViewHolder(view)
            } else {
                val holder =
                    view.tag as NoDataViewHolder
            }
            1 -> {
                val holder: ListRequestViewHolder
                // A recycled view keeps its holder in the tag, so findViewById runs once per
                // inflated row rather than on each bind.
                if (view == null) {
                    view = inflater.inflate(R.layout.layout_clan_request_item, null)
                    holder =
                        ListRequestViewHolder(
                            view
                        )
                    view.tag = holder
                } else {
                    holder =
                        view.tag as ListRequestViewHolder
                }

                holder.run {
                    nameText.setText(clans[position].name)
                    memberCountText.setText(clans[position].memberCount.toString())
                    // Renders as, for example, "LV 3" for level 3.
                    levelText.setText("LV ${clans[position].level}")

                    val clanPhotos = clans[position].picture
                    // The CDN key is the picture value with a "THUMBNAIL_" prefix.
                    // R.drawable.default_pic is shown while loading or when the load fails.
                    val cdnNormalClanPhotoUrl =
                        Singleton.getInstance()
                            .getCdnUrl("THUMBNAIL_" + clanPhotos)
                    loadUrlWithPlaceholderDefault(
                        thumbnail,
                        cdnNormalClanPhotoUrl,
                        R.drawable.default_pic
                    )

                    levelIcon.setImageResource(
                        AppLogic.getInstance().getClanLevelIconResId(clans[position].level)
                    )

                    // Listeners are set again on every bind, replacing those of the recycled row,
                    // so the captured clanId and position always match the row now shown.
                    val clanId = clans[position].clanID

                    rootLayout.setOnClickListener(object : View.OnClickListener {
                        @DeprecatedGenericLogEvent
                        override fun onClick(v: View?) {
                            openClanInfo(clanId, position)
                        }
                    })
                    acceptButton.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            inviteClanMember(clanId, position)
                        }
                    })
                    rejectButton.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            rejectClanInvite(clanId, position)
                        }
                    })
                }
            }
        }
        return view
    }

    /**
     * The host supplies paging and is told of each accepted or rejected invite after the server
     * confirms it.
     */
    interface OnListScrollEnd {
        fun onLoadMore(lastVisibleItem: Int)
        fun onInviteAccepted(clanInfoModel: ClanModel.ClanInfoModel)
        fun onInviteRejected(clanInfoModel: ClanModel.ClanInfoModel)
    }

    inner class NoDataViewHolder(view: View)

    /**
     * Logs the tap, then opens LoadFragmentActivity on the clan info page. The full model goes
     * along as JSON under "clanInfoModel", and the result returns to the activity's
     * onActivityResult with request code 3.
     */
    private fun openClanInfo(
        clanId: String?,
        position: Int
    ) {
        GenericLogEventUtils.logEvent(
            context,
            GenericLogEventTag.TagBuilder("clan_item_clicked")
                .prefix("Crew_Invited.List")
                .component(ComponentType.CREW.value, clanId)
                .build()
        )
        val intent =
            Intent()
        intent.putExtra(
            "BUNDLE_GOTO_PAGE",
            LoadFragmentActivity.GoToPage.CLAN_INFO_FRAGMENT.name
        )
        val bundle =
            Bundle()
        bundle.putString(
            "clanInfoModel",
            Gson().toJson(clans[position])
        )
        intent.putExtras(bundle)
        intent.setClass(context, LoadFragmentActivity::class.java)
        (context as Activity).startActivityForResult(intent, 3)
    }

    /**
     * Sends action 0 for the tapped clan. The model is read from the list now, before the async
     * call, so the callback works on that object even if the list shifts meanwhile.
     */
    private fun inviteClanMember(
        clanId: String?,
        position: Int
    ) {
        GenericLogEventUtils.sendTag(
            GenericLogEventTag.TagBuilder("btn_allow")
                .keyword("button_join")
                .prefix("Crew_Invited.List")
                .component(
                    ComponentType.CREW.value, clanId
                )
                .traceApiName("handleClanInvite")
                .build()
        )
        val clan = clans[position]
        ApiManager.handleClanInvite(
            context,
            clanId,
            0,
            object : ApiManager.HandleInviteClanMemberCallback {
                override fun onResult(
                    success: Boolean,
                    action: String?,
                    result: Int
                ) {
                    if (success) {
                        // Updates the local copy by hand, so the listener sees one more member and
                        // relation 3 without refetching.
                        clan.memberCount = clan.memberCount + 1
                        clan.relation = 3

                        // The listener gets the model captured at tap time, and that same model is
                        // then removed, whatever its index is now.
                        scrollListener.onInviteAccepted(clan)

                        clans.remove(clan)

                        // Both branches call notifyDataSetChanged. When the last clan is removed,
                        // getCount turns to 1 and getView then draws the placeholder.
                        if (clans.size == 0) {
                            val view =
                                inflater.inflate(R.layout.layout_empty_view, null)
                            view.tag = NoDataViewHolder(view)
                            notifyDataSetChanged()
                        } else {
                            notifyDataSetChanged()
                        }
                    } else {
                        // Result code 23 gets a confirm-type clan dialog with an empty message and
                        // a listener that does nothing. Every other failure shows the generic
                        // error toast.
                        if (result == 23) {
                            DialogLogic.getInstance()
                                .showClanDialog(
                                    context as FragmentActivity?,
                                    true,
                                    ClanDialogFragment.TYPE.CONFIRM,
                                    "",
                                    object : ClanDialogFragment.ClanDialogListener {
                                        override fun onDialogAction() {}
                                    })
                        } else {
                            ToastCompat.makeFromText(
                                Story17Application.getActivity(),
                                context.resources.getString(R.string.common_error),
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                    }
                }
            })
    }

    /**
     * Same flow as accepting, but with action 1. The member count is left as is and the relation
     * is reset to 0.
     */
    private fun rejectClanInvite(
        clanId: String?,
        position: Int
    ) {
        GenericLogEventUtils.sendTag(
            GenericLogEventTag.TagBuilder("btn_deny")
                .keyword("button_reject")
                .prefix("Crew_Invited.List")
                .component(
                    ComponentType.CREW.value, clanId
                )
                .traceApiName("handleClanInvite")
                .build()
        )
        val clan = clans[position]
        ApiManager.handleClanInvite(
            context,
            clanId,
            1,
            object : ApiManager.HandleInviteClanMemberCallback {
                override fun onResult(
                    success: Boolean,
                    action: String?,
                    result: Int
                ) {
                    if (success) {
                        clan.relation = 0

                        // Called with the model captured at tap time, as on accept, with relation
                        // already reset to 0.
                        scrollListener.onInviteRejected(clan)

                        clans.remove(clan)
                        // No special case is needed for an empty list, since getCount and
                        // getItemViewType switch to the placeholder on their own.
                        notifyDataSetChanged()
                    } else {
                        // The toast is built on Story17Application's current activity, while the
                        // text comes from this adapter's context.
                        ToastCompat.makeFromText(
                            Story17Application.getActivity(),
                            context.resources.getString(R.string.common_error),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                }
            })
    }

    /**
     * Looks up every child view once when a row is inflated. The layout must contain all eight
     * ids, or findViewById returns null into a non-null property and construction fails.
     */
    class ListRequestViewHolder(view: View) : AbstractViewHolder(
        view
    ) {
        val levelIcon: ImageView = view.findViewById(R.id.icon_crew_level)
        val thumbnail: ImageView = view.findViewById(R.id.thumbnail)
        val nameText: TextView = view.findViewById(R.id.text_crew_name)
        val memberCountText: TextView = view.findViewById(R.id.text_member_count)
        val acceptButton: Button = view.findViewById(R.id.btn_accepted)
        val rejectButton: Button = view.findViewById(R.id.btn_reject)
        val levelText: TextView = view.findViewById(R.id.text_level)
        val rootLayout: RelativeLayout = view.findViewById(R.id.root)
    }
}
