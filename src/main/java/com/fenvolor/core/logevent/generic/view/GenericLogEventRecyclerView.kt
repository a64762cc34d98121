/*
 * Reports item exposures of a list for logging. The list builds an event key from a prefix, a view
 * id and a suffix, hands it to a lazily created LogEventHelper, and forwards child additions and
 * scroll-state changes to that helper. Attaching starts collection and adds the scroll listener,
 * and detaching undoes both. The key parts come from XML attributes or setters, and they count
 * only if set before the helper is first created.
 */
package com.fenvolor.core.logevent.generic.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.fenvolor.core.utils.log.LogDog

open class GenericLogEventRecyclerView<T : IEventData>(
    context: Context,
    attr: AttributeSet,
    defStyleAttr: Int
) : RecyclerView(context, attr, defStyleAttr) {

    private var baseAdapter: BaseAdapter<T>? = null

    /**
     * Throws unless setAdapter received a BaseAdapter; LogEventHelper reads items through this
     * when logging a position.
     */
    fun getBaseAdapter(): BaseAdapter<T> {
        return baseAdapter
            ?: throw NullPointerException(
                "must use BaseAdapter in GenericLogEventRecyclerView"
            )
    }

    /**
     * LogEventHelper needs this for visible-range lookups; any other layout manager, or none,
     * throws here.
     */
    open val linearLayoutManager: LinearLayoutManager
        get() = layoutManager as? LinearLayoutManager
            ?: throw NullPointerException(
                "must use LinearLayoutManager in GenericLogEventRecyclerView"
            )


    /**
     * A custom id wins; otherwise the value is "none" when the view has no id, or else the
     * resource entry name, e.g. R.id.feed_list gives "feed_list".
     */
    open val viewUUID: String
        get() = eventKeyViewUUID ?: if (id == View.NO_ID) "none" else resources.getResourceEntryName(
            id
        )

    private fun readStyledAttributes(attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.GenericLogEventRecyclerView).apply {
            getString(R.styleable.GenericLogEventRecyclerView_eventKeyPrefix)?.let {
                eventKeyPrefix = it
            }
            getString(R.styleable.GenericLogEventRecyclerView_eventKeyViewUUID)?.let {
                eventKeyViewUUID = it
            }
            getString(R.styleable.GenericLogEventRecyclerView_eventKeySuffix)?.let {
                eventKeySuffix = it
            }
            recycle()
        }
    }

    /**
     * An explicit prefix wins; otherwise GenericLogEventManager supplies the current page name for
     * this view, which may be null.
     */
    private fun getPrefix(): String? {
        return eventKeyPrefix
            ?: GenericLogEventManager.getInstance()
                .getCurrentPageName(context, this, true)
    }

    /**
     * Creating the helper fixes the key. For example, prefix "Home", id "feed_list" and suffix
     * "top" give "Home-feed_list-top" with viewUUID "feed_list"; with no prefix or suffix the key
     * is just "feed_list".
     */
    private val logEventHelper: Lazy<LogEventHelper> = lazy {
        val prefix = getPrefix()?.let { "$it-" } ?: ""
        val viewUUID = viewUUID
        val suffix = eventKeySuffix?.let { "-$it" } ?: ""
        LogEventHelper("$prefix$viewUUID$suffix", viewUUID)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        logEventHelper.value.startCollection()
        // The lazy listener is always the same instance, so the removal on detach matches this
        // add.
        addOnScrollListener(scrollListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        logEventHelper.value.stopCollection()
        removeOnScrollListener(scrollListener)
    }

    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        child?.let {
            val position = getChildAdapterPosition(child)
            // Every added child with an adapter position is reported while the helper is enabled,
            // including views re-added during scrolling.
            if (position != NO_POSITION) {
                logEventHelper.value.onItemViewAdded(this@GenericLogEventRecyclerView, position, System.currentTimeMillis())
            }
        }
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        super.setAdapter(adapter)
        // Any other adapter type leaves baseAdapter null, so later item logging through
        // getBaseAdapter throws.
        baseAdapter = adapter as? BaseAdapter<T>
    }

    private var eventKeyViewUUID: String? = null

    fun setEventKeyViewUUID(viewUUID: String) {
        // Key parts are read only when the helper is created, so later calls are refused and
        // logged; an empty string is ignored and keeps the previous value.
        if (logEventHelper.isInitialized()) {
            LogDog.instance.error("customViewUUID has not been set, because logEventHelper is initialized.")
            return
        }
        if (viewUUID.isEmpty()) return
        eventKeyViewUUID = viewUUID
    }

    private var eventKeyPrefix: String? = null

    fun setEventKeyPrefix(prefix: String) {
        if (logEventHelper.isInitialized()) {
            LogDog.instance.error("customPrefix has not been set, because logEventHelper is initialized.")
            return
        }
        if (prefix.isEmpty()) return
        eventKeyPrefix = prefix
    }

    private var eventKeySuffix: String? = null

    fun setEventKeySuffix(suffix: String) {
        if (logEventHelper.isInitialized()) {
            LogDog.instance.error("customSuffix has not been set, because logEventHelper is initialized.")
            return
        }
        if (suffix.isEmpty()) return
        eventKeySuffix = suffix
    }

    private val scrollListener: OnCustomScrollListener by lazy {
        OnCustomScrollListener()
    }

    /**
     * Settling disables per-child reporting. On idle or dragging the helper logs the fully visible
     * items, which it does only while disabled, and then enables again. For example, a fling that
     * ends with positions 4 to 7 visible reports those four items once.
     */
    inner class OnCustomScrollListener : OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when(newState) {
                SCROLL_STATE_IDLE -> {
                    logEventHelper.value.logVisibleItems(this@GenericLogEventRecyclerView)
                    logEventHelper.value.setEnabled(true)
                }
                SCROLL_STATE_DRAGGING -> {
                    logEventHelper.value.logVisibleItems(this@GenericLogEventRecyclerView)
                    logEventHelper.value.setEnabled(true)
                }
                SCROLL_STATE_SETTLING -> {
                    logEventHelper.value.setEnabled(false)
                }
            }
        }
    }

    /**
     * This runs after the key fields above are set to null, so values read from XML are kept;
     * missing attributes leave them null.
     */
    init {
        readStyledAttributes(attr)
    }
}
