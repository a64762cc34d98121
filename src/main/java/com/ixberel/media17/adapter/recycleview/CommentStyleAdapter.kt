/*
 * Shows a list of comment styles in a RecyclerView. Each row shows a title, an optional expiry
 * date, and either a point cost or a fixed label, and row taps are reported to an optional
 * listener. Each bound row gets a HandleOnClick that keeps its position. Its onClick builds an
 * AspectJ join point from the companion's static part and goes through aroundOnClick, which works
 * out a page name and may send a generic click log event before calling handleClick. handleClick
 * records the selection, sends two barrage view tags, notifies the listener and rebinds all rows.
 */
package com.ixberel.media17.adapter.recycleview

import android.content.Context
import android.icu.text.SimpleDateFormat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getKeyword
import com.fenvolor.core.logevent.generic.extensions.getViewTag
import com.fenvolor.core.logevent.generic.extensions.getViewText
import com.fenvolor.core.logevent.generic.extensions.getViewType
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.databinding.AdapterBarrageStyleBinding
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.barrage.model.BarrageConfig
import com.ixberel.media17.modules.comment.model.CommentStyle
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import java.util.Locale
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

class CommentStyleAdapter(context: Context, _barrageConfigs: ArrayList<out CommentStyle>?, private val listener: CommentStyleAdapterListener?) : RecyclerView.Adapter<CommentStyleAdapter.CommentStyleHolder>() {

    /**
     * Expiry times are treated as seconds and multiplied by 1000 before formatting, so an
     * expireTime of 1000000000 is formatted from 1000000000000 ms as year/month/day in the default
     * locale.
     */
    private val _dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
    /**
     * A null list becomes an empty one, so getItemCount returns 0 instead of failing. A non-null
     * list is kept by reference, not copied.
     */
    private var _items: ArrayList<out CommentStyle> = if (_barrageConfigs == null) ArrayList<CommentStyle>() else _barrageConfigs
    /**
     * Set to the tapped row's position by handleClick.
     */
    private var _selectedPosition: Int = 0

    override fun getItemCount(): Int {
        return _items.size
    }

    /**
     * The title is reset to a default text on every bind and then replaced only for comment type 6
     * (the item's own name) or for comment type 7 with type 0. The reset matters because holders
     * are reused and would otherwise keep an earlier row's title.
     */
    override fun onBindViewHolder(holder: CommentStyleHolder, position: Int) {
        // The position is captured at bind time, and handleClick later uses it to index _items.
        holder.rootView.setOnClickListener(HandleOnClick(position, CommentStyleAdapterListener.PressType.ITEM))

        val item: CommentStyle = _items[position]

        holder.titleView.setText(2131888079)

        if (item.getCommentType() == 6) {
            holder.titleView.setText(item.name)
        } else if (item.getCommentType() == 7 && item.type == 0) {
            holder.titleView.setText(2131888080)
        }

        // Only BarrageConfig items carry expiry, infinite and count data. Any other style always
        // shows its point cost with the icon and no expiry.
        if (item is BarrageConfig) {
            val activity: BarrageConfig = item as BarrageConfig

            val ctx: Context = holder.itemView.getContext()

            // The label is a prefix string, a space and the formatted date. A zero or negative
            // expireTime clears the text so a reused holder drops an old date.
            if (activity.expireTime > 0) {
                val content = String.format(Locale.getDefault(), "%s %s", ctx.getString(2131888878),
                        _dateFormat.format(activity.expireTime * 1000L))
                holder.expireView.setText(content)
            } else {
                holder.expireView.setText(null)
            }

            // Infinite configs, configs with count above zero, and type 4 configs show a fixed
            // label and remove the icon, which a reused holder may still carry. Otherwise the
            // point cost is shown as a number, so point 50 gives "50" beside the icon.
            if (activity.isInfinite() || activity.count > 0 || activity.getType() == 4) {
                holder.pointView.setText(ctx.getString(2131888070))
                holder.pointView.setCompoundDrawables(null, null, null, null)
            } else {
                holder.pointView.setCompoundDrawablesWithIntrinsicBounds(2131232611, 0, 0, 0)
                holder.pointView.setText(String.format(Locale.getDefault(), "%d", activity.point))
            }
        } else {
            holder.expireView.setText(null)
            holder.pointView.setCompoundDrawablesWithIntrinsicBounds(2131232611, 0, 0, 0)
            holder.pointView.setText(String.format(Locale.getDefault(), "%d", item.point))
        }
    }

    /**
     * Inflates the row without attaching it to parent, because RecyclerView attaches rows itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentStyleHolder {
        val binding: AdapterBarrageStyleBinding = AdapterBarrageStyleBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
        return CommentStyleHolder(binding.getRoot())
    }

    /**
     * Looks up the title, expiry and point views once per holder, so binding does no view lookups.
     */
    class CommentStyleHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val titleView: TextView
        val expireView: TextView
        val pointView: TextView

        init {
            this.titleView = itemView.findViewById(R.id.title)
            this.expireView = itemView.findViewById(R.id.expire)
            this.pointView = itemView.findViewById(R.id.point)
        }
    }

    /**
     * Receives each row tap with the tapped item and its position. ITEM is the only press type.
     */
    interface CommentStyleAdapterListener {
        fun onPress(pressType: PressType, barrage: CommentStyle, position: Int)

        enum class PressType {
            ITEM
        }
    }

    /**
     * Reads the item at the captured position, then sends the barrage_item tag followed by the
     * barrage_item_select tag, which adds a keyword. Both tags use the item's type as component
     * value and are sent even when no listener is set. The position must still index _items, or
     * the lookup throws.
     */
    private fun handleClick(onClick: HandleOnClick, v: View, pjp: JoinPoint) {
        _selectedPosition = onClick.position
        val item: CommentStyle = _items[onClick.position]

        GenericLogEventUtils.sendViewTag(
                v,
                GenericLogEventTag.TagBuilder("barrage_item")
                        .prefix("current")
                        .component(ComponentType.BARRAGE_STYLE.key, "" + item.type)
                        .build()
        )
        GenericLogEventUtils.sendViewTag(
                v,
                GenericLogEventTag.TagBuilder("barrage_item_select")
                        .prefix("current")
                        .keyword("button_barrage.style")
                        .component(ComponentType.BARRAGE_STYLE.key, "" + item.type)
                        .build()
        )

        if (listener == null) {
            return
        }

        // Rebinding every row after the listener returns lets all rows reflect whatever the
        // listener changed.
        listener.onPress(onClick.pressType, item, onClick.position)
        notifyDataSetChanged()
    }

    /**
     * Click listener for one row, holding the position and press type it was created with.
     */
    private inner class HandleOnClick : View.OnClickListener {
        internal val position: Int
        internal val pressType: CommentStyleAdapterListener.PressType

        internal constructor(pos: Int, pressType: CommentStyleAdapterListener.PressType) {
            this.position = pos
            this.pressType = pressType
        }

        @DeprecatedGenericLogEvent
        override fun onClick(view: View) {
            // The join point carries the view as its only argument, which aroundOnClick reads back
            // as args[0].
            val pjp = Factory.makeJP(joinPointStaticPart, this, this, view)

            aroundOnClick(this@HandleOnClick, view, pjp, ClickCheckerAspect.getInstance(), pjp as ProceedingJoinPoint)
        }
    }

    // Click-tracking advice: sends the generic log event for the clicked view, then runs handleClick.
    private fun aroundOnClick(onClick: HandleOnClick, v: View, pjp: JoinPoint, aspect: ClickCheckerAspect, ppjp: ProceedingJoinPoint) {
        ClickCheckerAspect.logFromAspect(aspect, "target start==============================")

        // Records whether handleClick has been reached. On an exception, the catch block handles
        // the tap only if it had not yet been handled, and rethrows otherwise, so a tap is never
        // handled twice.
        var clicked = false
        try {
            var pageName: String? = null
            var viewId: String? = null

            val signature = ppjp.signature as MethodSignature?
            val proxy = ppjp.args
            val view = proxy[0] as View

            if (signature != null) {
                val method = signature.method
                if (method != null) {
                    // A method marked DeprecatedGenericLogEvent has its tap handled at once, and
                    // the page-name and event steps below are skipped.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        clicked = true
                        handleClick(onClick, v, ppjp)

                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=${method.name} is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    }

                    // GenericLogEventCurrentPage takes the page name from the last key of the
                    // manager's path, or null when the path is empty. With
                    // DeprecatedGenericLogEventField, a view whose id is listed in resIds is
                    // handled at once without an event.
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val keys = GenericLogEventManager.getInstance().path
                        pageName = if (keys.isEmpty()) null else keys.last()
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val field = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        if (view.id != View.NO_ID && field.resIds.contains(view.id)) {
                            clicked = true
                            handleClick(onClick, v, ppjp)

                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=${method.name} is return")
                            return
                        }
                    }
                }
            }

            // A view without an id keeps viewId null, so no event is sent later, though the tap is
            // still handled.
            if (view.id != View.NO_ID) {
                viewId = view.resources.getResourceEntryName(view.id)
                ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
            } else {
                ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
            }

            // Asks the manager for a page key for the click target and view only when no page name
            // came from the current path.
            if (pageName == null) {
                pageName = GenericLogEventManager.getInstance().getPageKey(ppjp.getTarget(), view)
            }

            val keyword = view.getKeyword()
            // A view that has a keyword but no page name borrows the page name of the aspect's
            // current log event.
            if (!keyword.isNullOrEmpty() && pageName.isNullOrEmpty()) {
                pageName = ClickCheckerAspect.getLogEventFrom(aspect).pageName
            }

            if (pageName != null) {
                // A page with a configured redirect is logged under the redirect key instead.
                val redirectEventKey = GenericLogEventManager.getInstance().getPageRedirect(pageName)
                if (redirectEventKey != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$pageName to page name=$redirectEventKey")
                    pageName = redirectEventKey
                }
            }

            // When a custom display name is set, it overrides every page name found above,
            // including a redirect.
            val customDisplayPageName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
            if (customDisplayPageName != null) {
                ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$customDisplayPageName")
                pageName = customDisplayPageName
            }

            // The event is sent only with both a non-empty page name and a view id. Otherwise, the
            // tap is just handled.
            if (pageName != null && !TextUtils.isEmpty(pageName)) {
                if (viewId != null) {
                    ClickCheckerAspect.sendGenericLogEventFrom(aspect, pageName, viewId, view.getViewType(), view.getViewText(), view.getViewTag(), keyword)
                }

                ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$pageName")
            }

            ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")

            clicked = true
            handleClick(onClick, v, ppjp)
        } catch (e: Exception) {
            ClickCheckerAspect.logFromAspect(aspect, "Exception=${e.message}")

            if (clicked) throw e
            handleClick(onClick, v, ppjp)
        }

        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
    }

    /**
     * Holds the static join point part shared by every HandleOnClick. It is built once when the
     * companion initialises, before any click can use it.
     */
    companion object {
        // Static join point for HandleOnClick.onClick(View)
        private lateinit var joinPointStaticPart: JoinPoint.StaticPart

        init {
            initStaticPart()
        }

        private fun initStaticPart() {
            val factory = Factory("CommentStyleAdapter.java", HandleOnClick::class.java)
            // The signature names HandleOnClick.onClick taking one View and returning void, which
            // matches the calls this part describes.
            joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.adapter.recycleview.CommentStyleAdapter\$HandleOnClick", "android.view.View", "v", "", "void"), 54)
        }
    }
}
