package com.ixberel.media17.modules.generic.utils

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.fenvolor.core.logevent.LogEvent
import com.fenvolor.core.logevent.generic.interfaces.IGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.HashMap

/**
 * Forwards every IGenericLogEvent call to the shared generic LogEvent. The helpers that take no
 * context always use the injected application context.
 */
object GenericLogEventUtils : KoinComponent, IGenericLogEvent {

    /** The object itself, for the callers that reach it as GenericLogEventUtils.instance. */
    @JvmField
    val instance: GenericLogEventUtils = this

    //此context為ApplicationContext
    private val appContext by inject<Context>()
    /**
     * Lazy, so LogEvent is only queried on first use and not when this object is loaded.
     */
    private val genericLogEvent by lazy { LogEvent.getGenericLogEvent() }

    /**
     * 准备开始log，并传入applicationContext
     */
    fun startWithAppContext() {
        // Initializes the delegate with the Koin-provided context. Koin must be running before
        // this is called.
        initialize(appContext)
    }

    /**
     * 可送log event  --- 上傳log事件 ---傳入 context 與指定的 tag
     */
    fun logEvent(context: Context?, tag: GenericLogEventTag) {
        // Same as sendClickEvent with no extra value. The context may be null.
        sendClickEvent(context, tag, null)
    }

    /**
     * 可直接輸入 view，並可選擇指定 Tag
     */
    @JvmOverloads
    fun sendViewTag(view: View, tag: GenericLogEventTag? = null) {
        // No extra value is attached, and a null tag is passed through unchanged as the default
        // tag.
        bindViewEvent(view, tag, null)
    }

    /**
     * 可直接輸入 tag  指定Tag送event
     * obj 為額外參數物件 可為 null
     *
     *
     * 無須輸入view
     */
    @JvmOverloads
    fun sendTagWithObject(tag: GenericLogEventTag, obj: Any? = null) {
        genericLogEvent.sendTaggedEvent(tag, obj, appContext)
    }

    /**
     * Sends the tag with no extra object; callers name this sendLogEvent or logTag.
     */
    fun sendLogEvent(tag: GenericLogEventTag) = sendTagWithObject(tag)

    fun logTag(tag: GenericLogEventTag) = sendTagWithObject(tag)

    /**
     * Same as logEvent; without a context the application context is used.
     */
    fun logGenericEvent(context: Context?, tag: GenericLogEventTag) = logEvent(context, tag)

    fun logGenericEvent(tag: GenericLogEventTag) = logEvent(appContext, tag)

    fun logEvent(tag: GenericLogEventTag) = logEvent(appContext, tag)

    /**
     * 以 viewId、keyword、prefix 建立 Tag 並送出 event
     * 未指定 prefix 時為 current
     */
    @JvmOverloads
    fun sendViewKeywordPrefix(viewId: String, keyword: String? = null, prefix: String? = "current", obj: Any? = null) {
        // A null keyword is handed to the builder as is. The prefix is "current" only when
        // omitted; an explicit null is passed through.
        val tag = GenericLogEventTag.TagBuilder(viewId)
            .keyword(keyword)
            .prefix(prefix)
            .build()

        genericLogEvent.sendTaggedEvent(tag, obj, appContext)
    }

    /**
     * 以指定Tag送出event
     */
    fun sendTagOnce(tag: GenericLogEventTag) {
        // Uses the single-argument overload, so the fire flag is left to the delegate.
        genericLogEvent.sendGenericLogEvent(tag)
    }

    /**
     * Sends the tag with the application context; obj is the extra value, null when omitted.
     * logClickEvent and log are the same send.
     */
    @JvmOverloads
    fun sendTag(tag: GenericLogEventTag, obj: Any? = null) {
        sendTagWithObject(tag, obj)
    }

    fun logClickEvent(tag: GenericLogEventTag) = sendTag(tag)

    // Callers also send a tag under these names.
    fun tag(tag: GenericLogEventTag) = sendTag(tag)

    fun sendEvent(tag: GenericLogEventTag) = sendTag(tag)

    fun logTagEvent(tag: GenericLogEventTag) = sendTag(tag)

    fun sendTagEvent(tag: GenericLogEventTag) = sendTag(tag)

    /** Sends the view's event, with the tag when given. */
    @JvmOverloads
    fun sendView(view: View, tag: GenericLogEventTag? = null) = sendViewTag(view, tag)

    fun sendClickTag(view: View, tag: GenericLogEventTag?) = sendViewTag(view, tag)

    fun logViewEvent(view: View, tag: GenericLogEventTag?) = sendViewTag(view, tag)

    /** Removes the page the target set under the key. */
    fun removeWithKey(target: Any?, key: String?) = addViewEvent(target, key)

    fun log(tag: GenericLogEventTag) = sendTag(tag)

    /**
     * Sends a tag for the event key, with id as its keyword and the client event key set under
     * the page name.
     */
    fun sendLogEvent(eventKey: String, id: String? = null, pageName: String) =
        sendTag(GenericLogEventTag.TagBuilder(eventKey).keyword(id).build().apply { setClientEventKey(pageName) })

    fun logClickEvent(eventKey: String, pageName: String) = sendLogEvent(eventKey = eventKey, pageName = pageName)

    /** Removes the page the target set under the page name, without sending. */
    fun removePageForTarget(target: Any?, pageName: String?) = addViewEvent(target, pageName)

    /** Removes the page the target set under the key and sends the page event. */
    fun finishWithKey(target: Any?, key: String?) = addTraceEvent(target, key)

    /** Sends the page event for the changed page path. */
    fun flush() = clearLogEvents()

    fun flushPageLog() = clearLogEvents()

    /** Sends the page event of the page last set by logWithKey. */
    fun sendPage() = clearLogEvents()

    /** Another process changed the stored page data: the extra pages are loaded again. */
    fun onContentChanged() = onResume(appContext)

    /** Going to the background stores the extra root page; coming back loads the stored pages. */
    fun setAppInBackground(inBackground: Boolean) =
        if (inBackground) onPause(appContext) else onResume(appContext)

    /** The target enters the page: its page is set, to be sent by the next flush. */
    fun onPageEnter(target: Any?, page: String?) = logWithKey(target, page)

    /** The target leaves the page: its page is removed, without sending. */
    fun onPageLeave(target: Any?, page: String?) = addViewEvent(target, page)

    /**
     * Sends the tag as a click event that carries no action value.
     */
    fun sendNoActionEvent(tag: GenericLogEventTag) {
        genericLogEvent.sendClickEvent(appContext, tag, null)
    }

    /**
     * 設置 debug 模式
     */
    fun setLogEnabled(enabled: Boolean) {
        setDebugMode(enabled, appContext)
    }

    fun resetLog() {
        // Resetting is done by pausing the delegate with the application context.
        onPause(appContext)
    }

    override fun initialize(context: Context) {
        genericLogEvent.initialize(context)
    }

    override fun bindActivity(activity: FragmentActivity?) {
        genericLogEvent.bindActivity(activity)
    }

    override fun setTag(logEvent: GenericLogEventTag) {
        genericLogEvent.setTag(logEvent)
    }

    override fun onResume(context: Context) {
        genericLogEvent.onResume(context)
    }

    override fun onPause(context: Context) {
        genericLogEvent.onPause(context)
    }

    override fun onStop(context: Context) {
        genericLogEvent.onStop(context)
    }

    override fun setDebugMode(set: Boolean, context: Context) {
        genericLogEvent.setDebugMode(set, context)
    }

    override fun addPageLogEvent(puid: Any?, vendorPuid: String?, publisherPuid: String?, hasProvider: Boolean) {
        genericLogEvent.addPageLogEvent(puid, vendorPuid, publisherPuid, hasProvider)
    }

    override fun setPageName(page: String) {
        genericLogEvent.setPageName(page)
    }

    override fun getPageName(): String? {
        return genericLogEvent.getPageName()
    }

    override fun addViewEvent(liveId: Any?, key: String?) {
        genericLogEvent.addViewEvent(liveId, key)
    }

    override fun addTraceEvent(action: Any?, key: String?) {
        genericLogEvent.addTraceEvent(action, key)
    }

    override fun addParams(params: HashMap<Int, String>) {
        genericLogEvent.addParams(params)
    }

    override fun clearLogEvents() {
        genericLogEvent.clearLogEvents()
    }

    override fun sendTaggedEvent(tag: GenericLogEventTag, extraValue: Any?, applicationContext: Context) {
        genericLogEvent.sendTaggedEvent(tag, extraValue, applicationContext)
    }

    override fun bindViewEvent(view: View, defaultTag: GenericLogEventTag?, extraValue: Any?) {
        genericLogEvent.bindViewEvent(view, defaultTag, extraValue)
    }

    override fun sendClickEvent(activity: Context?, logEvent: GenericLogEventTag, extraValue: Any?) {
        genericLogEvent.sendClickEvent(activity, logEvent, extraValue)
    }

    override fun sendGenericLogEvent(tag: GenericLogEventTag, fire: Boolean) {
        genericLogEvent.sendGenericLogEvent(tag, fire)
    }

    override fun putParam(param: String, value: String) {
        genericLogEvent.putParam(param, value)
    }

    /**
     * 開始log
     */
    fun startLog() {
        onResume(appContext)
    }

    /**
     * 結束log
     */
    fun stopLog() {
        onStop(appContext)
    }

    /**
     * 輸入參數的內容
     */
    fun logContent(param: ContentType, value: String) {
        // The key is the ContentType's value, not the object itself.
        genericLogEvent.putParam(param.value, value)
    }

    /**
     * 離開內容時的log: a "leave" event under the content type's value
     */
    fun logContentLeave(param: ContentType) {
        logEvent(GenericLogEventTag.TagBuilder("leave").prefix(param.value).build())
    }

    /**
     * 上傳log event 時自定義內容
     */
    fun logWithKey(puid: Any?, vendor: String?) {
        // Uses the two-argument overload, so the publisher and provider arguments are left to the
        // delegate.
        genericLogEvent.addPageLogEvent(puid, vendor)
    }

    /**
     * 直接更改頁面名稱
     */
    fun logType(page: ContentType) {
        // The page name is set directly from the ContentType's value.
        genericLogEvent.setPageName(page.value)
    }

}
