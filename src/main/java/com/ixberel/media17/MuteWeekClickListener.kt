/*
 * Runs each click through ClickCheckerAspect's tracking before applying a mute choice on
 * SettingNotifiActivity and sending a fixed mute tag. A static join point part is built once in
 * the companion init. onClick combines it with this listener and the view, then calls the advice
 * method directly. The advice resolves a page name through annotations, the manager path, the
 * view, the page tracker, a redirect and a display-name override. It may send a generic click
 * event, then runs the body, guarding it so a tracking failure neither skips the body nor runs it
 * twice.
 */
package com.ixberel.media17

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getAction
import com.fenvolor.core.logevent.generic.extensions.getCategory
import com.fenvolor.core.logevent.generic.extensions.getKeyword
import com.fenvolor.core.logevent.generic.extensions.getPageType
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.adapter.clan.ClanInfoAdapter
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import java.lang.reflect.Method
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

internal class MuteWeekClickListener(private val activity: SettingNotifiActivity) : View.OnClickListener {

	companion object {

		private lateinit var onClickStaticPart: JoinPoint.StaticPart

		init {
			initJoinPoints()
		}

		private fun initJoinPoints() {
			val jP = Factory("SettingNotifiActivity.java", MuteWeekClickListener::class.java)
			onClickStaticPart = jP.makeSJP("method-execution", jP.makeMethodSig("1", "onClick", "com.ixberel.media17.SettingNotifiActivity\$22", "android.view.View", "view", "", "void"), 812)
		}

		@JvmStatic
		private fun onClick_aroundBody(listener: MuteWeekClickListener, view: View, joinPoint: JoinPoint) {
			// applyMuteSetting receives OPTION2's ordinal as a plain number, so the order of
			// NoSoundOption constants matters here.
			listener.activity.applyMuteSetting(false, ClanInfoAdapter.NoSoundOption.OPTION2.ordinal)
			// Fires on each run of the body, on top of any generic event the advice logged for the
			// click.
			GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("no_sound_option3").keyword("button_mute.week").prefix("MuteSetting").build())
		}

		// Click-tracking advice: resolves the page name for the clicked view, logs the event, then runs the click body.
		@JvmStatic
		private fun onClick_aroundBody__advice(aspect: ClickCheckerAspect, _this: MuteWeekClickListener, view: View, point: JoinPoint, joinPoint: ProceedingJoinPoint) {
			aspect.logFromAspect("target start==============================")
			var bodyRan = false
			try {
				val signature = joinPoint.signature as MethodSignature?
				val clickedView = joinPoint.args[0] as View
				var pageName: String?

				if (signature != null && signature.method != null) {
					val method: Method = signature.method
					if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
						bodyRan = true
						onClick_aroundBody(_this, view, joinPoint)
						aspect.logFromAspect("DeprecatedGenericLogEvent method=" + method.name + " is return")
						aspect.logFromAspect("target end==============================")
						return
					} else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
						val path: List<String> = GenericLogEventManager.instance.path
						// Takes the last path entry as the page. An empty path leaves null for
						// resolvePageName to replace.
						pageName = if (path.isNotEmpty()) path.last() else null
					} else {
						if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
							val annotation: DeprecatedGenericLogEventField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
							// The annotation only bypasses tracking for views whose non-missing id
							// is in resIds. Anything else proceeds with a null page name.
							if (clickedView.id != View.NO_ID && annotation.resIds.contains(clickedView.id)) {
								bodyRan = true
								onClick_aroundBody(_this, view, joinPoint)
								aspect.logFromAspect("DeprecatedGenericLogEventField method=" + method.name + " is return")
								return
							}
						}
						pageName = null
					}
				} else {
					pageName = null
				}
				val viewTag: String?

				if (clickedView.id != View.NO_ID) {
					// A missing resource entry makes this call throw. bodyRan is still false at
					// that point, so the catch block runs the body after logging.
					viewTag = clickedView.resources.getResourceEntryName(clickedView.id)
					aspect.logFromAspect("viewId=$viewTag")
				} else {
					viewTag = null
					aspect.logFromAspect("viewId=$viewTag")
				}

				if (pageName == null) {
					pageName = GenericLogEventManager.instance.resolvePageName(joinPoint.target, clickedView)
				}

				val keyword: String? = getKeyword(clickedView)

				// Only a non-empty keyword triggers the tracker fallback, and only when the page
				// name is still null or empty after resolvePageName.
				if (!keyword.isNullOrEmpty() && (pageName.isNullOrEmpty())) {
					pageName = aspect.pageTracker.currentPageName()
				}

				var overridePageName: String? = null
				if (pageName != null) {
					overridePageName = GenericLogEventManager.instance.getPageRedirect(pageName)
					if (overridePageName != null) {
						aspect.logFromAspect("switch event key from page name=$pageName to page name=$overridePageName")
						pageName = overridePageName
					}
				}

				// A non-null display name from the manager overrides whatever page name the
				// earlier steps produced, redirect included.
				overridePageName = GenericLogEventManager.instance.eventKeyDisplayName

				if (overridePageName != null) {
					aspect.logFromAspect("custom event key display page name=$overridePageName")
					pageName = overridePageName
				}

				if (pageName != null) {
					if (TextUtils.isEmpty(pageName)) pageName = null
					if (pageName != null) {
						if (viewTag != null) {
							// Sending requires both a non-empty page name and a view entry name.
							// Otherwise tracking is skipped and the body still runs.
							aspect.sendGenericLogEventFrom(pageName, viewTag, getPageType(clickedView), getCategory(clickedView), getAction(clickedView), keyword)
						}
						aspect.logFromAspect("custom event key display page name=$pageName")
					}
				}

				aspect.logFromAspect("keyword=$keyword")
				bodyRan = true
				onClick_aroundBody(_this, view, joinPoint)
			} catch (e: Exception) {
				aspect.logFromAspect("Exception=" + e.message)
				// bodyRan is set before every body call, so exceptions from the body are rethrown
				// unchanged, and only exceptions thrown before it lead to this single run.
				if (bodyRan) throw e
				onClick_aroundBody(_this, view, joinPoint)
			}

			aspect.logFromAspect("target end==============================")
		}
	}

	override fun onClick(view: View) {
		// This listener fills both the this and target slots, and the view is the sole argument
		// that the advice casts back from args[0].
		val tjp_0: JoinPoint = Factory.makeJP(onClickStaticPart, this, this, view)
		onClick_aroundBody__advice(ClickCheckerAspect.aspectOf(), this, view, tjp_0, tjp_0 as ProceedingJoinPoint)
	}
}
