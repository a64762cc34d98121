/*
 * Backs an adapter-based list of clan candidates: each row shows a user's id, level badge,
 * contribution, avatar and an invite button whose look follows that user's clan relation. Users
 * only ever come in through addUsers and are never removed, and getView asks the page listener for
 * more once a row among the last seven is bound. Each button click first goes through
 * aroundOnClick, which works out a page keyword and may send a generic click log event, and then
 * always ends in performInvite. performInvite sends a tag and calls either the invite or the
 * cancel-invite API, and on success rewrites the user's clanStatus and refreshes the list; on
 * failure it shows a toast and leaves the status alone.
 */
package com.ixberel.media17.adapter.clan

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.logEventExtra
import com.fenvolor.core.logevent.generic.extensions.logEventTarget
import com.fenvolor.core.logevent.generic.extensions.logEventValue
import com.fenvolor.core.logevent.generic.extensions.logKeyword
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.Story17Application
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.ClanModel
import com.ixberel.media17.model.ClanUsersModel
import com.ixberel.media17.model.data.LevelResourceInfo
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.loyaltyprogram.utils.GloryRoadModeUtils
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * The context supplies strings and the inflater, and clanId is sent with every invite or cancel
 * call made from a row.
 */
class ClanInviteGiftAdapter(var context: Context, var clanId: String) :
    BaseAdapter() {
    /**
     * Row positions index this list directly, so getCount, the load-more check and binding all
     * depend on its size and order.
     */
    private val users: MutableList<ClanUsersModel.UsersBean>
    private val inflater: LayoutInflater
    /**
     * getView dereferences this with !! once rows near the end are bound, so a listener must be
     * set before then.
     */
    private var listener: ClanInviteGiftPageListener? = null

    /**
     * Looks up the row's views once per inflated row; getView stores it in the view's tag so
     * recycled rows skip the lookups.
     */
    class GiftViewHolder(view: View) :
        AbstractViewHolder(view) {
        var contributionText: TextView
        var avatarView: ImageView
        var openIdText: TextView
        var levelIcon: ImageView
        var levelText: TextView
        var inviteButton: Button
        var levelLayout: LinearLayout
        var gloryRoadIcon: ImageView

        init {
            levelLayout = view.findViewById<View>(R.id.levelLayout) as LinearLayout
            avatarView = view.findViewById<View>(R.id.avatarView) as ImageView
            openIdText = view.findViewById<View>(R.id.openIdText) as TextView
            levelIcon = view.findViewById<View>(R.id.levelIcon) as ImageView
            levelText = view.findViewById<View>(R.id.levelText) as TextView
            contributionText = view.findViewById<View>(R.id.contributionText) as TextView
            inviteButton = view.findViewById<View>(R.id.inviteButton) as Button
            gloryRoadIcon = view.findViewById<View>(R.id.imgCommentLevel) as ImageView
        }
    }

    /**
     * Appends as given, with no de-duplication and no notifyDataSetChanged, so the caller must
     * refresh the list afterwards.
     */
    fun addUsers(temp: List<ClanUsersModel.UsersBean>) {
        users.addAll(temp)
    }

    override fun getCount(): Int {
        return users.size
    }

    /**
     * Every position returns null here, and getItemId returns 0 for all rows, so rows cannot be
     * looked up through these methods.
     */
    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val holder: GiftViewHolder
        // With 20 users, binding any of positions 13 to 19 calls onNeedMoreUsers(19); rebinding or
        // scrolling back repeats the call with the same value, so the listener has to guard
        // against duplicate loads.
        if (position >= count - 7) {
            listener!!.onNeedMoreUsers(count - 1)
        }
        val u = users[position]
        if (convertView == null) {
            // A new row is inflated only when no recycled view is given; otherwise the holder kept
            // in the tag is reused.
            convertView = inflater.inflate(R.layout.adapter_item_clan_invite, null)
            holder = GiftViewHolder(convertView)
            convertView.tag = holder
        } else {
            holder = convertView.tag as GiftViewHolder
        }
        holder.openIdText.text = u.openID
        holder.contributionText.text = "0"
        holder.levelText.text = java.lang.String.valueOf(u.level)
        holder.contributionText.text = java.lang.String.valueOf(u.contribution)
        // When no level info exists, the background, icon and layout are cleared and hidden so a
        // recycled row does not keep the previous user's badge.
        val levelInfo: LevelResourceInfo? = AppLogic.getInstance().getLevelResourceInfo(u.level)
        if (levelInfo != null) {
            holder.levelLayout.setBackgroundResource(levelInfo.txtCommentBgResId)
            holder.levelIcon.setImageResource(levelInfo.iconByWhiteResId)
            holder.levelLayout.setVisibility(View.VISIBLE)
        } else {
            holder.levelLayout.setBackgroundResource(0)
            holder.levelIcon.setImageDrawable(null)
            holder.levelLayout.setVisibility(View.GONE)
        }
        // The returned ImageView replaces the holder's field before its visibility is set from the
        // glory road mode.
        holder.gloryRoadIcon = GloryRoadModeUtils.getInstance()
            .loadBadgeIcon(holder.gloryRoadIcon, u.getGloryroadInfo())
        holder.gloryRoadIcon.visibility = GloryRoadModeUtils.getInstance()
            .visibilityOfFlag(u.getGloryRoadMode())
        // The level layout's final visibility comes from the visibility chosen above combined with
        // the user's glory road mode.
        holder.levelLayout.visibility = GloryRoadModeUtils.getInstance()
            .visibilityOfPair(holder.levelLayout.getVisibility(), u.getGloryRoadMode())

        // The avatar URL is the CDN path for the picture name prefixed with THUMBNAIL_, and the
        // particle avatar drawable is used as the placeholder.
        val pictureUrlPath: String = Singleton.getInstance()
            .getCdnUrl("THUMBNAIL_" + u.picture)
        holder.loadUrlWithPlaceholderDefault(
            holder.avatarView,
            pictureUrlPath,
            R.drawable.particle_effects_avatar
        )

        // clanStatus is an Int compared with enum ordinals, so reordering ClanMemberRelation would
        // change which style each row gets; invited and joined users get their own styles and any
        // other value shows the plain invite button.
        if (u.clanStatus == ClanModel.ClanMemberRelation.INVITECLAN.ordinal) {
            holder.inviteButton.setBackgroundResource(R.drawable.shape_mic_invited_btn_bg)
            holder.inviteButton.text = context.getString(R.string.clan_invite_cancel)
            holder.inviteButton.setTextColor(Color.parseColor("#ffffff"))
        } else if (u.clanStatus == ClanModel.ClanMemberRelation.JOINCLAN.ordinal) {
            holder.inviteButton.setBackgroundResource(R.drawable.shape_mic_joined_btn_bg)
            holder.inviteButton.text = context.getString(R.string.clan_invite_member)
            holder.inviteButton.setTextColor(Color.parseColor("#a9a4b0"))
        } else {
            holder.inviteButton.setBackgroundResource(R.drawable.shape_mic_invite_btn_bg)
            holder.inviteButton.text = context.getString(R.string.clan_invite)
            holder.inviteButton.setTextColor(Color.parseColor("#28232d"))
        }

        // A new listener is set on every bind and captures this row's user and holder, so a click
        // acts on whichever user the row was last bound to.
        holder.inviteButton.setOnClickListener(object : View.OnClickListener {
            @DeprecatedGenericLogEvent
            override fun onClick(view: View) {
                // The join point carries this listener as the target and the clicked view as its
                // only argument, which aroundOnClick reads back as args[0].
                val point = Factory.makeJP(clickJoinPoint, this, this, view)
                aroundOnClick(view, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
            }


            // Built once per listener instance, so each bind makes one static join point for its
            // new listener.
            private var clickJoinPoint = initPointcuts()

            // Describes onClick(View) as a public void method-execution; aroundOnClick resolves
            // the method from this signature to read its annotations.
            private fun initPointcuts(): JoinPoint.StaticPart {
                val staticPart: JoinPoint.StaticPart
                val factory = Factory("ClanInviteGiftAdapter.java", javaClass)
                staticPart = factory.makeSJP(
                    "method-execution",
                    factory.makeMethodSig(
                        "1",
                        "onClick",
                        javaClass.name,
                        "android.view.View",
                        "view",
                        "",
                        "void"
                    ),
                    145
                )
                return staticPart
            }

            // Invited and joined users both go through handleHostInviteClanMember; every other
            // status goes through handleClanInviteMember.
            private fun performInvite(view: View, joinPoint: JoinPoint) {
                if (u.clanStatus == ClanModel.ClanMemberRelation.INVITECLAN.ordinal ||
                    u.clanStatus == ClanModel.ClanMemberRelation.JOINCLAN.ordinal
                ) {
                    // The tag is sent before the API call, so it is logged whether or not the call
                    // succeeds.
                    val this_callback_invite = GenericLogEventTag.TagBuilder("button_invite.cancel")
                        .prefix("current")
                        .traceApiName("handleClanHostRemoveInvite")
                        .keyword("button_invite.cancel")
                        .build()
                    GenericLogEventUtils.sendTag(this_callback_invite)
                    ApiManager.handleHostInviteClanMember(
                        context, clanId, u.userID,
                        object : ApiManager.HandleHostInviteClanMemberCallback {
                            // On success the button returns to the invite style and the user
                            // becomes NONOCLAN; notifyDataSetChanged then rebinds every row from
                            // the model, which also corrects this holder if it now shows another
                            // user.
                            override fun onHandleHostInvite(success: Boolean, message: String) {
                                if (success) {
                                    holder.inviteButton.setBackgroundResource(R.drawable.shape_mic_invite_btn_bg)
                                    holder.inviteButton.text = context.getString(R.string.clan_invite)
                                    holder.inviteButton.setTextColor(Color.parseColor("#28232d"))
                                    u.clanStatus = ClanModel.ClanMemberRelation.NONOCLAN.ordinal
                                    notifyDataSetChanged()
                                } else {
                                    // On failure the status is unchanged, the server message is
                                    // ignored, and a generic error toast is shown on the current
                                    // activity.
                                    val toast = ToastCompat.makeFromText(
                                        Story17Application.getActivity(),
                                        context.getString(R.string.error_common_error_3),
                                        Toast.LENGTH_SHORT
                                    )
                                    toast.show()
                                }
                            }
                        }
                    )
                } else {
                    val this_callback_invite = GenericLogEventTag.TagBuilder("button_invite")
                        .prefix("current")
                        .traceApiName("handleClanInviteMember")
                        .keyword("button_invite")
                        .build()
                    GenericLogEventUtils.sendTag(this_callback_invite)
                    ApiManager.handleClanInviteMember(
                        context, clanId, u.userID,
                        object : ApiManager.HandleClanInviteClanMemberCallback {
                            override fun onHandleClanInvite(success: Boolean, message: String?) {
                                // On success the user becomes INVITECLAN and the button switches
                                // to the cancel style, with the list rebound from the model as in
                                // the cancel path.
                                if (success) {
                                    holder.inviteButton.setBackgroundResource(R.drawable.shape_mic_invited_btn_bg)
                                    holder.inviteButton.text =
                                        context.getString(R.string.clan_invite_cancel)
                                    holder.inviteButton.setTextColor(Color.parseColor("#ffffff"))
                                    u.clanStatus =
                                        ClanModel.ClanMemberRelation.INVITECLAN.ordinal
                                    notifyDataSetChanged()
                                } else {
                                    val toast = ToastCompat.makeFromText(
                                        Story17Application.getActivity(),
                                        context.getString(R.string.error_common_error_3),
                                        Toast.LENGTH_SHORT
                                    )
                                    toast.show()
                                }
                            }
                        }
                    )
                }
            }

            // Works out a page keyword for the click, may send one generic log event, and then
            // runs performInvite, so the invite always follows the logging.
            private fun aroundOnClick(
                view: View,
                joinPoint: JoinPoint,
                aspect: ClickCheckerAspect,
                proceedingJoinPoint: ProceedingJoinPoint
            ) {
                ClickCheckerAspect.logFromAspect(
                    aspect,
                    "target start=============================="
                )
                // Marks that performInvite has started, so the catch below runs it only when an
                // exception came before that point and never runs it a second time.
                var actionStarted = false
                try {
                    val signature = proceedingJoinPoint.signature as MethodSignature?
                    val args: Array<Any> = proceedingJoinPoint.args
                    val proxyView = args[0] as View
                    var keyword: String? = null
                    if (signature != null) {
                        val method = signature.method
                        if (method != null) {
                            // With this annotation the invite runs at once and the method returns,
                            // skipping every log event below.
                            val annotation = method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)
                            if (annotation) {
                                actionStarted = true
                                performInvite(view, joinPoint)
                                ClickCheckerAspect.logFromAspect(
                                    aspect,
                                    "DeprecatedGenericLogEvent method=" + method.name + " is return"
                                )
                                ClickCheckerAspect.logFromAspect(
                                    aspect,
                                    "target end=============================="
                                )
                                return
                            }
                            // The current-page annotation takes the last entry of the manager's
                            // path as the keyword, or null when the path is empty.
                            if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                                keyword = GenericLogEventManager.getInstance().path.lastOrNull()
                            } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                                val fields = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                                if (proxyView.id != View.NO_ID && fields.resIds.contains(proxyView.id)) {
                                    actionStarted = true
                                    performInvite(view, joinPoint)
                                    ClickCheckerAspect.logFromAspect(
                                        aspect,
                                        "DeprecatedGenericLogEventField method=" + method.name + " is return"
                                    )
                                    return
                                }
                            }
                        }
                    }
                    // eventField is the view id's resource entry name; a view without an id gets
                    // null here and so never sends an event.
                    var eventField: String? = null
                    if (proxyView.id != View.NO_ID) {
                        eventField =
                            proxyView.resources.getResourceEntryName(proxyView.id)
                        ClickCheckerAspect.logFromAspect(
                            aspect,
                            "viewId=$eventField"
                        )
                    } else {
                        ClickCheckerAspect.logFromAspect(
                            aspect,
                            "viewId=null"
                        )
                    }
                    // When no annotation set a keyword, the page name is taken from the join point
                    // target and the clicked view.
                    if (keyword == null) {
                        keyword = GenericLogEventManager.getInstance().getPageName(
                            proceedingJoinPoint.target,
                            proxyView
                        )
                    }
                    val viewKeyword: String? = logKeyword(proxyView)
                    // The aspect's page name is used only when the view carries its own keyword
                    // and no page keyword was found.
                    if (!viewKeyword.isNullOrEmpty() && keyword.isNullOrEmpty()) {
                        keyword = ClickCheckerAspect.getLogEventFrom(aspect).pageName
                    }
                    // A configured redirect swaps the page name for another before the
                    // display-name check.
                    if (keyword != null) {
                        val redirectPage: String? =
                            GenericLogEventManager.getInstance().getPageRedirect(keyword)
                        if (redirectPage != null) {
                            ClickCheckerAspect.logFromAspect(
                                aspect,
                                "switch event key from page name=" + keyword + " to page name=" + redirectPage
                            )
                            keyword = redirectPage
                        }
                    }
                    // A custom display name set on the manager overrides every keyword found
                    // above, redirects included.
                    val customDisplayPageName: String? =
                        GenericLogEventManager.getInstance().eventKeyDisplayName
                    if (customDisplayPageName != null) {
                        ClickCheckerAspect.logFromAspect(
                            aspect,
                            "custom event key display page name=$customDisplayPageName"
                        )
                        keyword = customDisplayPageName
                    }
                    // An empty keyword is turned into null, so an event is sent only when both a
                    // non-empty keyword and an eventField exist.
                    if (keyword != null) {
                        if (TextUtils.isEmpty(keyword)) {
                            keyword = null
                        }
                        if (keyword != null) {
                            if (eventField != null) {
                                ClickCheckerAspect.sendGenericLogEventFrom(
                                    aspect,
                                    keyword,
                                    eventField,
                                    logEventTarget(proxyView),
                                    logEventValue(proxyView),
                                    logEventExtra(proxyView),
                                    viewKeyword
                                )
                            }
                            ClickCheckerAspect.logFromAspect(
                                aspect,
                                "custom event key display page name=$keyword"
                            )
                        }
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "keyword=$viewKeyword")
                    // Logging finishes before the invite runs, so any event goes out before the
                    // API call starts.
                    actionStarted = true
                    performInvite(view, joinPoint)
                } catch (e: Exception) {
                    ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                    if (!actionStarted) performInvite(view, joinPoint)
                }
                ClickCheckerAspect.logFromAspect(
                    aspect,
                    "target end=============================="
                )
            }
        })
        // convertView is non-null here because it was either passed in or inflated above.
        return convertView!!
    }

    /**
     * Passing null leaves getView without a listener to call once rows near the end are bound.
     */
    fun setPageListener(listener: ClanInviteGiftPageListener?) {
        this.listener = listener
    }

    /**
     * lastPosition is the index of the last user held when the request is made, that is count
     * minus one.
     */
    interface ClanInviteGiftPageListener {
        fun onNeedMoreUsers(lastPosition: Int)
    }

    /**
     * The user list starts empty and is filled only through addUsers, and the inflater comes from
     * the constructor context.
     */
    init {
        users = ArrayList()
        inflater = LayoutInflater.from(context)
    }
}
