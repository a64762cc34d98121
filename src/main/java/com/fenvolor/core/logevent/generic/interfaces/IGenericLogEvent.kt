/*
 * Defines the calls for generic log events: naming the current page, adding parameters and tags,
 * lifecycle callbacks, and sending page, view, click, trace and tagged events. Several name
 * accessors default to getPageName, so an implementation that overrides only getPageName answers
 * the same value under each of those names.
 */
package com.fenvolor.core.logevent.generic.interfaces

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag

/**
 * This class is base class for generic log event
 */
interface IGenericLogEvent {
    fun clearLogEvents()
    fun setPageName(pageKey: String)
    fun getPageName(): String?
    // The woven click advice reads the page name in these forms.
    @Suppress("INAPPLICABLE_JVM_NAME")
    val pageName: String? @JvmName("pageNameValue") get() = getPageName()
    fun currentPageName(): String? = getPageName()
    fun getCurrentPageName(): String? = getPageName()
    // the current page's name under the other names the woven click listeners read
    fun getEventKey(): String? = getPageName()
    fun getCurrentPageKey(): String? = getPageName()
    @Suppress("INAPPLICABLE_JVM_NAME")
    val defaultKey: String? @JvmName("defaultKeyValue") get() = getPageName()
    @Suppress("INAPPLICABLE_JVM_NAME")
    val defaultPageName: String? @JvmName("defaultPageNameValue") get() = getPageName()
    fun addParams(params: HashMap<Int, String>)
    fun setDebugMode(isDebug: Boolean, context: Context)
    fun bindActivity(activity: FragmentActivity?)
    fun initialize(context: Context)
    fun setTag(tag: GenericLogEventTag)
    /**
     * Callers may leave out tag and isThrottle, which then default to null and false.
     */
    fun addPageLogEvent(`object`: Any?, event: String?, tag: String? = null, isThrottle: Boolean = false)
    fun sendTaggedEvent(tag: GenericLogEventTag, action: Any?, context: Context)
    fun addTraceEvent(`object`: Any?, event: String?)
    fun onResume(context: Context)
    fun onPause(context: Context)
    fun sendClickEvent(context: Context?, tag: GenericLogEventTag, action: Any?)
    fun sendGenericLogEvent(tag: GenericLogEventTag, isLockScreen: Boolean = false)
    fun putParam(key: String, value: String)
    fun bindViewEvent(v: View, tag: GenericLogEventTag?, action: Any?)
    fun addViewEvent(`object`: Any?, event: String?)
    fun onStop(context: Context)
}
