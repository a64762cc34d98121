/*
 * Describes the view a log event belongs to and fills in that event's integer-keyed parameters
 * when it is built. TagBuilder takes a view id, either from the view's resource entry name or as a
 * string, plus optional fields. build then passes them to the private constructor, whose init
 * block fills params. Filling params uses GenericLogEventManager: it gets a trace id, registers it
 * under the trace API name, and copies content entries from the manager's content map.
 * setClientEventKey adds one more key once the page name is known. toString renders the present
 * keys and the fields as JSON-like text.
 */
package com.fenvolor.core.logevent.generic.model

import android.content.res.Resources
import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager

/**
 * The last four constructor parameters are not properties; they reach the private-set fields below
 * only through the init block.
 */
class GenericLogEventTag private constructor(

    val viewId: String,
    val prefix: String? = null,
    val keyword: String?,
    traceApiName: String? = null,
    componentType: String? = null,
    componentID: String? = null,
    action: String? = null
) {
    var traceApiName: String? = null
        private set
    var componentType: String? = null
        private set
    var componentID: String? = null
        private set
    private var action: String? = null
    /**
     * Lazy, so the manager generates an id only when the init block reads it, which happens only
     * when traceApiName is non-empty.
     */
    private val traceID by lazy { GenericLogEventManager.generateTraceId() }
    /**
     * toString shows what each key holds: 12 generic text, 13 trace id, 29 keyword, 22/21
     * component type/id, 2/1 content type/id, and 20 the client event key.
     */
    private val params: HashMap<Int, String> = HashMap()

    class TagBuilder {
        private val viewId: String
        private var prefix: String? = null
        private var keyword: String? = null
        private var traceApiName: String? = null
        private var componentType: String? = null
        private var componentID: String? = null
        private var action: String? = null

        constructor(view: View) {
            // A view without an id gets "none". An id with no resource entry also gets "none".
            viewId = if (view.id != View.NO_ID) {
                try {
                    // For a view whose id is R.id.submit_button, this returns "submit_button".
                    view.resources.getResourceEntryName(view.id)
                } catch (e: Resources.NotFoundException) {
                    "none"
                }
            } else "none"
        }

        constructor(viewId: String) {
            this.viewId = viewId
        }

        fun prefix(prefix: String?): TagBuilder {
            this.prefix = prefix
            return this
        }

        fun keyword(keyword: String?): TagBuilder {
            this.keyword = keyword
            return this
        }

        fun traceApiName(traceApiName: String?): TagBuilder {
            this.traceApiName = traceApiName
            return this
        }

        fun component(componentType: String?, componentID: String?): TagBuilder {
            this.componentType = componentType
            this.componentID = componentID
            return this
        }

        fun action(action: String?): TagBuilder {
            this.action = action
            return this
        }

        fun build(): GenericLogEventTag {
            return GenericLogEventTag(
                viewId, prefix, keyword, traceApiName,
                componentType, componentID, action
            )
        }
    }

    /**
     * This block must stay below the field declarations above. Their null initializers run in
     * textual order, so moving it higher would let those initializers overwrite what init assigns.
     */
    init {
        init(traceApiName, componentType, componentID, action)
    }

    /**
     * Returns the tag's own map, not a copy, so a caller's changes alter this tag's params and its
     * toString.
     */
    fun getParams(): HashMap<Int, String> {
        return params
    }

    private fun init(
        traceApiName: String? = null,
        componentType: String? = null,
        componentID: String? = null,
        action: String? = null
    ) {
        this.traceApiName = traceApiName
        this.componentType = componentType
        this.componentID = componentID
        this.action = action

        params[12] = "auto"
        // A null or empty name skips this step: key 13 is never set and no trace id is generated.
        traceApiName?.takeIf { !TextUtils.isEmpty(it) }?.let {
            GenericLogEventManager.getInstance().setTraceId(it, traceID)
            params[13] = traceID
        }

        if (keyword.isNullOrEmpty().not()) {
            params[29] = keyword!!
        }

        // Both component values must be non-null; if only one is given, neither is stored.
        if (componentType != null && componentID != null) {
            params[22] = componentType
            params[21] = componentID
        }

        // A null content map adds nothing. Entries 2 and 1 are copied only if present, and only at
        // construction, so later changes to the map do not reach this tag.
        val contentMap = GenericLogEventManager.getInstance().getContentMap()
        contentMap?.let {
            it[2]?.let { params[2] = it }
            it[1]?.let { params[1] = it }
        }
    }

    /**
     * Example: pageName "home", viewId "submit" and action "tap" give "home-submit-tap". An empty
     * pageName and a null action give just "submit". A second call overwrites key 20.
     */
    fun setClientEventKey(pageName: String) {
        val keyAction = if (action == null) "" else "-$action"
        val keyPageName = if (pageName.isNotEmpty()) "$pageName-" else ""
        params[20] = keyPageName + viewId + keyAction
    }

    /**
     * Only keys present in params are written. Each present key adds an entry ending in a comma,
     * and the seven fields always follow, so the text always closes after "action". A null field
     * is written as the quoted text "null".
     */
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append("{")
        if (params.containsKey(12)) {
            builder.append("\"GENERIC_TEXT\" : \"" + params[12] + "\",")
        }

        if (params.containsKey(13)) {
            builder.append("\"TRACE_ID\" : \"" + params[13] + "\",")
        }

        if (params.containsKey(29)) {
            builder.append("\"KEYWORD\" : \"" + params[29] + "\",")
        }

        if (params.containsKey(22)) {
            builder.append("\"COMPONENT_TYPE\" : \"" + params[22] + "\",")
        }

        if (params.containsKey(21)) {
            builder.append("\"COMPONENT_ID\" : \"" + params[21] + "\",")
        }

        if (params.containsKey(2)) {
            builder.append("\"CONTENT_TYPE\" : \"" + params[2] + "\",")
        }

        if (params.containsKey(1)) {
            builder.append("\"CONTENT_ID\" : \"" + params[1] + "\",")
        }

        if (params.containsKey(20)) {
            builder.append("\"CLIENT_EVENT_KEY\" : \"" + params[20] + "\",")
        }

        builder.append("\"prefix\" : \"" + prefix + "\",")
            .append("\"viewId\" : \"" + viewId + "\",")
            .append("\"keyword\" : \"" + keyword + "\",")
            .append("\"traceApiName\" : \"" + traceApiName + "\",")
            .append("\"componentType\" : \"" + componentType + "\",")
            .append("\"componentID\" : \"" + componentID + "\",")
            .append("\"action\" : \"" + action + "\"}")
        return builder.toString()
    }
}
