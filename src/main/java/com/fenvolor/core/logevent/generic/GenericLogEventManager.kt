/*
 * Keeps an ordered stack of page names for log events and builds the numeric-keyed parameter maps
 * sent with each event. Pages are grouped under root keys in rootMap, and the most recently added
 * root is the current one. setPageForTarget and removePageForTarget grow and cut its list, and
 * getPath turns that list into plain names, with extra pages restored from the mmkv store spliced
 * in. getCurrentPageName finds the visible fragment or activity behind a clicked view and reads
 * its page name from an interface or an annotation. Every path mutation sets a changed flag that
 * pollChangedPath reports once, while trace ids are kept per key and pruned after 10 seconds.
 */
package com.fenvolor.core.logevent.generic

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenvolor.core.logevent.extension.mmkv
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.interfaces.GenericLogEventContract
import com.fenvolor.core.utils.log.LogDog
import java.util.Locale
import java.util.UUID

/**
 * The constructor is private, so the companion's instance is the only manager and all state below
 * is shared by every caller.
 */
class GenericLogEventManager private constructor() {

  /**
   * Set by every mutation of the path or the extra pages, and cleared only by pollChangedPath.
   */
  private var changed: Boolean = false
  /**
   * Maps a key to its trace ids and their creation times in milliseconds, in insertion order, so
   * the last key of an inner map is the newest id.
   */
  private val traceIds: MutableMap<String, LinkedHashMap<String, Long>> = LinkedHashMap()
  /**
   * Maps a content type to a two-entry map {2: type, 1: value}; the last entry in insertion order
   * is the active content.
   */
  private val contentMap = LinkedHashMap<String, LinkedHashMap<Int, String>>()
  /**
   * Maps a root page key to its ordered page keys; the last key in insertion order is the current
   * root.
   */
  private var rootMap = LinkedHashMap<String, MutableList<String>>()
  private var extraPageIsRoot = false
  /**
   * -1 means no stored pages are spliced into getPath; otherwise it is the list index where they
   * are inserted.
   */
  private var extraPageIndex = -1
  private var extraPages: List<String>? = null
  private var extraContentType: String? = null
  private var extraContentId: String? = null
  private var extraRootPages: List<String>? = null
  /**
   * Keyed by "name_hashCode" of the target, so the same name added from two targets makes two
   * entries.
   */
  private val eventKeyDisplayNameMap = LinkedHashMap<String, String>()
  /**
   * Only the first redirect added for a page is kept until it is removed.
   */
  private val pageRedirectMap = LinkedHashMap<String, String>()

  companion object {
    // Read once when the companion is initialised, so changes to GenericLogEventContract.isEnabled
    // made later are not seen here.
    private val logEnabled = GenericLogEventContract.isEnabled
    // The single shared manager; getInstance() and INSTANCE return this same object.
    @JvmField
    val instance = GenericLogEventManager()

    /** The same manager, for the callers that fetch it as INSTANCE.get(). */
    @JvmField
    val INSTANCE: java.util.function.Supplier<GenericLogEventManager> = java.util.function.Supplier { instance }

    // Serialises page-key lists to JSON for the mmkv store and reads them back.
    private val gson = Gson()

    // A random UUID string is 36 characters with 4 dashes, so the result is 32 characters.
    fun generateTraceId(): String =
        UUID.randomUUID().toString().lowercase(Locale.getDefault()).replace("-", "")

    // Keys are numeric log parameter ids
    fun buildParams(
        trackType: String?,
        trackSource: String?,
        screenName: String?,
        forToken: String? = null,
        traceKey: String? = null,
        method: String? = null
    ): Map<Int, String> {
      // Key 29 is always present and holds "" when screenName is null, while key 20 needs both
      // trackType and trackSource.
      val result = mutableMapOf<Int, String>()
      result[29] = screenName ?: ""
      // For example, trackType "list" and trackSource "home" give result[20] = "list-home".
      if (trackType != null && trackSource != null) {
        result[20] = "$trackType-$trackSource"
      }
      result[12] = "auto"
      if (trackType != null && trackSource != null) {
        result[20] = "$trackType-$trackSource"
      }
      // The new id is stored under forToken, so getTraceId(forToken) returns it until a setTraceId
      // call 10 seconds or more later prunes it.
      if (!forToken.isNullOrEmpty()) {
        val traceId = generateTraceId()
        getInstance().setTraceId(forToken, traceId)
        result[13] = traceId
      }
      if (!traceKey.isNullOrEmpty()) {
        result[22] = traceKey
      }
      if (!method.isNullOrEmpty()) {
        result[21] = method
      }
      // Copies the active content (key 2 for the type, key 1 for the id) when getContentMap has
      // any.
      instance.getContentMap()?.let { contentMap ->
        contentMap[2]?.let {
          result[2] = it
        }
        contentMap[1]?.let {
          result[1] = it
        }
      }
      return result
    }

    fun getInstance(): GenericLogEventManager = instance

    /**
     * The params of a click event sent by the click advice: the same keys a GenericLogEventTag
     * built from the view's keyword, trace api name and component would carry, with the client
     * event key "page-view".
     */
    fun buildEventParams(
        eventKey: String?,
        click: String?,
        keyword: String?,
        traceApiName: String?,
        componentType: String?,
        componentID: String?
    ): Map<Int, String> {
      // Unlike buildParams, key 29 is set only for a non-empty keyword, and keys 22 and 21 only
      // when both component values are non-null.
      val result = mutableMapOf<Int, String>()
      result[12] = "auto"
      if (!traceApiName.isNullOrEmpty()) {
        val traceId = generateTraceId()
        getInstance().setTraceId(traceApiName, traceId)
        result[13] = traceId
      }
      if (!keyword.isNullOrEmpty()) {
        result[29] = keyword
      }
      if (componentType != null && componentID != null) {
        result[22] = componentType
        result[21] = componentID
      }
      instance.getContentMap()?.let { contentMap ->
        contentMap[2]?.let { result[2] = it }
        contentMap[1]?.let { result[1] = it }
      }
      // For example, eventKey "home" and click "btn" give "home-btn", a null eventKey gives "btn",
      // and both null give "".
      result[20] = (if (eventKey.isNullOrEmpty()) "" else "$eventKey-") + (click ?: "")
      return result
    }
  }

  /**
   * The live content map wins whenever it has entries, and the stored extras are used only when it
   * is empty and extraContentType is non-empty; a null extraContentId then becomes "".
   */
  fun getContentMap(): Map<Int, String>? {
    return if (contentMap.isNotEmpty()) {
      contentMap.values.last()
    } else {
      if (extraContentType.isNullOrEmpty()) {
        null
      } else {
        mapOf(
            2 to (extraContentType ?: ""),
            1 to (extraContentId ?: "")
        )
      }
    }
  }

  /**
   * Returns the most recently added name that has not been removed, or null when there is none.
   */
  fun getEventKeyDisplayName(): String? {
    return eventKeyDisplayNameMap.values.lastOrNull()
  }

  // The woven click advice reads the manager in these forms.
  val eventKeyDisplayName: String? @JvmName("eventKeyDisplayNameValue") get() = getEventKeyDisplayName()
  val path: List<String> @JvmName("pathValue") get() = getPath()
  fun getCustomPageName(): String? = getEventKeyDisplayName()
  fun getCustomDisplayPageName(): String? = getEventKeyDisplayName()
  fun customDisplayPageName(): String? = getEventKeyDisplayName()
  fun getCustomEventKey(): String? = getEventKeyDisplayName()
  /**
   * Each of the forwarding members below returns the same result as the method it calls; the
   * page-name forms call getCurrentPageName with isCheckParent left false.
   */
  fun getSwitchedPageName(pageFrom: String): String? = getPageRedirect(pageFrom)
  fun switchedPageName(pageFrom: String): String? = getPageRedirect(pageFrom)
  fun getPageNameStack(): List<String> = getPath()
  fun pageNameStack(): List<String> = getPath()
  fun getPageStack(): List<String> = getPath()
  fun getPageNames(): List<String> = getPath()
  fun findPageName(target: Any?, clickView: View?): String? = getCurrentPageName(target, clickView)
  fun buildPageKey(target: Any?, clickView: View?): String? = getCurrentPageName(target, clickView)
  fun resolvePageName(target: Any?, clickView: View?): String? = getCurrentPageName(target, clickView)
  fun getPageKey(target: Any?, clickView: View?): String? = getCurrentPageName(target, clickView)
  fun resolvePageKey(target: Any?, clickView: View?): String? = getCurrentPageName(target, clickView)
  fun getPageName(target: Any?, clickView: View?): String? = getCurrentPageName(target, clickView)
  fun resolveEventKey(target: Any?, clickView: View?): String? = getCurrentPageName(target, clickView)
  fun pageKeyFor(target: Any?, clickView: View?): String? = getCurrentPageName(target, clickView)
  fun getViewPageKey(target: Any?, clickView: View?): String? = getCurrentPageName(target, clickView)
  fun getPageNameFromView(target: Any?, clickView: View?): String? = getCurrentPageName(target, clickView)
  fun findPageNameFor(target: Any?, clickView: View?): String? = getCurrentPageName(target, clickView)
  fun findEventKey(target: Any?, clickView: View?): String? = getCurrentPageName(target, clickView)
  fun eventKeyConverter(target: Any?, clickView: View?): String? = getCurrentPageName(target, clickView)
  fun buildViewPageKey(target: Any?, clickView: View?): String? = getCurrentPageName(target, clickView)
  fun buildPageKeyOf(target: Any?, clickView: View?): String? = getCurrentPageName(target, clickView)
  fun buildEventKey(target: Any?, clickView: View?): String? = getCurrentPageName(target, clickView)

  /**
   * Adding the same name and target again keeps the original entry and its position, so it does
   * not become the latest name.
   */
  fun addEventKeyDisplayName(name: String, target: Any) {
    val key = "${name}_${target.hashCode()}"
    if (!eventKeyDisplayNameMap.containsKey(key)) {
      eventKeyDisplayNameMap[key] = name
    }
  }

  fun removeEventKeyDisplayName(name: String, target: Any) {
    val key = "${name}_${target.hashCode()}"
    if (eventKeyDisplayNameMap.containsKey(key)) {
      eventKeyDisplayNameMap.remove(key)
    }
  }

  fun getPageRedirect(pageFrom: String): String? {
    return if (pageRedirectMap.isNotEmpty()) {
      pageRedirectMap[pageFrom]
    } else {
      null
    }
  }

  /**
   * A later call for the same pageFrom with a different pageTo is ignored until removePageRedirect
   * clears it.
   */
  fun addPageRedirect(pageFrom: String, pageTo: String) {
    if (!pageRedirectMap.containsKey(pageFrom)) {
      pageRedirectMap[pageFrom] = pageTo
    }
  }

  fun removePageRedirect(name: String) {
    if (pageRedirectMap.containsKey(name)) {
      pageRedirectMap.remove(name)
    }
  }

  fun removeContent(type: String) {
    if (contentMap.containsKey(type)) {
      contentMap.remove(type)
    }
  }

  /**
   * Removing first moves a re-set type to the end of insertion order, so it becomes the content
   * getContentMap returns.
   */
  fun setContent(type: String, value: String) {
    if (contentMap.containsKey(type)) {
      contentMap.remove(type)
    }
    contentMap[type] = linkedMapOf<Int, String>().apply {
      put(2, type)
      put(1, value)
    }
  }

  /**
   * Re-adding an existing traceId updates its time but keeps its place in the LinkedHashMap; every
   * call then prunes expired ids across all keys.
   */
  fun setTraceId(key: String, traceId: String) {
    if (traceIds.containsKey(key)) {
      traceIds[key]?.let {
        it[traceId] = System.currentTimeMillis()
      }
    } else {
      traceIds[key] = linkedMapOf(traceId to System.currentTimeMillis())
    }
    removeExpiredTraceIds()
  }

  /**
   * When the last id under a key is removed, the key itself is dropped.
   */
  fun removeTraceId(key: String, traceId: String) {
    synchronized(traceIds) {
      if (traceIds.containsKey(key)) {
        traceIds[key]?.let { map ->
          map.remove(traceId)
          if (logEnabled) {
            LogDog.withTag("GenericLogEventManager").warn(
              "Generic Manager removeTraceId key=$key, traceId=$traceId, size=${map.size}"
            )
          }
          if (map.isEmpty()) {
            traceIds.remove(key)
          }
        }
      }
    }
  }

  /**
   * Returns the newest id for the key, or "" when the key is unknown or expiry has emptied its
   * map, since last() on an empty key set throws NoSuchElementException.
   */
  fun getTraceId(key: String): String {
    if (traceIds.containsKey(key)) {
      try {
        traceIds[key]?.let { map -> return map.keys.last().apply {
          if (logEnabled) {
            LogDog.withTag("GenericLogEventManager").warn(
              "Generic Manager getTraceId key=$key, traceId=$this"
            )
          }
        } }
      } catch (ex: NoSuchElementException) {
        LogDog.logThrowable(ex)
      }
    }
    return ""
  }

  /**
   * Runs on every setTraceId. For example, an id created at t=0 is removed by a call at t=10000 ms
   * or later, and keys whose maps become empty stay in traceIds.
   */
  private fun removeExpiredTraceIds() {
    // 刪除 10 秒以上 traceId
    try {
      traceIds.forEach { entry ->
        val it = entry.value.iterator()
        while (it.hasNext()) {
          if ((System.currentTimeMillis() - it.next().value) >= 10000) {
            it.remove()
          }
        }
      }
    } catch (ex: Exception) {
      if (logEnabled) {
        LogDog.withTag("GenericLogEventManager").warn(
          "Generic Manager removeNonUseTraceId Exception=${ex.message}"
        )
      }
    }
  }

  /**
   * Reaches every fragment that implements the contract interface, including nested child
   * fragments.
   */
  fun onActivityFinish(activity: FragmentActivity?) {
    activity?.let {
      notifyFragmentsActivityFinish(it.supportFragmentManager)
    }
  }

  /**
   * Walks up from parentView, returning true when it or any ancestor equals finalView. It stops
   * with false at finalView's root view or at a parent that is not a View, and with finalView null
   * a chain ending at a null parent counts as true.
   */
  private fun isParentView(parentView: View?, finalView: View?): Boolean {
    return if (parentView != null) {
      if (parentView.parent == finalView || parentView == finalView) {
        true
      } else {
        when (parentView.parent) {
          null -> false
          finalView?.rootView -> false
          is View -> isParentView(parentView.parent as View, finalView)
          else -> false
        }
      }
    } else {
      false
    }
  }

  /**
   * Returns the path once after any batch of changes and null on later calls until something sets
   * changed again.
   */
  fun pollChangedPath() = synchronized(this) {
    val result = if (changed) getPath() else null
    changed = false
    result
  }

  /**
   * For example, with the current list [A^1, B^2], extraPageIndex 2, extraRootPages [R] and
   * extraPages [X^5], the splices give [A^1, B^2, X^5, R] and the result is [A, B, X, R]. With
   * extraPageIsRoot true, entries before index 2 are dropped, giving [X, R].
   */
  fun getPath(): List<String> =
      ((getCurrentRootList()?.toMutableList() ?: mutableListOf<String>()).apply {
        // An index past the list end, for example after pages were removed following a load, skips
        // splicing, since addAll would throw there; an index equal to the size appends.
        if (extraPageIndex == -1 || extraPageIndex > size) return@apply
        extraRootPages?.let {addAll(extraPageIndex, it)}
        extraPages?.let {addAll(extraPageIndex, it)}
      }.toList().run {
        // remove 空字串
        try { filterIndexed { index, value ->
          value.isNotEmpty() && (if (extraPageIsRoot) index >= extraPageIndex else index >= 0)
        }.map { it.split("^")[0] }
        } catch (ex: Exception) {
          if (logEnabled) {
            LogDog.withTag("GenericLogEventManager").warn(
              "Generic Manager getPath Exception=${ex.message}"
            )
          }
          emptyList()
        }
      })

  /**
   * addRootPage never re-inserts an existing key, so re-adding a root does not make it current
   * again.
   */
  private fun getCurrentRootList(): MutableList<String>? =
      if (rootMap.isEmpty()) null else rootMap[rootMap.keys.last()]

  private fun addRootPage(target: String) {
    if (!rootMap.containsKey(target)) {
      synchronized(rootMap) {
        rootMap[target] = mutableListOf()
        changed = true
      }
    }
  }

  /**
   * Any exception stops the whole walk; it is logged and not rethrown.
   */
  private fun notifyFragmentsActivityFinish(fragmentManager: FragmentManager?) {
    try {
      fragmentManager?.fragments?.forEach { fragment ->
        if (fragment is GenericLogEventContract.GenericLogEventFragmentInterface) {
          fragment.activityOnFinish()
        }
        if (fragment.isAdded && fragment.childFragmentManager.fragments.size > 0) {
          notifyFragmentsActivityFinish(fragment.childFragmentManager)
        }
      }
    } catch (ex: Exception) {
      LogDog.logThrowable(ex)
    }
  }

  /**
   * The name comes from the interface's page first, then from GenericLogEventPage, or from
   * GenericLogEventCurrentPage as the last path entry. If there is still no name and pageType is a
   * Fragment, the search climbs to its parent fragment and finally tries target itself. Called as
   * (x, x), it returns x's own name or null without climbing.
   */
  private fun findPageName(target: Any?, pageType: Any?): String? {
    var pageName: String? = null
    if (pageType != null) {
      if (pageType is GenericLogEventContract.GenericLogEventInterface) {
        pageName = pageType.page
      }
      if (pageName == null) {
        when {
          pageType::class.java.isAnnotationPresent(GenericLogEventPage::class.java) -> {
            val annotation = pageType::class.java.getAnnotation(GenericLogEventPage::class.java)
            pageName = annotation?.page
          }
          pageType::class.java.isAnnotationPresent(GenericLogEventCurrentPage::class.java) -> {
            val path = getPath()
            if (path.isNotEmpty()) {
              pageName = path.last()
            }
          }
        }
      }
      if (logEnabled) {
        LogDog.withTag("GenericLogEventManager").warn(
          "Generic Manager search name=$pageName, class=${pageType::class.java.canonicalName}"
        )
      }
      // if target == findObject, break
      if (target == pageType) {
        return pageName
      }
      if (pageName != null) {
        return pageName
      }
      return if (pageType is Fragment) {
        if (pageType.parentFragment == null) {
          findPageName(target, target)
        } else {
          return findPageName(target, pageType.parentFragment)
        }
      } else null
    }
    return null
  }

  /**
   * Only ContextThemeWrapper layers are unwrapped, so an application context or another kind of
   * wrapper gives null.
   */
  fun getFragmentActivity(context: Context?): FragmentActivity? {
    return when (context) {
      is FragmentActivity -> context
      is ContextThemeWrapper -> getFragmentActivity(context.baseContext)
      else -> null
    }
  }

  private fun getFragmentManager(context: Context?): FragmentManager? {
    return getFragmentActivity(context)?.supportFragmentManager
  }

  /**
   * Scans fragments from last to first, keeping only visible ones with userVisibleHint. The first
   * candidate that has children ends the search: it returns a matching descendant, itself when
   * finalView is null or inside its view, or null. A leaf candidate is returned only if finalView
   * is null or inside its view.
   */
  private fun getCurrentFragment(finalView: View?, fragments: List<Fragment>): Fragment? {
    if (fragments.isNotEmpty()) {
      fragments.reversed().filter {
        it.isVisible && it.userVisibleHint
      }.forEach {
        if (logEnabled) {
          LogDog.withTag("GenericLogEventManager").warn(
            "Generic Manager getCurrentFragment = ${it::class.java.canonicalName}, checkParentIsSame = ${isParentView(finalView, it.view)}"
          )
        }
        if (it.isAdded && it.childFragmentManager.fragments.size > 0) {
          val fragment = getCurrentFragment(finalView, it.childFragmentManager.fragments)
          return if (fragment == null) {
            if (finalView == null) {
              it
            } else {
              if (isParentView(finalView, it.view)) it else null
            }
          } else {
            fragment
          }
        } else {
          if (finalView == null) {
            return it
          }
          if (isParentView(finalView, it.view)) {
            return it
          }
        }
      }
    }
    return null
  }

  /**
   * For example, page "Home" with a target hash of 42 gives "Home^42"; getPath keeps only the text
   * before the first "^".
   */
  fun buildPageKey(target: Any, page: String): String =
      "$page^${target.hashCode()}"

  /**
   * Without a FragmentActivity behind the context, the result is null. Otherwise a visible
   * fragment holding clickView wins. Failing that, the activity is used when clickView lies in its
   * content view or classObject is not a Fragment, else classObject. With isCheckParent, a
   * fragment with no name falls back through its parent fragments to the activity.
   */
  fun getCurrentPageName(
      classObject: Any?,
      clickView: View? = null,
      isCheckParent: Boolean = false
  ): String? {
    var pageName: String? = null
    var findObject: Any? = classObject
    // clickView's context is preferred, and classObject is used only when it is itself a Context.
    val context = clickView?.context ?: if (classObject is Context) classObject else null
    val activity: FragmentActivity? = getFragmentActivity(context)
    getFragmentManager(context)?.let {
      val finalView = activity?.window?.decorView?.findViewById<View>(android.R.id.content)
      if (logEnabled) {
        LogDog.withTag("GenericLogEventManager").warn(
          "Generic Manager current target= ${findObject?.javaClass?.canonicalName}"
        )
      }
      val fragment = getCurrentFragment(clickView, it.fragments)
      findObject = if (fragment == null) {
        if (isParentView(clickView, finalView) || classObject !is Fragment) {
          activity
        } else {
          classObject
        }
      } else {
        fragment
      }
      if (findObject == null) {
        findObject = activity
      }
    } ?: let {
      findObject = activity
    }
    findObject?.let {
      pageName = if (isCheckParent) {
        findPageName(activity, it)
      } else {
        findPageName(it, it)
      }
      if (logEnabled) {
        LogDog.withTag("GenericLogEventManager").warn(
          "Generic Manager current name=${pageName}, isCheckParent=$isCheckParent, class=${it::class.java.canonicalName}"
        )
      }
    }
    return pageName
  }

  /**
   * Both keys use the same target's hash, so parentPage must have been set by that same target.
   * With isRoot, a new root becomes current first, and the page becomes the first entry of its
   * list; a null page returns false.
   */
  @JvmOverloads
  fun setPageForTarget(target: Any, page: String?, parentPage: String? = null, isRoot: Boolean): Boolean {
    return page?.let {
      if (isRoot) addRootPage(buildPageKey(target, it))
      setPage(buildPageKey(target, it), if (parentPage != null) buildPageKey(target, parentPage) else null)
    } ?: false
  }

  fun removePageForTarget(target: Any, page: String?): Boolean {
    return page?.let {
      removePage(buildPageKey(target, it))
    } ?: false
  }

  /**
   * The first page ever added also becomes the first root. The call fails on a duplicate key, or
   * when a parent is given that is not in the current list.
   */
  private fun setPage(page: String, parent: String?): Boolean {
    if (rootMap.size == 0) addRootPage(page)
    val currentRootList = getCurrentRootList()
    if (currentRootList == null || currentRootList.contains(page) || (parent != null && !currentRootList.contains(parent))) {
      if (logEnabled) {
        LogDog.withTag("GenericLogEventManager").warn(
          "Generic Manager setPage=$page, is false"
        )
      }
      return false
    }
    synchronized(currentRootList) {
      changed = true
      currentRootList.add(page)
    }
    if (logEnabled) {
      LogDog.withTag("GenericLogEventManager").warn(
        "Generic Manager setPage=$page, $currentRootList"
      )
      LogDog.withTag("GenericLogEventManager").warn(
        "Generic Manager setPage path=${getPath()}"
      )
    }
    return true
  }

  /**
   * A root key is dropped first, which makes the previously added root current again. The current
   * list is then cut from the target's index to its end, so removing B from [A, B, C] leaves [A].
   * The result is true only when entries were cut.
   */
  private fun removePage(target: String): Boolean {
    try {
      removeRootPage(target)
      getCurrentRootList()?.let { list ->
        synchronized(list) {
          val index = list.indexOf(target)
          // setPage rejects duplicates, so checking each removed item against findList removes
          // exactly the tail.
          val findList = mutableListOf<String>().apply {
            list.forEachIndexed { itIndex, s ->
              if (index != -1 && itIndex >= index) {
                add(s)
              }
            }
          }
          if (findList.isNotEmpty()) {
            list.iterator().run {
              while (hasNext()) {
                val removeItem = next()
                if (findList.contains(removeItem)) {
                  remove()
                  changed = true
                }
              }
            }
            if (logEnabled) {
              LogDog.withTag("GenericLogEventManager").warn(
                "Generic Manager removePage Path=${getPath()}"
              )
            }
            return true
          }
        }
      }
    } catch (ex: Exception) {
      if (logEnabled) {
        LogDog.withTag("GenericLogEventManager").warn(
          "Generic Manager removePage Exception=${ex.message}"
        )
      }
    }
    return false
  }

  private fun removeRootPage(target: String): Boolean {
    if (logEnabled) {
      LogDog.withTag("GenericLogEventManager").warn(
        "Generic Manager removeRootPage=$target"
      )
    }
    try {
      synchronized(rootMap) {
        if (rootMap.containsKey(target)) {
          rootMap.remove(target)
          changed = true
          return true
        }
      }
    } catch (ex: Exception) {
      if (logEnabled) {
        LogDog.withTag("GenericLogEventManager").warn(
          "Generic Manager removeRootPage Exception=${ex.message}"
        )
      }
    }
    return false
  }

  /**
   * Stores the current root list with its "^hash" suffixes, the flag and the active content.
   * getContentMap always yields both keys 2 and 1 when non-null, so getValue cannot throw here.
   */
  fun saveExtraPageToDB(isRoot: Boolean, context: Context) {
    extraPageIsRoot = isRoot
    if (logEnabled) {
      LogDog.withTag("GenericLogEventManager").warn(
        "Generic Manager saveExtraPageToDB=${getPath()}, isRoot=${isRoot}"
      )
    }
    val content = getContentMap()
    context.mmkv().put("LIVE_GENERIC_LOG_EXTRA_PAGE_IS_ROOT", isRoot)
        .put("LIVE_GENERIC_LOG_EXTRA_PAGE", gson.toJson(getCurrentRootList() ?: emptyList<String>()))
        .put("LIVE_GENERIC_LOG_EXTRA_CONTENT_TYPE", content?.getValue(2) ?: "")
        .put("LIVE_GENERIC_LOG_EXTRA_CONTENT_ID", content?.getValue(1) ?: "")
    changed = true
  }

  /**
   * The index is the current list's size at load time. For example, with [A^1] loaded against
   * stored [X^3, Y^4] and C added later, the path is [A, X, Y, C], or [X, Y, C] when the stored
   * flag is true. A stored content type of "" makes getContentMap ignore the extras.
   */
  fun loadExtraPageFromDB(context: Context) {
    val json = context.mmkv().get("LIVE_GENERIC_LOG_EXTRA_PAGE", "[]")
    extraPageIsRoot = context.mmkv().get("LIVE_GENERIC_LOG_EXTRA_PAGE_IS_ROOT", false)
    extraPageIndex = getCurrentRootList()?.size ?: 0
    extraPages = gson.fromJson(json, object : TypeToken<ArrayList<String>>() {}.type)
    extraContentType = context.mmkv().get("LIVE_GENERIC_LOG_EXTRA_CONTENT_TYPE", "")
    extraContentId = context.mmkv().get("LIVE_GENERIC_LOG_EXTRA_CONTENT_ID", "")
    changed = true
    if (logEnabled) {
      LogDog.withTag("GenericLogEventManager").warn(
        "Generic Manager setExtraPageFromDB isRoot=$extraPageIsRoot, index=${extraPageIndex}, path=${getPath()}"
      )
    }
  }

  /**
   * The stored root pages, the is-root flag and extraRootPages are left as they are; with the
   * index at -1, getPath splices in neither list.
   */
  fun removeExtraPageToDB(context: Context) {
    context.mmkv().put("LIVE_GENERIC_LOG_EXTRA_PAGE", "[]")
        .put("LIVE_GENERIC_LOG_EXTRA_CONTENT_TYPE", "")
        .put("LIVE_GENERIC_LOG_EXTRA_CONTENT_ID", "")
    extraPageIndex = -1
    extraPages = null
    extraContentType = null
    extraContentId = null
    changed = true
    if (logEnabled) {
      LogDog.withTag("GenericLogEventManager").warn(
        "Generic Manager removeExtraPageToDB=${getPath()}"
      )
    }
  }

  /**
   * Unlike saveExtraPageToDB, this does not set changed.
   */
  fun saveExtraRootPageToDB(context: Context) {
    if (logEnabled) {
      LogDog.withTag("GenericLogEventManager").warn(
        "Generic Manager saveExtraRootPageToDB=${getPath()}"
      )
    }
    context.mmkv().put("LIVE_GENERIC_LOG_EXTRA_ROOT_PAGE", gson.toJson(getCurrentRootList() ?: emptyList<String>()))
  }

  /**
   * Index 0 places the stored root pages, and any loaded extraPages, in front of the current list.
   * For example, stored [R^9] with the current [A^1] gives the path [R, A].
   */
  fun loadExtraRootPageFromDB(context: Context) {
    val json = context.mmkv().get("LIVE_GENERIC_LOG_EXTRA_ROOT_PAGE", "[]")
    extraPageIndex = 0
    extraRootPages = gson.fromJson(json, object : TypeToken<ArrayList<String>>() {}.type)
    changed = true
    if (logEnabled) {
      LogDog.withTag("GenericLogEventManager").warn(
        "Generic Manager setExtraRootPageFromDB index=${extraPageIndex}, path=${getPath()}"
      )
    }
  }
}
