/*
 * Shows a list whose rows are either section titles or users, with an optional header view handled
 * by the base adapter. Binding picks the row kind from each ItemData's isTitle flag and fills a
 * shared UserViewHolder. A click on a user row goes to HandleOnClick, which builds an AspectJ join
 * point and runs the click-logging routine; that routine finally calls the listener with
 * PressType.USER. The companion's static join point part is created once and reused by every
 * click.
 */
package com.ixberel.media17.modules.recommend.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getViewContentType
import com.fenvolor.core.logevent.generic.extensions.getViewKeyword
import com.fenvolor.core.logevent.generic.extensions.getViewPageIndex
import com.fenvolor.core.logevent.generic.extensions.getViewPageIsRoot
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.adapter.recycleview.base.HeaderRecyclerViewAdapter
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.followcore.ui.FollowView
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

class SearchHotUserAdapter(context: Context, headerView: View?, data: ArrayList<ItemData>, private val listener: SearchHotAdapterListener?) : HeaderRecyclerViewAdapter(context, data, headerView) {

    /**
     * Returns the size of items as it is; nothing is added here for the header view.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Header positions report type 0, and every other position shares one type, so all non-header
     * rows recycle among each other.
     */
    override fun getItemViewType(position: Int): Int {
        if (isHeaderPosition(position)) {
            return 0
        }
        return R.layout.item_video_comment
    }

    /**
     * A call to this hook has no effect in this adapter.
     */
    override fun onLoadMore() {

    }

    /**
     * parent is asserted non-null, so a null parent throws here; the same layout is inflated
     * whatever viewType is passed.
     */
    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent!!.context)
        val itemView = inflater.inflate(R.layout.search_result_footer, parent, false)
        return UserViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (isHeaderPosition(position)) {
            return
        }

        // Stops positions past the end of items before the index lookup would throw.
        if (position >= items.size) {
            return
        }
        // Both casts assume items hold only ItemData and the holder came from
        // createItemViewHolder; anything else throws ClassCastException.
        val itemData = items[position] as ItemData
        val userViewHolder = holder as UserViewHolder

        // Holders are recycled, so each branch sets all three visibilities and a reused holder
        // does not keep a previous row's layout.
        if (itemData.isTitle) {
            userViewHolder.contentLayout.visibility= View.GONE
            userViewHolder.dividerView.visibility=View.GONE
            userViewHolder.titleLayout.visibility= View.VISIBLE
        } else {
            userViewHolder.contentLayout.visibility= View.VISIBLE
            userViewHolder.dividerView.visibility=View.VISIBLE
            userViewHolder.titleLayout.visibility= View.GONE
            // A user row with a null user stops here after the visibility changes, so the
            // thumbnail, texts and click listener are not rebound for it.
            val user = itemData.user ?: return
            // The CDN path prefixes the picture name, for example a picture "abc.jpg" requests
            // "THUMBNAIL_abc.jpg".
            val picture = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + user.picture)
            userViewHolder.loadUrlWithPlaceholderDefault(userViewHolder.thumbnail, picture, R.drawable.generic_icon_loading_dark140)
            // The live button is enabled only while the user's live info reports streaming.
            userViewHolder.liveButton.isEnabled = user.isOnLiveInfoHasStreaming

            // A new listener is attached on every bind so a click reports the user shown now, not
            // one from an earlier binding.
            userViewHolder.itemView.setOnClickListener(HandleOnClick(user, SearchHotAdapterListener.PressType.USER))
            userViewHolder.openIdText.text = user.openID
            userViewHolder.nameText.text = user.name
            userViewHolder.followView.userId = user.userID

        }
    }

    /**
     * Looks up each child view once when the holder is created, so binding only reads these
     * fields.
     */
    class UserViewHolder : AbstractViewHolder {
        var thumbnail: ImageView
        var openIdText: TextView
        var nameText: TextView
        var badgeIcon: ImageView
        var descriptionText: TextView
        var followView: FollowView
        var titleLayout: LinearLayout
        var contentLayout: LinearLayout
        var dividerView: View
        var liveButton: ImageView



        constructor(itemView: View) : super(itemView) {
            thumbnail = itemView.findViewById(R.id.thumbnail)
            openIdText = itemView.findViewById(R.id.openId)
            nameText = itemView.findViewById(R.id.nameText)
            badgeIcon = itemView.findViewById(R.id.badgeIcon)
            descriptionText = itemView.findViewById(R.id.descriptionText)
            followView = itemView.findViewById(R.id.followView)
            titleLayout = itemView.findViewById(R.id.title_layout)
            contentLayout = itemView.findViewById(R.id.content_layout)
            dividerView =  itemView.findViewById(R.id.line_divider)
            liveButton = itemView.findViewById(R.id.living_btn)
        }
    }


    /**
     * The constructor chosen sets the row kind: the String constructor sets isTitle to true, while
     * the user constructor leaves it false.
     */
    class ItemData {
        var user: UserModel? = null
        var title: String? = null
        var isTitle: Boolean = false

        constructor(user: UserModel?) {
            this.user = user
        }

        constructor(title: String?) {
            this.title = title
            this.isTitle = true
        }
    }

    /**
     * Keeps the user and press type captured at bind time; being inner lets it reach the adapter's
     * listener.
     */
    private inner class HandleOnClick : View.OnClickListener {
        private val user: UserModel
        private val pressType: SearchHotAdapterListener.PressType
        constructor(user: UserModel, pressType: SearchHotAdapterListener.PressType) {
            this.user = user
            this.pressType = pressType
        }

        override fun onClick(v: View) {
            // Wraps this call in a join point built from the shared static part with v as its only
            // argument, so args[0] in aroundTarget is this view.
            val point = Factory.makeJP(onClickStaticPart, this, this, v)
            aroundTarget(v, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
        }

        /**
         * Runs the real handler; with no listener supplied it returns without doing anything.
         */
        private fun target(v: View, joinPoint: JoinPoint) {
            listener?:return
            listener.onPress(pressType, user)
        }

        // Click logging woven around onClick: resolves the page name and reports the click before running the handler.
        private fun aroundTarget(v: View, joinPoint: JoinPoint, aspect: ClickCheckerAspect, proceedingJoinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.log(aspect, "target start==============================")
            try {
                val signature = proceedingJoinPoint.signature as MethodSignature?
                val args = proceedingJoinPoint.args
                val clickedView = args[0] as View
                var pageName: String? = null
                if (signature != null) {
                    val method = signature.method
                    if (method != null) {
                        // A method marked DeprecatedGenericLogEvent skips all click logging and
                        // only runs the handler.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            target(v, proceedingJoinPoint)
                            ClickCheckerAspect.log(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                            ClickCheckerAspect.log(aspect, "target end==============================")
                            return
                        }
                        // Uses the last page name the manager has recorded, or null when it has
                        // none.
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val pageNames = GenericLogEventManager.getInstance().getPageNames()
                            pageName = if (pageNames.isNotEmpty()) pageNames.last() else null
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // A clicked view whose id is listed in the annotation's resIds runs
                            // the handler without logging; a view without an id (-1) never
                            // matches.
                            if (clickedView.id != -1 && annotation.resIds.contains(clickedView.id)) {
                                target(v, proceedingJoinPoint)
                                ClickCheckerAspect.log(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                    }
                }
                // A view without an id gets no entry name, which later prevents sendClickEvent
                // while the handler still runs.
                val resourceEntryName = if (clickedView.id != -1) clickedView.resources.getResourceEntryName(clickedView.id) else null
                ClickCheckerAspect.log(aspect, "viewId=$resourceEntryName")
                if (pageName == null) {
                    // Falls back to a page lookup from the join point's target and the clicked
                    // view.
                    pageName = GenericLogEventManager.getInstance().findPageName(proceedingJoinPoint.target, clickedView)
                }
                val keyword = clickedView.getViewKeyword()
                // The provider's current page is used only when the view carries a keyword and no
                // page name was found.
                if (!keyword.isNullOrEmpty() && pageName.isNullOrEmpty()) {
                    pageName = ClickCheckerAspect.getPageNameProvider(aspect).getCurrentPageName()
                }
                val currentPageName = pageName
                if (currentPageName != null) {
                    // A registered switch for the current page replaces it, for example a mapping
                    // from page A to page B makes the event report B.
                    val switchedPageName = GenericLogEventManager.getInstance().getSwitchedPageName(currentPageName)
                    if (switchedPageName != null) {
                        ClickCheckerAspect.log(aspect, "switch event key from page name=$currentPageName to page name=$switchedPageName")
                        pageName = switchedPageName
                    }
                }
                // A custom display name, when set, overrides every earlier choice of page name.
                val customPageName = GenericLogEventManager.getInstance().getCustomDisplayPageName()
                if (customPageName != null) {
                    ClickCheckerAspect.log(aspect, "custom event key display page name=$customPageName")
                    pageName = customPageName
                }
                val eventPageName = pageName
                // A click event is sent only with a non-empty page name and a resource entry name
                // for the view.
                if (eventPageName != null && !TextUtils.isEmpty(eventPageName)) {
                    if (resourceEntryName != null) {
                        ClickCheckerAspect.sendClickEvent(aspect, eventPageName, resourceEntryName, clickedView.getViewContentType(),
                                clickedView.getViewPageIndex(), clickedView.getViewPageIsRoot(), keyword)
                    }
                    ClickCheckerAspect.log(aspect, "custom event key display page name=$eventPageName")
                }
                ClickCheckerAspect.log(aspect, "keyword=$keyword")
                target(v, proceedingJoinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.log(aspect, "Exception=" + e.message)
                target(v, proceedingJoinPoint)
            }
            ClickCheckerAspect.log(aspect, "target end==============================")
        }




    }

    /**
     * Receives the kind of press and the user of the row that was clicked.
     */
    interface SearchHotAdapterListener{

        public enum class PressType{
            USER,
            FOLLOW
        }

        fun onPress(pressType: PressType, user: UserModel);
    }

    companion object {
        /**
         * Created once when the companion is initialised and shared by every HandleOnClick, so
         * each join point describes the same onClick signature.
         */
        private val onClickStaticPart: JoinPoint.StaticPart = createOnClickStaticPart()

        private fun createOnClickStaticPart(): JoinPoint.StaticPart {
            // Names the factory with a source file name and HandleOnClick's class; the signature
            // strings describe onClick taking a View named v and returning void on HandleOnClick.
            val factory = Factory("SearchHotUserAdapter.java", HandleOnClick::class.java)
            return factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick",
                            "com.ixberel.media17.modules.recommend.adapter.SearchHotUserAdapter\$HandleOnClick",
                            "android.view.View", "v", "", "void"), 164)
        }
    }

}
