/*
 * The adapter shows a ranked list of users in a RecyclerView and adds one footer row of text after
 * the last entry. Each entry in rankItems is either a ScoreRankModel.ScoreRank, which supplies the
 * score and rank, or a bare UserModel, which supplies a like count and takes its rank from its
 * list position. getItemViewType picks row or footer from the position, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder resets and fills every view of a recycled
 * LeaderboardHolder. Row and avatar clicks go through HandleOnClick, which runs the
 * ClickCheckerAspect tracking steps in `ajc$around` and then looks up the item at the stored
 * position again before it calls the LeaderboardAdapterListener. If rankItems changes between
 * binding and a click, that lookup can reach a different item or go out of range.
 */
package com.ixberel.media17.adapter.recycleview

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogEventExtra
import com.fenvolor.core.logevent.generic.extensions.getLogEventValue
import com.fenvolor.core.logevent.generic.extensions.getLogEventKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogEventName
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.AdapterLeaderboard2ndItemBinding
import com.ixberel.media17.databinding.ItemStreamerRankTextBinding
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.ScoreRankModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.loyaltyprogram.utils.GloryRoadModeUtils
import com.ixberel.media17.modules.pk.utils.PKConfiguration
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.DevUtils

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Every element of rankItems must be a ScoreRank or a UserModel, because binding and clicking both
 * cast to UserModel when the element is not a ScoreRank. listener may be null, and a click then
 * only sends its view tag. isCurrentMonth chooses the footer string, and showStreamerRankText
 * chooses whether the footer shows any text at all.
 */
class StreamerRankMonthAdapter(private val context: Context, private val rankItems: ArrayList<*>, view: View?,
                               protected var listener: LeaderboardAdapterListener?,
                               private val isCurrentMonth: Boolean,
                               private val showStreamerRankText: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This flag is read at bind time. After setShowSecondaryScore, only rows bound from then on
     * reflect the new value unless the caller triggers a rebind.
     */
    private var showSecondaryScore = false
    /**
     * When true, onBindViewHolder hides pkIcon and pkBadge after it has set their images, so this
     * flag overrides the secondary-score badge logic.
     */
    private var hideBadges = false

    /**
     * The extra 1 is the footer row. An empty list still gives a count of 1, and that single row
     * is the footer.
     */
    override fun getItemCount(): Int {
        return rankItems.size + 1
    }

    /**
     * Only the position equal to rankItems.size is the footer. For example, with 3 items,
     * positions 0 to 2 get type 0 and position 3 gets type 1. onCreateViewHolder treats every type
     * other than 0 as the footer.
     */
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        if (position == rankItems.size)
            return 1
        return 0
    }

    fun setShowSecondaryScore(value: Boolean) {
        showSecondaryScore = value
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This guard returns for positions past the footer, so no list lookup or cast happens for
        // them.
        if (position >= rankItems.size + 1) {
            return
        }

        val rankNumber = (position + 1)
        // rankNumber equals itemCount only when position is rankItems.size, which is the same test
        // getItemViewType uses. For example, with 3 items, position 3 gives rankNumber 4, which
        // equals itemCount 4. The holder here is therefore the footer holder created for type 1.
        if (rankNumber == itemCount) {
            val rankHolder = holder as StreamerRankTextHolder
            if (showStreamerRankText) {
                rankHolder.textView.text = context.resources.getString(if (isCurrentMonth) 2131889687 else 2131890008)
            } else {
                // The footer text is set to empty rather than left alone, so a reused footer view
                // does not keep text from an earlier binding.
                rankHolder.textView.text = ""
            }

            return
        }

        val userObj: UserModel
        val scoreRankObj: ScoreRankModel.ScoreRank?

        val object1 = rankItems.get(position)
        if (object1 is ScoreRankModel.ScoreRank) {
            scoreRankObj = object1
            userObj = object1.userInfo
        } else {
            userObj = object1 as UserModel
            scoreRankObj = null
        }

        val viewHolder = holder as LeaderboardHolder

        // The click handler disables the clicked view for press types other than USER, LIVE and
        // LIVE_SPY. Enabling the root here resets a recycled row before its new listener is
        // attached.
        viewHolder.root.isEnabled = true
        // Each bind creates a new listener that captures this position. The user is looked up in
        // rankItems again only when the click happens.
        viewHolder.root.setOnClickListener(HandleOnClick(this@StreamerRankMonthAdapter, position, LeaderboardAdapterListener.PressType.USER))

        // An empty or null display name falls back to the open ID.
        if (userObj.getDisplayName() != null && !userObj.getDisplayName().isEmpty()) {
            viewHolder.nameText.setText(userObj.getDisplayName())
        } else {
            viewHolder.nameText.setText(userObj.getOpenID())
        }

        // This stops any Lottie animation left running from an earlier binding of the recycled
        // holder. The end of this method hides liveBadge and liveAnimation in every case.
        viewHolder.liveAnimation.cancelAnimation()
        // A user is treated as on live here only when onlive info exists and its stream ID is not
        // the empty string.
        if (userObj.getOnliveInfo() != null && "" != userObj.getOnliveInfo()!!.getLiveStreamID()) {
            if (userObj.getOnliveInfo()!!.getStreamerType() === UserModel.StreamerActionType.NORMAL) {
                viewHolder.watchIcon.setVisibility(View.GONE)
            } else {
                viewHolder.watchIcon.setVisibility(View.GONE)
                viewHolder.liveAnimation.setVisibility(View.INVISIBLE)
                viewHolder.liveBadge.setVisibility(View.GONE)
            }
        } else {
            viewHolder.liveAnimation.cancelAnimation()
            viewHolder.liveAnimation.setVisibility(View.INVISIBLE)
            viewHolder.liveBadge.setVisibility(View.GONE)
            // Without watch-live info, or with an empty watch-live stream ID, the watch icon is
            // hidden.
            if (userObj.getWatchLiveInfo() == null || "" == userObj.getWatchLiveInfo().getLiveStreamID()) {
                viewHolder.watchIcon.setVisibility(View.GONE)
            }
        }

        // The follow icon and the status icon are hidden on every bound row.
        viewHolder.followIcon.setVisibility(View.GONE)
        viewHolder.statusIcon.setVisibility(View.GONE)

        // The image URL is built from the picture name with a "THUMBNAIL_" prefix. The loader
        // inherited from AbstractViewHolder shows the given placeholder resource.
        val profileThumbnail_URL = Singleton.getInstance().getImageUrl("THUMBNAIL_" + userObj.getPicture())
        viewHolder.loadUrlWithPlaceholderDefault(viewHolder.avatarImage, profileThumbnail_URL, 2131234723)
        // The avatar gets its own USER listener, so tapping the avatar or the rest of the row has
        // the same effect.
        viewHolder.avatarImage.setOnClickListener(HandleOnClick(this@StreamerRankMonthAdapter, position, LeaderboardAdapterListener.PressType.USER))

        if (scoreRankObj != null) {
            // A score of 0 hides the whole score layout, including the secondary score. A non-zero
            // score is shown as a formatted numeric string, and the secondary score appears next
            // to it only while showSecondaryScore is set.
            if (scoreRankObj.getScore() == 0L) {
                viewHolder.scoreLayout.setVisibility(View.GONE)
            } else {
                viewHolder.scoreText.setText(DevUtils.formatNumericString(scoreRankObj.getScoreToString()))
                viewHolder.scoreLayout.setVisibility(View.VISIBLE)
                if (showSecondaryScore) {
                    viewHolder.secondaryScoreText.setText(DevUtils.formatNumericString(scoreRankObj.getSecondaryScoreToString()))
                    viewHolder.secondaryScoreText.setVisibility(View.VISIBLE)
                }
            }

            // getRank is used zero-based, so rank 0 is shown as "1".
            viewHolder.rankText.setText("" + (scoreRankObj.getRank() + 1))
        } else {
            // Rows built from a bare UserModel show the like count in place of a score, with the
            // same rule that 0 hides the layout.
            if (userObj.getLikeCount() == 0L) {
                viewHolder.scoreLayout.setVisibility(View.GONE)
            } else {
                viewHolder.scoreText.setText(DevUtils.formatNumericString(userObj.getLikeCountByString()))
                viewHolder.scoreLayout.setVisibility(View.VISIBLE)
            }

            // The rank shown comes from the list position, so the item at position 4 shows "5".
            viewHolder.rankText.setText("" + (position + 1))
        }

        // Rank colours and the background image are reset on every bind, so styling from an
        // earlier binding does not carry over to the recycled view.
        viewHolder.rankText.setBackgroundColor(Color.TRANSPARENT)
        viewHolder.rankText.setTextColor(Color.BLACK)
        viewHolder.backgroundImage.setImageBitmap(null)

        viewHolder.scoreText.setTextColor(Color.parseColor("#6f6777"))
        if (showSecondaryScore) {
            // The PK icon depends on whether the app's current PK mode equals the default mode
            // from PKConfiguration. The PK badge is shown only in secondary-score mode.
            if (Setting.getAppSetting().getPkMode() == PKConfiguration.getSharedInstance().getDefaultMode()) {
                viewHolder.pkIcon.setImageResource(2131232615)
            } else {
                viewHolder.pkIcon.setImageResource(2131232614)
            }

            viewHolder.pkBadge.setImageResource(2131232611)
            viewHolder.pkBadge.setVisibility(View.VISIBLE)
        } else {
            viewHolder.pkIcon.setImageResource(2131232611)
        }

        if (hideBadges) {
            viewHolder.pkIcon.setVisibility(View.GONE)
            viewHolder.pkBadge.setVisibility(View.GONE)
        }

        // check user level
        viewHolder.crownIcon.setVisibility(View.INVISIBLE)
        // The level badge is shown only for a level above 0 that has resource info. Its
        // background, its white icon and its number all come from that resource info.
        if (userObj.getLevel() > 0) {
            val resourceInfo = AppLogic.getInstance().getLevelResourceInfo(userObj.getLevel())
            if (resourceInfo != null) {
                viewHolder.levelLayout.setVisibility(View.VISIBLE)
                viewHolder.levelLayout.setBackgroundResource(resourceInfo.txtBgResId)
                viewHolder.levelIcon.setImageResource(resourceInfo.iconByWhiteResId)
                viewHolder.levelText.setText("" + userObj.getLevel())
            } else {
                viewHolder.levelLayout.setVisibility(View.GONE)
            }
        } else {
            viewHolder.levelLayout.setVisibility(View.GONE)
        }

        // loadBadgeIcon returns a view, and that view is stored back into the holder field, which
        // is why gloryRoadIcon is a var.
        viewHolder.gloryRoadIcon = GloryRoadModeUtils.getInstance().loadBadgeIcon(viewHolder.gloryRoadIcon, userObj.getGloryroadInfo())
        viewHolder.gloryRoadIcon.setVisibility(GloryRoadModeUtils.getInstance().visibilityOfFlag(userObj.getGloryRoadMode()))
        // visibilityOfPair combines the level layout visibility chosen just above with the glory
        // road mode, so the glory road state can override the level check.
        viewHolder.levelLayout.setVisibility(GloryRoadModeUtils.getInstance().visibilityOfPair(viewHolder.levelLayout.getVisibility(), userObj.getGloryRoadMode()))
        viewHolder.crownIcon.setVisibility(View.GONE)

        viewHolder.liveBadge.setVisibility(View.GONE)
        viewHolder.liveAnimation.setVisibility(View.GONE)
    }

    /**
     * Type 0 inflates a leaderboard row, and any other type inflates the footer text item. Both
     * are inflated against the parent without being attached to it, as RecyclerView requires.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            val binding = AdapterLeaderboard2ndItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            val view = binding.root
            return LeaderboardHolder(view)
        }

        val binding = ItemStreamerRankTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val view = binding.root
        return StreamerRankTextHolder(view)
    }

    /**
     * As an inner class, each footer holder keeps a reference to its adapter. Binding only sets
     * its textView.
     */
    inner class StreamerRankTextHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var textView: TextView = view.findViewById<TextView>(R.id.textView)
    }

    /**
     * The views are looked up once, when the holder is created, and then reused on every bind.
     * loadUrlWithPlaceholderDefault, which binding calls on this holder, is inherited from
     * AbstractViewHolder.
     */
    class LeaderboardHolder(var root: View) : AbstractViewHolder(root) {
        var rankText = root.findViewById<TextView>(R.id.rankText)
        var avatarImage = root.findViewById<ImageView>(R.id.avatarImage)
        var backgroundImage = root.findViewById<ImageView>(R.id.backgroundImage)
        var liveAnimation = root.findViewById<LottieAnimationView>(R.id.live_im)
        var liveBadge = root.findViewById<ImageView>(R.id.on_live_badge)
        var statusIcon = root.findViewById<ImageView>(R.id.statusIcon)
        var nameText = root.findViewById<TextView>(R.id.nameText)
        var followIcon = root.findViewById<ImageView>(R.id.followIcon)
        var pkIcon = root.findViewById<ImageView>(R.id.pkIcon)
        var pkBadge = root.findViewById<ImageView>(R.id.pkBadge)
        var scoreText = root.findViewById<TextView>(R.id.scoreText)
        var secondaryScoreText = root.findViewById<TextView>(R.id.secondaryScoreText)
        var crownIcon = root.findViewById<ImageView>(R.id.crownIcon)
        var watchIcon = root.findViewById<ImageView>(R.id.watch_icon)

        var levelLayout = root.findViewById<LinearLayout>(R.id.leve_layout)
        var levelIcon = root.findViewById<ImageView>(R.id.leve_icon)
        var levelText = root.findViewById<TextView>(R.id.leve_text)

        var gloryRoadIcon = root.findViewById<ImageView>(R.id.ivGloryRoadIcon)
        var scoreLayout = root.findViewById<LinearLayout>(R.id.score_layout)
    }

    /**
     * The listener keeps the adapter, a list position and a press type. It resolves the user from
     * the adapter's list only when a click happens.
     */
    private class HandleOnClick(private val outer: StreamerRankMonthAdapter, private val position: Int, private val pressType: LeaderboardAdapterListener.PressType) : View.OnClickListener {

        @DeprecatedGenericLogEvent
        override fun onClick(v: View) {
            // onClick does not run the click body directly. It builds a join point from the static
            // part and passes it, with the ClickCheckerAspect instance, to `ajc$around`, which
            // decides when the body runs.
            val joinPoint = Factory.makeJP(`ajc$tjp_0`, this, this, v);
            `ajc$around`(this, v, joinPoint, ClickCheckerAspect.getInstance(), joinPoint as ProceedingJoinPoint);
        }

        companion object {
            /**
             * The static part is built once, in the companion's init, and every click reuses it.
             */
            private var `ajc$tjp_0`: JoinPoint.StaticPart? = null;

            init {
                `ajc$preClinit`();
            }

            private fun `ajc$preClinit`() {
                val factory = Factory("StreamerRankMonthAdapter.java", HandleOnClick::class.java);
                // The signature describes a public onClick that takes a View named v and returns
                // void. The around step reads this signature's method to check which annotations
                // it carries.
                `ajc$tjp_0` = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.adapter.recycleview.StreamerRankMonthAdapter\$HandleOnClick", "android.view.View", "v", "", "void"), 76);
            }

            /**
             * The body disables the view unless the press type is USER, LIVE or LIVE_SPY, and it
             * resolves the user the same way onBindViewHolder does. For USER it sends a view tag,
             * and then it forwards the user to the listener if one is set.
             */
            private fun `ajc$inlineAccessMethod$com_ixberel_media17_adapter_recycleview_StreamerRankMonthAdapter$HandleOnClick$onClick`(handleOnClick: HandleOnClick, view: View, joinPoint: JoinPoint) {
                val userObj: UserModel
                if (handleOnClick.pressType != LeaderboardAdapterListener.PressType.USER && handleOnClick.pressType != LeaderboardAdapterListener.PressType.LIVE && handleOnClick.pressType != LeaderboardAdapterListener.PressType.LIVE_SPY) {
                    view.setEnabled(false)
                }

                val `object` = handleOnClick.outer.rankItems[handleOnClick.position]
                if (`object` is ScoreRankModel.ScoreRank) {
                    userObj = `object`.getUserInfo()
                } else {
                    userObj = `object` as UserModel
                }

                if (handleOnClick.pressType == LeaderboardAdapterListener.PressType.USER) {
                    // The tag is named "leaderboard_user_info" with the prefix "current" and
                    // carries a USER component keyed by the user ID.
                    GenericLogEventUtils.sendViewTag(view,
                            GenericLogEventTag.TagBuilder("leaderboard_user_info").prefix("current")
                                    .component(ComponentType.USER.value, userObj.getUserID()).build());
                }

                // With no listener, the click ends after the tag has been sent.
                if (handleOnClick.outer.listener == null) {
                    return
                }

                handleOnClick.outer.listener!!.onItemPressed(handleOnClick.pressType, userObj)
            }

            /**
             * Every path through this method runs the click body once. The
             * DeprecatedGenericLogEvent case and a matching DeprecatedGenericLogEventField case
             * run it and return early. Every other path first works out a page name and view ID
             * for a GenericLogEvent and then runs the body at the end.
             */
            private fun `ajc$around`(handleOnClick: HandleOnClick, view: View, joinPoint: JoinPoint, aspect: ClickCheckerAspect, proceedingJoinPoint: ProceedingJoinPoint) {
                ClickCheckerAspect.logFromAspect(aspect, "target start==============================");
                // This flag lets the catch block tell an exception thrown by the body, which is
                // rethrown, from one thrown by the tracking steps, after which the body still
                // runs.
                var bodyStarted = false;
                try {
                    // 获取连接点中的信息
                    val signature = proceedingJoinPoint.getSignature() as MethodSignature?;
                    // 从连接点中获取view
                    val viewObj = proceedingJoinPoint.getArgs()[0] // 参数列表
                    val clickView = viewObj as View

                    // 获取连接点方法上的注解
                    var clickPageName: String? = null;
                    // When the signature or method is null, the annotation checks are skipped and
                    // the general tracking path is used.
                    val method = if (signature != null) signature.getMethod() else null;
                    if (method != null) {
                        // 如果有注解@DeprecatedGenericLogEvent，则不特殊处理
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            bodyStarted = true;
                            `ajc$inlineAccessMethod$com_ixberel_media17_adapter_recycleview_StreamerRankMonthAdapter$HandleOnClick$onClick`(handleOnClick, view, proceedingJoinPoint);
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.getName() + " is return");
                            ClickCheckerAspect.logFromAspect(aspect, "target end==============================");
                            return;
                        }
                        // 如果有注解@GenericLogEventCurrentPage，用以获取当前页面名称
                        else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            // The last entry of the manager's page path is used as the current
                            // page. An empty path leaves the name null for the lookup further
                            // down.
                            val pageNames = GenericLogEventManager.getInstance().getPath();
                            if (pageNames.isNotEmpty()) {
                                clickPageName = pageNames.last();
                            }
                        }
                        // 如果有注解@DeprecatedGenericLogEventField，且包含clickView控件的id，则不特殊处理
                        else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java);
                            val resIds = annotation.resIds;
                            // A view without an ID can never match the annotation's resIds, so
                            // such a click falls through to the general tracking path.
                            if (clickView.id != View.NO_ID && resIds.contains(clickView.id)) {
                                bodyStarted = true;
                                `ajc$inlineAccessMethod$com_ixberel_media17_adapter_recycleview_StreamerRankMonthAdapter$HandleOnClick$onClick`(handleOnClick, view, proceedingJoinPoint);
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.getName() + " is return");
                                return;
                            }
                        }
                    }

                    // 通过viewId获取控件id表示名
                    var viewId: String? = null;
                    // The resource entry name of the view's ID becomes the event's view ID. A view
                    // without an ID leaves viewId null, so no event is sent, although the body
                    // still runs.
                    if (clickView.id != View.NO_ID) {
                        viewId = clickView.resources.getResourceEntryName(clickView.id);
                        ClickCheckerAspect.logFromAspect(aspect, "viewId=" + viewId);
                    } else {
                        ClickCheckerAspect.logFromAspect(aspect, "viewId=" + viewId);
                    }

                    // 通过Hook类的位置获取当前页面名称
                    if (clickPageName == null) {
                        clickPageName = GenericLogEventManager.getInstance().getCurrentPageName(proceedingJoinPoint.getTarget(), clickView);
                    }

                    // 从控件相关属性中获取关键字keyword
                    val keyword = getLogEventKeyword(clickView);
                    // A keyword counts as valid only when it is non-null and non-empty. Only a
                    // valid keyword allows the fallback page name from getLogEventFrom.
                    val valid = keyword != null && keyword.length != 0

                    // 获取到关键字keyword但拿不到当前页面名称，则以getLogEventFrom()值作为当前页面
                    if (valid && (clickPageName == null || clickPageName.isEmpty())) {
                        clickPageName = ClickCheckerAspect.getLogEventFrom(aspect).getPageName();
                    }

                    // 重定向页面真实名称
                    if (clickPageName != null) {
                        val redirectPageName = GenericLogEventManager.getInstance().getPageRedirect(clickPageName);
                        if (redirectPageName != null) {
                            ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=" + clickPageName + " to page name=" + redirectPageName);
                            clickPageName = redirectPageName; // 页面重定向
                        }
                    }

                    // 根据自定义PageName-KeyName展示当前页面名称
                    val customEventKeyDisplayPageName = GenericLogEventManager.getInstance().getEventKeyDisplayName();
                    // A custom display name, when present, replaces both the detected name and the
                    // redirected page name.
                    if (customEventKeyDisplayPageName != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=" + customEventKeyDisplayPageName);
                        clickPageName = customEventKeyDisplayPageName; // 优先显示自定义的页面pageName-eventKey对应的展示名
                    }

                    // 获取到页面名称不为空，上报GenericLogEvent
                    var pageName = clickPageName;
                    // An empty page name is treated as null. The event is sent only when both a
                    // page name and a view ID are present.
                    pageName = if (TextUtils.isEmpty(pageName)) null else pageName
                    if (pageName != null) {
                        if (viewId != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(aspect, pageName, viewId, getLogEventName(clickView), getLogEventValue(clickView), getLogEventExtra(clickView), keyword);
                        }

                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$clickPageName");
                    }

                    ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                    bodyStarted = true;
                    `ajc$inlineAccessMethod$com_ixberel_media17_adapter_recycleview_StreamerRankMonthAdapter$HandleOnClick$onClick`(handleOnClick, view, proceedingJoinPoint);
                } catch (e: Exception) {
                    // When a step before the body throws, the exception is logged and the body
                    // still runs, so the click still reaches the listener. An exception from the
                    // body itself is passed on.
                    ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message);
                    if (bodyStarted) {
                        throw e
                    }
                    `ajc$inlineAccessMethod$com_ixberel_media17_adapter_recycleview_StreamerRankMonthAdapter$HandleOnClick$onClick`(handleOnClick, view, proceedingJoinPoint);
                }

                // The end marker is logged after a normal finish and after the catch path. Of the
                // two early returns, the DeprecatedGenericLogEvent one logs it itself and the
                // field-annotation one does not.
                ClickCheckerAspect.logFromAspect(aspect, "target end==============================");
            }
        }
    }

    /**
     * The listener receives the press type together with the user resolved at click time. The
     * adapter only creates handlers with the USER type.
     */
    interface LeaderboardAdapterListener {
        enum class PressType {
            USER,
            FOLLOW,
            UNFOLLOW,
            SEND_FOLLOW,
            CANCEL_FOLLOW,
            LIVE,
            LIVE_SPY
        }

        fun onItemPressed(pressType: PressType, userObj: UserModel)
    }

    init {
        ArrayList<Any>()
    }
}
